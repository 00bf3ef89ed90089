package cn.com.galvizo.mobile.track;

public final class R {
	public static final class attr {
	}

	public static final class id {
		public static int ad = 0x7f040000;
		public static int bindSina = 0x7f040001;
	}

	public static final class layout {
		public static int main = 0x7f020000;
	}

	public static final class string {
		public static int app_name = 0x7f030000;
	}
}
