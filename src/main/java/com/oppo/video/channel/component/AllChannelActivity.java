/*
 * Shows every channel in a grid. Positions below the tab count are sent back to the caller as
 * "current_tab" and the screen closes; the last item opens live TV; any other item opens
 * SingleChannelActivity with its channel id. Each touch goes to the gesture detector in
 * dispatchTouchEvent before the views get it. The click listener ignores a click when the detector
 * reported it consumed the event. A mostly horizontal rightward fling closes the screen.
 */
package com.oppo.video.channel.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.channel.view.ChannelAdapter;
import com.oppo.video.tv.TVLiveActivity;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.FillParentGridView;

import java.util.List;

public class AllChannelActivity extends BaseActivity {
    private static final String TAG = "AllChannelActivity";

    private FillParentGridView mGridView;
    private List<CData> mDatas;
    private ChannelAdapter mAdapter;
    private GestureDetector mGestureDetector;
    /**
     * Holds the detector's result for the most recently dispatched event.
     */
    private boolean mGestureConsumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_channel);

        // Statistics
        UserActionStatistics.addUserAction(this, 200060108);

        mGridView = (FillParentGridView) findViewById(R.id.all_channel_grid);
        // The same list backs the adapter, so grid positions index it directly.
        mDatas = CDataManager.getInstance().getCDatas();
        mAdapter = new ChannelAdapter(this, mDatas);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        TitleBar title = (TitleBar) findViewById(R.id.title_bar);
        title.changeTitleGravity(Gravity.CENTER);

        mGestureDetector = new GestureDetector(getApplicationContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                            float velocityY) {
                        boolean isIgnore = false;
                        int[] mFlingIgnore = VideoUtils.getFlingOffset(AllChannelActivity.this);
                        // A positive x difference means the finger moved right. It must exceed the
                        // first offset while vertical drift stays under the second.
                        isIgnore = e2.getX() - e1.getX() > mFlingIgnore[0]
                                && Math.abs(e1.getY() - e2.getY()) < mFlingIgnore[1];
                        boolean result;
                        if (isIgnore) {
                            finish();
                            result = true;
                        } else {
                            result = super.onFling(e1, e2, velocityX, velocityY);
                        }
                        return result;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserActionStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserActionStatistics.onPause(this);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mGestureConsumed) {
                MyLog.d(TAG, "onItemClick, mGestureDetector comsumed touch event");
                return;
            }

            MyLog.d(TAG, "gridItemClickListener  position=" + position + " id=" + id);
            // With neither Wi-Fi nor mobile data available, no navigation happens and only a toast
            // is shown.
            if (!NetworkUtils.isWiFiValid() && !NetworkUtils.isMobileValid()) {
                VideoUtils.showToast(AllChannelActivity.this, R.string.message_no_3g_wifi);
            } else {
                itemClick(position);
            }
        }
    };

    private void itemClick(int position) {
        Intent intent = new Intent();
        // The tab-range check comes first, so any position below getTabCount returns as a tab. -1
        // is Activity.RESULT_OK.
        if (position >= 0 && position < CDataManager.getInstance().getTabCount()) {
            intent.putExtra("current_tab", position);
            setResult(-1, intent);
            finish();
        } else {
            // Only the last item in the list opens live TV.
            if (position == mDatas.size() - 1) { // live channel
                intent.setClass(AllChannelActivity.this, TVLiveActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(AllChannelActivity.this, SingleChannelActivity.class);
                intent.putExtra("channel_id", mDatas.get(position).id);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees the event before the grid does, so mGestureConsumed is set before the
        // click listener reads it.
        mGestureConsumed = mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
