package org.velreren.android.corejar.model.ppq;

import java.util.ArrayList;

public class PapaqiResp {
	public String weixin_url;
	public user_settings mUser_setting;
	public ArrayList<sns> snsList ;

	public static class sns {
		public String sns_name;
		public String sns_id;
	}

	public static class user_settings {
		public String uid;
		public String push_mode;
		public String file_mode;
		public String verify_mode;
		public String suggest_mode;
	}
}
