/*
 * Serves a content provider over one SQLite database holding bookmarks, search history, a TV list,
 * downloads, play records and favourites, channels, channel sub-filters and a view joining those
 * last two. A static URI matcher maps each incoming URI to an integer code, and query, insert,
 * update, delete and getType switch on that code to choose a table and, for item URIs ending in a
 * number, to restrict the statement to that row's _id. onCreate must run first, because it sets
 * the resolver used for change notifications and the helper that opens the database lazily. The
 * inner helper builds and migrates the schema by running cumulative version steps whose SQL
 * failures are logged and ignored.
 */
package com.oppo.video.dao;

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
import android.text.TextUtils;

import com.oppo.video.utils.MyLog;

import java.util.Arrays;

/**
 * Each collection URI has a sibling item URI whose code is the collection code plus one, so a new
 * table needs both a pair of codes and a pair of matcher entries in the static block at the end.
 */
public class VideoProvider extends ContentProvider {

    private static final String TAG = "VideoProvider";
    private static final int  BOOKMARK = 1;
    private static final int  BOOKMARK_ID = 2;
    private static final int  SOUHUTV = 3;
    private static final int  SOUHUTV_ID = 4;
    private static final int  SEARCHHISTORY = 5;
    private static final int  SEARCHHISTORY_ID = 6;
    private static final int  DOWNLOAD_VIDEO = 7;
    private static final int  DOWNLOAD_VIDEO_ITEM_ID = 8;
    private static final int  PLAY_RECORD_FAVOR = 9;
    private static final int  PLAY_RECORD_FAVOR_ID = 10;
    private static final int  CHANNELS = 13;
    private static final int  CHANNELS_ITEM_ID = 14;
    private static final int  CHANNEL_SUBFILTER = 15;
    private static final int  CHANNEL_SUBFILTER_ITEM_ID = 16;
    private static final int  CHANNEL_INFOS = 17;
	
	/**
	 * Raising DB_VERSION makes the helper call onUpgrade with the stored version, so a new schema
	 * change needs a matching oldVersion block in updateDatabase.
	 */
	private static final String DB_NAME = "Videos.db";
	private static final int DB_VERSION = 18;
	public static final String DB_TABLE_BOOKMARK = "bookmark";
	public static final String DB_TABLE_SEARCH_HISTORY ="search_history";
	public static final String DB_TABLE_SOUHU_TV = "souhutv";
	public static final String DB_TABLE_DOWNLOAD = "download";
	public static final String DB_TABLE_PLAY_RECORD_FAVOR = "play_record_favor";
	public static final String DB_TABLE_CHANNELS = "channels";
	public static final String DB_TABLE_CHANNEL_SUBFILTER = "channel_subfilter";
	public static final String DB_VIEW_ALL_CHANNEL_INFOS = "channel_infos";
	
	/**
	 * Built once in the static block and only read afterwards, so every provider instance shares
	 * the same URI table.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Null until onCreate runs; every data method opens the database through it and would throw if
	 * called earlier.
	 */
	private DBHelper dbHelper = null;
	/**
	 * Used to notify observers after writes and to attach notification URIs to query cursors.
	 */
	private ContentResolver resolver = null;

	/**
	 * The bookmark table is dropped and rebuilt whenever the stored version is below 17, so these
	 * columns only take effect through that migration step.
	 */
	private static final String BOOKMARK_DB_CREATE = 
		"create table if not exists " + DB_TABLE_BOOKMARK+"("
		+ "_id integer primary key,"
		+ "data text,"
		+ "display_name  text," 		// OpenableColumns
		+ "position integer,"
		+ "date_added integer,"
		+ "mime_type  text,"
		+ "media_type text);";

	private static final String CHANNELS_TABLE_CREATE = 
		"create table if not exists " + DB_TABLE_CHANNELS +"("
		+ "_id integer primary key," 
		+ "cid integer," 
		+ " cname text," 
		+ "is_default_tab integer,"
		+ "icon text,"
		+ "cols integer," 
		+ "image_style text," 
		+ "cover_text text," 
		+ "title text," 
		+ "sub_title text," 
		+ "sub_title2 text," 
		+ "default_rank text);";

	private static final String CHANNEL_SUBFILTER_DB_CREATE =
		"create table if not exists " + DB_TABLE_CHANNEL_SUBFILTER+"("
		+ "_id integer primary key," 
		+ "cid integer," 
		+ "subfilter_type text," 
		+ "filter_id integer,"
		+ "filter_name text);";

	/**
	 * The left outer join keeps every channel even without sub-filters: a channel with cid 3 and
	 * two sub-filter rows yields two view rows, while a channel with none yields one row whose
	 * sub-filter columns are null.
	 */
	private static final String CHANNEL_INFOS_VIEW_CREATE = 
		"CREATE VIEW IF NOT EXISTS "+DB_VIEW_ALL_CHANNEL_INFOS + " as select * from " + DB_TABLE_CHANNELS 
		+ " LEFT OUTER JOIN " + DB_TABLE_CHANNEL_SUBFILTER
		+ " ON " + DB_TABLE_CHANNELS +"." + "cid"
		+ "=" + DB_TABLE_CHANNEL_SUBFILTER +"." + "cid";

	private static final String SOUHU_TV_DB_CREATE = 
		"create table if not exists "+ DB_TABLE_SOUHU_TV + "("
		+ "_id integer primary key,"
		+ "tv_id integer," 
		+ "tv_name text,"
		+ "img_url text," 
		+ "played_times integer);";
	
	/**
	 * Both key and date are NOT NULL, so an insert that leaves either out fails, db.insert returns
	 * -1 and insert hands back a null URI.
	 */
	private static final String SEARCH_HISTORY_DB_CREATE =
		"CREATE TABLE IF NOT EXISTS "+ DB_TABLE_SEARCH_HISTORY
		+ "(_id integer primary key,"
		+ " key VARCHAR(255) NOT NULL,"
		+ " date DATETIME NOT NULL);";

	private static final String DOWNLOAD_DB_CREATE = 
		"create table if not exists "+ DB_TABLE_DOWNLOAD +"("
		+ "_id integer primary key," 
		+ "aid text,"
		+ "album_id text," 
		+ "tv_id text," 
		+ "source integer," 
		+ "play_tab text," 
		+ "download_page integer," 
		+ "download_albumid text," 
		+ "download_tvid text);";
	
	/**
	 * One table carries both play records and favourites, told apart by the is_record and is_favor
	 * flags, which default to 0 when an insert omits them.
	 */
	private static final String PLAY_RECORD_FAVOR_DB_CREATE=
		"create table if not exists "+ DB_TABLE_PLAY_RECORD_FAVOR+"("
		+ "_id integer primary key,"
		+ "is_record tinyint default 0,"
		+ "is_favor tinyint default 0,"
		+ "aid text," 
		+ "album_id text," 
		+ "tv_id text,"
		+ "source integer," 
		+ "display_name text," 
		+ "album_intro text," 
		+ "play_time integer default 0," 
		+ "duration integer default 0," 
		+ "modify_time bigint," 
		+ "img_url text,"
		+ "img_hori_url text,"
		+ "play_tab text," 
		+ "data0 text," 
		+ "data1 text," 
		+ "data2 text," 
		+ "data3 integer," 
		+ "data4 integer);";

	@Override
	public boolean onCreate() {
		MyLog.i(TAG, "VideoProvider onCreate");
		Context context = getContext();
		resolver = context.getContentResolver();
		// Constructing the helper does not touch the file; the database is created or migrated on
		// the first getReadableDatabase or getWritableDatabase call, which keeps onCreate cheap.
		dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Collection URIs report a shared dir type and item URIs a per-table item type; the
		// channel, sub-filter and channel-info URIs have no case here, so they reach the default
		// and throw.
		switch(uriMatcher.match(uri)){
	        case BOOKMARK:
	            return "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
	        case BOOKMARK_ID:
	            return "vnd.android.cursor.bookmark/vnd.oppo.provider.videogallery";
	        case SOUHUTV:
	        	return "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
	        case SOUHUTV_ID:
	        	return "vnd.android.cursor.tv/vnd.oppo.provider.videogallery";
	        case SEARCHHISTORY:
	        	return "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
	        case SEARCHHISTORY_ID:
	        	return "vnd.android.cursor.searchhistory/vnd.oppo.provider.videogallery";
	        case PLAY_RECORD_FAVOR:
	        	return "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
	        case PLAY_RECORD_FAVOR_ID:
	        	return "vnd.android.cursor.playrecordfavor/vnd.oppo.provider.videogallery";
	        case DOWNLOAD_VIDEO:
	        	return "vnd.android.cursor.dir/vnd.oppo.provider.videogallery";
	        case DOWNLOAD_VIDEO_ITEM_ID:
	        	return "vnd.android.cursor.download/vnd.oppo.provider.videogallery";

	        default:
	        	throw new IllegalArgumentException("Error Uri: " + uri);
        }
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays null unless the insert succeeds, and that null is what callers receive for a
		// failed or unmatched insert.
		long id = 0;
		Uri newUri = null;
		// Inserts are only accepted on collection URIs; an item URI matches no case below and
		// throws.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
	
		switch(uriMatcher.match(uri)){
        case SEARCHHISTORY:
        	// The second argument is the column SQLite fills with NULL when values is empty; for
        	// the _id integer primary key that NULL makes SQLite assign the next rowid, so an
        	// empty insert still creates a row.
        	id = db.insert(DB_TABLE_SEARCH_HISTORY, "_id", values);
			if (id > 0) {
				newUri = ContentUris.withAppendedId(uri, id);
			}
    		break;
        case SOUHUTV:
        	id = db.insert(DB_TABLE_SOUHU_TV, "_id", values);
			if (id > 0) {
				newUri = ContentUris.withAppendedId(uri, id);
			}
			break;
        case BOOKMARK:
        	// db.insert returns -1 on failure, so the id > 0 test leaves newUri null; on success a
        	// row id of 12 turns bookmark into bookmark/12.
        	id = db.insert(DB_TABLE_BOOKMARK, "mime_type", values);
			if (id > 0) {
				newUri = ContentUris.withAppendedId(uri, id);
			}
			break;
        case PLAY_RECORD_FAVOR:
        	// This is the only insert branch that calls notifyChange; the others return the new
        	// URI without notifying observers.
        	id = db.insert(DB_TABLE_PLAY_RECORD_FAVOR, "_id", values);
			if (id > 0) {
				newUri = ContentUris.withAppendedId(uri, id);
				resolver.notifyChange(newUri, null);
			}
        	break;
        case CHANNELS:
        	// With empty values, cid is the column given NULL so the row can still be written, and
        	// _id is then assigned automatically.
        	id = db.insert(DB_TABLE_CHANNELS, "cid", values);
			if (id > 0) {
				newUri = ContentUris.withAppendedId(uri, id);
				MyLog.d(TAG, "CHANNELS: id=" + id + ",uri=" + uri + ",newUri=" + newUri);
				MyLog.d(TAG, "CHANNELS: values=" + values);
			}
			break;
        case CHANNEL_SUBFILTER:
        	id = db.insert(DB_TABLE_CHANNEL_SUBFILTER, "_id", values);
			if (id > 0) {
				newUri = ContentUris.withAppendedId(uri, id);
				MyLog.d(TAG, "CHANNEL_SUBFILTER: id=" + id + ",uri=" + uri + ",newUri=" + newUri);
				MyLog.d(TAG, "CHANNEL_SUBFILTER: values=" + values);
			}
			break;
        case DOWNLOAD_VIDEO:
        	id = db.insert(DB_TABLE_DOWNLOAD, "_id", values);
			if (id > 0) {
				newUri = ContentUris.withAppendedId(uri, id);
				MyLog.d(TAG, "CHANNEL_TYPE: id=" + id + ",uri=" + uri + ",newUri=" + newUri);
				MyLog.d(TAG, "CHANNEL_TYPE: values=" + values);
			}
			break;
	      default:
	      	throw new IllegalArgumentException("Error Uri: " + uri);
		}
		
		// Callers get the collection URI with the new row id appended, or null when the insert
		// failed.
		return newUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		int count = 0;
    	String where;
		// Every case returns the number of rows changed; collection URIs pass the caller's
		// selection through unchanged, so a null selection updates every row of the table.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch(uriMatcher.match(uri))
        {
        case CHANNELS:
        	MyLog.d(TAG, "update, CHANNELS: uri=" + uri + " values=" + values + " selection=" + selection);
			count = db.update(DB_TABLE_CHANNELS, values, selection, selectionArgs);
    		break;
        case CHANNELS_ITEM_ID:
        	{
				// Segment 0 is the table name and segment 1 the id; the matcher's # pattern
				// guarantees the id is numeric, so it can be joined into the where text, and a
				// caller selection is ANDed in parentheses, giving for example _id=5 and (cid=2).
				String channelsItemID = uri.getPathSegments().get(1);
        	    MyLog.d(TAG, "update: CHANNELS_ITEM_ID: id=" + channelsItemID);
				where = "_id=" + channelsItemID + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
				count = db.update(DB_TABLE_CHANNELS, values, where, selectionArgs);
        	}
			break;
        case CHANNEL_SUBFILTER:
        	MyLog.d(TAG, "update, CHANNEL_SUBFILTER: uri=" + uri + " values=" + values + " selection=" + selection);
			count = db.update(DB_TABLE_CHANNEL_SUBFILTER, values, selection, selectionArgs);
    		break;
        case CHANNEL_SUBFILTER_ITEM_ID:
        	{
        		String csfItemID = uri.getPathSegments().get(1);
	        	MyLog.d(TAG, "update: CHANNEL_SUBFILTER_ITEM_ID: id=" + csfItemID);
				where = "_id=" + csfItemID + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
				count = db.update(DB_TABLE_CHANNEL_SUBFILTER, values, where, selectionArgs);
        	}
			break;
        case BOOKMARK:
			count = db.update(DB_TABLE_BOOKMARK, values, selection, selectionArgs);
	        MyLog.d(TAG, "update: Bookmark: uri=" + uri + " values=" + values + " selection=" + selection);
			break;
        case BOOKMARK_ID:
        	{
				// A bookmark/7 URI with selection position>0 yields the clause _id=7 and
				// (position>0); with an empty selection it is just _id=7, and the caller's
				// selectionArgs still bind to any placeholders in their selection.
				String bookmarkID = uri.getPathSegments().get(1);
				MyLog.d(TAG, "update: BOOKMARK_ID: uri=" + uri + " values=" + values + " selection=" + selection);
				where = "_id=" + bookmarkID +
						(!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
				count = db.update(DB_TABLE_BOOKMARK, values, where, selectionArgs);
			}
			break;
        case PLAY_RECORD_FAVOR_ID:
        	{
				String playRecordFavorID = uri.getPathSegments().get(1);
				where = "_id=" + playRecordFavorID +
						(!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
				count = db.update(DB_TABLE_PLAY_RECORD_FAVOR, values, where, selectionArgs);
        	}
			break;
        case PLAY_RECORD_FAVOR:
			count = db.update(DB_TABLE_PLAY_RECORD_FAVOR, values, selection, selectionArgs);
			break;
		case SOUHUTV:
				count = db.update(DB_TABLE_SOUHU_TV, values, selection, selectionArgs);
				break;
				
		case SOUHUTV_ID:
				// Declared straight in the case without braces, unlike the neighbouring item
				// branches, so the same variable name cannot be reused in a later case of this
				// switch.
				String souhuTVID = uri.getPathSegments().get(1);
				where = "_id=" + souhuTVID + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
				count = db.update(DB_TABLE_SOUHU_TV, values, where, selectionArgs);
				break;
		case SEARCHHISTORY:
			count = db.update(DB_TABLE_SEARCH_HISTORY, values, selection, selectionArgs);
			break;
	
		case SEARCHHISTORY_ID:
			String searchHistoryID = uri.getPathSegments().get(1);
			where = "_id=" + searchHistoryID + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
			count = db.update(DB_TABLE_SEARCH_HISTORY, values, where, selectionArgs);
			break;
        case DOWNLOAD_VIDEO:
        	MyLog.d(TAG, "update, DOWNLOAD_VIDEO: uri=" + uri + " values=" + values + " selection=" + selection);
			count = db.update(DB_TABLE_DOWNLOAD, values, selection, selectionArgs);
    		break;
        case DOWNLOAD_VIDEO_ITEM_ID:
        	{
				String DownloadItemID = uri.getPathSegments().get(1);
        	    MyLog.d(TAG, "update: DOWNLOAD_VIDEO_ITEM_ID: id=" + DownloadItemID);
				where = "_id=" + DownloadItemID + (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
				count = db.update(DB_TABLE_DOWNLOAD, values, where, selectionArgs);
        	}
			break;
		default:
			throw new IllegalArgumentException("Error Uri: " + uri);
		}
		// Runs after every matched case, even when count is 0, so observers of the requested URI
		// are told of each update call; unmatched URIs never get here because they throw first.
		resolver.notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		String where;
		// Collection URIs delete by the caller's selection alone, so a null selection removes all
		// rows of that table and the count of removed rows is returned.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch(uriMatcher.match(uri))
        {
        case BOOKMARK:
			count = db.delete(DB_TABLE_BOOKMARK, selection, selectionArgs);
			break;
        case SEARCHHISTORY:
			count = db.delete(DB_TABLE_SEARCH_HISTORY, selection, selectionArgs);
			break;
        case SEARCHHISTORY_ID:
			// The item id comes from the numeric path segment and is ANDed in front of any caller
			// selection, so search_history/4 with no selection deletes only row 4.
			String searchHistoryDeleteIDStr = uri.getPathSegments().get(1);
			where = "_id=" + searchHistoryDeleteIDStr +(TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
			count = db.delete(DB_TABLE_SEARCH_HISTORY, where, selectionArgs);
			break;
        case BOOKMARK_ID:
			String bookmarkDeleteIDStr = uri.getPathSegments().get(1);
			where = "_id=" + bookmarkDeleteIDStr +(TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
			count = db.delete(DB_TABLE_BOOKMARK, where, selectionArgs);
			break;
        case PLAY_RECORD_FAVOR:
			count = db.delete(DB_TABLE_PLAY_RECORD_FAVOR,selection, selectionArgs);
			break;
        case PLAY_RECORD_FAVOR_ID:
        	{
				String playRecordFavorID = uri.getPathSegments().get(1);
				where = "_id=" + playRecordFavorID +(TextUtils.isEmpty(selection) ? "" : " and (" + selection + ")");
				count = db.delete(DB_TABLE_PLAY_RECORD_FAVOR, where, selectionArgs);
        	}
			break;
        case CHANNELS:
        	MyLog.d(TAG, "delete, CHANNELS, uri=" + uri + ",selection=" + selection + ",selectionArgs=" + selectionArgs);
			count = db.delete(DB_TABLE_CHANNELS, selection, selectionArgs);
			break;
        case CHANNELS_ITEM_ID:
        	{
				// Unlike the earlier item branches, the id is bound as a parameter:
				// concatenateWhere turns _id=? and cid=? into (_id=?) AND (cid=?), and
				// appendSelectionArgs puts the id before the caller's arguments so the
				// placeholders line up.
				String deleteChannelIdItemId = uri.getPathSegments().get(1);
				MyLog.d(TAG, "delete, CHANNELS_ITEM_ID, id=" + deleteChannelIdItemId);
				where = DatabaseUtils.concatenateWhere("_id=?", selection);
				count = db.delete(DB_TABLE_CHANNELS, where, DatabaseUtils.appendSelectionArgs(new String[] {deleteChannelIdItemId}, selectionArgs));
        	}
        	break;
        case CHANNEL_SUBFILTER:
        	MyLog.d(TAG, "delete, CHANNEL_SUBFILTER, uri=" + uri + ",selection=" + selection + ",selectionArgs=" + selectionArgs);
			count = db.delete(DB_TABLE_CHANNEL_SUBFILTER, selection, selectionArgs);
			break;
        case CHANNEL_SUBFILTER_ITEM_ID:
        	{
				String deleteChannelSubFilterIdItemId = uri.getPathSegments().get(1);
				MyLog.d(TAG, "delete, CHANNEL_SUBFILTER_ITEM_ID, id=" + deleteChannelSubFilterIdItemId);
				where = DatabaseUtils.concatenateWhere("_id=?", selection);
				count = db.delete(DB_TABLE_CHANNEL_SUBFILTER, where, DatabaseUtils.appendSelectionArgs(new String[] {deleteChannelSubFilterIdItemId}, selectionArgs));
        	}
        	break;
        case DOWNLOAD_VIDEO:
        	MyLog.d(TAG, "delete, DOWNLOAD_VIDEO, uri=" + uri + ",selection=" + selection + ",selectionArgs=" + selectionArgs);
			count = db.delete(DB_TABLE_DOWNLOAD, selection, selectionArgs);
			break;
        case DOWNLOAD_VIDEO_ITEM_ID:
        	{
				String deleteDownloadItemId = uri.getPathSegments().get(1);
				MyLog.d(TAG, "delete, DOWNLOAD_VIDEO_ITEM_ID, id=" + deleteDownloadItemId);
				where = DatabaseUtils.concatenateWhere("_id=?", selection);
				count = db.delete(DB_TABLE_DOWNLOAD, where, DatabaseUtils.appendSelectionArgs(new String[] {deleteDownloadItemId}, selectionArgs));
        	}
        	break;
		default:
			throw new IllegalArgumentException("Error Uri: " + uri);
		}	
		// Notifies the URI that was passed in, whether a collection or an item, once per delete
		// call regardless of how many rows went.
		resolver.notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Uri uri, String[] projection,String selection, 
			String[] selectionArgs, String sortOrder) {
		
		MyLog.i(TAG, "query: " + uri + " proj =" + Arrays.toString(projection) + " select =" +selection);
		Cursor cur = null;
		// Reads use the readable database, which SQLiteOpenHelper may also open, creating or
		// migrating the schema on first use.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
		// Strict mode makes the builder check the caller's selection before running it, so a
		// selection cannot escape the clause the builder wraps it in.
		sqb.setStrict(true);
		String tID = null;
		String limit = null;
		
		switch(uriMatcher.match(uri)){
		case BOOKMARK:
			sqb.setTables(DB_TABLE_BOOKMARK);
			break;
        case BOOKMARK_ID:
			// For item URIs the id restriction is added with appendWhere, and the builder ANDs the
			// caller's selection onto it; bookmark/3 with selection position>0 reads only row 3
			// and only if position is positive.
			tID = uri.getPathSegments().get(1);
        	sqb.setTables(DB_TABLE_BOOKMARK);
			sqb.appendWhere("_id="+tID);
	        break;
        case SOUHUTV:
        	sqb.setTables(DB_TABLE_SOUHU_TV);
        	break;
        case SOUHUTV_ID:
			tID = uri.getPathSegments().get(1);
        	sqb.setTables(DB_TABLE_SOUHU_TV);
			sqb.appendWhere("_id="+ tID);
	        break;
        case SEARCHHISTORY:
        	sqb.setTables(DB_TABLE_SEARCH_HISTORY);
        	break;
        case SEARCHHISTORY_ID:
			tID = uri.getPathSegments().get(1);
        	sqb.setTables(DB_TABLE_SEARCH_HISTORY);
			sqb.appendWhere("_id="+ tID);
	        break;
        case DOWNLOAD_VIDEO:
			sqb.setTables(DB_TABLE_DOWNLOAD);
			break;
        case DOWNLOAD_VIDEO_ITEM_ID:
        	tID = uri.getPathSegments().get(1);
        	sqb.setTables(DB_TABLE_DOWNLOAD);      	
        	sqb.appendWhere("_id="+ tID);
        	break;
        case PLAY_RECORD_FAVOR:
			sqb.setTables(DB_TABLE_PLAY_RECORD_FAVOR);
			break;
        case PLAY_RECORD_FAVOR_ID:
			tID = uri.getPathSegments().get(1);
	        sqb.setTables(DB_TABLE_PLAY_RECORD_FAVOR);
			sqb.appendWhere("_id="+ tID);
	        break;
        case CHANNELS:
			sqb.setTables(DB_TABLE_CHANNELS);
			break;
        // The channel-info URI is read-only here: insert, update and delete have no case for it
        // and throw.
        case CHANNEL_INFOS:
			sqb.setTables(DB_VIEW_ALL_CHANNEL_INFOS);
			break;
        case CHANNELS_ITEM_ID:
			tID = uri.getPathSegments().get(1);
	        sqb.setTables(DB_TABLE_CHANNELS);
			sqb.appendWhere("_id="+ tID);
	        break;
        case CHANNEL_SUBFILTER:
			sqb.setTables(DB_TABLE_CHANNEL_SUBFILTER);
			break;
        case CHANNEL_SUBFILTER_ITEM_ID:
			tID = uri.getPathSegments().get(1);
	        sqb.setTables(DB_TABLE_CHANNEL_SUBFILTER);
			sqb.appendWhere("_id="+ tID);
	        break;

		default:
			throw new IllegalArgumentException("Error Uri: " + uri);			
		}
		
		// A null projection returns all columns, and an empty or null sortOrder falls back to
		// ascending _id so rows come back in insertion order unless the caller asks otherwise.
		cur = sqb.query(db, projection, selection, selectionArgs, null, null,
						TextUtils.isEmpty(sortOrder) ? "_id asc" : sortOrder,
						limit);
		
		// Registers the cursor for change notices on the queried URI, so the notifyChange calls
		// made by update, delete and the play-record insert can tell holders to requery.
		cur.setNotificationUri(resolver, uri);
		return cur;	
	}

	/********************************************************************
	*   Class   : DBHelper
	*   Brief   : Build to create or upgrade database, base on SQLiteOpenHelper
	********************************************************************/
	private class DBHelper extends SQLiteOpenHelper{
		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Runs only when the database file does not yet exist; passing 0 as the old version makes
		 * updateDatabase run every migration step, so a fresh install and an upgrade share one
		 * path.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			MyLog.d(TAG,"DBHelper, onCreate");
			
			updateDatabase(db, 0, DB_VERSION);
		}

	    /**
	     * Called when the database needs to be upgraded. 
	     */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// SQLiteOpenHelper calls this when the stored version is below DB_VERSION; only the
			// steps whose threshold exceeds oldVersion run.
			MyLog.d(TAG, "onUpgrade, oldVersion:" + oldVersion + " newVersion:" + newVersion);
			updateDatabase(db, oldVersion, newVersion);
		}
		
	    /**
	     * Called when the database needs to be downgraded. This is strictly similar to
	     * {@link #onUpgrade} method, but is called whenever current version is newer than requested one.
	     * However, this method is not abstract, so it is not mandatory for a customer to
	     * implement it. If not overridden, default implementation will reject downgrade and
	     * throws SQLiteException
	     */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			MyLog.d(TAG,"onDowngrade:oldVersion=" + oldVersion + ",newVersion=" + newVersion);
			// The old version is ignored and every step is replayed from 0, which drops and
			// recreates the play-record, download, bookmark, TV and search-history tables and the
			// view, while the channel tables are kept because their create statements use if not
			// exists.
			updateDatabase(db, 0, DB_VERSION);
		}

	    /**
	     * Called when the database version needs upgrade or downgrade.  
	     */
		private void updateDatabase(SQLiteDatabase db, int oldVersion, int newVersion){
			// The blocks are independent ifs with no else, so they accumulate: a database at
			// version 13 runs the steps for below 14, below 17 and below 18 in that order.
			MyLog.d(TAG, "updateDatabase:oldVersion=" + oldVersion + ",newVersion=" + newVersion);
			if(oldVersion < 7){
				exeSQLforRemove(db, "videogallery");
			}
			if(oldVersion < 11){
					// Channel tables are created before the view because the view selects from
					// both of them.
					String[] sqls = new String[]{
						CHANNELS_TABLE_CREATE,
						CHANNEL_SUBFILTER_DB_CREATE,
						CHANNEL_INFOS_VIEW_CREATE
					};
					execSQL(db, sqls);
			}
			if(oldVersion < 12){
				String[] sqls = new String[]{
					"searchhistory",
					"history",
					"collection"
				};
				exeSQLforRemove(db, sqls);
			}
			if(oldVersion < 14){
				//删除收藏历史记录表
				exeSQLforRemove(db, DB_TABLE_PLAY_RECORD_FAVOR);
				//重新建表
				execSQL(db, PLAY_RECORD_FAVOR_DB_CREATE);
			}
			// Dropping before recreating matters because the create statements use if not exists
			// and would otherwise keep the old table and its old columns; the data in these four
			// tables is lost on this step.
			if(oldVersion < 17){
				//先删其它Local(aid)表，
				String[] sqls = new String[]{
					DB_TABLE_DOWNLOAD,
					DB_TABLE_BOOKMARK,
					DB_TABLE_SOUHU_TV,
					DB_TABLE_SEARCH_HISTORY
				};
				exeSQLforRemove(db, sqls);

				String[] createLocalTableSqls = new String[]{
					DOWNLOAD_DB_CREATE,
					BOOKMARK_DB_CREATE,
					SOUHU_TV_DB_CREATE,
					SEARCH_HISTORY_DB_CREATE
				};
				execSQL(db,createLocalTableSqls);
			}
			if(oldVersion < 18){
				//先删再重建channel infos view
				execSQL(db, "drop view " + DB_VIEW_ALL_CHANNEL_INFOS);
				// Recreated after the drop so the view picks up the current column lists; on a
				// fresh database the drop fails harmlessly because execSQL catches the error.
				execSQL(db,CHANNEL_INFOS_VIEW_CREATE);
			}
		}

	    /*
	     * Execute a single SQL command
	     */
	    private void execSQL(SQLiteDatabase db,String cmd){
			MyLog.d(TAG," execSQL command=" + cmd);
		    // Any failure, such as dropping a table that does not exist, is logged as a warning
		    // and swallowed, so one failing statement never stops the remaining migration steps.
		    try {
		        db.execSQL(cmd);
		    } catch (Exception e) {
		        MyLog.w(TAG," failed: " + cmd);
		    }	    	
	    }
	    
	    /*
	     *Execute multiple SQL commands 
	     */
	    private void execSQL(SQLiteDatabase db, String[] cmds){
	    	// Runs the statements in array order and keeps going past any that fail.
	    	for(String cmd: cmds)
	    		execSQL(db,cmd);
	    }
	    
	    /*
	     * Execute a single SQL command for remove 
	     */
	    private void exeSQLforRemove(SQLiteDatabase db, String tName){
	    	// Plain drop table without if exists, so dropping an absent table raises an error that
	    	// execSQL catches and logs.
	    	String cmd = "drop table " + tName;
	    	execSQL(db, cmd);
	    }

	    /*
	     * Execute multiple SQL commands for remove 
	     */
	    private void exeSQLforRemove(SQLiteDatabase db, String[] tNames){
	    	// Drops each named table in turn; a missing one only produces a warning.
	    	for(String tName: tNames)
	    		exeSQLforRemove(db, tName);
	    }
	}

	static {
        // NO_MATCH is the code returned for unregistered URIs, which sends every data method to
        // its default branch and its IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_BOOKMARK, BOOKMARK);
        // The # wildcard matches a single numeric path segment, so an id like abc does not match
        // an item code and segment 1 is always a number where it is read.
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_BOOKMARK + "/#", BOOKMARK_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_SOUHU_TV, SOUHUTV);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_SOUHU_TV + "/#", SOUHUTV_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_SEARCH_HISTORY, SEARCHHISTORY);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_SEARCH_HISTORY + "/#", SEARCHHISTORY_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_CHANNELS, CHANNELS);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_CHANNELS + "/#", CHANNELS_ITEM_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_VIEW_ALL_CHANNEL_INFOS, CHANNEL_INFOS);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_CHANNEL_SUBFILTER, CHANNEL_SUBFILTER);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_CHANNEL_SUBFILTER + "/#", CHANNEL_SUBFILTER_ITEM_ID);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_DOWNLOAD, DOWNLOAD_VIDEO);   
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_DOWNLOAD + "/#", DOWNLOAD_VIDEO_ITEM_ID);        
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_PLAY_RECORD_FAVOR,PLAY_RECORD_FAVOR);
        uriMatcher.addURI("com.oppo.provider.videogallery", DB_TABLE_PLAY_RECORD_FAVOR + "/#", PLAY_RECORD_FAVOR_ID);

	}
}
