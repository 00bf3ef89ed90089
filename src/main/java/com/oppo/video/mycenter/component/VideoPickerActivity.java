/*
 * Lists the external video items in a portrait list and returns the tapped item to the caller as
 * the data URI of a RESULT_OK Intent, then finishes. onCreate wires the list and the empty-result
 * text, then calls getVideoList, which queries the cursor and binds it to a LocalVideoAdapter. The
 * cursor is kept in a field so that a reload can close the previous one and onDestroy can close
 * the last one.
 */
package com.oppo.video.mycenter.component;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.mycenter.view.LocalVideoAdapter;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoListView;

public class VideoPickerActivity extends BaseActivity {

    private static final String TAG = "VideoPickerActivity";
    private OppoListView mListView;
    private TextView mOppoEmptyBottle;
    private LocalVideoAdapter mVideoAdapter;
    private Cursor mCursor;

    /**
     * The id is the row id the adapter reports for the tapped row. VideoUtils.getUriById turns it
     * into the Uri handed back, and finish() ends the picker right after the result is set.
     */
    AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            Uri mSelectedUri = VideoUtils.getUriById(id);
            setResult(Activity.RESULT_OK, new Intent().setData(mSelectedUri));
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_picker_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mListView = (OppoListView) findViewById(R.id.video_list_view);
        mListView.setOnItemClickListener(mListItemClickListener);
        mOppoEmptyBottle = (TextView) findViewById(R.id.empty_result_view);
        mOppoEmptyBottle.setText(R.string.search_no_result);
        // Must run after mListView and mOppoEmptyBottle are assigned, because getVideoList toggles
        // the empty view and sets the list's adapter.
        getVideoList();
    }

    protected void onResume() {
        super.onResume();
        // 统计接口进入
        UserActionStatistics.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        // 统计接口退出
        UserActionStatistics.onPause(this);
    }

    private void getVideoList() {
        MyLog.d(TAG, "getVideoList");
        // Closing before reassigning means a repeated load leaves only the newest cursor held by
        // this activity.
        VideoUtils.closeCursor(mCursor);
        mCursor = VideoUtils.query(this, VideoUtils.EXTERNAL_VIDEO_URI);
        // The empty view only changes visibility here; the adapter is still built and bound even
        // when the cursor fails the check.
        if (!VideoUtils.checkCursorValid(mCursor)) {
            mOppoEmptyBottle.setVisibility(View.VISIBLE);
        } else {
            mOppoEmptyBottle.setVisibility(View.GONE);
        }
        mVideoAdapter = new LocalVideoAdapter(this, R.layout.video_list_item, mCursor);
        mListView.setAdapter(mVideoAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, handled or not, and never calls the base implementation.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cursor still bound to the adapter once the activity is torn down.
        VideoUtils.closeCursor(mCursor);
    }
}
