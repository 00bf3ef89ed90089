/*
 * Lists external videos and returns the one the user taps to the caller as a content Uri with
 * RESULT_OK. onCreate sets up the list and a private SQLite database. getVideoList then picks one
 * of two queries depending on whether DRM is enabled, and only the DRM query gets the database.
 * The cursor and database opened here are both closed in onDestroy.
 */
package com.oppo.video.mycenter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;

public class VideoPickerActivity extends Activity {
    private static final String TAG = "VideoPickerActivity";

    private OppoListView mListView;
    private Cursor mCursor;
    private LocalVideoAdapter mVideoAdapter;
    private OppoEmptyBottle mEmptyResultView;
    private SQLiteDatabase db = null;
    private ActionBar mActionBar;
    // list item click listener
    AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            // The row id from the adapter becomes the video's Uri, which the caller receives as
            // the result Intent's data.
            Uri mSelectedUri = VideoUtils.getUriById(id);
            setResult(Activity.RESULT_OK, new Intent().setData(mSelectedUri));
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_picker_layout);
        // The picker is locked to portrait before any views are set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.video_label);
        mListView = (OppoListView) findViewById(R.id.video_list_view);
        mEmptyResultView = (OppoEmptyBottle) findViewById(R.id.empty_result_view);
        mEmptyResultView.setMessage(R.string.no_video);
        mListView.setOnItemClickListener(mListItemClickListener);
        db = openOrCreateDatabase("TempNoDrmVideo.db",Context.MODE_PRIVATE, null);
        // The table is dropped and re-created on every onCreate, so each launch starts from an
        // empty TempNoDrmVideo table.
        db.execSQL("DROP TABLE IF EXISTS" +" "+ " TempNoDrmVideo");
        db.execSQL("CREATE TABLE IF NOT EXISTS TempNoDrmVideo (_id INTEGER PRIMARY KEY," +
                "_data TEXT NOT NULL,datetaken INTEGER,title TEXT,_display_name TEXT,"+
                "duration INTEGER,bookmark INTEGER,mime_type TEXT,_size INTEGER,height INTEGER,width INTEGER);");
        getVideoList();
    }

    private void getVideoList() {
        MyLog.d(TAG, "getVideoList");
        // Closes any cursor from an earlier call before replacing it.
        VideoUtils.closeCursor(mCursor);
        if (VideoUtils.isDrmEnable()) {
            mCursor = VideoUtils.query_for_picker(this, VideoUtils.EXTERNAL_VIDEO_URI, null, 0,db);
        } else {
            mCursor = VideoUtils.query(this, VideoUtils.EXTERNAL_VIDEO_URI, null, 0);
        }

        // An invalid or empty cursor shows the empty view with its animation; the adapter below is
        // still built on that cursor.
        if (!VideoUtils.checkCursorValid(mCursor)) {
            mEmptyResultView.setVisibility(View.VISIBLE);
            mEmptyResultView.startAnim();
        } else {
            mEmptyResultView.setVisibility(View.GONE);
        }
        mVideoAdapter = new LocalVideoAdapter(this, R.layout.video_list_item, mCursor);
        mListView.setAdapter(mVideoAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller gets
            // no Uri.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoUtils.closeCursor(mCursor);
        // Setting db to null makes any later close attempt skip.
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
