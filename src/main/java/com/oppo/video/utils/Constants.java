/*
 * Holds shared constants: integer codes for storage kinds, file actions and activity requests,
 * string keys for stored records and passed extras, and fixed relative paths. Only isSingleSdcard
 * is mutable; it starts false and any class may change it for every reader.
 */
package com.oppo.video.utils;

public class Constants {

    /**
     * Static and non-final, so one assignment changes the value seen by every class that reads it
     * in this process.
     */
    public static boolean isSingleSdcard = false;

    /**
     * The two storage codes differ, so a stored int tells which card is meant.
     */
    public static final int EXTERNAL_SDCARD = 1;
    public static final int INTERNAL_SDCARD = 2;

    /**
     * Same text as FileUtils.STORAGE_SIZE_RECORD, so both name the same SharedPreferences file
     * when used as a file name.
     */
    public static final String FILEMANAGER_RECORD = "record";

    /*
     * LOG路径定义
     */
    public static final String M_LOG_PATH = "/mtklog";
    public static final String G_LOG_PATH = "/admin";

    /*
     * INTERNAL SDCARD大小定义
     */
    public static final String RECORD_LAST_APK_SIZE = "last_apk_size";
    public static final String RECORD_LAST_AUDIO_SIZE = "last_audio_size";
    public static final String RECORD_LAST_VIDEO_SIZE = "last_video_size";
    public static final String RECORD_LAST_IMAGE_SIZE = "last_image_size";
    public static final String RECORD_LAST_DOC_SIZE = "last_doc_size";
    public static final String RECORD_LAST_COMPRESS_SIZE = "last_compress_size";

    /*
     * INTERNAL SDCARD文件定义
     */
    public static final String RECORD_LAST_APK_COUNT = "last_apk_count";
    public static final String RECORD_LAST_AUDIO_COUNT = "last_audio_count";
    public static final String RECORD_LAST_VIDEO_COUNT = "last_video_count";
    public static final String RECORD_LAST_IMAGE_COUNT = "last_image_count";
    public static final String RECORD_LAST_DOC_COUNT = "last_doc_count";
    public static final String RECORD_LAST_COMPRESS_COUNT = "last_compress_count";

    public static final String CURRENT_PATH = "current_path";
    
    public static final String CURRENT_STORAGE = "current_storage";
    /**
     * Identical string to the key FileUtils reads and writes, so both refer to one stored value in
     * the same preferences file.
     */
    public static final String RECORD_LAST_FILE_SYSTEM_AVAILABLE_SIZE = "last_file_system_size";

    public static final String RECORD_ITEM = "record_position";

    /**
     * Action codes 3 to 7 are distinct from one another, so a single int can say which of these
     * operations is requested.
     */
    public static final int COMPRESS_ACTION = 3;

    public static final int DECOMPRESS_ACTION = 4;

    public static final int COPY_FILE_ACTION = 5;

    public static final int MOVE_FILE_ACTION = 6;

    public static final int EDITOR_FILE_ACTION = 7;

    public static final int FILE_SAVE = 2;
    public static final int REQUEST_CODE_FILE_BROWSER = 4;
    public static final String REQUEST_CODE = "requestCode";

    /**
     * Relative path with its leading slash included, so it can be concatenated directly after a
     * storage root path.
     */
    public static final String THUMBNAIL_PATH = "/DCIM/.thumbnails";

    public static final String SELECTED_ITEM = "selected_item";
    
    public static final String SELECTED_ITEM_POSITION = "selected_item_position";

    public static final String URI = "URI";

    public static final String SQL = "SQL";

    public static final String TITLE = "TITLE";

    // desc: for install APK
    public static final String INSTALL_TAG = "i";
    // desc: for uninstall APK
    public static final String UNINSTALL_TAG = "u";

    public static final String LOST_PATH = "/LOST.DIR";
    
    public static final int SIM_PICKER_ACTIVITY_RESULT = 3;
    public static final String SIM_PICKER = "sim_picker";
    public static final String SIM_PICKER_DIALOG_SHOW = "sim_picker_dialog_show";

    public static final String FROM_OTHER_APP = "isFromOtherApp";
}
