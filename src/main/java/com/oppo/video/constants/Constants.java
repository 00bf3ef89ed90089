/*
 * Gathers app-wide constants: storage folder names, key strings for stored records and passed
 * values, numeric action and request codes, image sizes and offline folder names. All are static
 * final except the one mutable static flag for a single sdcard, which any class can change and
 * every reader then sees.
 */
package com.oppo.video.constants;

public class Constants {

    /**
     * file manager value
     */
    public static final String VIDEO_STORAGE_PATH = "/Movies";
    /**
     * Each folder name here begins with a slash and has no trailing slash.
     */
    public static final String LOST_PATH = "/LOST.DIR";
    public static final String THUMBNAIL_PATH = "/DCIM/.thumbnails";
    public static final String M_LOG_PATH = "/mtklog";
    public static final String G_LOG_PATH = "/admin";
    public static final String CURRENT_PATH = "current_path";
    public static final String CURRENT_STORAGE = "current_storage";
    public static final String SIM_PICKER = "sim_picker";
    public static final String SELECTED_ITEM = "selected_item";
    public static final String SELECTED_ITEM_POSITION = "selected_item_position";

    public static final String FILEMANAGER_RECORD = "record";

    /**
     * Storage ids are 1 for external and 2 for internal; 0 matches neither.
     */
    public static final int EXTERNAL_SDCARD = 1;

    public static final int INTERNAL_SDCARD = 2;

    /**
     * File actions run 3 to 7, while the action values below run 2 to 4, so 3 and 4 appear in both
     * groups and a bare int does not say which group it came from.
     */
    public static final int COMPRESS_ACTION = 3;
    public static final int DECOMPRESS_ACTION = 4;
    public static final int COPY_FILE_ACTION = 5;
    public static final int MOVE_FILE_ACTION = 6;
    public static final int EDITOR_FILE_ACTION = 7;

    /**
     * value for action
     */
    public static final int FILE_SAVE = 2;
    public static final int SIM_PICKER_ACTIVITY_RESULT = 3;
    public static final int REQUEST_CODE_FILE_BROWSER = 4;

    /**
     * This path ends with a slash, so a package name can follow it directly.
     */
    public static final String ANDROID_APP_DATA_STORAGE_PATH = "/data/data/";

    /**
     * record section start
     */
    public static final String RECORD_LAST_FILE_SYSTEM_AVAILABLE_SIZE = "last_file_system_size";

    /**
     * Record keys come in count and size pairs, one pair per file kind, each named
     * last_<kind>_count and last_<kind>_size.
     */
    public static final String RECORD_LAST_APK_COUNT = "last_apk_count";
    public static final String RECORD_LAST_APK_SIZE = "last_apk_size";

    public static final String RECORD_LAST_IMAGE_COUNT = "last_image_count";
    public static final String RECORD_LAST_IMAGE_SIZE = "last_image_size";

    public static final String RECORD_LAST_AUDIO_COUNT = "last_audio_count";
    public static final String RECORD_LAST_AUDIO_SIZE = "last_audio_size";

    public static final String RECORD_LAST_VIDEO_COUNT = "last_video_count";
    public static final String RECORD_LAST_VIDEO_SIZE = "last_video_size";

    public static final String RECORD_LAST_COMPRESS_COUNT = "last_compress_count";
    public static final String RECORD_LAST_COMPRESS_SIZE = "last_compress_size";

    public static final String RECORD_LAST_DOC_COUNT = "last_doc_count";
    public static final String RECORD_LAST_DOC_SIZE = "last_doc_size";

    //for record item
    public static final String RECORD_ITEM = "record_position";
    /**
     * record section end
     */

    public static final String DOWNLOAD_SD_CARD_STORAGE = "DOWNLOAD_IS_HAVE_EXTERNAL_STORAGE";

    public static final String INSTALL_TAG = "i";

    public static final String UNINSTALL_TAG = "u";

    /**
     * decide single sdcard or not
     */
    public static boolean isSingleSdcard = false;


    /**
     * sim picker dialog show in record
     */
    public static final String SIM_PICKER_DIALOG_SHOW = "sim_picker_dialog_show";

    public static final String FROM_OTHER_APP = "isFromOtherApp";
    public static final String REQUEST_CODE = "requestCode";
    public static final String TITLE = "TITLE";
    public static final String URI = "URI";
    public static final String SQL = "SQL";
    /**
     * CACHE_DATA_PATH ends with a slash, unlike the folder names above, so a name can follow it
     * directly.
     */
    public static final String CACHE_DATA_PATH = "/data/";

    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_CURRENT_TAB = "current_tab";

    public static final String DEFINITION_INDEX = "DEFINITION_INDEX";//画质
    public static final String DEFINITION_INDEX_LAST = "DEFINITION_INDEX_LAST";//lastPlay画质

    /**
     * Portrait images are 180 wide and 236 high, taller than wide; landscape images are 284 by
     * 160, wider than tall.
     */
    public static final int IMAGE_WIDTH_PORT = 180;
    public static final int IMAGE_HEIGHT_PORT = 236;
    public static final int IMAGE_WIDTH_LAND = 284;
    public static final int IMAGE_HEIGHT_LAND = 160;

    // offline video path
    public static final String OFFLINE_VIDEO_TENCENT_PATH = "/Tencent/";
    /**
     * Offline folders begin and end with a slash, so a file name can follow directly.
     */
    public static final String OFFLINE_VIDEO_IQIYI_PATH = "/IQiyi/";

}
