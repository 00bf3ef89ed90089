/*
 * Shared key strings and query separators, declared as implicitly public static final interface
 * fields. Every name it shares with InterfaceParameterNameUtils holds the same value there, and
 * only this one defines FOCUS_PICTURE and FOCUS_TITLE. Changing a value here leaves the copy in
 * the other interface as it was.
 */
package com.oppo.video.utils;

public interface NetworkInterfaceParameterUtils {

    String TAG = "tag";

    String DEVICE_ID = "device_id";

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

    String CLM = "clm";

    String RELEASE_TIME = "fst_time";

    String YEAR = "year";

    String TV_FOCUS = "tvfcs";

    String VIDEO_VIEW = "vv";

    String TICKET = "t_pc";

    String CATEGORY_ID = "_cid";

    String CREATE_TIME = "_ct";

    String Q = "?";

    String AND = "&";

    String EQ = "=";

    String FOCUS_PICTURE = "f_p";

    String FOCUS_TITLE = "f_t";

    String HIGH_RESO_PORT_IMG = "h1_img";

    String HIGH_RESO_HORI_IMG = "v2_img";

    String KEYWORD = "k_word";
}
