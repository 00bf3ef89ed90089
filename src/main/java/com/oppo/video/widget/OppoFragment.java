/*
 * Base fragment that stores the search button, grid item and pager slide listeners set by its
 * owner, and builds a search header with a voice button. initHeader must run before the header is
 * used: it inflates the search bar and installs VoiceListener on the widget. A voice click checks
 * the network, then posts a delayed message to mHandler, and handling that message launches an
 * external voice search activity. showHeader and notifyPageSelected only log here.
 */
package com.oppo.video.widget;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.VideoUtils;
import com.oppo.widget.OppoSearchViewAnimListHeader;

public class OppoFragment extends Fragment {

    private final String TAG = "OppoFragment";

    protected OppoViewPager.OnViewPagerSlipListener mSlipListener = null;

    protected View mSearchBar;

    /** oppo实现的聚合搜索栏 */
    public OppoSearchViewAnimListHeader mSearchWidget;


    /**
     * Message code shared by VoiceListener and mHandler. Pending messages with this code are
     * removed before each send, so at most one voice launch is queued.
     */
    private static final int VOICE_SEARCH_IMAGE_BUTTON_CLICK = 1;

    protected onSearchButtonClickListener mButtonClickListener = null;
    
    protected onGridItemClickListener mGridItemClickListener = null;

    public void setOnSearchButtonClickListener(onSearchButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public void setOnViewPagerSlipListener(OppoViewPager.OnViewPagerSlipListener listener) {
        mSlipListener = listener;
    }

    public void setOnGridItemClickListener(onGridItemClickListener listener) {
        mGridItemClickListener = listener;
    }

    public interface onSearchButtonClickListener {
        void onSearchButtonClick();
    }

    public interface onGridItemClickListener {
        void onGridItemClick(int position, String name);
        void onGridItemClick(int position);
    }

    /**
     * Needs an attached activity, because it takes the inflater from getActivity(). The bar is
     * inflated with no parent, so it is not yet part of any view hierarchy.
     */
    public void initHeader() {
        MyLog.d(TAG, "super initHeader");
        mSearchBar = getActivity().getLayoutInflater().inflate(R.layout.searchbar_layout, null);
        mSearchWidget = (OppoSearchViewAnimListHeader) mSearchBar.findViewById(R.id.search_header);
        mSearchWidget.setVoiceSearchEnabled(0);
        mSearchWidget.setVoiceClickListener(new VoiceListener());
    }

    public void showHeader() {
        MyLog.d(TAG, "super showHeader");
    }

    public void notifyPageSelected() {
        MyLog.d(TAG, "super notifyPageSelected");
    }

    // 以下为语音识别点击事件的方法
    private class VoiceListener implements OppoSearchViewAnimListHeader.OnVoiceClickListener {
        @Override
        public void voiceImageClick() {
            MyLog.d(TAG, "OnVoiceClickListener: voiceImageClick");
            // Either Wi-Fi or mobile data lets the search start. With neither, a toast is shown
            // and nothing is posted.
            if (NetworkUtils.isWiFiValid()) {
                MyLog.d(TAG, "Handler to start Voice Search");
                mHandler.removeMessages(VOICE_SEARCH_IMAGE_BUTTON_CLICK);
                // Removing first and then posting with a 500 ms delay makes rapid repeated taps
                // collapse into one launch, half a second after the last tap.
                mHandler.sendEmptyMessageDelayed(VOICE_SEARCH_IMAGE_BUTTON_CLICK, 500);
            } else if (NetworkUtils.isMobileValid()) {
                mHandler.removeMessages(VOICE_SEARCH_IMAGE_BUTTON_CLICK);
                mHandler.sendEmptyMessageDelayed(VOICE_SEARCH_IMAGE_BUTTON_CLICK, 500);
            } else {
                VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
            }
        }
    }

    /**
     * Targets the activity by explicit component name. Any exception, such as the target app not
     * being installed, is caught and printed so the fragment keeps running.
     */
    private void startVoiceSearch() {
        try {
            ComponentName name = new ComponentName("com.oppo.voicesearch",
                    "com.oppo.voicesearch.VoiceSearchActivity");
            Intent intent = new Intent();
            intent.setComponent(name);
            MyLog.d(TAG, "startVoiceSearchActivity: intent=" + intent);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * startVoiceSearch runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case VOICE_SEARCH_IMAGE_BUTTON_CLICK:
                MyLog.d(TAG, "mHandler, startVoiceSearch");
                startVoiceSearch();
                break;
            // Only VOICE_SEARCH_IMAGE_BUTTON_CLICK is sent in this class, so any other code is
            // just logged as an error.
            default:
                MyLog.e(TAG, "handleMessage should not be here.");
                break;
            }
        }
    };

}
