/*
 * Runs an endlessly looping carousel of focus videos in a ViewPager. The pager claims
 * Integer.MAX_VALUE pages but reuses VIEW_ITEM_COUNT views: a page position picks its view by
 * position % VIEW_ITEM_COUNT and its data item by position % RECOMMMEND_COUNT. Auto-scroll is a
 * Handler message that advances one page and re-posts itself every SCROLL_DURATION ms, and it is
 * started or stopped by lifecycle callbacks, visibility changes and touches. Data arrives through
 * setFocusVideoInfo, and update() then draws the title, images and indicator and starts scrolling.
 * A click on a page starts playback of the item shown, depending on the network and the 3G
 * preference.
 */
package com.oppo.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.home.FocusVideoInfo;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.Switch3GDialog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.FlowIndicator;
import com.oppo.video.widget.OppoFragment;

import java.util.ArrayList;

public class OnlineRecommendTopicFragment extends OppoFragment {

    private static final String TAG = "OnlineRecommendTopicFragment";

    /**
     * This starts at 7 and is overwritten with the list size in setFocusVideoInfo. It is the
     * divisor that maps a page position to a data index.
     */
    private int RECOMMMEND_COUNT = 7;

    /**
     * This is the number of physical page views that are reused, enough for the current page and
     * one neighbour on each side.
     */
    private int VIEW_ITEM_COUNT = 3;

    private ViewPager mViewPager;

    private TextView mVideoName;

    private FlowIndicator mMyView;

    private final int SCROLL_ACTION_MSG = 0;

    private final int SCROLL_DURATION = 4000;

    /**
     * While this is true, startAutoScroll with forced=false does nothing. A forced start, or
     * update() while the fragment is hidden, clears it.
     */
    private boolean mFirstScroll = true;

    /**
     * This is true while a scroll tick is scheduled. It keeps an unforced start from queuing a
     * second one.
     */
    private boolean mScrolling = false;

    private boolean mVisibleToUser = false;

    private ArrayList<View> mViewsList = new ArrayList<View>();

    private View mMain;

    private ArrayList<FocusVideoInfo> mFocusList = null;

    private LayoutInflater mInflater;

    /**
     * This starts far from 0 so the user can swipe backwards. With 7 items and 3 views it is 2100,
     * and since 2100 % 7 = 0 and 2100 % 3 = 0, the first page shows item 0 in view 0.
     */
    private int mCurrentPageId = RECOMMMEND_COUNT * VIEW_ITEM_COUNT * 100;

    private static final int REFRESH_ALL = 0;

    private static final int REFRESH_IMAGE = 1;

    private static final int REFRESH_NAME = 2;

    /**
     * Each SCROLL_ACTION_MSG moves the pager one page forward and schedules the next tick, so the
     * loop runs until the message is removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_ACTION_MSG:
                    startAutoScroll(true, false);
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkFocusListValid()) {
                // The data item is found by taking the page position modulo the item count; for
                // example, page 2103 with 7 items gives 2103 % 7 = 3, so item 3 is opened.
                int realFocusListId = mCurrentPageId % RECOMMMEND_COUNT;
                MyLog.d(TAG, "onClick, mCurrentPageId=" + mCurrentPageId + " realFocusListId="
                        + realFocusListId);
                doOnClick(mFocusList.get(realFocusListId));
            }
        }
    };

    private void doOnClick(FocusVideoInfo fInfo) {
        if (fInfo != null) {
            // On Wi-Fi the video plays at once. On mobile data it plays with a tip only if the
            // saved 3G switch is on; otherwise a confirmation dialog receives the same six values.
            // With neither network, a toast is shown.
            if (VideoUtils.isWiFiValid()) {
                VideoUtils.startPlayVideo(getActivity(), fInfo.album_id, fInfo.channel_id,
                        fInfo.tv_id, fInfo.order, fInfo.duration, fInfo.continueType);
            } else if (VideoUtils.isMobileValid()) {
                if (switchState()) {
                    VideoUtils.showToast(getActivity(), R.string.tips);
                    VideoUtils.startPlayVideo(getActivity(), fInfo.album_id, fInfo.channel_id,
                            fInfo.tv_id, fInfo.order, fInfo.duration, fInfo.continueType);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("album_id", fInfo.album_id);
                    bundle.putString("channel_id", fInfo.channel_id);
                    bundle.putString("tv_id", fInfo.tv_id);
                    bundle.putString("order", fInfo.order);
                    bundle.putString("duration", fInfo.duration);
                    bundle.putString("continueType", fInfo.continueType);
                    Switch3GDialog.getInstance().onCreateDialog(getActivity(), bundle).show();
                }
            } else {
                VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
            }
        }
    }

    /**
     * The forced flag skips both guards. With delayed=true only the next tick is scheduled and the
     * page stays put; with delayed=false the page advances with animation first. Any pending tick
     * is removed before a new one is posted, so at most one is queued at a time.
     */
    private void startAutoScroll(boolean forced, boolean delayed) {
        if (forced || (!mScrolling && !mFirstScroll)) {
            mScrolling = true;
            mFirstScroll = false;
            mHandler.removeMessages(SCROLL_ACTION_MSG);
            if (!delayed) {
                mCurrentPageId++;
                mViewPager.setCurrentItem(mCurrentPageId, true);
            }
            mHandler.sendEmptyMessageDelayed(SCROLL_ACTION_MSG, SCROLL_DURATION);
        }
    }

    /**
     * Clearing mScrolling lets a later unforced start schedule ticks again.
     */
    private void stopAutoScroll() {
        if (mScrolling) {
            mScrolling = false;
            mHandler.removeMessages(SCROLL_ACTION_MSG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreateView----coast_time----start!" + " getActivity: " + getActivity());
        mInflater = inflater;
        // The views must be looked up and built here, before the pager receives its adapter in
        // initView.
        mMain = inflater.inflate(R.layout.online_recommend_topic_viewpager, null);
        findView();
        initView();
        return mMain;
    }

    private void findView() {
        mViewPager = (ViewPager) mMain.findViewById(R.id.viewpager);
        mVideoName = (TextView) mMain.findViewById(R.id.video_name);
        mMyView = (FlowIndicator) mMain.findViewById(R.id.my_view);
    }

    public void initView() {
        if (mViewsList == null) {
            mViewsList = new ArrayList<View>();
        }
        for (int i = 0; i < VIEW_ITEM_COUNT; i++) {
            View view = mInflater.inflate(R.layout.new_topic_item, null);
            // Each reusable view gets an id from 0 to 2 and the shared click handler. It shows the
            // default drawable until update loads the real image.
            view.setId(i);
            view.setOnClickListener(mOnClickListener);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            image.setImageDrawable(getResources().getDrawable(ImgUtils.getDefaultDrawable(0)));
            mViewsList.add(view);
        }
        // If setFocusVideoInfo ran before the view existed, RECOMMMEND_COUNT already holds the
        // list size here.
        mMyView.setCount(RECOMMMEND_COUNT);

        mViewPager.setAdapter(new MyAdapter());
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        mViewPager.setOnTouchListener(new MyTouchListener());
        // This jumps to the starting page without animation.
        mViewPager.setCurrentItem(mCurrentPageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is unforced and delayed, so it stays a no-op until the first scroll has been
        // allowed.
        startAutoScroll(false, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All pending ticks are dropped so none of them reaches the pager after its views are
        // released.
        mHandler.removeCallbacksAndMessages(null);
        if (mViewsList != null) {
            mViewsList.clear();
            mViewsList = null;
        }
        if (mFocusList != null) {
            mFocusList.clear();
            mFocusList = null;
        }
    }

    /**
     * Only the data, the item count and the indicator count change here. Page contents stay as
     * they are until update() is called.
     */
    public void setFocusVideoInfo(ArrayList<FocusVideoInfo> focusList) {
        mFocusList = focusList;
        MyLog.d(TAG, "mFocusList size= " + mFocusList.size());
        RECOMMMEND_COUNT = mFocusList.size();
        if (mMyView != null) {
            mMyView.setCount(RECOMMMEND_COUNT);
        }
    }

    private boolean checkFocusListValid() {
        return mFocusList != null && !mFocusList.isEmpty();
    }

    /**
     * Fully refreshes the current page and loads the images of both neighbours; the > 0 check
     * avoids asking for page -1. When the fragment is hidden, it only clears mFirstScroll, so a
     * later setUserVisible(true) or onResume can start scrolling.
     */
    public void update() {
        MyLog.d(TAG, "update, mCurrentPageId = " + mCurrentPageId + ", mVisibleToUser="
                + mVisibleToUser);
        update(mCurrentPageId, REFRESH_ALL);
        update(mCurrentPageId + 1, REFRESH_IMAGE);
        if (mCurrentPageId > 0)
            update(mCurrentPageId - 1, REFRESH_IMAGE);
        if (mVisibleToUser) {
            startAutoScroll(true, true);
        } else {
            mFirstScroll = false;
        }
    }

    /**
     * Example: page 2104 with 7 items and 3 views gives data index 2104 % 7 = 4 and view 2104 % 3
     * = 1. The RECOMMMEND_COUNT > 0 check keeps the modulo from dividing by zero.
     */
    private void update(int currentPageId, int type) {
        int realFocusListId = RECOMMMEND_COUNT > 0 ? currentPageId % RECOMMMEND_COUNT : 0;
        int realPageId = currentPageId % VIEW_ITEM_COUNT;
        MyLog.d(TAG, "update, currentPageId=" + currentPageId + " type=" + type
                + " realFocusListId=" + realFocusListId + " realPageId=" + realPageId);
        if (checkFocusListValid()) {
            // REFRESH_IMAGE skips the title, REFRESH_NAME skips the image, and REFRESH_ALL does
            // both.
            if (type != REFRESH_IMAGE)
                mVideoName.setText(mFocusList.get(realFocusListId).title);
            if (type != REFRESH_NAME) {
                ImageView imgView = (ImageView) mViewsList.get(realPageId).findViewById(R.id.image);
                String path = mFocusList.get(realFocusListId).imgUrl;
                ImgUtils.loadImg(getActivity(), path, 0, imgView);

            }
        }
        // The indicator moves even when the list is empty, in which case the data index is
        // computed from the last known count.
        if (type != REFRESH_IMAGE)
            mMyView.setSeletion(realFocusListId);
    }

    private boolean switchState() {
        // Reads the saved 3G switch; it is false when the preference has never been set.
        boolean result = VideoUtils.getVideoPreferences(getActivity()).getBoolean(
                "pref_3gswitch_state_key", false);
        return result;
    }

    public void setUserVisible(boolean isVisibleToUser) {
        MyLog.w(TAG, "setUserVisible, isVisibleToUser=" + isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            startAutoScroll(false, true);
        } else {
            stopAutoScroll();
        }
    }

    class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down, move and any other action stop the auto-scroll so it does not fight a drag. Up
            // and cancel restart it with a delay. Returning false lets the ViewPager still handle
            // the event.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAutoScroll(false, true);
                    break;
                default:
                    stopAutoScroll();
                    break;
            }
            return false;
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int cur) {
            // Only the title and the indicator change here, because the page images were already
            // loaded when instantiateItem created the page.
            mCurrentPageId = cur;
            MyLog.d(TAG, "onPageSelected, cur=" + cur);
            update(mCurrentPageId, REFRESH_NAME);
        }
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the pager effectively endless in both directions from
            // the starting position.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Nothing is removed here, because the same three views are reused: instantiateItem
         * detaches a view and re-adds it for each new position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View parent, int position) {
            MyLog.v(TAG, "instantiateItem----parent=" + parent + " position=" + position);
            View view = null;
            try {
                // The view is chosen by position % VIEW_ITEM_COUNT, and its image is loaded for
                // this position. Any failure is reported through showErrorMessage, and the view
                // returned may then be null.
                view = mViewsList.get(position % VIEW_ITEM_COUNT);
                update(position, REFRESH_IMAGE);
                ((ViewPager) parent).removeView(view);
                ((ViewPager) parent).addView(view, 0);
            } catch (Exception e) {
                VideoUtils.showErrorMessage(e);
            }
            return view;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }
}
