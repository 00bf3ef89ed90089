/*
 * Serves a SQLite database of watch history, bookmarks, tv entries, a collection table and search
 * history through a content provider, routing each call by URI. A static UriMatcher maps each
 * table path and its numeric 'path/#' item form to a code; delete, insert, query and update switch
 * on that code, pick the table and, for item URIs, add an _id condition from the last path
 * segment. onCreate must run first, since it creates the DBHelper and ContentResolver every other
 * method uses. DBHelper builds and migrates the schema in version stages, and writes notify
 * observers so cursors from query, which carry a notification URI, can refresh.
 */
package com.oppo.video.setting;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.oppo.video.utils.MyLog;

public class VideoProvider extends ContentProvider {
    private static final String TAG = "VideoProvider";
    // the database
    private static final String DB_NAME = "Videos.db";
    /**
     * Table names used by the switch statements and the migrations; videogallery has no create
     * statement here and appears only in the drop lists.
     */
    private static final String DB_TABLE_GALLERY = "videogallery";
    private static final String DB_TABLE_BOOKMARK = "bookmark";
    private static final String DB_TABLE_SOUHU_TV = "souhutv";
    private static final String DB_TABLE_COLLECTION = "collection";
    private static final String DB_TABLE_HISTORY = "history";
    private static final String DB_TABLE_SEARCHHISTORY = "searchhistory";
    /**
     * Schema version handed to DBHelper; raising it makes SQLiteOpenHelper call onUpgrade, and
     * updateDatabase applies only the stages whose threshold lies above the stored version and at
     * or below this one.
     */
    private static final int DB_VERSION = 10;

    // the column types
    public static final int SEARCHHISTORY_ID = 0;
    public static final int SEARCHHISTORY_KEY = 1;
    public static final int SEARCHHISTORY_DATE = 2;
    
    /**
     * The SEARCHHISTORY_* index constants are positions in this array, so a cursor must be queried
     * with this projection for SEARCHHISTORY_KEY (1) to read _key.
     */
    public static final String[] SEARCHHISTORY_PROJECT = new String[] {
        BaseColumns._ID,
        "_key",
        "_date"
    };
    
    
    /**
     * Index constants for HISTORY_PROJECT; they follow the projection order, not the table's
     * create order, so HISTORY_TV_ID is 5 even though _tv_id sits near the end of the create
     * statement.
     */
    public static final int HISTORY_ID                        = 0;
    public static final int HISTORY_ALBUM_ID                  = 1;
    public static final int HISTORY_DISPLAY_NAME              = 2;
    public static final int HISTORY_PLAY_TIME                 = 3;
    public static final int HISTORY_DURATION                  = 4;
    public static final int HISTORY_TV_ID                     = 5;
    public static final int HISTORY_MODIFY_TIME               = 6;
    public static final int HISTORY_TYPE_ID                   = 7;
    public static final int HISTORY_IMG_URL                   = 8;
    public static final int HISTORY_IMG_HORI_URL              = 9;
    public static final String[] HISTORY_PROJECT = new String[] {  
            BaseColumns._ID,
            "_album_id",
            "_display_name",
            "_play_time",
            "_duration",
            "_tv_id",
            "_modify_time",
            "_type_id",
            "_img_url",
            "_img_hori_url"
    };
    public static final int TYPE_IQIYI                         = 0;
    public static final int TYPE_SOUHU                         = 1;
    // the bookmark column types
    public static final int BOOKMARK_ID = 0;
    public static final int BOOKMARK_DATA = 1;
    public static final int BOOKMARK_DISPLAY_NAME = 2;
    public static final int BOOKMARK_DATE_ADDED = 3;
    public static final int BOOKMARK_MIME_TYPE = 4;
    public static final int BOOKMARK_POSITION = 5;
    public static final int BOOKMARK_MEDIA_TYPE = 6;
    /**
     * Projection whose order matches the BOOKMARK_* indexes, e.g. BOOKMARK_POSITION 5 reads
     * _position.
     */
    public static final String[] BOOKMARK_PROJECT = new String[] {
            BaseColumns._ID, "_data", "_display_name", "_date_added",
            "_mime_type", "_position", "_media_type"
    };

    // the souhu tv column type
    public static final String[] SOUHU_TV_PROJECT = new String[] { "_id",
            "_tv_id", "_tv_name", "_img_url", "_played_times" };
    
    /**
     * Index constants for COLLECTION_PROJECT; VideoHistoryAdapter reads columns 0, 2, 3 and 8
     * through them, so changing the projection order changes what it displays.
     */
    public static final int COLLECTION_ID             = 0;
    public static final int COLLECTION_ALBUM_ID       = 1;
    public static final int COLLECTION_DISPLAY_NAME   = 2;
    public static final int COLLECTION_ALBUM_TVFCS    = 3;
    public static final int COLLECTION_TYPE_ID        = 4;
    public static final int COLLECTION_IMG_URL        = 5;
    public static final int COLLECTION_MODIFY_TIME    = 6;
    public static final int COLLECTION_UPATE_TO       = 7;
    public static final int COLLECTION_IMG_HORI_URL   = 8;
    public static final String[] COLLECTION_PROJECT = new String[] {
            BaseColumns._ID,
            "_album_id",
            "_display_name",
            "_album_tvfcs",
            "_type_id",
            "_img_url",
            "_modify_time",
            "_update_to",
            "_img_hori_url"
    };

    /**
     * Match codes returned by uriMatcher; each table has an odd code for the whole table and the
     * next even code for a single row.
     */
    private static final int HISTORY  = 1;
    private static final int HISTORY_ITEM_ID  = 2;
    private static final int BOOKMARK = 3;
    private static final int BOOKMARK_ITEM_ID  = 4;
    private static final int SOUHUTV  = 5;
    private static final int SOUHUTV_ITEM_ID  = 6;
    private static final int COLLECTION = 7;
    private static final int COLLECTION_ITEM_ID = 8;
    private static final int SEARCHHISTORY = 9;
    private static final int SEARCHHISTORY_ITEM_ID = 10;
    private static final UriMatcher uriMatcher;

    static {
        // NO_MATCH makes unknown URIs return -1, which every switch sends to its default branch to
        // throw IllegalArgumentException; the '#' wildcard accepts only a numeric segment, so the
        // item ids spliced into SQL below are digits.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.oppo.provider.videogallery", "history", HISTORY);
        uriMatcher.addURI("com.oppo.provider.videogallery", "history/#", HISTORY_ITEM_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", "bookmark", BOOKMARK);
        uriMatcher.addURI("com.oppo.provider.videogallery", "bookmark/#", BOOKMARK_ITEM_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", "tv", SOUHUTV);
        uriMatcher.addURI("com.oppo.provider.videogallery", "tv/#", SOUHUTV_ITEM_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", "collection", COLLECTION);
        uriMatcher.addURI("com.oppo.provider.videogallery", "collection/#", COLLECTION_ITEM_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", "searchhistory", SEARCHHISTORY);
        uriMatcher.addURI("com.oppo.provider.videogallery", "searchhistory/#", SEARCHHISTORY_ITEM_ID);

    }

    /**
     * Create statements use 'if not exists', so running them over an existing table does nothing
     * instead of failing.
     */
    private static final String BOOKMARK_DB_CREATE =
        "create table if not exists bookmark(_id integer primary key," + 
        "_data text,_display_name  text,_position integer," + 
        "_date_added integer,_mime_type  text,_media_type text);";

    private static final String SOUHU_TV_DB_CREATE =
        "create table if not exists souhutv(_id integer primary key autoincrement,"
        + "_tv_id integer,_tv_name text,_img_url text,_played_times integer);";

    private static final String COLLECTION_DB_CREATE =
        "create table if not exists collection(_id integer primary key autoincrement,"
        + "_album_id text,_display_name text,_album_tvfcs text," 
        + "_type_id integer,_img_url text,_modify_time integer,_update_to integer," 
        + "_img_hori_url text);";

    private static final String SEARCHHISTORY_DB_CREATE = "CREATE TABLE IF NOT EXISTS searchhistory(_id integer primary key autoincrement, "
        + "_key VARCHAR(200) NOT NULL, _date DATETIME NOT NULL);";

    /**
     * Already includes _img_hori_url, so when this table is created fresh the version 9 ALTER
     * statement fails on the duplicate column and execSQL logs and swallows that failure.
     */
    private static final String HISTORY_DB_CREATE =
        "create table if not exists history(_id integer primary key autoincrement,"
        + "_album_id text,_display_name text,_play_time integer,_duration integer,"
        + "_modify_time integer,_type_id integer,_img_url text,_tv_id text,_img_hori_url text);";
    
    /**
     * Used by the version 9 stage to give older history and collection tables the _img_hori_url
     * column.
     */
    private static final String HISTORY_DB_ALTER_IMG_HORI_URL =
        "ALTER TABLE history ADD COLUMN _img_hori_url TEXT";
    
    private static final String COLLECTION_DB_ALTER_IMG_HORI_URL =
        "ALTER TABLE collection ADD COLUMN _img_hori_url TEXT";

    /**
     * Both fields are set in onCreate and shared by every query and write.
     */
    private DBHelper dbHelper = null;
    private ContentResolver resolver = null;

    public VideoProvider() {

    }

    /**
     * Deletes from the table the URI names and returns the row count; tv URIs are not among the
     * cases and throw like any unknown URI. Item URIs add the id to the caller's selection, e.g.
     * history/5 with where '_type_id=1' runs '_id=5 and (_type_id=1)'.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int delNum = 0;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
        case HISTORY:
            delNum = db.delete(DB_TABLE_HISTORY, where, whereArgs);
            break;
        case HISTORY_ITEM_ID:
            // Segment 1 is the numeric id after the table name, e.g. '5' in history/5.
            String noteId = uri.getPathSegments().get(1);
            delNum = db.delete(DB_TABLE_HISTORY, BaseColumns._ID + "=" + noteId
                                           + (TextUtils.isEmpty(where) ? "" : " and (" + where + ")"), whereArgs);
            break;
        case BOOKMARK:
            delNum = db.delete(DB_TABLE_BOOKMARK, where, whereArgs);
            break;
        case COLLECTION:
            delNum = db.delete(DB_TABLE_COLLECTION, where, whereArgs);
            break;
        case COLLECTION_ITEM_ID:
            String id = uri.getPathSegments().get(1);
            delNum = db.delete(DB_TABLE_COLLECTION, BaseColumns._ID + "=" + id
                                           + (TextUtils.isEmpty(where) ? "" : " and (" + where + ")"), whereArgs);
            break;
        case BOOKMARK_ITEM_ID:
            String bookmarkId = uri.getPathSegments().get(1);
            delNum = db.delete(DB_TABLE_BOOKMARK, BaseColumns._ID + "=" + bookmarkId
                                           + (TextUtils.isEmpty(where) ? "" : " and (" + where + ")"), whereArgs);
            break;
            case SEARCHHISTORY:
                MyLog.d(TAG, "delete, searchhistory, uri=" + uri + ",selection=" + where + ",selectionArgs=" + whereArgs);
                delNum = db.delete(DB_TABLE_SEARCHHISTORY, where, whereArgs);
                break;
            case SEARCHHISTORY_ITEM_ID:
                noteId = uri.getPathSegments().get(1);
                MyLog.d(TAG, "delete, SEARCHHISTORY_ITEM_ID, id=" + noteId);
                // Binds the id as a parameter: concatenateWhere gives '(_id=?) AND (where)' and
                // appendSelectionArgs puts the id first so it fills the first '?', e.g.
                // searchhistory/5 with '_key=?' and ['abc'] runs with ['5','abc'].
                delNum = db.delete(DB_TABLE_SEARCHHISTORY, DatabaseUtils.concatenateWhere(BaseColumns._ID + "=?", where),
                                           DatabaseUtils.appendSelectionArgs(new String[] {noteId}, whereArgs));
                break;                
            default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        // Notifies for the requested URI after any matched delete, even one that removed no rows.
        this.resolver.notifyChange(uri, null);
        return delNum;
    }

    /**
     * Returns the MIME type for a matched URI: whole-table URIs share one dir type, single-row
     * URIs get an item type whose subtype varies by table, and unknown URIs throw.
     */
    @Override
    public String getType(Uri uri) {
        String ret = null;
        switch (uriMatcher.match(uri)) {
        case HISTORY:
            ret = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
            break;
        case HISTORY_ITEM_ID:
            ret = "vnd.android.cursor.item/vnd.oppo.provider.videogallery";
            break;
        case BOOKMARK:
            ret = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
            break;
        case BOOKMARK_ITEM_ID:
            ret = "vnd.android.cursor.bookmark/vnd.oppo.provider.videogallery";
            break;
        case COLLECTION:
            ret = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
            break;
        case COLLECTION_ITEM_ID:
            ret = "vnd.android.cursor.collection/vnd.oppo.provider.videogallery";
            break;
        case SOUHUTV:
            ret = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
            break;
        case SOUHUTV_ITEM_ID:
            ret = "vnd.android.cursor.tv/vnd.oppo.provider.videogallery";
            break;
        case SEARCHHISTORY:
            ret = "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
            break;
        case SEARCHHISTORY_ITEM_ID:
            ret = "vnd.android.cursor.collection/vnd.oppo.provider.videogallery";
            break;            
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        return ret;
    }

    /**
     * Accepts only whole-table URIs; an item URI throws. db.insert returns -1 when the row cannot
     * be written, so the id > 0 checks then skip the notification and return null; otherwise the
     * result is the table URI with the new id appended, e.g. history becomes history/12.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Uri newUri = null;
        long id = -1;
        switch (uriMatcher.match(uri)) {
        case HISTORY:
            // The second argument is the column SQLite sets to NULL when initialValues is empty,
            // since an insert must name at least one column.
            id = db.insert(DB_TABLE_HISTORY, "_id", initialValues);
            if(id > 0) {
                newUri = ContentUris.withAppendedId(uri, id);
                // Notifies the new row's URI; cursors registered on the table URI still hear it,
                // since setNotificationUri watches descendant URIs too.
                this.resolver.notifyChange(newUri, null);
            }
            break;
        case COLLECTION:
            id = db.insert(DB_TABLE_COLLECTION, "_id", initialValues);
            if(id > 0) {
                newUri = ContentUris.withAppendedId(uri, id);
                this.resolver.notifyChange(newUri, null);
            }
            break;
        case BOOKMARK:
            // Here an empty insert puts NULL into _mime_type; _id is still assigned as the integer
            // primary key.
            id = db.insert(DB_TABLE_BOOKMARK, "_mime_type", initialValues);
            if (id > 0) {
                newUri = ContentUris.withAppendedId(uri,id);
                this.resolver.notifyChange(newUri, null);
            }
            break;
        case SOUHUTV:
            id = db.insert(DB_TABLE_SOUHU_TV, "_id", initialValues);
            if (id > 0) {
                newUri = ContentUris.withAppendedId(uri,id);
                this.resolver.notifyChange(newUri, null);
            }
            break;
        case SEARCHHISTORY:
            id = db.insert(DB_TABLE_SEARCHHISTORY, "_id", initialValues);
            if(id > 0) {
                newUri = ContentUris.withAppendedId(uri, id);
                MyLog.d(TAG, "search history: id=" + id + ",uri=" + uri + ",newUri=" + newUri);
                MyLog.d(TAG, "search history: values=" + initialValues);
                this.resolver.notifyChange(newUri, null);
            }
            break;
            default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        return newUri;
    }

    /**
     * Runs before any other provider call and only builds the helper; SQLiteOpenHelper opens the
     * database, running its onCreate or onUpgrade, on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    @Override
    public boolean onCreate() {
        MyLog.i(TAG, "VideoProvider onCreate");
        Context appContext = getContext();
        this.resolver = appContext.getContentResolver();
        this.dbHelper = new DBHelper(appContext, DB_NAME, null, DB_VERSION);
        return true;
    }

    /**
     * Builds the query with SQLiteQueryBuilder: setTables picks the table and, for item URIs,
     * appendWhere adds '_id=<id>', which the builder ANDs with the caller's selection.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MyLog.i(TAG, "ArticlesProvider.query: " + uri);
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        // limit stays null, so results are never capped here.
        String limit = null;

        switch (uriMatcher.match(uri)) {
        case HISTORY:
            sqlBuilder.setTables(DB_TABLE_HISTORY);
            break;
        case HISTORY_ITEM_ID:
            String id = uri.getPathSegments().get(1);
                sqlBuilder.setTables(DB_TABLE_HISTORY);
                sqlBuilder.appendWhere(BaseColumns._ID + "=" + id);
                
            break;
        case BOOKMARK:
            sqlBuilder.setTables(DB_TABLE_BOOKMARK);
            break;
        case BOOKMARK_ITEM_ID:
            String bookmarkId = uri.getPathSegments().get(1);
            sqlBuilder.setTables(DB_TABLE_BOOKMARK);
            sqlBuilder.appendWhere(BaseColumns._ID + "=" + bookmarkId);
            break;
        case SOUHUTV:
            sqlBuilder.setTables(DB_TABLE_SOUHU_TV);
            break;
        case SOUHUTV_ITEM_ID:
            String souhuTVId = uri.getPathSegments().get(1);
            sqlBuilder.setTables(DB_TABLE_SOUHU_TV);
            sqlBuilder.appendWhere(BaseColumns._ID + "=" + souhuTVId);
            break;
        case COLLECTION:
            sqlBuilder.setTables(DB_TABLE_COLLECTION);
            break;
        case COLLECTION_ITEM_ID:
            String collectionId = uri.getPathSegments().get(1);
                sqlBuilder.setTables(DB_TABLE_COLLECTION);
                sqlBuilder.appendWhere(BaseColumns._ID + "=" + collectionId);
            break;
        case SEARCHHISTORY:
            sqlBuilder.setTables(DB_TABLE_SEARCHHISTORY);
            break;
        case SEARCHHISTORY_ITEM_ID:
            String itemId = uri.getPathSegments().get(1);
            sqlBuilder.setTables(DB_TABLE_SEARCHHISTORY);
            sqlBuilder.appendWhere(BaseColumns._ID + "=" + itemId);            
            break;            
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        String orderBy;
        // Without a sort order, rows come back by _id ascending, which for the autoincrement
        // tables is insertion order.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = BaseColumns._ID + " asc";
        } else {
            orderBy = sortOrder;
        }
        Cursor ret = null;
        ret = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy, limit);
        // Registers the cursor for the requested URI so the notifyChange calls in insert, update
        // and delete make it report a change.
        ret.setNotificationUri(resolver, uri);
        return ret;
    }

    /**
     * Updates the table the URI names and returns the changed row count; item URIs prepend
     * '_id=<id>' to the caller's selection as in delete, e.g. collection/3 with '_type_id=?' runs
     * '_id=3 and (_type_id=?)' with the same selectionArgs.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int rows = 0;
        switch (uriMatcher.match(uri)) {
        case HISTORY:
            rows = db.update(DB_TABLE_HISTORY, values, selection, selectionArgs);
            break;
        case HISTORY_ITEM_ID:
            String noteId = uri.getPathSegments().get(1);
            rows = db.update(DB_TABLE_HISTORY, values, BaseColumns._ID + "=" + noteId
                                            + (!TextUtils.isEmpty(selection) ? " and (" + selection
                                                                             + ')' : ""), selectionArgs);
            break;
        case BOOKMARK:
            rows = db.update(DB_TABLE_BOOKMARK, values, selection, selectionArgs);
            MyLog.d(TAG, "update: Bookmark: uri=" + uri + " values=" + values + " selection=" + selection);
            break;
        case BOOKMARK_ITEM_ID:
            MyLog.d(TAG, "update: BOOKMARK_ID: uri=" + uri + " values=" + values + " selection=" + selection);
            String boomarkId = uri.getPathSegments().get(1);
            rows = db.update(DB_TABLE_BOOKMARK, values, BaseColumns._ID + "=" + boomarkId
                                            + (!TextUtils.isEmpty(selection) ? " and (" + selection
                                                                             + ')' : ""), selectionArgs);
            break;
        case SOUHUTV:
            rows = db.update(DB_TABLE_SOUHU_TV, values, selection, selectionArgs);
            break;
        case SOUHUTV_ITEM_ID:
            String souhuTVId = uri.getPathSegments().get(1);
            rows = db.update(DB_TABLE_SOUHU_TV, values, BaseColumns._ID + "=" + souhuTVId
                                            + (!TextUtils.isEmpty(selection) ? " and (" + selection
                                                                             + ")" : ""), selectionArgs);
            break;
        case COLLECTION:
            rows = db.update(DB_TABLE_COLLECTION, values, selection, selectionArgs);
            break;
        case COLLECTION_ITEM_ID:
            String collectionId = uri.getPathSegments().get(1);
            rows = db.update(DB_TABLE_COLLECTION, values, BaseColumns._ID + "=" + collectionId
                                            + (!TextUtils.isEmpty(selection) ? " and (" + selection
                                                                             + ')' : ""), selectionArgs);
            break;
        case SEARCHHISTORY:
            MyLog.d(TAG, "update, SEARCHHISTORY: uri=" + uri + " values=" + values + " selection=" + selection);
            rows = db.update(DB_TABLE_SEARCHHISTORY, values, selection, selectionArgs);
            break;
        case SEARCHHISTORY_ITEM_ID:
            String itemId = uri.getPathSegments().get(1);
            MyLog.d(TAG, "update: SEARCHHISTORY_ITEM_ID: id=" + itemId);
            rows = db.update(DB_TABLE_SEARCHHISTORY, values, BaseColumns._ID + "=" + itemId
                                    + (!TextUtils.isEmpty(selection) ? " and (" + selection
                                            + ')' : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        // Notifies for the requested URI whatever the row count, so observers may refresh even
        // when nothing changed.
        this.resolver.notifyChange(uri, null);
        return rows;
    }

    /**
     * Owns schema creation and migration; its statements go through execSQL, which logs and
     * swallows failures so one failed statement does not stop the later stages.
     */
    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            MyLog.d(TAG, "DBHelper, onCreate");
            // A fresh database replays every stage from version 0, so creation and upgrade share
            // one code path.
            updateDatabase(db, 0, DB_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MyLog.d(TAG, "onUpgrade, oldVersion:" + oldVersion + " newVersion:" + newVersion);
            updateDatabase(db, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MyLog.d(TAG, "onDowngrade:oldVersion=" + oldVersion + ",newVersion=" + newVersion);
            // Any downgrade rebuilds from scratch and so discards all stored rows.
            downDataBase(db, oldVersion, newVersion);
        }

        /**
         * Applies each stage whose threshold N satisfies oldVersion < N <= newVersion, in
         * ascending order. From 8 to 10, for example, the version 9 ALTERs add _img_hori_url and
         * then the version 10 stage drops and recreates history and collection, emptying them;
         * from 0 every stage runs. A new schema change needs a new block of this form with
         * DB_VERSION raised to match.
         */
        private void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
            MyLog.d(TAG, "updateDatabase:oldVersion=" + oldVersion + ",newVersion=" + newVersion);
            if (oldVersion < 7 && newVersion >= 7) {
                // Drops before creating; the drop statements lack 'if exists', so a missing table
                // makes its drop fail and log while migration carries on.
                String[] droptables = {DB_TABLE_GALLERY, DB_TABLE_BOOKMARK, DB_TABLE_SOUHU_TV, DB_TABLE_COLLECTION, DB_TABLE_HISTORY, DB_TABLE_SEARCHHISTORY};
                exeSQLforRemove(db, droptables);

                // Search history is not recreated here; the version 8 stage creates it, which also
                // covers this stage having just dropped it.
                String[] tables = {BOOKMARK_DB_CREATE, SOUHU_TV_DB_CREATE, HISTORY_DB_CREATE, COLLECTION_DB_CREATE};
                execSQL(db, tables);
            }
            if (oldVersion < 8 && newVersion >= 8) {
                execSQL(db, SEARCHHISTORY_DB_CREATE);
            }
            // add the _img_hori_url column
            if (oldVersion < 9 && newVersion >= 9) {
                String[] alterTables = {HISTORY_DB_ALTER_IMG_HORI_URL, COLLECTION_DB_ALTER_IMG_HORI_URL};
                execSQL(db, alterTables);
            }
            
            if (oldVersion < 10 && newVersion >= 10) {
                String[] droptables = {DB_TABLE_COLLECTION, DB_TABLE_HISTORY};
                exeSQLforRemove(db, droptables);

                String[] tables = {HISTORY_DB_CREATE, COLLECTION_DB_CREATE};
                execSQL(db, tables);
            }
        }

        /**
         * Drops every table and replays the stages from 0 up to newVersion; e.g. 10 to 8 recreates
         * the version 7 tables plus searchhistory, and since the create statements already include
         * _img_hori_url those tables still carry it.
         */
        private void downDataBase(SQLiteDatabase db, int oldVersion, int newVersion) {
            MyLog.d(TAG, "downDataBase:oldVersion=" + oldVersion + ",newVersion=" + newVersion);
            String[] droptables = {DB_TABLE_GALLERY, DB_TABLE_BOOKMARK, DB_TABLE_SOUHU_TV, DB_TABLE_COLLECTION, DB_TABLE_HISTORY, DB_TABLE_SEARCHHISTORY};
            exeSQLforRemove(db, droptables);
            updateDatabase(db, 0, newVersion);
        }
        
        /**
         * Runs one statement and catches any exception, so a failure only logs the statement and
         * the caller continues with the next.
         */
        private void execSQL(SQLiteDatabase db, String tableSQL) {
            try {
                db.execSQL(tableSQL);
            } catch (Exception e) {
                MyLog.i(TAG, " failed: " + tableSQL);
            }
        }
        
        private void execSQL(SQLiteDatabase db, String[] tableSQLs) {
            for (String tableSQL : tableSQLs) {
                execSQL(db, tableSQL);
            }
        }
        
        /**
         * Builds 'drop table <name>' for each entry; failures are absorbed by execSQL.
         */
        private void exeSQLforRemove(SQLiteDatabase db, String[] tables) {
            for (String table : tables) {
                execSQL(db, "drop table " + table);
            }
        }
        
    }

 }
