/*
 * Pairs a user profile with a membership record, both as public nested static classes of plain
 * string fields; each class's toString renders all of its fields as bracketed name=value text.
 */
package org.velreren.android.corejar.model;

public class PersonalInfo {
	
	public UserInfo userInfo;
	public QiyiVipInfo vipInfo;

	/**
	 * Every membership field is a string, including level, surplus and deadline, so no numeric or
	 * date parsing happens here; unset fields print as "null" in toString.
	 */
	public static class QiyiVipInfo {
		
		public String name;
		public String level;
		public String vipType;
		public String payType;
		public String status;
		public String type;
		public String mobile;
		public String surplus;
		public String deadline;
		public String autoRenew;//"true": 已开通, "false": 未开通
		@Override
		public String toString() {
			return "QiyiVipInfo [name=" + name + ", level=" + level + ", vipType="
					+ vipType + ", payType=" + payType + ", status=" + status
					+ ", type=" + type + ", mobile=" + mobile + ", surplus="
					+ surplus + ", deadline=" + deadline + ", autoRenew="
					+ autoRenew + "]";
		}
		
	}

	/**
	 * Every profile field is a string, even gender and birthday, and some fields come back empty
	 * when unavailable, so readers should check for both null and an empty string.
	 */
	public static class UserInfo {
		
		public String icon;//头像
		public String gender;//0,未填写
		public String birthday;//格式"1979-01-01"
		public String phone;
		public String real_name;
		public String nickname;
		public String accountType;//账号类型
		public String uid;//拿不到的时候为""
		public String regip;//拿不到的时候为""
		public String province;//拿不到的时候为""
		public String activated;
		public String city;
		public String jointime;
		public String email;
		public String self_intro;//自我简介
		public String income;
		public String edu;
		public String industry;
		public String work;
		
		/**
		 * Fields are printed in a different order from their declarations, starting with birthday
		 * and ending with self_intro.
		 */
		@Override
		public String toString() {
			return "UserInfo [birthday=" + birthday + ", city=" + city + ", email="
					+ email + ", activated=" + activated + ", gender=" + gender
					+ ", icon=" + icon + ", income=" + income + ", jointime="
					+ jointime + ", nickname=" + nickname + ", real_name="
					+ real_name + ", phone=" + phone + ", province=" + province
					+ ", regip=" + regip + ", uid=" + uid + ", accountType="
					+ accountType + ", work=" + work + ", industry=" + industry
					+ ", edu=" + edu + ", self_intro=" + self_intro + "]";
		}
		
	}
	
}
