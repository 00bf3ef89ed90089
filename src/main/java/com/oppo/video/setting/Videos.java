/*
 * Defines the shared contract for a video content provider: its authority, content URIs for five
 * tables, integer codes for table and single-row requests, MIME type strings, column names and
 * ready-made sort orders. Everything here is a static constant, so clients and the provider agree
 * only as long as both reference these same values.
 */
package com.oppo.video.setting;

import android.net.Uri;

/**
 * OPPO video provider. The contract between this provider and applications.
 */
public class Videos {
    public static final String AUTHORITY = "com.oppo.provider.videogallery";
    
    /**
     * Codes come in pairs: each odd value stands for a whole table and the next even value for one
     * row of that table, for example BOOKMARK 3 and BOOKMARK_ITEM_ID 4.
     */
    public static final int HISTORY = 1;
    public static final int HISTORY_ITEM_ID = 2;
    public static final int BOOKMARK = 3;
    public static final int BOOKMARK_ITEM_ID = 4;
    public static final int SOUHU_TV = 5;
    public static final int SOUHU_TV_ITEM_ID = 6;
    public static final int COLLECTION = 7;
    public static final int COLLECTION_ITEM_ID = 8;
    public static final int SEARCHHISTORY = 9;
    public static final int SEARCHHISTORY_ITEM_ID = 10;
    
    /**
     * Every URI is built from AUTHORITY, so changing it moves all five tables at once; the tv
     * table's path segment is just tv.
     */
    public static final Uri CONTENT_HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/history");
    public static final Uri CONTENT_BOOKMARK_URI = Uri.parse("content://" + AUTHORITY + "/bookmark");
    public static final Uri CONTENT_SOUHU_TV_URI = Uri.parse("content://" + AUTHORITY + "/tv");
    public static final Uri CONTENT_COLLECTION_URI = Uri.parse("content://" + AUTHORITY + "/collection");
    public static final Uri CONTENT_SEARCHHISTORY_URI = Uri.parse("content://" + AUTHORITY + "/searchhistory");
    
    /**
     * All directory types share one string, so a returned MIME type cannot tell which table a
     * multi-row result came from.
     */
    public static final String CONTENT_HISTORY_TYPE = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
    
    public static final String CONTENT_HISTORY_ITEM_TYPE = "vnd.android.cursor.item/vnd.oppo.provider.videogallery";
    
    public static final String CONTENT_BOOKMARK_TYPE = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
    public static final String CONTENT_BOOKMARK_ITEM_TYPE = "vnd.android.cursor.bookmark/vnd.oppo.provider.videogallery";
    
    public static final String CONTENT_TV_TYPE = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
    public static final String CONTENT_TV_ITEM_TYPE = "vnd.android.cursor.tv/vnd.oppo.provider.videogallery";
    
    public static final String CONTENT_COLLECTION_TYPE = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
    
    public static final String CONTENT_COLLECTION_ITEM_TYPE = "vnd.android.cursor.collection/vnd.oppo.provider.videogallery";
    
    public static final String CONTENT_SEARCHHISTORY_TYPE = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
    
    /**
     * Identical to the collection item type, so these two single-row types cannot be told apart.
     */
    public static final String CONTENT_SEARCHHISTORY_ITEM_TYPE = "vnd.android.cursor.collection/vnd.oppo.provider.videogallery";
    
    /**
     * These are plain string keys, and any code exchanging an item count must use exactly these
     * values.
     */
    public static final String KEY_ITEM_COUNT = "key_item_count";
    public static final String METHOD_GET_ITEM_COUNT = "method_get_item_count";
    
    public static final String TYPE_ID = "_type_id";
    /**
     * TITLE and DISPLAY_NAME map to the same column, so either constant reads the same value.
     */
    public static final String TITLE = "_display_name";
    
    public static final String ID = "_id";
    public static final String MEDIA_TYPE = "_media_type";
    public static final String VIDEO_STREAMING_MEDIA_TYPE = "_streaming";
    public static final String POSITION = "_position";
    public static final String DURATION = "_duration";
    public static final String MIME_TYPE = "_mime_type";
    public static final String PLAY_TIME = "_play_time";
    public static final String MODIFY_TIME = "_modify_time";
    public static final String DATE_ADDED = "_date_added";
    public static final String DATA = "_data";
    public static final String DISPLAY_NAME = "_display_name";
    
    public static final String UPATE_TO = "_update_to";
    
    //souhuTV info
    public static final String TV_ID = "_tv_id";
    public static final String TV_NAME = "_tv_name";
    public static final String PLAYED_TIMES = "_played_times";
    public static final String ALBUM_TVFCS = "_album_tvfcs";
    public static final String IMG_URL = "_img_url";
    public static final String IMG_HORI_URL = "_img_hori_url";
    public static final String ALBUM_ID = "_album_id";
    
    // SearchHistory
    public static final String SEARCHHISTORY_KEY = "_key";
    public static final String SEARCHHISTORY_DATE = "_date";
    /**
     * Same column name as ID.
     */
    public static final String SEARCHHISTORY_ID = "_id";
    
    /**
     * Sort orders are ORDER BY fragments built from the column constants: the default sorts by _id
     * ascending, bookmarks put the oldest added first, and tv rows put the highest _played_times
     * first.
     */
    public static final String DEFAULT_SORT_ORDER = ID + " asc";
    public static final String BOOKMARK_SORT_ORDER = DATE_ADDED + " asc";
    public static final String TV_SORT_ORDER = PLAYED_TIMES + " desc";
}
