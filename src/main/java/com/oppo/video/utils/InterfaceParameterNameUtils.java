/*
 * Interface fields are implicitly public static final, so this holds shared key strings plus the
 * three separator characters of a query string.
 */
package com.oppo.video.utils;

public interface InterfaceParameterNameUtils {
	 String TAG = "tag";
	 
	 String DEVICE_ID= "device_id";
	 
	 String VERSION = "version";
	 
	 String NETWORK = "network";
	 
	 String OS = "os";
	 
	 String UA = "ua";
	 
	 String UPDATE_SET = "p_s";
	 
	 String UP = "up";
	 
	 String DOWN = "down";
	 
	 String PAGE_NUMBER = "page_number";
	 
	 String PAGE_SIZE = "page_size";
	 
	 String ID = "_id";
	 
	 String TITLE = "_t";
	 
	 String DESCRIPTION = "desc";
	 
	 String MAIN_ACTOR = "_ma";
	 
	 String DIRECTOR = "_da";
	 
	 String DURATION = "_dn";
	 
	 String TV_SETS = "_tvs";
	 
	 String IMG = "_img";
	 
	 String SCORE = "_sc";
	 
	 String RELEASE_TIME = "fst_time";
	 
	 String YEAR = "year";
	 
	 String TV_FOCUS = "tvfcs";
	 
	 String VIDEO_VIEW = "vv"; 
	 
	 String TICKET = "t_pc";
	 
	 String CATEGORY_ID = "_cid";
	 
	 String CREATE_TIME = "_ct";

	 String CLM = "clm";
	 
	 String KEYWORD = "k_word";
	 
	 /**
	  * Concatenating these, e.g. base + Q + PAGE_SIZE + EQ + "20", yields base?page_size=20;
	  * further key-value pairs are joined with AND.
	  */
	 String Q = "?";
	 
	 String EQ = "=";
	 
	 String AND = "&";
	 
	 String HIGH_RESO_PORT_IMG = "h1_img";
	 
	 String HIGH_RESO_HORI_IMG = "v2_img";
}
