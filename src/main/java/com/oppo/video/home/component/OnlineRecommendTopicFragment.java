/*
 * Shows recommended items in a ViewPager carousel that advances by itself every four seconds and
 * wraps without end. The adapter reports Integer.MAX_VALUE pages but backs them with three
 * reusable views. A page position maps to a view by position mod 3 and to a data item by position
 * mod the item count, and update(int, int) fills that view from that item. The host passes data
 * through setFocusVideoInfo and then calls update(); before that first update, resuming or
 * becoming visible does not start scrolling. A self-reposting Handler message drives each step,
 * and touches pause it.
 */
package com.oppo.video.home.component;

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
import com.oppo.video.basic.component.OppoFragment;
import com.oppo.video.home.model.ModuleData;
import com.oppo.video.home.view.FlowIndicator;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.PlayUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineRecommendTopicFragment extends OppoFragment {

    private static final int REFRESH_ALL = 0;
    private static final int REFRESH_IMAGE = 1;
    private static final int REFRESH_NAME = 2;

    private static final String TAG = "OnlineRecommendTopicFragment";

    private View mMain;
    private LayoutInflater mInflater;
    // number of recommend video in server
    private int RECOMMMEND_COUNT = 7;
    /**
     * Pages are drawn by only this many views, reused in turn; three covers the selected page plus
     * the one kept on each side by the ViewPager's default offscreen limit.
     */
    private int VIEW_ITEM_COUNT = 3;

    private ViewPager mViewPager;
    private TextView mVideoName;
    private FlowIndicator mMyView;
    private final int SCROLL_ACTION_MSG = 0;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private final int SCROLL_DURATION = 4000;
    /**
     * Stays true until update() has run, so resume or visibility changes cannot start scrolling
     * before data is shown.
     */
    private boolean mFirstScroll = true;
    /**
     * True while a scroll step is scheduled; stopAutoScroll clears it, which lets a later
     * non-forced start proceed.
     */
    private boolean mScrolling = false;
    /**
     * Last value passed to setUserVisible; update() starts scrolling right away only when this is
     * true.
     */
    private boolean mVisibleToUser = false;
    private ArrayList<View> mViewsList = new ArrayList<View>();
    private List<ModuleData> mFocusList = null;
    // only use mCurrentPageId InMain Thread
    private int mCurrentPageId = RECOMMMEND_COUNT * VIEW_ITEM_COUNT * 100;
    private int mID;

    /**
     * Each SCROLL_ACTION_MSG advances one page and schedules the next, so scrolling continues
     * until the message is removed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_ACTION_MSG:
                    startAutoScroll(true, false);
                    break;
            }
        }
    };

    /**
     * Pauses auto scroll while a finger is down and restarts it, after a full delay, on release or
     * cancel; returning false lets the ViewPager still handle the swipe.
     */
    class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    startAutoScroll(false, true);
                    break;
                default:
                    stopAutoScroll();
                    break;
            }
            return false;
        }
    }

    /**
     * Without Wi-Fi or mobile data only a toast is shown; otherwise the click is recorded for
     * statistics, including the module id from setID, and the item's destination is opened.
     */
    private void doOnClick(ModuleData video) {
        if (video != null) {
            if (!NetworkUtils.isWiFiValid() && !NetworkUtils.isMobileValid()) {
                VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
            } else {
                UserActionStatistics.addUserAction(getActivity(), 200060105);
                UserActionStatistics.addUserAction(getActivity(), 200060044);
                VideoUtils.addUserActionForIDVideoPlay(getActivity(), mID);
                PlayUtils.dealWithDestination(getActivity(), video.destination);
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkFocusListValid()) {
                // The page index maps to an item by the current count, e.g. page 2103 with seven
                // items selects item 3.
                int realFocusListId = mCurrentPageId % RECOMMMEND_COUNT;
                MyLog.d(TAG, "onClick, mCurrentPageId=" + mCurrentPageId + " realFocusListId=" + realFocusListId);
                doOnClick(mFocusList.get(realFocusListId)); 
            }
        }
    };

    /**
     * start to scroll UI, not need to launch scroll code in main thread of
     * ViewPage
     */
    private void startAutoScroll(boolean launch, boolean delayed) {
        // A forced launch always proceeds; otherwise scrolling starts only if it is not already
        // running and the first update has happened. With delayed set, no page is advanced now and
        // only the next step is scheduled. Removing pending messages first keeps a single step
        // queued.
        if (launch || (!mScrolling && !mFirstScroll)) {
            mScrolling = true;
            mFirstScroll = false;
            mHandler.removeMessages(SCROLL_ACTION_MSG);
            if (!delayed)
                mViewPager.setCurrentItem(++mCurrentPageId, true);
            mHandler.sendEmptyMessageDelayed(SCROLL_ACTION_MSG, SCROLL_DURATION);
        }
    }

    /**
     * stop the auto scroll
     */
    private void stopAutoScroll() {
        // Only a running scroll is stopped, so repeated calls do nothing extra.
        if (mScrolling) {
            mScrolling = false;
            mHandler.removeMessages(SCROLL_ACTION_MSG);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreateView----coast_time----start!");
        mInflater = inflater;
        // Inflated without a parent; the returned view is attached by the fragment framework.
        mMain = inflater.inflate(R.layout.online_recommend_topic_viewpager, null);
        findView();
        initView();
        return mMain;
    }

    private void findView() {
        mViewPager = (ViewPager)mMain.findViewById(R.id.viewpager);
        mVideoName = (TextView)mMain.findViewById(R.id.video_name);
        mMyView = (FlowIndicator)mMain.findViewById(R.id.my_view);
    }

    /**
     * init top video list info need to update topic view name in main thread
     */
    public void initView() {
        // onDestroyView sets this list to null, so a recreated view needs a fresh list.
        if (mViewsList == null) {
            mViewsList = new ArrayList<View>();
        }
        // Each of the three item views gets an id equal to its slot, 0 to 2, and a placeholder
        // image until data loads.
        for (int i = 0; i < VIEW_ITEM_COUNT; i++) {
            View view = mInflater.inflate(R.layout.new_topic_item, null);
            view.setId(i);
            view.setOnClickListener(mOnClickListener);
            ImageView image = (ImageView)view.findViewById(R.id.image);
            image.setImageDrawable(getResources().getDrawable(ImgUtils.getDefaultDrawable(0)));
            mViewsList.add(view);
        }
        // Uses the current count, which setFocusVideoInfo may already have changed before the view
        // existed.
        mMyView.setCount(RECOMMMEND_COUNT);
        mViewPager.setAdapter(new MyAdapter());
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        mViewPager.setOnTouchListener(new MyTouchListener());
        // Jumps without animation to the starting page in the middle of the endless range.
        mViewPager.setCurrentItem(mCurrentPageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts with a full delay; it does nothing before the first update because of
        // mFirstScroll.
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
        // Dropping all pending messages keeps a scheduled step from touching the pager after its
        // view is gone.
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

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int cur) {
            // Keeping the index in sync here lets both automatic and manual scrolling continue
            // from the page now shown.
            mCurrentPageId = cur;
            MyLog.d(TAG, "onPageSelected, cur=" + cur);
            // Change the name in main thread
            update(mCurrentPageId, REFRESH_NAME);
        }
    }

    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE; // return a high value for scroll more
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // suffices.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Views are kept and reused for later positions, so nothing is removed when a page leaves
         * the window.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            // do nothing here
        }

        @Override
        public Object instantiateItem(View parent, int position) {
            MyLog.v(TAG, "instantiateItem----parent=" + parent + " position=" + position);
            View view = null;
            try {
                // Positions p and p + 3 share one view, e.g. position 2101 uses view 1. The view
                // is detached before being added again because a View can have only one parent and
                // it may still be attached for an earlier position.
                view = mViewsList.get(position % VIEW_ITEM_COUNT);
                // refresh the image of the page being created
                update(position, REFRESH_IMAGE);
                ((ViewPager)parent).removeView(view);
                ((ViewPager)parent).addView(view, 0);
            } catch (Exception e) {
                // Errors are reported rather than thrown; if the list lookup itself failed, null
                // is returned.
                VideoUtils.showErrorMessage(e);
            }
            return view;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    /**
     * check if the data is available
     * 
     * @return boolean true means available
     */
    private boolean checkFocusListValid() {
        return mFocusList != null && !mFocusList.isEmpty();
    }

    /**
     * update top video list info need to update this view in main thread
     */
    public void update() {
        MyLog.d(TAG, "update, mCurrentPageId = " + mCurrentPageId + ", mVisibleToUser=" + mVisibleToUser);
        update(mCurrentPageId, REFRESH_ALL);
        update(mCurrentPageId + 1, REFRESH_IMAGE);
        // The guard skips index -1, since Java's % keeps the sign and would give a negative slot.
        if (mCurrentPageId > 0) {
            update(mCurrentPageId - 1, REFRESH_IMAGE);
        }
        if (mVisibleToUser) {
            // A forced launch with delay restarts the timer, so the first advance comes a full
            // interval later.
            startAutoScroll(true, true);
        } else {
            // make the startAutoScroll can start in onResume
            mFirstScroll = false;
        }
    }

    /**
     * update the image and video name by currentpage id
     */
    private void update(int currentPageId, int type) {
        // A zero count, from an empty list, would otherwise divide by zero.
        int realFocusListId = RECOMMMEND_COUNT > 0 ? currentPageId % RECOMMMEND_COUNT : 0;
        // important! only this can have right relationship between real
        // views and current id.
        int realPageId = currentPageId % VIEW_ITEM_COUNT;
        // Example: page 2104 with seven items and three views gives item 4 and view 1.
        MyLog.d(TAG, "update, currentPageId=" + currentPageId + " type=" + type + " realFocusListId=" + realFocusListId + " realPageId=" + realPageId);
        if (checkFocusListValid()) {
            // REFRESH_ALL sets both name and image, REFRESH_IMAGE only the image of the view slot,
            // and REFRESH_NAME only the name and indicator.
            if (type != REFRESH_IMAGE) {
                mVideoName.setText(mFocusList.get(realFocusListId).coverText);
            }

            if (type != REFRESH_NAME) {
                ImageView imgView = (ImageView)mViewsList.get(realPageId).findViewById(R.id.image);
                String path = mFocusList.get(realFocusListId).horImg;
                ImgUtils.loadImg(getActivity(), path, 0, imgView);
            }
        }
        if (type != REFRESH_IMAGE) {
            // The indicator moves even when no data is set.
            mMyView.setSeletion(realFocusListId);
        }
    }

    /**
     * set top video list info need to update this view in main thread
     */
    public void setFocusVideoInfo(List<ModuleData> focusList) {
        if (focusList != null) {
            // The list is kept by reference and its size replaces the default count, changing how
            // page indexes map to items.
            mFocusList = focusList;
            MyLog.d(TAG, "mFocusList size= " + mFocusList.size());
            RECOMMMEND_COUNT = mFocusList.size();
            // Before onCreateView the indicator does not exist yet; initView reads the count then.
            if (mMyView != null) {
                mMyView.setCount(RECOMMMEND_COUNT);
            }
        }
    }

    /**
     * set ID for recommendation data
     */
    public void setID(int id) {
        mID = id;
    }

    /**
     * call on page visible to user, make the topic can scroll
     */
    public void setUserVisible(boolean isVisibleToUser) {
        MyLog.w(TAG, "setUserVisible, isVisibleToUser=" + isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        // Becoming visible restarts scrolling with a full delay; hiding stops it.
        if (isVisibleToUser) {
            startAutoScroll(false, true);
        } else {
            stopAutoScroll();
        }
    }
}
