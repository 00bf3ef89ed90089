/*
 * Base fragment that stores search button, pager slip and grid item callbacks and a free tag
 * object, and builds a search bar header. A voice click while Wi-Fi or mobile data is valid posts
 * a message that starts the voice search activity 500 ms later on mHandler; with neither network
 * valid, a toast is shown. showHeader and notifyPageSelected only log in this class.
 */
package com.oppo.video.basic.component;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oppo.video.R;
import com.oppo.video.basic.view.OppoSearchView;
import com.oppo.video.basic.view.VideoViewPager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.VideoUtils;

public class OppoFragment extends Fragment {
    private static final String TAG = "OppoFragment";
    /**
     * Set by initHeader; null before it runs.
     */
    public OppoSearchView mSearchWidget;
    protected View mSearchBar;
    // 视图页面滑动事件回调
    protected VideoViewPager.OnViewPagerSlipListener mSlipListener = null;
    // 搜索按钮点击事件回调
    protected onSearchButtonClickListener mButtonClickListener = null;

    // 网格项点击事件回调
    protected onGridItemClickListener mGridItemClickListener = null;

    /**
     * Message code for the delayed voice search; VoiceListener sends it with a 500 ms delay.
     */
    private static final int VOICE_SEARCH_IMAGE_BUTTON_CLICK = 1;
    // Voice Search
    private Handler mHandler = new Handler() {
        // The handler is bound to the Looper of the thread that constructs the fragment, so
        // startVoiceSearch runs on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case VOICE_SEARCH_IMAGE_BUTTON_CLICK:

                MyLog.d(TAG, "mHandler, startVoiceSearch");
                startVoiceSearch();

                break;

            default:
                // This class only ever sends VOICE_SEARCH_IMAGE_BUTTON_CLICK; any other code is
                // just logged.
                MyLog.e(TAG, "handleMessage should not be here.");
                break;
            }
        }
    };

    /**
     * 搜索按钮点击事件回调
     */
    public interface onSearchButtonClickListener {
        public abstract void onSearchButtonClick();
    }

    /**
     * The setters only store callbacks in protected fields, where subclasses can read them.
     */
    public void setOnSearchButtonClickListener(
            onSearchButtonClickListener mSearchButtonClickListener) {
        this.mButtonClickListener = mSearchButtonClickListener;
    }

    /**
     * Tab页面切换PagerView滑动事件回调
     */

    public void setOnViewPagerSlipListener(
            VideoViewPager.OnViewPagerSlipListener sliplistener) {
        this.mSlipListener = sliplistener;
    }

    /**
     * 网格项点击事件回调
     */
    public interface onGridItemClickListener {
        public abstract void onGridItemClick(int index);
    }

    public void setOnGridItemClickListener(onGridItemClickListener l) {
        this.mGridItemClickListener = l;
    }

    public void initHeader() {
        MyLog.d(TAG, "super initHeader");
        // Needs an attached activity for its inflater; mSearchBar is inflated without a parent and
        // is not added anywhere here.
        mSearchBar = getActivity().getLayoutInflater().inflate(
                R.layout.searchbar_layout, null);

        mSearchWidget = (OppoSearchView) mSearchBar
                .findViewById(R.id.search_header);
        // 隐藏语音搜索按钮
        mSearchWidget.setVoiceSearchEnabled(View.GONE);
        mSearchWidget.setVoiceClickListener(new VoiceListener());
    }

    public void showHeader() {

        MyLog.d(TAG, "super showHeader");
    }

    public void notifyPageSelected() {

        MyLog.d(TAG, "super notifyPageSelected");
    }

    /**
     * Voice Search start Activity
     */
    private void startVoiceSearch() {
        try {
            ComponentName voiceName = null;
            // Explicit component in another package; if that package is missing, or the fragment
            // is detached so getActivity() is null, the catch only prints the stack trace.
            voiceName = new ComponentName("com.oppo.voicesearch",
                    "com.oppo.voicesearch.VoiceSearchActivity");
            Intent intent = new Intent();
            intent.setComponent(voiceName);
            MyLog.d(TAG, "startVoiceSearchActivity: intent=" + intent);
            this.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Voice click listener
     */
    private class VoiceListener implements OppoSearchView.OnVoiceClickListener {
        @Override
        public void voiceImageClick() {
            MyLog.d(TAG, "OnVoiceClickListener: voiceImageClick");
            if (NetworkUtils.isWiFiValid()) {
                MyLog.d(TAG, "Handler to start Voice Search");
                // Both network branches do the same thing; removing any pending message first
                // means several clicks within 500 ms start the search only once.
                mHandler.removeMessages(VOICE_SEARCH_IMAGE_BUTTON_CLICK);
                mHandler.sendEmptyMessageDelayed(
                        VOICE_SEARCH_IMAGE_BUTTON_CLICK, 500);
            } else if (NetworkUtils.isMobileValid()) {
                mHandler.removeMessages(VOICE_SEARCH_IMAGE_BUTTON_CLICK);
                mHandler.sendEmptyMessageDelayed(
                        VOICE_SEARCH_IMAGE_BUTTON_CLICK, 500);
            } else {
                VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
            }
        }
    }

    // 与Fragment绑定的Object
    private Object TagData;

    /**
     * 向Fragment绑定一个Object
     * 
     * @param tagData
     */
    public void setTagData(Object tagData) {
        // Stores the reference as given; getTagData returns it unchanged, and it is null until
        // this runs.
        TagData = tagData;
    }

    /**
     * 得到绑定的Object
     * 
     * @return 绑定的Object
     */

    public Object getTagData() {
        return TagData;
    }
}
