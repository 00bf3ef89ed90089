package cn.com.galvizo.mobile.track;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
