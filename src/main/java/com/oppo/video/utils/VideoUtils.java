/*
 * Static helpers for a video app: MediaStore video queries through the fixed twelve-column
 * PROJECTION, whose order the *_COL_INDEX constants mirror; conversions from cursors and ids to
 * content URIs, file paths and file names; intents that start the player activities; and
 * user-action statistics. Methods that return a Cursor pass it to the caller, who must close it
 * (closeCursor accepts null). The single-value lookups open and close their own cursor and return
 * a sentinel when the row is missing. Several helpers move the caller's cursor, so code that
 * depends on the cursor position must reposition it afterwards. Static state is shared: one Toast
 * reused by every showToast overload and public mutable flags, of which only the network switch is
 * volatile.
 */
package com.oppo.video.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.video.R;
import com.oppo.video.basic.component.NetworkAccessChangeActivity;
import com.oppo.video.constants.VideoConstant;
import com.oppo.video.mycenter.MoviePlayerActivity;
import com.oppo.video.tv.SouHuSmallPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

public class VideoUtils {
    /**
     * Both limits are in seconds and are compared by getFactor against a duration that has already
     * been divided by 1000.
     */
    private static final int SIXTY_MINUTES = 60 * 60;
    private static final int TWO_MINUTES = 60 * 2;
    public static final String FATAL_ERROR_MSG = "There is a fatal error happen!!!";

    /**
     * A null sort order passed to ContentResolver.query leaves the row order to the provider's
     * default.
     */
    public static final String SORT_ORDER = null;
    public static final String ACTION_THUMB_UPDATED = "com.oppo.videogallery.action_local_thumb_updated";
    public static final String KEY_MESSAGE_CENTER = "pref_message_center";
    public static final String PLATFORM_MTK = "oppo.hw.manufacturer.mtk";
    public static final String PLATFORM_QUALCOMM = "oppo.hw.manufacturer.qualcomm";
    public static final int API_SEARCH_CATEGORY_ALL = 0;
    public static boolean CMCC = false;
    public static final int OTHER_CONNECTED = 2;
    public static int mNetworkState = 0;

    public static final Uri EXTERNAL_VIDEO_URI = Video.Media.EXTERNAL_CONTENT_URI;
    public static final String VOICE_CONTENT = "com.oppo.voicesearch";
    public static final String VOICE_SEARCH_PACKAGE_NAME = "com.oppo.voicesearch";
    /**
     * These indexes must match the position of each column in PROJECTION below; reordering that
     * array without updating them makes every getLong/getString read the wrong column.
     */
    public static final int DATA_COL_INDEX = 1;
    public static final int TITLE_COL_INDEX = 3;
    public static final int ID_COL_INDEX = 0;
    public static final int DATA_TAKEN_COL_INDEX = 2;
    public static final int DISPLAY_NAME_COL_INDEX = 4;
    public static final int DURATION_COL_INDEX = 5;
    public static final int BOOKMARK_COL_INDEX = 6;
    public static final int DATE_TAKEN_COL_INDEX = 7;
    public static final int MIME_TYPE_COL_INDEX = 8;
    public static final int SIZE_COL_INDEX = 9;
    public static final int HEIGHT_COL_INDEX = 10;
    public static final int WIDTH_COL_INDEX = 11;

    public static final int SOUHU_ID_COL_INDEX = 0;
    public static final int SOUHU_TVID_COL_INDEX = 1;
    public static final int SOUHU_TVNAME_COL_INDEX = 2;
    public static final int SOUHU_IMAGE_COL_INDEX = 3;
    public static final int SOUHU_PLAYEDTIME_INDEX = 4;

    /**
     * Every query in this class except the one in getFilePath(Context, long) uses this projection,
     * so ID_COL_INDEX (0), DATA_COL_INDEX (1), DURATION_COL_INDEX (5) and SIZE_COL_INDEX (9) can
     * be read directly from their cursors.
     */
    public static final String[] PROJECTION = new String[] {
            Video.Media._ID,
            Video.Media.DATA,
            Video.Media.DATE_TAKEN,
            Video.Media.TITLE,
            Video.Media.DISPLAY_NAME,
            Video.Media.DURATION,
            Video.Media.BOOKMARK,
            Video.Media.DATE_TAKEN,
            Video.Media.MIME_TYPE,
            Video.Media.SIZE,
            Video.Media.HEIGHT,
            Video.Media.WIDTH
    };

    public static boolean IS_HW_PLATFORM_QUALCOMM = true;
    public static final boolean USER_GUIDE_ENABLED = false;

    public static boolean isCheckBoxSelect = true;

    public static final String KEY_ID = "id";
    public static final String KEY_POSITION = "position";
    public static final String KEY_PLAY_HISTORY = "from_play_history";
    public static final String KEY_REPEAT = "pref_video_repeat_mode_setting_key";

    public static final int PREFECTURE_VIDEO_COUNT = 6;
    public static final int GRID_VIDEO_COUNT = 3;
    public static final int LIST_PAGE_SIZE = 24;

    /** iqiyi query videos size */
    public static final int QUERY_IQIYI_VIDEOS_SIZE = 30;

    public static final int CYCLE_MODE_OFF = 0;
    public static final int CYCLE_MODE_ONE = 1;
    public static final int CYCLE_MODE_ALL = 2;
    public static final String KEY_3GSWITCH_STATE = "pref_3gswitch_state_key";
    public static final String VIDEO_FEED_BACK = "pref_feedback_state_key";
    public static final String VIDEO_VERSION_CHECK = "pref_version_state_key";
    public static final String KEY_CYCLE = "pref_video_circulate_mode_key";
    public static final String KEY_NIGHT_MODE = "pref_night_mode_key";
    public static final String KEY_BOOK_MARK = "bookmark";
    public static final String KEY_STORAGE_STATE = "pref_video_storage_mode_bool_key";
    public static final String VISITOR_MODE_ON = "com.oppo.ACTION_VISITOR_MODE_ON";
    public static final String VISITOR_MODE_OFF = "com.oppo.ACTION_VISITOR_MODE_OFF";
    public static final String VISTOR_MODE_STATE_EXTRA = "state";
    public static final String ACTION_LEATHER_STATE_CHANGED = "com.oppo.intent.action.ACTION_LEATHER_STATE_CHANGED";
    public static final String LEATHER_STATE = "leather_state";
    public static final int LID_OPENED = 0;
    public static final int LID_CLOSED = 1;

    // pref_key for network access notice
    public static final String PREF_NETWORK_ACCESS_PERMIT = "network_access_remind";
    public static final String PREF_NETWORK_ACCESS_CLOSE = "network_access_retry";
    public static final String PREF_NETWORK_ACCESS_RETRY_DIALOG_SHOW = "network_access_retry_dialog_show";
    public static final String PREF_SD_EXIST = "pref_sd_exist_key";
    public static final int RESULT_NETWORK_ACCESS_CALLER = 100;
    /**
     * Declared volatile, so a write from one thread is visible to reads on other threads without
     * further locking.
     */
    public static volatile boolean mCTANetworkAccessSwitch = false;
    public static final String PREF_NETWORK_SWITCH = "network_switch";

    /** connect status */
    public static final int NO_NETWORK_CONNECTED = 0;
    public static final int WIFI_CONNECTED = 1;
    public static final int MOBILE_CONNECTED = 2;

    public static final int VISTOR_IS_HIDDEN = 12;
    public static boolean mIsMiniPlayerClose = false;

    /**
     * A single Toast shared by all showToast overloads: each call cancels the previous one, so a
     * new message replaces the old one instead of being queued behind it.
     */
    private static Toast mToast;

    public static boolean isCNRegion() {
        String REGION_FLAG_CN = "CN";
        // When the property is unset, the default "CN" is returned, so a device with no region
        // property counts as CN; the comparison ignores case, so "cn" also matches.
        return (SystemProperties.get("persist.sys.oppo.region", REGION_FLAG_CN)
                .equalsIgnoreCase(REGION_FLAG_CN));
    }

    /**
     * Show a Toast-Message with default shown for short
     * 
     * @param context activity context
     * @param message message to show
     */
    public static void showToast(Context context, String message) {
        // Cancelling first means rapid repeated calls show only the latest message.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showToast(Context context, int stringId) {

        // Resolves the string resource first, then uses the String overload so that the
        // shared-toast cancel logic lives in one place.
        String message = context.getResources().getString(stringId);
        showToast(context, message);

    }

    public static void showToast(Context context, int stringId, int position, TextView textView) {
        if (mToast != null) {
            mToast.cancel();
        }

        // Unlike the other overloads, this builds a bare Toast and uses the caller's TextView as
        // its whole view, so the caller controls the look; the same TextView instance becomes
        // owned by this toast.
        mToast = new Toast(context);
        mToast.setView(textView);
        // The text is set after setView on the same view object, so the order of these two lines
        // does not affect what is shown.
        textView.setText(stringId);
        mToast.setDuration(Toast.LENGTH_SHORT);
        // The position is a Gravity value with zero x/y offsets, e.g. Gravity.CENTER places the
        // toast in the middle of the screen.
        mToast.setGravity(position, 0, 0);
        mToast.show();

    }

    /**
     * get cursor from MediaStore.Video.
     * 
     * @param context get content resolver
     * @param specifyUri the uri to query
     * @return cursor.
     */
    public static Cursor query(final Context context, final Uri specifyUri) {
        // Returns null without querying when context or uri is null. Otherwise it keeps only rows
        // whose file path is not null and whose size is above zero, and leaves the returned cursor
        // on its first row; the caller must close it.
        MyLog.d(TAG, "specifyUri=" + specifyUri);
        Cursor cursor = null;
        if (context != null && specifyUri != null) {
            StringBuilder where = new StringBuilder();
            where.append(PROJECTION[DATA_COL_INDEX])
                    .append(" not null AND ")
                    .append(PROJECTION[SIZE_COL_INDEX])
                    .append(" > '0'");

            // The resulting selection is "_data not null AND _size > '0'" with no arguments, in
            // provider default order.
            cursor = context.getContentResolver().query(specifyUri, PROJECTION, where.toString(),
                    null, SORT_ORDER);
            if (cursor != null) {
                // Moving to the first row lets callers read columns immediately; on an empty
                // cursor the move fails and the cursor stays before the first row.
                cursor.moveToFirst();
                MyLog.d(TAG, "cursor cnt=" + cursor.getCount());
            }
        }

        return cursor;
    }

    /**
     * get cursor from MediaStore.Video.
     * 
     * @param context get content resolver
     * @param isCameraVideo flag that determines whether the videos are in the Camera bucket or not
     * @return cursor.
     */
    public static Cursor query(final Context context, final Uri specifyUri, final String selection,
            final boolean isCameraVideo) {
        // Adds a Camera-bucket filter to the size/path filter, ANDing any caller selection in
        // front. Camera videos are sorted newest first by DATE_MODIFIED and other videos keep the
        // provider default order; a null context or uri gives a null cursor.
        MyLog.d(TAG, "specifyUri=" + specifyUri + " selection=" + selection + "isCameraVideo=" + isCameraVideo);
        Cursor cursor = null;
        final String SORT_BY_TIME_DESC = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        if (context != null && specifyUri != null) {
            final String BUCKET_DISPLATY_NAME = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
            final String CAMERA = "Camera";

            // For isCameraVideo true and a null selection the clause becomes "_data not null AND
            // _size > '0' AND bucket_display_name = 'Camera'"; false uses "<>" to select every
            // other bucket.
            StringBuilder where = new StringBuilder();
            // The caller's selection is pasted in unparenthesised, so a selection containing OR
            // binds differently than it would inside parentheses.
            if (selection != null) {
                where.append(selection).append(" AND ");
            }
            where.append(PROJECTION[DATA_COL_INDEX])
                    .append(" not null AND ")
                    .append(PROJECTION[SIZE_COL_INDEX])
                    .append(" > '0'")
                    .append(" AND ")
                    .append(BUCKET_DISPLATY_NAME)
                    .append(isCameraVideo ? " = " : " <> ")
                    .append("'"+CAMERA+"'");
            MyLog.d(TAG, "where=" + where.toString());

            // No selection arguments are passed, so every value must already be inside the
            // selection string.
            cursor = context.getContentResolver().query(specifyUri, PROJECTION, where.toString(),
                    null, isCameraVideo ? SORT_BY_TIME_DESC : SORT_ORDER);
            if (cursor != null) {
                cursor.moveToFirst();
                MyLog.d(TAG, "cursor cnt=" + cursor.getCount());
            }
        }

        return cursor;
    }

    /**
     * get cursor from MediaStore.Video
     * 
     * @param context get content resolver
     * @param isCameraVideo flag that determines whether the videos are in the Camera bucket or not
     * @return cursor, the values in cursor can't be null
     */
    public static Cursor query(final Context context, final Uri specifyUri, boolean isCameraVideo) {
        // Convenience form with no extra selection; it gives the same filter and sort rules as the
        // four-argument query.
        return query(context, specifyUri, null, isCameraVideo);
    }

    /**
     * get cursor from hidden or unhidden videos
     * 
     * @param context get content resolver
     * @param hiddenVideo hidden video
     * @return cursor
     */
    public static Cursor query(final Context context, boolean hiddenVideo) {
        // Passes "is_hidden" as a URI query parameter on the external video URI, "1" for hidden
        // and "0" otherwise; how the rows are filtered by it is decided by the provider.
        MyLog.d(TAG, "hiddenVideo=" + hiddenVideo);
        return query(context, VideoUtils.EXTERNAL_VIDEO_URI.buildUpon().appendQueryParameter(
                "is_hidden", hiddenVideo ? "1" : "0").build());
    }

    /**
     * Returns true when the given video URI, queried with is_hidden=1 and the path/size filter,
     * yields at least one row; a null context or a provider that returns null or no rows gives
     * false.
     */
    public static boolean queryIsHiddenVideo(final Context context, Uri videoUri) {
        MyLog.d(TAG, "queryIsHiddenVideo() videoUri=" + videoUri);
        boolean isHiddenVideo = false;
        Cursor videoCursor = null;
        try {
            // The cursor is used only for its row count and is always closed in the finally block,
            // including when query throws.
            videoCursor = query(context, videoUri.buildUpon().appendQueryParameter("is_hidden", "1").build());
            if (checkCursorValid(videoCursor)) {
                isHiddenVideo = true;
                MyLog.d(TAG, "cursor cnt=" + videoCursor.getCount());
            }
        } finally {
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
        MyLog.d(TAG, "isHiddenVideo=" + isHiddenVideo);
        return isHiddenVideo;
    }

    /**
     * get videoId According to an position.
     * 
     * @param c the cursor
     * @param position the position
     * @return videoId, if the position is invalid,return 0
     */
    public static long getIdByPosition(Cursor c, int position) {
        // Returns 0 for an empty or null cursor and for a position at or beyond the row count;
        // otherwise it moves the caller's cursor to that row, so the cursor stays there after the
        // call.
        long id = 0;
        if (checkCursorValid(c)) {
            // Only the upper bound is tested here. With 3 rows, position 3 returns 0 without
            // moving the cursor.
            if (position < c.getCount()) {
                // moveToFirst before moveToPosition resets the cursor, so the result does not
                // depend on where the caller left it.
                c.moveToFirst();
                c.moveToPosition(position);
                id = c.getLong(ID_COL_INDEX);
            }
        }
        return id;
    }

    /**
     * @param c cursor.
     * @param id the video id.
     * @return the position of the id in the cursor
     */
    public static int getPositionById(Cursor c, long id) {
        // Scans from the first row and returns the zero-based row index of the first matching id,
        // or -1 when the cursor is null or empty or no row matches; the cursor is left on the
        // matched row or after the last row.
        int position = -1;
        if (checkCursorValid(c)) {
            c.moveToFirst();
            boolean found = false;
            // Example: rows with ids 5, 9, 12 and id 9. Position goes 0 (id 5, no match), then 1
            // (id 9, match), so the result is 1.
            while (!c.isAfterLast()) {
                position++;
                if (id == c.getLong(ID_COL_INDEX)) {
                    found = true;
                    break;
                }
                c.moveToNext();
            }
            // Without this reset a failed scan would return the row count minus one, which looks
            // like a valid position.
            if (!found) {
                position = -1;
            }
        }
        if (-1 == position) {
            MyLog.e(TAG, "error, getPositionById, can not get position by id");
        }
        return position;
    }

    /**
     * get Next VideoUri From MediaStore.Video.
     * 
     * @param context get context.
     * @param cursor the video cursor
     * @return the uri of the video which will be showed
     */
    public static Uri getNextVideoUri(final Context context, Cursor cursor) {
        // Advances the caller's cursor one row and returns that row's URI, wrapping from the last
        // row back to the first. When the repeat preference is off, or the cursor is null or
        // empty, it returns null and does not move the cursor.
        Uri uri = null;
        if (checkCursorValid(cursor)) {
            // Reads the preference on every call, so a change in settings takes effect on the next
            // advance without reloading anything.
            boolean repeat = getCycleMode(context);
            if (repeat) {
                // Example with 3 rows: from position 2 the cursor goes to 0; from position 0 it
                // goes to 1.
                if (cursor.isLast()) {
                    cursor.moveToFirst();
                } else {
                    cursor.moveToNext();
                }
                uri = getUriFromCursor(cursor);
            }
        }
        return uri;
    }

    /**
     * Returns the KEY_REPEAT boolean from the default shared preferences, and true when the key
     * has never been written.
     */
    public static boolean getCycleMode(final Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getBoolean(VideoUtils.KEY_REPEAT, true);
    }

    /**
     * get Video cursor where full filePath of cursors's DATA in {files}.
     * 
     * @param context get context
     * @param files the full file paths
     * @return the cursor of the matching videos
     */
    public static Cursor getCursorFromFileArray(final Context context, String[] files) {
        // Returns null without querying when files is null or empty. Otherwise the cursor holds
        // the MediaStore rows whose _data equals one of the paths, ordered by size ascending, and
        // is left on its first row; the caller must close it.
        Cursor c = null;
        int file_cnt = 0;
        if (files != null) {
            file_cnt = files.length;
        }
        if (file_cnt > 0) {
            // Example: {"/x/a.mp4", "/x/b\"c.mp4"} becomes _data IN ("/x/a.mp4","/x/b""c.mp4")
            // with a trailing space. The values are placed inside the SQL text rather than passed
            // as arguments.
            StringBuilder where = new StringBuilder(PROJECTION[DATA_COL_INDEX]).append(" IN (");
            for (int i = 0; i < file_cnt; i++) {
                // double quotes inside a path are escaped for SQL
                where.append("\"" + String.valueOf(files[i]).replace("\"", "\"\"") + "\"");
                if (i < (file_cnt - 1)) {
                    where.append(",");
                }
            }
            where.append(") ");
            // This query has no size or path-not-null filter, unlike query(); only the IN clause
            // limits the rows.
            c = context.getContentResolver().query(VideoUtils.EXTERNAL_VIDEO_URI, PROJECTION,
                    where.toString(),
                    null, MediaStore.Video.Media.SIZE + " ASC");
            if (checkCursorValid(c)) {
                c.moveToFirst();
            }
        }
        return c;
    }

    /**
     * Finds videos whose _data starts with the given prefix. The prefix is a bound argument, but
     * any % or _ inside it still acts as a LIKE wildcard. A null place gives a null cursor and an
     * error log. The cursor is left on its first row and the caller must close it.
     */
    public static Cursor getCursorFromPlace(final Context context, String place) {
        Cursor c = null;
        if (place != null) {
            c = context.getContentResolver().query(VideoUtils.EXTERNAL_VIDEO_URI, PROJECTION,
                    "_data LIKE ?", new String[] {
                        place + "%"
                    }, null);
            if (checkCursorValid(c)) {
                c.moveToFirst();
            }
        }
        if (c == null) {
            MyLog.e(TAG, "error, getCursorFromPlace, cursor is null, place=" + place);
        }

        return c;
    }

    /**
     * Looks up one video by id and returns its DURATION column, or 0 when the row is missing. The
     * cursor is closed in finally on both return paths.
     */
    public static int getDataDuration(final Context context, long dataVideoId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(
                    ContentUris.withAppendedId(VideoUtils.EXTERNAL_VIDEO_URI, dataVideoId),
                    PROJECTION, null, null, null);
            if (checkCursorValid(c)) {
                c.moveToFirst();
            } else {
                // The return inside try still runs the finally block, so the cursor is closed on
                // this path too.
                return 0;
            }
            return c.getInt(VideoUtils.DURATION_COL_INDEX);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Same id lookup as getDataDuration, but returns the _data path, or an empty string when no
     * row exists. getFilePath(Context, long) returns null in the same situation.
     */
    public static String getData(final Context context, long dataVideoId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(
                    ContentUris.withAppendedId(VideoUtils.EXTERNAL_VIDEO_URI, dataVideoId),
                    PROJECTION, null, null, null);
            if (checkCursorValid(c)) {
                c.moveToFirst();
            } else {
                return "";
            }
            return c.getString(VideoUtils.DATA_COL_INDEX);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Prints the stack trace to standard error only; nothing is rethrown or shown to the user.
     */
    public static void showErrorMessage(Throwable tw) {
        tw.printStackTrace();
    }

    /**
     * Builds the content URI from the _id of the cursor's current row. It returns null when the
     * cursor is null, empty, before the first row or after the last one, and never moves the
     * cursor.
     */
    public static Uri getUriFromCursor(final Cursor cursor) {
        Uri uri = null;
        if (checkCursorValid(cursor) && checkCursorPosition(cursor)) {
            long videoId = cursor.getLong(ID_COL_INDEX);
            uri = ContentUris.withAppendedId(EXTERNAL_VIDEO_URI, videoId);
        }
        return uri;
    }

    /**
     * Get the video uri according the video id.
     * 
     * @param videoId the video Id
     */
    public static Uri getUriById(final long videoId) {
        // Appends the id as the last path segment of the external video URI. No lookup is done, so
        // the URI is built even for an id that has no row.
        return ContentUris.withAppendedId(EXTERNAL_VIDEO_URI, videoId);
    }

    /**
     * True only for a non-null cursor with at least one row. It says nothing about the current
     * position, which is why the URI helpers also call checkCursorPosition.
     */
    public static boolean checkCursorValid(final Cursor cursor) {
        return (cursor != null && cursor.getCount() > 0);
    }

    /**
     * Position -1 (before the first row) and position == count (after the last row) both fail, so
     * a true result means a column read will not hit an out-of-row position.
     */
    public static boolean checkCursorPosition(final Cursor cursor) {
        return (cursor != null && cursor.getPosition() >= 0 && cursor.getPosition() < cursor
                .getCount());
    }

    /**
     * Gives the same result as getUriFromCursor, written with an early return.
     */
    public static Uri getVideoUri(final Cursor cursor) {
        if (checkCursorValid(cursor) && checkCursorPosition(cursor)) {
            return ContentUris.withAppendedId(EXTERNAL_VIDEO_URI,
                    cursor.getLong(ID_COL_INDEX));
        }
        return null;
    }

    /**
     * Get the video size according the video id.
     * 
     * @param context get content resolver
     * @param videoId the video Id
     * @return the size, -1 if the video is not found
     */
    public static long getVideoSize(final Context context, long videoId) {
        // Returns the SIZE column for the video id, or -1 when no row matches; the cursor is
        // closed in finally.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(VideoUtils.EXTERNAL_VIDEO_URI, videoId),
                    PROJECTION, null, null, null);
            if (checkCursorValid(cursor)) {
                cursor.moveToFirst();
            } else {
                return -1;
            }
            return cursor.getLong(VideoUtils.SIZE_COL_INDEX);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Create a file according the file(contain the path) name.
     * 
     * @param filePath the filepath we will create
     * @return the result create default ->>false
     */
    public static boolean ensureFileExists(String filePath) {
        // Returns true when the file already exists or is newly created. It returns false for a
        // null path, a path with no second '/', a missing top-level directory, or a failed create,
        // which is logged.
        boolean result = false;
        if (filePath != null) {
            File sdFile = new File(filePath);
            if (!sdFile.exists()) {
                // Searching from index 1 skips the leading slash. For "/sdcard/Movies/a.mp4" the
                // index is 7, so the top-level directory checked below is "/sdcard".
                int index = filePath.indexOf('/', 1);
                if (index >= 1) {
                    // Creation is attempted only when this first path component already exists, so
                    // a missing mount point is never created here.
                    String root = filePath.substring(0, index);
                    File rootFile = new File(root);
                    if (rootFile.exists()) {
                        // Creates any missing directories between that root and the file;
                        // createNewFile would throw IOException if the parent directory were
                        // absent.
                        sdFile.getParentFile().mkdirs();
                        try {
                            result = sdFile.createNewFile();
                        } catch (IOException e) {
                            MyLog.e(TAG, "error, ensureFileExists, creat file failed path="
                                    + filePath);
                        }
                    } else {
                        result = false;
                    }
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    public static void startPlayVideo(Context context, Cursor cursor, int position, long id) {
        // -1 marks no selection; any other id passes, and the id itself is not used to pick the
        // row, only position is.
        if (id != -1) {
            if (checkCursorValid(cursor)) {
                UserActionStatistics.addUserAction(context, 200060002);

                // The cursor is reset, then moved to the clicked row; a position outside the
                // cursor leaves it off any row, getUriFromCursor then returns null and the intent
                // carries no data.
                cursor.moveToFirst();
                cursor.moveToPosition(position);
                // Besides the URI, the row position is sent as the KEY_POSITION extra;
                // FLAG_ACTIVITY_SINGLE_TOP reuses the player if it is already on top of the stack.
                Uri uri = VideoUtils.getUriFromCursor(cursor);
                Intent intent = new Intent();
                intent.setData(uri).
                        putExtra(VideoUtils.KEY_POSITION, position)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .setClass(context, MoviePlayerActivity.class);
                context.startActivity(intent);
            }
        }
    }

    public static boolean mIsVideoRenameDone = false;
    public static String mStrIsCameraVideo = "IS_CAMERA_VIDEO";

    public static void startPlayVideo(Context context, Cursor cursor, int position, long id,
            boolean isCameraVideo) {
        // Same as the four-argument overload, with two changes. It records one extra statistics
        // action, whose id depends on whether the list holds Camera-bucket videos. It also passes
        // that flag to the player under the mStrIsCameraVideo key ("IS_CAMERA_VIDEO").
        MyLog.d(TAG, "startPlayVideo:cursor=" + cursor + " id=" + id 
                + " isCameraVideo=" + isCameraVideo);
        if (id != -1) {
            if (checkCursorValid(cursor)) {
                UserActionStatistics.addUserAction(context, 200060002);
                // Every play records 200060002 first, then exactly one of the two ids below
                // according to isCameraVideo.
                if (isCameraVideo) {
                    UserActionStatistics.addUserAction(context, 200060036);
                } else {
                    UserActionStatistics.addUserAction(context, 200060037);
                }

                cursor.moveToFirst();
                cursor.moveToPosition(position);
                Uri uri = VideoUtils.getUriFromCursor(cursor);
                Intent intent = new Intent();
                intent.setData(uri).
                        putExtra(VideoUtils.KEY_POSITION, position)
                        .putExtra(mStrIsCameraVideo, isCameraVideo)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .setClass(context, MoviePlayerActivity.class);
                context.startActivity(intent);
            }
        }
    }

    public static void startPlayTV(final Context context, String id, int tvId, String keyword,
            String name) {
        // Null id and keyword are replaced by fixed defaults before being sent as extras; name is
        // passed as given, even when null.
        if (id == null) {
            id = "222";
        }
        if (keyword == null) {
            keyword = "oppo";
        }
        Intent intent = new Intent(context, SouHuSmallPlayerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("tvId", tvId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * start player activity from play history.
     * 
     * @param context context param.
     * @param url path prefix of the video to play.
     * @param duration param for open play history.
     */
    public static void startPlayVideo(Context context, String url, int duration) {

        // Plays the first video whose path starts with url. When none exists it shows the
        // invalid-history toast instead. The duration argument is not used.
        Cursor cursor = getCursorFromPlace(context, url);

        // getCursorFromPlace can return null; checkCursorValid treats that the same as an empty
        // result.
        if (!checkCursorValid(cursor)) {
            showToast(context, R.string.invalid_paly_history);
        } else {
            UserActionStatistics.addUserAction(context, 200060002);

            cursor.moveToFirst();
            Uri uri = VideoUtils.getUriFromCursor(cursor);
            Intent intent = new Intent();
            intent.setData(uri).putExtra(VideoUtils.KEY_PLAY_HISTORY, true)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setClass(context, MoviePlayerActivity.class);
            context.startActivity(intent);
        }
        // Runs on both branches; closeCursor accepts the null cursor that a null url produces.
        closeCursor(cursor);
    }

    /**
     * Maps channel ids 1, 2, 3, 4 and 6 to statistics actions; any other id, such as 5, records
     * nothing. The action ids are not in the same order as the channel ids (3 and 4 are swapped).
     */
    public static void addUserActionForOnlineChannelPlay(Context context, int channelId) {
        MyLog.v(TAG, "addUserActionForOnlineChannelPlay, channelId=" + channelId);
        switch (channelId) {
            case 1:
                UserActionStatistics.addUserAction(context, 200060127);
                break;
            case 2:
                UserActionStatistics.addUserAction(context, 200060128);
                break;
            case 3:
                UserActionStatistics.addUserAction(context, 200060130);
                break;
            case 4:
                UserActionStatistics.addUserAction(context, 200060129);
                break;
            case 6:
                UserActionStatistics.addUserAction(context, 200060131);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up a statistics action for a fixed set of online-video ids (1–8, 10–13, 15–17, 10003,
     * 10005, 10007). Ids outside that set record nothing, and the paired action ids are not in
     * ascending order.
     */
    public static void addUserActionForOnlineVideoPlay(Context context, int actionId) {
        MyLog.v(TAG, "addUserActionForOnlineVideoPlay, channelId=" + actionId);
        switch (actionId) {
            case 1:
                UserActionStatistics.addUserAction(context, 200060109);
                break;
            case 2:
                UserActionStatistics.addUserAction(context, 200060110);
                break;
            case 3:
                UserActionStatistics.addUserAction(context, 200060112);
                break;
            case 4:
                UserActionStatistics.addUserAction(context, 200060111);
                break;
            case 5:
                UserActionStatistics.addUserAction(context, 200060114);
                break;
            case 6:
                UserActionStatistics.addUserAction(context, 200060113);
                break;
            case 7:
                UserActionStatistics.addUserAction(context, 200060115);
                break;
            case 8:
                UserActionStatistics.addUserAction(context, 200060116);
                break;
            case 10:
                UserActionStatistics.addUserAction(context, 200060117);
                break;
            case 11:
                UserActionStatistics.addUserAction(context, 200060122);
                break;
            case 12:
                UserActionStatistics.addUserAction(context, 200060121);
                break;
            case 13:
                UserActionStatistics.addUserAction(context, 200060123);
                break;
            case 15:
                UserActionStatistics.addUserAction(context, 200060120);
                break;
            case 16:
                UserActionStatistics.addUserAction(context, 200060118);
                break;
            case 17:
                UserActionStatistics.addUserAction(context, 200060125);
                break;
            case 10003:
                UserActionStatistics.addUserAction(context, 200060119);
                break;
            case 10005:
                UserActionStatistics.addUserAction(context, 200060124);
                break;
            case 10007:
                UserActionStatistics.addUserAction(context, 200060126);
                break;

            default:
                break;
        }
    }

    public static void addUserActionForIDVideoPlay(Context context, int channelId) {
        MyLog.d(TAG, "addUserActionForIDVideoPlay, id=" + channelId);
        // Only ids 1 to 15 are used, because they index a 15-slot table. For example, id 3 reads
        // CLICK_VIDEO_FROM_ID_TIMES_ARRAY[2]; 0 or 16 records nothing.
        if (channelId >= 1 && channelId <= 15) {
            int actionId = UserActionStatistics.CLICK_VIDEO_FROM_ID_TIMES_ARRAY[channelId - 1];
            MyLog.d(TAG, "addUserActionForIDVideoPlay, userActionId=" + actionId);
            UserActionStatistics.addUserAction(context, actionId);
        }
    }

    /**
     * Queries only the _data column for the id and returns it, or null when no row exists; the
     * cursor is closed in finally.
     */
    public static String getFilePath(Context context, final long id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(VideoUtils.EXTERNAL_VIDEO_URI, id),
                    new String[] {
                        VideoUtils.PROJECTION[VideoUtils.DATA_COL_INDEX]
                    },
                    null, null, null);

            if (checkCursorValid(cursor)) {
                cursor.moveToFirst();
            } else {
                return null;
            }

            // Index 0, because the projection here has a single column, not the full PROJECTION.
            return cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resolves a URI to a path by scheme. Content URIs are looked up through the _data column,
     * file URIs return their path, and any other scheme returns the full URI string unchanged. A
     * content URI with no matching row gives null.
     */
    public static String getFilePath(Context context, Uri uri) {
        MyLog.d(TAG, "getFilePath, uri=" + uri);
        String scheme = uri.getScheme();
        String videoFilePath = null;
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[] {
                    MediaStore.Video.VideoColumns.DATA
                }, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    videoFilePath = cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(scheme)) {
            videoFilePath = uri.getPath();
        } else {
            videoFilePath = uri.toString();
        }
        MyLog.d(TAG, "getFilePath, videoFilePath=" + videoFilePath);
        return videoFilePath;
    }

    /**
     * Returns the file name with its extension for the video id, or null when the id has no row.
     */
    public static String getFileNameWithSuffix(Context context, final long id) {
        String wholeFilePath = VideoUtils.getFilePath(context, id);
        if (wholeFilePath != null) {
            return getFileNameByWholeFilePath(wholeFilePath, true);
        }
        return null;
    }

    /**
     * With isNeedSuffix, "/sdcard/Movies/clip.v1.mp4" gives "clip.v1.mp4"; without it gives
     * "clip.v1". A path with no '/' always gives null, even "clip.mp4".
     */
    public static String getFileNameByWholeFilePath(String wholeFilePath, boolean isNeedSuffix) {
        String fileName = null;
        if (wholeFilePath != null) {
            int lastIndexOfPoint;
            int lastIndexOfSlash = wholeFilePath.lastIndexOf('/');
            if (lastIndexOfSlash >= 0) {
                if (isNeedSuffix) {
                    fileName = wholeFilePath.substring(lastIndexOfSlash + 1);
                } else {
                    lastIndexOfPoint = wholeFilePath.lastIndexOf('.');
                    // This check keeps a dot in a directory name from being taken as the
                    // extension: "/a.b/c" has its last dot at index 2, before the slash at index
                    // 4, so the result is null.
                    if (lastIndexOfPoint > lastIndexOfSlash) {
                        fileName = wholeFilePath.substring(lastIndexOfSlash + 1, lastIndexOfPoint);
                    }
                }
            }
        }
        return fileName;
    }

    /**
     * Reads _data from the cursor's current row without moving it, so the caller must have the
     * cursor on the wanted row. An empty or null cursor gives null and an error log.
     */
    public static String getFileNameWithNoSuffix(final Cursor c) {
        String fileName = null;
        if (!VideoUtils.checkCursorValid(c)) {
            MyLog.e(TAG, "getFileNameWithNoSuffix, cursor is null, return null.");
        } else {
            String wholeFilePath = c.getString(DATA_COL_INDEX);
            if (wholeFilePath != null) {
                fileName = getFileNameByWholeFilePath(wholeFilePath, false);
            }
        }
        return fileName;
    }

    /**
     * Returns everything after the last '.' in the whole string, or null when there is no dot.
     * Example: "/x/clip.mp4" gives "mp4". Directory separators are not checked here, unlike
     * getFileNameByWholeFilePath.
     */
    public static String getSuffixByWholeFilePath(String wholeFilePath) {
        String suffix = null;
        if (wholeFilePath != null) {
            int lastIndexOfPoint = wholeFilePath.lastIndexOf('.');
            if (lastIndexOfPoint >= 0) {
                suffix = wholeFilePath.substring(lastIndexOfPoint + 1);
            }
        }
        return suffix;
    }

    /**
     * Accepts null and already-closed cursors, so it can be called on any cursor from the query
     * helpers without checks.
     */
    public static void closeCursor(final Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    /**
     * Does nothing for a null fragment or one already detached; otherwise it removes the fragment
     * from the activity's FragmentManager in a new transaction.
     */
    public static void detachFragment(Fragment fragment, Activity activity) {
        if (fragment != null && !fragment.isDetached()) {
            FragmentManager manager = activity.getFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(fragment);
            // commit only schedules the removal; the fragment is removed later on the main thread,
            // not before this method returns.
            ft.commit();
        }
    }

    /**
     * Starts the network-access activity for a result, passing shouldClose as the "HasClose"
     * extra. Any exception while starting it is printed and swallowed, so the caller gets no
     * error.
     */
    public static void startNetInvalidActivity(Activity activity, boolean shouldClose) {
        MyLog.d(TAG, "startNetInvalidActivity:flag=" + shouldClose);
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("HasClose", shouldClose);
            intent.setClass(activity, NetworkAccessChangeActivity.class);
            // The caller's onActivityResult receives the reply under request code
            // RESULT_NETWORK_ACCESS_CALLER (100).
            activity.startActivityForResult(intent, VideoUtils.RESULT_NETWORK_ACCESS_CALLER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse JSONArray
     * 
     * @param array the JSONArray that would be parsed
     * @return the array List
     */
    public static ArrayList<VideoConstant> parseVideoJsonArray(JSONArray array) {
        // Parses each array element into a new VideoConstant, in array order. An empty array
        // returns null rather than an empty list, so callers must check for null.
        ArrayList<VideoConstant> list;
        if (array.length() < 1) {
            list = null;
            return null;
        }
        list = new ArrayList<VideoConstant>();
        for (int i = 0; i < array.length(); i++) {
            VideoConstant loader = new VideoConstant();
            // optJSONObject returns null for an element that is not a JSON object; that null is
            // passed on to parse.
            loader.parse(array.optJSONObject(i));
            list.add(loader);
        }
        return list;
    }

    /**
     * Returns the fling thresholds in pixels as {x, y}, converted from dimension resources for the
     * current screen density.
     */
    public static int[] getFlingOffset(Context context) {
        int x = context.getResources().getDimensionPixelSize(R.dimen.fling_gesture_x_offset);
        int y = context.getResources().getDimensionPixelSize(R.dimen.fling_gesture_y_offset);

        return new int[] {
                x, y
        };
    }

    /**
     * Expand the touch area of a view through its parent's touch delegate
     * 
     * @param view The view to be expanded
     * @param left Left expand area
     * @param top Top expand area
     * @param right Right expand area
     * @param bottom Bottom expand area
     */
    public static void expandTouchArea(final View view, final int left, final int top,
            final int right, final int bottom) {
        // Posting to the parent delays the measurement until after the pending layout pass, when
        // getHitRect reports real bounds instead of zeros.
        final View parent = (View) view.getParent();
        // The parent must already be attached to a View; a view with no parent fails on this call.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // The hit rectangle is in the parent's coordinates; each side grows outward by its
                // own amount. For example, left=10 moves the left edge 10 pixels further left.
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A View holds only one TouchDelegate, so calling this for a second child of the
                // same parent replaces the first child's expansion.
                parent.setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Picks a factor from a duration in milliseconds: up to 2 minutes gives 2.5, up to 60 minutes
     * gives 5.0, longer gives 10.0.
     */
    public static float getFactor(int duration) {
        // Integer division truncates: 120999 ms becomes 120 s, which still gives 2.5; 121000 ms
        // gives 5.0.
        int durationInS = duration / 1000;
        if (durationInS <= TWO_MINUTES) {
            return 2.5f;
        } else if (durationInS <= SIXTY_MINUTES) {
            return 5.0f;
        } else {
            return 10.0f;
        }
    }

    public static final String CAMERA_RECORD_START = "coloros.camera.record.start";
    public static final String START_STREAM_SETTINGS = "com.oppo.video.settings.streaming";
    /**
     * A compile-time constant, so the methods above that log with it can use it even though it is
     * declared after them.
     */
    private static final String TAG = "VideoUtils";

    public static int DLNA_PLAY_VIDEO = 3;
}
