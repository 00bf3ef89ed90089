/*
 * Integer ids for player logic events and messages, from 0x1001 to 0x1081; the shown use passes
 * EVENT_DOWNLOAD_APP to ExchangeController.doEvent. The range does not overlap PlayerPanelMSG
 * (0x200 to 0x235) or PlayerInterfaceMSG (0x6001 to 0x600b). Several names recur in PlayerPanelMSG
 * with different values, so a constant must come from the table its receiver expects. Values run
 * out of source order, so check the whole list before adding an id.
 */
package org.teldetix.video.constants;

/**   
 * 功能：  播放器逻辑消息定义  
 */
public class PlayerLogicControlEventId
{

	/**
	 * The VIDEO_ ids run in sequence from 0x1001, the low end of the range.
	 */
	public final static int VIDEO_SIZE_CHANGED = 0x1001;
	public final static int VIDEO_ONPREPARE = 0x1002;
	public final static int VIDEO_SEEKBAR_COMPLETE = 0x1003;
	public final static int VIDEO_ONBUFFER = 0x1004;
	public final static int VIDEO_ONERROR = 0x1005;
	public final static int EVENT_COMPLETION = 0x1006;
	public final static int EVENT_SEEKTO = 0x1007;
	public final static int EVENT_ONPAUSE = 0x1008;
	public final static int EVENT_ONSTART = 0x1009;
	public final static int EVENT_CHANGE_RATE = 0x100a;
	public final static int EVENT_CHANGE_SOUND = 0x100b;
	/**
	 * Sits at 0x101b, out of sequence; it differs from MSG_EXIT_PLAYER (0x100c), so code matching
	 * one exit id does not match the other.
	 */
	public final static int EVENT_EXIT_PLAYER = 0x101b;
	public final static int MSG_EXIT_PLAYER = 0x100c;
	public final static int MSG_COMPLETION_LOCAL_NETWORK = 0x100d;
	public final static int EVENT_RECOMMENT_DATA = 0x100e;
	public final static int EVENT_RECOMMENT_PASTRIES = 0x100f;
	public final static int EVENT_RECOMMENT_STAR = 0x1010;
	public final static int EVENT_RECOMMENT_STAR_REFRESH = 0x1011;
	public final static int EVENT_RECOMMENT_FEED = 0x1012;
	public final static int EVENT_RECOMMENT_FEED_REFRESH = 0x1013;
	public final static int EVENT_INITDATA = 0x1014;
	public final static int EVENT_INIT_DATA = 0x1015;
	public final static int EVENT_LOGIN = 0x1016;
	public final static int EVENT_REGISTER = 0x1017;
	public final static int EVENT_DOWMLOAD_DATA = 0x1018;
	public final static int EVENT_SAVE_RC = 0x1019;
	public final static int EVENT_NEXT_VIDEO = 0x101a;
	/**
	 * PlayerPanelMSG uses the same name with 0x211.
	 */
	public final static int EVENT_IS_SHOW_CHASE_DIALOG = 0x101c;
	public final static int EVENT_SWITCH_TO_BASE_PLAYER = 0x101d;
	public final static int EVENT_SWITCH_TO_FLOATING_PLAYER = 0x101e;
	public final static int EVENT_SWITCH_TO_HOME_PAGE = 0x101f;
	public final static int EVENT_INIT_DOWNLOAD_LIST = 0x1020;
	public final static int EVENT_INIT_FAVOR_LIST = 0x1021;
    public final static int EVENT_INIT_RC_LIST = 0x1022;
	public final static int EVENT_SAVE_GET_ALBUM_RESPONSE_DATA = 0x1023;
	public final static int EVENT_KDB_DATA_ADD = 0x1024;
	public final static int EVENT_BAIDU_AD_URL_DOWNLOAD = 0x1025;
	public final static int ACTION_MUSIC_DETAIL = 0x1026;
	public final static int EVENT_WEIXIN_SHARE_CHECK_INSTALL = 0x1027;
	/**
	 * 0x1029 is listed before EVENT_AUTOLOGIN_BY_SNSAUTH, which takes 0x1028 four lines down.
	 */
	public final static int EVENT_PLAY_FROM_BAIDUSEARCH = 0x1029;
	public final static int EVENT_CONFIRM_USER_IS_VIP = 0x102a;
	public final static int EVENT_SET_POLLING_FLAG = 0x102b;
    public final static int EVENT_START_DLNA = 0x102c;
	public final static int EVENT_AUTOLOGIN_BY_SNSAUTH = 0x1028;
	/**
	 * The next three run 0x102d, 0x102f, 0x102e, so source order does not follow value order.
	 */
	public final static int EVENT_BACK_CLASS_NAME = 0x102d;
	public final static int EVENT_CLIENT_TYPE = 0x102f;
	public final static int EVENT_REPALY = 0x102e;
	public final static int EVENT_REPLAY_STATUS = 0x1030;
	public final static int EVENT_BACK_TYPE = 0x1031;
	public final static int EVENT_BACK_DATA_STR = 0x1032;
	/**
	 * Same name as PlayerPanelMSG's 0x215; the two are not interchangeable.
	 */
	public final static int EVENT_PLAY_SET_STATISTICS = 0x1033;
	public final static int EVENT_START_BROWSER_PLAY = 0x1034;
	public final static int EVENT_RECOMMENT_GET_SVOD = 0x1035;
	public final static int EVENT_EPISODE_CHOOSE = 0x1036;  
	/**
	 * EVENT_SHARE through EVENT_FLOATING_CAN_SHOW (0x1037 to 0x103b) share names with
	 * PlayerPanelMSG codes 0x206, 0x208, 0x209, 0x200 and 0x20A, whose values differ.
	 */
	public final static int EVENT_SHARE = 0x1037;
	public final static int EVENT_SHOW_LOADING_BAR = 0x1038;
	public final static int EVENT_DISMISS_LOADING_BAR = 0x1039;
	public final static int EVENT_GET_LOCAL_IMAGE = 0x103a;
	public final static int EVENT_FLOATING_CAN_SHOW = 0x103b;
	public final static int EVENT_QISHENG_START_BUMP_ACTIVITY = 0x103c;
	public final static int EVENT_QISHENG_SWITCH = 0x103d;
	/**
	 * PlayerPanelMSG gives this name 0x207.
	 */
	public final static int EVENT_WEIXIN_SHARE = 0x103e;
	public final static int EVENT_WEIXIN_SHARE_CHECK_VER = 0x103f;
	public final static int EVENT_RECOMMENT_NEXT = 0x1040;
	public final static int EVENT_COLLECT = 0x1041;
	public final static int EVENT_DELETE_COLLECT = 0x1042;
	public final static int MSG_SHARE_CLICK_ACTION = 0x1043;
	public final static int MSG_SHARE_CLICK_ACTION_WEIXIN_TOFRIENDS = 0x1044;
	public final static int MSG_SHARE_CLICK_ACTION_WEIXIN_TOCIRCLEOFFRIENDS = 0x1045;
	/**
	 * PlayerPanelMSG gives this name 0x205.
	 */
	public final static int MSG_COMPLETION_CONTINUE_RECOMMENT = 0x1046;
	public final static int MSG_COMPLETION_CONTINUE_NEXT = 0x1047;

	/**
	 * 0x104B to 0x104D are listed before 0x1048 to 0x104a; together with the lines below, the run
	 * from 0x1048 to 0x1054 has no gaps.
	 */
	public final static int MSG_LOGIN_FAIL = 0x104B;
	public final static int MSG_LOGIN_NETWORK_EXCEPTION = 0x104C;
	public final static int MSG_LOGIN_SUCCESS = 0x104D;
	public final static int MSG_DOWNLAOD_ADD_NOVIP = 0x1048;
	public final static int MSG_DOWNLOAD_ADD_NETWORK_2G_3G = 0x104a;
	public final static int MSG_DOWNLOAD_ADD_NETWORK = 0x1049;
	public final static int MSG_DOWNLOAD_ADD_FAIL_DATA_ERROR = 0x104E;
	public final static int MSG_DOWNLOAD_ADD_FAIL_NO_SDCARD = 0x104F;
	public final static int MSG_DOWNLOAD_ADD_FAIL_MAXTASK = 0x1050;
	public final static int MSG_DOWNLOAD_ADD_FAIL_NO_AUTHORITY = 0x1051;
	public final static int MSG_DOWNLOAD_ADD_FAIL_SDCARD_FULL= 0x1052;
	public final static int MSG_DOWNLOAD_ADD_SUCCESS_FIRST = 0x1053;
	public final static int MSG_DOWNLOAD_ADD_ALREADY_EXIST = 0x1054;
	public final static int MSG_GET_TSHW_TYPE = 0x1055;
	public final static int MSG_GET_SPECIAL_TOPIC_TYPE = 0x1056;
	/**
	 * The 0X prefix is the same hex notation as 0x.
	 */
	public final static int MSG_DLNA_PUSH_TYPE	   = 0X1057;
	public final static int MSG_DTS_SRS_TYPE       = 0X1058;
	public final static int MSG_RECOMMEND_IN_PLAYER = 0x1059;
	public final static int MSG_RECOMMEND_TO_PLAY = 0x105a;
	public final static int MSG_RECOMMENT_EPISODE_CHOOSE = 0x105b;
	public final static int MSG_RECOMMENT_STAR_CHOOSE =0x105c;
	/**
	 * 0x1081, the highest value here, is placed among the 0x105x ids.
	 */
	public final static int MSG_RECOMMENT_CLEAR = 0x1081;
	public final static int MSG_RECOMMENG_SVOD_AUTOCONTINUE = 0X105d;
	public final static int MSG_RECOMMENG_SVOD_NEXT = 0X105e;
	public final static int MSG_RECOMMENG_ZEBRA_CHOOSE = 0X105f;
	public final static int MSG_RECOMMENG_ZEBRA_AUTOCONTINUE = 0x1060;
	public final static int MSG_COMPLETION_CONTINUE_FAVOR = 0x1061;
	public final static int MSG_RECOMMENG_REFRESH = 0x1062;
	/**
	 * 0x1067, 0x1066 and 0x1065 are listed in descending order; EVENT_DOWNLOAD_ADD (0x1063) and
	 * EVENT_FAVOR_ADD (0x1064) appear further down.
	 */
	public final static int MSG_DOWNLOAD_ADD_SUCCESS = 0x1067;
	public final static int MSG_DOWNLOAD_ADD_FAIL = 0x1066;
	public final static int MSG_DOWNLOAD_NOLOGIN = 0x1065;
	public final static int MSG_FAVOR_NO = 0x1068;
	public final static int MSG_FAVOR_FAVORED = 0x1069;
	public final static int MSG_FAVOR_CHASED = 0x106a;
	public final static int MSG_FAVOR_CANCEL_FAVORED = 0x106b;
	public final static int MSG_FAVOR_CANCEL_CHASED = 0x106c;
	public final static int EVENT_FAVOR_DATA =0x106d;
	public final static int EVENT_FAVOR_ADD = 0x1064;
	public final static int EVENT_DOWNLOAD_ADD = 0x1063;
	/**
	 * Jumps to 0x1073 through 0x1077, then back to 0x106e; 0x106f to 0x1072 follow in the next
	 * lines.
	 */
	public final static int EVENT_BOOLEAN_POLLING = 0x1073;
	public final static int EVENT_BAIDU_STATIS = 0x1074;
	public final static int EVENT_STRING_TS_TYPE = 0x1075;
	public final static int EVENT_STRING_USER_ID =0x1076;
	public final static int EVENT_BAIDU_SDK_GET_GPSDATA = 0x1077;
	public final static int EVENT_TOBUMP = 0x106e;
	
	public final static int EVENT_STRING_M_KEY_PHONE = 0x106f;
   public final static int EVENT_GET_CHARGE_MSG =0x1071;
   public final static int EVENT_POLLING_VIP = 0x1072;
   
   public final static int EVENT_VIP_CHARGE_GROUP = 0x1070;
   public final static int EVENT_GET_PLAY_TYPE = 0x1078;
   public final static int EVENT_INIT_SERVICE_FACTORY = 0x1079;
   
   public final static int EVENT_GET_SPECIALTOP = 0x107a;
   
   /**
    * PlayerPanelMSG gives this name 0x219.
    */
   public final static int PLAY_NORMAL_ID = 0x107b;
   
   public final static int EVENT_REFRESH_PANEL = 0x107c;
   
   public final static int EVENT_PLAY_FROM_91TABLE_WIDGET = 0x107d;
   
   public final static int EVENT_TO_DOWNLOADLIST = 0x107e;
   public final static int EVENT_WEIXIN_SHARE_ACTIVITY = 0x107f;
   /**
    * AdsPlayerUIControl.doClickDetails passes this id to ExchangeController.doEvent when an ad URL
    * is an APK link.
    */
   public final static int EVENT_DOWNLOAD_APP = 0x1080;

}
