/*
 * Holds the column names, content URIs, MIME types, projections and column-index constants used to
 * read and write the video-gallery content provider, plus helpers that sync channel data with it.
 * updateChannels walks a list of CData objects, updating channel rows that already exist and
 * bulk-inserting the rest, then hands each channel's leaf, area and year maps to
 * updateChannelFilter, which does the same for subfilter rows. Both choose update or insert
 * through the isChannelExists and isChannelFilterExists queries. initChannelDataFromDB reads the
 * channel_infos rows back into one CData per cid with its filter maps, places it between two
 * synthetic tabs and publishes the list through CDataManager.
 */
package com.oppo.video.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.video.R;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only static members; each helper takes a Context just to reach its ContentResolver.
 */
public class ProviderUtils {

    private static final String TAG = "ProviderUtils";

    /**
     * Primary-key column of every table; DEFAULT_SORT_ORDER and each projection start with it.
     */
    public static final String ID = "_id";
    public static final String DATA = "data";
    public static final String DATA0 = "data0";
    public static final String DATA1 = "data1";
    public static final String DATA2 = "data2";
    public static final String DATA3 = "data3";
    public static final String DATA4 = "data4";
    public static final String DISPLAY_NAME = "display_name";
    public static final String DATE_ADDED = "date_added";
    public static final String MIME_TYPE = "mime_type";
    public static final String POSITION = "position";
    public static final String MEDIA_TYPE = "media_type";
    public static final String VIDEO_STREAMING_MEDIA_TYPE = "streaming";

    public static final String TV_ID = "tv_id";
    public static final String TV_NAME = "tv_name";
    public static final String IMG_URL = "img_url";
    public static final String IMG_HORI_URL = "img_hori_url";
    public static final String PLAYED_TIMES = "played_times";

    public static final String KEY = "key";
    public static final String DATE = "date";

    public static final String ALBUM_ID = "album_id";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_SIZE = "file_size";
    public static final String FILE_TITLE = "file_title";
    public static final String DOWNLOAD_STATUS = "status";
    public static final String DOWNLOAD_PROGRESS = "progress";
    public static final String DOWNLOAD_REQUEST_URL = "download_request_url";
    public static final String DOWNLOAD_FILE_DIR = "download_file_dir";
    public static final String PROMPT_CODE = "prompt_code";
    /**
     * The column string here is "file_download_request_url"; DOWNLOAD_PROJECT puts it at index 12,
     * which DOWNLOAD_FILE_REQUEST_URL reads.
     */
    public static final String DOWNLOAD_FILE_REQUEST_DIR = "file_download_request_url";
    public static final String EPISODE = "episode";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String CLM = "clm";
    /**
     * Same column string as CID below; DOWNLOAD_PROJECT uses this constant, while the channel
     * helpers use CID.
     */
    public static final String CATEGORY_ID = "cid";
    public static final String RES_TYPE = "res_type";
    public static final String PAUSED_REASON = "paused_reason";
    public static final String SOURCE = "source";
    public static final String DOWNLOAD_ALBUMID = "download_albumid";
    public static final String DOWNLOAD_TVID = "download_tvid";
    public static final String DOWNLOAD_PAGE = "download_page";

    public static final String IS_RECORD = "is_record";
    public static final String IS_FAVOR = "is_favor";
    public static final String AID = "aid";
    public static final String ALBUM_INTRO = "album_intro";
    public static final String PLAY_TIME = "play_time";
    public static final String DURATION = "duration";
    public static final String MODIFY_TIME = "modify_time";
    public static final String PLAY_TAB = "play_tab";
    public static final String TYPE_ID = "type_id";
    public static final String UPATE_TO = "update_to";

    public static final String CID = "cid";
    public static final String CNAME = "cname";
    public static final String IS_DEFAULT_TAB = "is_default_tab";
    public static final String ICON = "icon";
    public static final String COLS = "cols";
    public static final String IMAGE_STYLE = "image_style";
    public static final String COVER_TEXT = "cover_text";
    public static final String TITLE = "title";
    public static final String SUB_TITLE = "sub_title";
    public static final String SUB_TITLE2 = "sub_title2";
    public static final String DEFAULT_RANK = "default_rank";

    public static final String METHOD_GET_ITEM_COUNT = "method_get_item_count";
    public static final String KEY_ITEM_COUNT = "key_item_count";

    public static final int TYPE_IQIYI = 0;
    public static final int TYPE_SOUHU = 1;

    public static final String AUTHORITY = "com.oppo.provider.videogallery";
    public static final Uri CONTENT_BOOKMARK_URI = Uri.parse("content://" + AUTHORITY
            + "/bookmark");
    public static final Uri CONTENT_SOUHU_TV_URI = Uri.parse("content://" + AUTHORITY
            + "/souhutv");

    /**
     * All directory types in this class share one value, ContentResolver.CURSOR_DIR_BASE_TYPE plus
     * the same subtype; only the single-item types differ, each by its own custom prefix.
     */
    public static final String CONTENT_BOOKMARK_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.oppo.provider.videogallery";

    public static final String CONTENT_BOOKMARK_ITEM_TYPE = "vnd.android.cursor.bookmark"
            + "/vnd.oppo.provider.videogallery";

    public static final Uri CONTENT_CHANNELS_URI = Uri.parse("content://" + AUTHORITY
            + "/channels");

    public static final Uri CONTENT_CHANNEL_INFO_URI = Uri.parse("content://" + AUTHORITY
            + "/channel_infos");

    public static final Uri CONTENT_CHANNEL_SUBFILTER_URI = Uri.parse("content://" + AUTHORITY
            + "/channel_subfilter");

    public static final String SUBFILTER_ID = "filter_id";
    public static final String SUBFILTER_NAME = "filter_name";
    public static final String SUBFILTER_TYPE = "subfilter_type";
    public static final String SUBFILTER_TYPE_LEAFS = "leafs";
    public static final String SUBFILTER_TYPE_AREA = "area";
    public static final String SUBFILTER_TYPE_YEAR = "year";

    public static final Uri CONTENT_SEARCH_HISTORY_URI = Uri.parse("content://" + AUTHORITY
            + "/search_history");
    public static final String CONTENT_SEARCH_HISTORY_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.oppo.provider.videogallery";

    public static final String CONTENT_SEARCH_HISTORY_ITEM_TYPE = "vnd.android.cursor.searchhistory"
            + "/vnd.oppo.provider.videogallery";

    public static final Uri CONTENT_DOWNLOAD_VIDEO_URI = Uri.parse("content://" + AUTHORITY
            + "/download");

    public static final String CONTENT_DOWNLOAD_VIDEO_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.oppo.provider.videogallery";

    public static final String CONTENT_DOWNLOAD_VIDEO_ITEM_TYPE = "vnd.android.cursor.download"
            + "/vnd.oppo.provider.videogallery";

    public static final String CONTENT_TV_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.oppo.provider.videogallery";

    public static final String CONTENT_TV_ITEM_TYPE = "vnd.android.cursor.tv"
            + "/vnd.oppo.provider.videogallery";

    public static final Uri CONTENT_PLAY_RECORD_FAVOR_URI = Uri.parse("content://" + AUTHORITY
            + "/play_record_favor");

    public static final String CONTENT_PLAY_RECORD_FAVOR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.oppo.provider.videogallery";

    public static final String CONTENT_PLAY_RECORD_FAVOR_ITEM_TYPE = "vnd.android.cursor.playrecordfavor"
            + "/vnd.oppo.provider.videogallery";

    public static final String CONTENT_PLAY_FAVOR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.oppo.provider.videogallery";

    public static final String CONTENT_PLAY_FAVOR_ITEM_TYPE = "vnd.android.cursor.playfavor"
            + "/vnd.oppo.provider.videogallery";

    /**
     * Ascending by primary key; initChannelDataFromDB appends a second sort key to it.
     */
    public static final String DEFAULT_SORT_ORDER = ID + " asc";

    /**
     * Cursor indexes for BOOKMARK_PROJECT order: _id 0, data 1, display_name 2, date_added 3,
     * mime_type 4, position 5, media_type 6.
     */
    public static final int BOOKMARK_ID = 0;
    public static final int BOOKMARK_DATA = 1;
    public static final int BOOKMARK_ITEM_ID = 2;
    public static final int BOOKMARK_DISPLAY_NAME = 2;
    public static final int BOOKMARK_DATE_ADDED = 3;
    public static final int BOOKMARK_MIME_TYPE = 4;
    public static final int BOOKMARK_POSITION = 5;
    public static final int BOOKMARK_MEDIA_TYPE = 6;

    /**
     * Cursor indexes matching DOWNLOAD_PROJECT one to one, from _id at 0 to source at 19 across
     * its 20 entries; reordering the projection requires renumbering these.
     */
    public static final int DOWNLOAD_ID = 0;
    public static final int DOWNLOAD_ALBUM_ID = 1;
    public static final int DOWNLOAD_TV_ID = 2;
    public static final int DOWNLOAD_IMAGE_URL = 3;
    public static final int DOWNLOAD_FILE_NAME = 4;
    public static final int DOWNLOAD_FILE_SIZE = 5;
    public static final int DOWNLOAD_VIDEO_TITLE = 6;
    public static final int DOWNLOAD_VIDEO_STATUS = 7;
    public static final int DOWNLOAD_VIDEO_PROGRESS = 8;
    public static final int DOWNLOAD_VIDEO_REQUEST_URL = 9;
    public static final int DOWNLOAD_VIDEO_FILE_DIR = 10;
    public static final int DOWNLOAD_PROMPT_CODE = 11;
    public static final int DOWNLOAD_FILE_REQUEST_URL = 12;
    public static final int DOWNLOAD_EPISODE = 13;
    public static final int DOWNLOAD_VIDEO_DURATION = 14;
    public static final int DOWNLOAD_CLM = 15;
    public static final int DOWNLOAD_CATEGORY_ID = 16;
    public static final int DOWNLOAD_RES_TYPE = 17;
    public static final int DOWNLOAD_PAUSED_REASON = 18;
    public static final int DOWNLOAD_SOURCE = 19;

    /**
     * Most-played rows first.
     */
    public static final String TV_SORT_ORDER = PLAYED_TIMES + " desc";

    /**
     * Oldest bookmark first.
     */
    public static final String BOOKMARK_SORT_ORDER = DATE_ADDED + " asc";

    /**
     * Indexes matching SEARCH_HISTORY_PROJECT: _id, key, date.
     */
    public static final int SEARCH_HISTORY_ID = 0;
    public static final int SEARCH_HISTORY_KEY = 1;
    public static final int SEARCH_HISTORY_DATE = 2;

    /**
     * Indexes into PLAY_RECORD_FAVOR_PROJECT; there, position 8 holds album_intro and position 14
     * holds play_tab, which has no index constant here.
     */
    public static final int PLAY_RECORD_FAVOR_ID = 0;

    public static final int PLAY_RECORD_FAVOR_IS_RECORD = 1;
    public static final int PLAY_RECORD_FAVOR_IS_FAVOR = 2;
    public static final int PLAY_RECORD_FAVOR_AID = 3;
    public static final int PLAY_RECORD_FAVOR_ALBUM_ID = 4;
    public static final int PLAY_RECORD_FAVOR_TV_ID = 5;
    public static final int PLAY_RECORD_FAVOR_SOURCE = 6;
    public static final int PLAY_RECORD_FAVOR_DISPLAY_NAME = 7;
    public static final int PLAY_RECORD_FAVOR_ALBUM_TVFCS = 8;
    public static final int PLAY_RECORD_FAVOR_PLAY_TIME = 9;
    public static final int PLAY_RECORD_FAVOR_DURATION = 10;
    public static final int PLAY_RECORD_FAVOR_ITEM_ID = 10;
    public static final int PLAY_RECORD_FAVOR_MODIFY_TIME = 11;
    public static final int PLAY_RECORD_FAVOR_IMG_URL = 12;
    public static final int PLAY_RECORD_FAVOR_IMG_HORI_URL = 13;

    /**
     * Integer codes, one per table path or single-item path; the values are distinct from each
     * other and are not read anywhere in this class.
     */
    public static final int SEARCH_HISTORY = 5;

    public static final int SOUHU_TV = 3;

    public static final int SEARCH_HISTORY_ITEM_ID = 6;

    public static final int BOOKMARK = 1;

    public static final int DOWNLOAD_VIDEO = 7;

    public static final int DOWNLOAD_VIDEO_ITEM_ID = 8;

    public static final int SOUHU_TV_ITEM_ID = 4;

    public static final int PLAY_RECORD_FAVOR = 9;

    public static final int CHANNELS = 13;

    public static final int CHANNELS_ITEM_ID = 14;

    public static final int CHANNEL_SUBFILTER = 15;

    public static final int CHANNEL_SUBFILTER_ITEM_ID = 16;

    public static final int CHANNEL_INFO = 17;

    /**
     * Seven columns whose order the BOOKMARK_* indexes depend on.
     */
    public static final String[] BOOKMARK_PROJECT = new String[] {
            ID, DATA, DISPLAY_NAME, DATE_ADDED, MIME_TYPE,
            POSITION, MEDIA_TYPE
    };

    /**
     * No index constants exist for this projection, so readers must use its order: _id, tv_id,
     * tv_name, img_url, played_times.
     */
    public static final String[] SOUHU_TV_PROJECT = new String[] {
            ID, TV_ID, TV_NAME, IMG_URL, PLAYED_TIMES
    };

    public static final String[] SEARCH_HISTORY_PROJECT = new String[] {
            ID, KEY, DATE
    };

    /**
     * Twenty columns; the DOWNLOAD_* indexes above assume exactly this order.
     */
    public static final String[] DOWNLOAD_PROJECT = new String[] {
            ID, ALBUM_ID, TV_ID, IMG_URL, FILE_NAME, FILE_SIZE, FILE_TITLE, DOWNLOAD_STATUS, DOWNLOAD_PROGRESS,
            DOWNLOAD_REQUEST_URL, DOWNLOAD_FILE_DIR, PROMPT_CODE, DOWNLOAD_FILE_REQUEST_DIR, EPISODE, VIDEO_DURATION,
            CLM, CATEGORY_ID, RES_TYPE, PAUSED_REASON, SOURCE
    };

    /**
     * Fifteen columns; play_tab, the last, is reachable only by name.
     */
    public static final String[] PLAY_RECORD_FAVOR_PROJECT = new String[] {
            ID, IS_RECORD, IS_FAVOR, AID, ALBUM_ID, TV_ID,
            SOURCE, DISPLAY_NAME, ALBUM_INTRO, PLAY_TIME,
            DURATION, MODIFY_TIME, IMG_URL, IMG_HORI_URL, PLAY_TAB
    };

    /**
     * Writes the given channels to the channels table and their filters to the subfilter table.
     * cdatas must not be null because its iterator is taken immediately. Null elements and
     * elements with layoutType 0 or less are skipped, which keeps the synthetic tabs built by
     * initChannelDataFromDB (layoutType 0) out of the database. Existing rows are updated at once,
     * while new rows are collected and inserted in one bulkInsert after the loop. If the same new
     * id appears twice in the list, both copies are queued, because the existence check sees only
     * rows already stored.
     */
    public static void updateChannels(Context context, List<CData> cdatas) {
        MyLog.d(TAG, " updateChannels ");
        Iterator<CData> it = cdatas.iterator();
        CData cdata;
        ContentValues values;
        ContentValues[] cvalues;
        ArrayList<ContentValues> cValues = new ArrayList<ContentValues>();
        ContentResolver resolver = context.getContentResolver();
        while (it.hasNext()) {
            cdata = it.next();
            // This null check only guards the log line; the condition below checks null again
            // before any write.
            if (cdata != null) {
                MyLog.d(TAG, " updateChannels layoutType =" + cdata.layoutType + " channelId ="
                        + cdata.id);
            }
            if (cdata != null && cdata.layoutType > 0) {
                values = new ContentValues();
                values.put(CID, cdata.id);
                values.put(CNAME, cdata.name);
                values.put(IS_DEFAULT_TAB, cdata.isDefaultTab);
                values.put(ICON, cdata.icon);
                values.put(COLS, cdata.cols);
                values.put(IMAGE_STYLE, cdata.imageStyle);
                values.put(COVER_TEXT, cdata.coverText);
                values.put(TITLE, cdata.title);
                values.put(SUB_TITLE, cdata.subTitle);
                values.put(SUB_TITLE2, cdata.subTitle2);
                values.put(DEFAULT_RANK, cdata.defaultRank);
                // The id is an int concatenated straight into the selection, e.g. id 5 gives
                // "cid=5", so no selection arguments are needed.
                if (isChannelExists(context, cdata.id)) {
                    resolver.update(CONTENT_CHANNELS_URI, values, CID + "=" + cdata.id, null);
                } else {
                    cValues.add(values);
                }
                // Filters are synced for every written channel, whether it was updated or newly
                // queued; updateChannelFilter does nothing for a null map.
                updateChannelFilter(context, cdata.leafs, cdata.id, SUBFILTER_TYPE_LEAFS);
                updateChannelFilter(context, cdata.areas, cdata.id, SUBFILTER_TYPE_AREA);
                updateChannelFilter(context, cdata.years, cdata.id, SUBFILTER_TYPE_YEAR);
            }
        }
        // bulkInsert is skipped when every channel already existed or none qualified.
        if (cValues != null && cValues.size() > 0) {
            // toArray fills this presized array rather than allocating a new one.
            cvalues = new ContentValues[cValues.size()];
            resolver.bulkInsert(CONTENT_CHANNELS_URI, cValues.toArray(cvalues));
        }
    }

    /**
     * Upserts one filter map of a channel, tagging every row with channelId and filterType. A row
     * is matched on cid, type and filter name, not on the filter id, so an entry whose id changes
     * under the same name is updated in place, while a renamed entry is inserted as a new row and
     * the old name's row stays. New rows go in with one bulkInsert after the loop.
     */
    private static void updateChannelFilter(Context context, Map<Integer, String> filter,
            int channelId, String filterType) {
        MyLog.d(TAG, "updateChannelFilter channelId " + channelId + " filterType =" + filterType);
        if (filter != null) {
            ContentValues values;
            String filterName;
            ContentValues[] cvalues;
            int filterId;
            ContentResolver resolver = context.getContentResolver();
            ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
            Set<Map.Entry<Integer, String>> entrys = filter.entrySet();
            for (Map.Entry<Integer, String> entry : entrys) {
                filterId = entry.getKey();
                filterName = entry.getValue();
                values = new ContentValues();
                values.put(CID, channelId);
                values.put(SUBFILTER_TYPE, filterType);
                values.put(SUBFILTER_ID, filterId);
                values.put(SUBFILTER_NAME, filterName);
                // Selection arguments are used here because type and name are strings, e.g. (7,
                // "area", name) binds to the three placeholders in order.
                if (isChannelFilterExists(context, channelId, filterType, filterName)) {
                    resolver.update(CONTENT_CHANNEL_SUBFILTER_URI, values, CID
                            + "=? and " + SUBFILTER_TYPE + "=? and " + SUBFILTER_NAME + "=?",
                            new String[] {
                                    String.valueOf(channelId), filterType, filterName
                            });
                } else {
                    cvs.add(values);
                }
            }
            // An empty map, or one whose entries all exist already, leads to no insert.
            if (cvs != null && cvs.size() > 0) {
                cvalues = new ContentValues[cvs.size()];
                resolver.bulkInsert(CONTENT_CHANNEL_SUBFILTER_URI, cvs.toArray(cvalues));
            }
        }
    }

    /**
     * Returns true when at least one channels row has this cid. Only the cid column is requested,
     * since just the row count matters. A null cursor yields false, and the cursor is closed in
     * the finally block even if the query throws.
     */
    public static boolean isChannelExists(Context context, int channelId) {
        boolean isExist = false;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_CHANNELS_URI, new String[] {
                CID
            }, CID
                    + "=" + channelId, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return isExist;
    }

    /**
     * Same check as isChannelExists, for the subfilter row keyed by channel, filter type and
     * filter name; updateChannelFilter uses exactly this key for its updates.
     */
    public static boolean isChannelFilterExists(Context context, int channelId, String filterType,
            String filterName) {
        boolean isExist = false;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CONTENT_CHANNEL_SUBFILTER_URI, new String[] {
                CID
            }, CID + "=? and "
                    + SUBFILTER_TYPE + "=? and " + SUBFILTER_NAME + "=?", new String[] {
                    String.valueOf(channelId), filterType, filterName
            }, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return isExist;
    }

    /**
     * Deletes every row of both tables, using a null selection; subfilter rows are removed before
     * channel rows.
     */
    public static void clearAllChannelDataInDB(Context context) {
        context.getContentResolver().delete(CONTENT_CHANNEL_SUBFILTER_URI, null, null);
        context.getContentResolver().delete(CONTENT_CHANNELS_URI, null, null);
    }

    /**
     * Rebuilds the channel list from channel_infos and publishes it through CDataManager. Returns
     * true only when the query yields at least one row; with no rows or a null cursor,
     * CDataManager is left untouched and false is returned.
     */
    public static boolean initChannelDataFromDB(Context context) {
        boolean isInitOK = false;
        ContentResolver cr = context.getContentResolver();
        Cursor cur = null;
        Map<Integer, String> filter = null;
        HashMap<Integer, CData> map = new HashMap<Integer, CData>();
        try {
            // cid is first in the projection, which is why the loop reads it with getInt(0).
            // Sorting is by _id and then by the column named "_id:1"; rows for one cid need not be
            // adjacent, because the map below merges them.
            cur = cr.query(ProviderUtils.CONTENT_CHANNEL_INFO_URI, new String[] {
                    CID, CNAME, IS_DEFAULT_TAB, ICON, COLS, IMAGE_STYLE, COVER_TEXT, TITLE,
                    SUB_TITLE, SUB_TITLE2, DEFAULT_RANK, SUBFILTER_TYPE, SUBFILTER_ID, SUBFILTER_NAME
            }, null, null,
                    ProviderUtils.DEFAULT_SORT_ORDER + ",[" + ProviderUtils.ID
                    + ":1] asc");
            if (cur != null && cur.getCount() > 0) {
                MyLog.d(TAG, " initChannelDataFromDB cout =" + cur.getCount());
                List<CData> cdatas = new ArrayList<CData>();
                // leading "selected" tab
                CData limit_cdata = new CData();
                limit_cdata.layoutType = 0;
                limit_cdata.name = context.getString(R.string.channel_selected);
                limit_cdata.id = 0;
                limit_cdata.isDefaultTab = 1;// 1 default show
                cdatas.add(limit_cdata);
                CData cd;
                cur.moveToFirst();
                do {
                    int cId = cur.getInt(0);
                    cd = map.get(cId);
                    // The first row seen for a cid builds its CData; later rows with that cid only
                    // add filter entries. For example, rows (3, area, 1, a) and (3, year, 2, b)
                    // give one CData with one area entry and one year entry.
                    if (cd == null) {
                        cd = new CData();
                        cd.id = cId;
                        cd.name = cur.getString(cur.getColumnIndex(CNAME));
                        cd.isDefaultTab = cur.getInt(cur.getColumnIndex(IS_DEFAULT_TAB));
                        cd.icon = cur.getString(cur.getColumnIndex(ICON));
                        cd.cols = cur.getInt(cur.getColumnIndex(COLS));
                        cd.imageStyle = cur.getString(cur.getColumnIndex(IMAGE_STYLE));
                        cd.coverText = cur.getString(cur.getColumnIndex(COVER_TEXT));
                        cd.title = cur.getString(cur.getColumnIndex(TITLE));
                        cd.subTitle = cur.getString(cur.getColumnIndex(SUB_TITLE));
                        cd.subTitle2 = cur.getString(cur.getColumnIndex(SUB_TITLE2));
                        cd.defaultRank = cur.getString(cur.getColumnIndex(DEFAULT_RANK));
                        // layoutType is not stored; it is derived from cols on every load.
                        cd.layoutType = CData.parseLayoutType(cd.cols);
                        map.put(cId, cd);
                        cdatas.add(cd);
                    }
                    // A null filter type means the row carries no subfilter, so the channel is
                    // kept without adding an entry.
                    String filterType = cur.getString(cur.getColumnIndex(SUBFILTER_TYPE));
                    if (filterType != null) {
                        filter = null;
                        // These are the channel's own maps, so the puts below fill cd directly;
                        // there are no separate maps to copy back.
                        if (filterType.equals(SUBFILTER_TYPE_AREA)) {
                            filter = cd.areas;
                        }
                        if (filterType.equals(SUBFILTER_TYPE_YEAR)) {
                            filter = cd.years;
                        }
                        if (filterType.equals(SUBFILTER_TYPE_LEAFS)) {
                            filter = cd.leafs;
                        }
                        int filterID = cur.getInt(cur.getColumnIndex(SUBFILTER_ID));
                        String filterName = cur.getString(cur
                                .getColumnIndex(SUBFILTER_NAME));
                        // Keyed by filter id, so a repeated id for the same channel and type
                        // overwrites the earlier name.
                        filter.put(filterID, filterName);

                    }
                } while (cur.moveToNext());
                // here need tv live data
                CData tv_live_data = new CData();
                tv_live_data.layoutType = 0;
                tv_live_data.name = context.getString(R.string.tv_live);
                tv_live_data.id = 0;
                tv_live_data.isDefaultTab = 0;
                cdatas.add(tv_live_data);
                // Published order: the selected tab, then stored channels in the order their cid
                // first appeared, then the tv-live tab.
                CDataManager.getInstance().setCDatas(cdatas);
                isInitOK = true;
            }
        } finally {
            // The cursor is closed here whether the loop completes or throws.
            if (cur != null) {
                cur.close();
                cur = null;
            }
        }
        return isInitOK;
    }

}
