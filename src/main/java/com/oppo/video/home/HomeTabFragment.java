/*
 * Drives the home tab: a search bar header, a recommend-topic header view and an expandable list
 * of prefecture groups. When the page becomes visible, notifyPageSelected may first parse a cached
 * XML copy from preferences. It then downloads and parses the home feed over the network, directly
 * on Wi-Fi, or on mobile data only if the switch preference is set or the user confirms a dialog.
 * Parser callbacks post messages to mHandler, which pushes focus videos to the fragment tagged
 * "OnlineRecommendList" and prefectures to the list adapter, and shows or hides the loading view.
 * The flags mUrlUpdating and mUrlUpdateSuccess stop the network fetch from starting while one is
 * in flight or after one has succeeded.
 */
package com.oppo.video.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.oppo.video.R;
import com.oppo.video.fragment.OnlineRecommendTopicFragment;
import com.oppo.video.parser.XmlParser;
import com.oppo.video.parser.XmlParserListener;
import com.oppo.video.parser.impl.HomePageXmlParser;
import com.oppo.video.parser.impl.XmlParserManager;
import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.Switch3GDialog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoFragment;

import java.util.ArrayList;

public class HomeTabFragment extends OppoFragment {

    private static final String TAG = "HomeTabFragment";

    /**
     * Feed address requested by parseUrl and read through mXmlParser.
     */
    private static final String HOME_PAGE_IFACE_URL = "http://iface.iqiyi.com/api/iface5?key=YOUR_API_KEY&id=YOUR_APP_ID&all_episode=-1&version=1.0&only_data=1";

    /**
     * Message codes for mHandler: 1 applies a parsed HomePageInfo, 2 shows or hides the loading
     * view according to arg1.
     */
    private final int UPDATE_HOME_PAGE_MSG = 1;
    private final int UPDATE_LOADING_MSG = 2;
    // XmlParser
    private XmlParserListener mXPListenerUrl;
    /**
     * One HomePageXmlParser shared by the cached parse and the network parse.
     */
    private XmlParser mXmlParser;
    // Loading Process
    private View loadingProcessLayout;
    /**
     * Stub inflated only the first time the loading view must be shown; loadingProcessLayout stays
     * null until then.
     */
    private ViewStub loadingProcessViewStub;
    /**
     * arg1 values for UPDATE_LOADING_MSG; the handler treats any value other than 0 as show.
     */
    private final int hideLoadingProgress = 0;
    private final int showLoadingProgress = 1;
    /**
     * Last XML text known: read from preferences by initLocalXml and replaced in onSaveXml when
     * fetched text differs. parseUrl also checks it to decide whether a spinner is needed.
     */
    private String mOldXml = null;

    /* Parse flag */
    private XmlParserManager mInstance = null;
    /**
     * arg1 values for UPDATE_HOME_PAGE_MSG, telling the handler which source produced a null
     * result so it only warns the user for the network one.
     */
    private final int PARSE_LOCAL_XML = 0;
    private final int PARSE_URL_XML = 1;
    /**
     * notifyPageSelected fetches only while both flags are false. parseUrl sets updating, and each
     * network callback clears it. Success stays true once set unless onError runs.
     */
    private boolean mUrlUpdateSuccess = false;
    private boolean mUrlUpdating = false;
    /**
     * Latest visibility from setUserVisibleHint, which can arrive before onCreateView, so
     * onCreateView replays it.
     */
    private boolean mVisibleToUser = false;
    /**
     * Cleared only when the cached parse is started, so the cache is parsed at most once per
     * instance; while Wi-Fi is up it stays true and is checked again on the next visible call.
     */
    private boolean mIsFirstInitLocalXml = true;
    private ListViewAdapter mTreeViewAdapter;

    private View mView;
    private ExpandableListView expandableListView;

    @Override
    public void onAttach(Activity activity) {
        MyLog.d(TAG, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle icicle) {
        MyLog.v(TAG, "onCreate");
        super.onCreate(icicle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle icicle) {
        MyLog.d(TAG, "onCreateView mView=" + mView + " getActivity: "
                + getActivity());
        initViews(inflater, container);
        initListeners();
        registerListeners();
        // If setUserVisibleHint ran before the view existed, setUserVisible skipped loading; this
        // starts it now that the list and loading stub exist.
        if (mVisibleToUser) {
            notifyPageSelected();
        }
        return mView;
    }

    /**
     * Builds the list with two headers in fixed order, mSearchBar from initHeader first and the
     * topic layout second, all before setAdapter; mItemClickListener relies on the search bar
     * being position 0.
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        initHeader();
        mInstance = XmlParserManager.getInstance();
        mXmlParser = new HomePageXmlParser();
        mView = inflater.inflate(R.layout.fragment_home_page, container, false);
        loadingProcessViewStub = (ViewStub) mView
                .findViewById(R.id.loading_process_view_stub);
        expandableListView = (ExpandableListView) mView
                .findViewById(R.id.expandableListView);
        expandableListView.addHeaderView(mSearchBar);
        addViews();
        mTreeViewAdapter = new ListViewAdapter(getActivity());
        expandableListView.setAdapter(mTreeViewAdapter);
        // Expands every group the adapter reports at this point.
        for (int i = 0; i < mTreeViewAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Inflates the stub once and reuses the resulting layout afterwards, because a ViewStub can be
     * inflated only a single time.
     */
    private void initLoadingProcessView() {
        if (loadingProcessLayout == null) {
            loadingProcessLayout = loadingProcessViewStub.inflate();
        }
    }

    private void initListeners() {
        // Callbacks for the network parse; each one posts to mHandler instead of touching views
        // directly.
        mXPListenerUrl = new XmlParserListener() {

            @Override
            public void onError(int error) {
                MyLog.e(TAG, "initUrlXml error=" + error);
                // Clearing both flags lets the next notifyPageSelected retry the fetch.
                mUrlUpdateSuccess = false;
                mUrlUpdating = false;
                VideoUtils.showToast(getActivity(),
                        R.string.fail_load_data_from_net);
                Message msg = Message.obtain();
                msg.what = UPDATE_LOADING_MSG;
                msg.arg1 = hideLoadingProgress;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(ResultInfo info) {
                MyLog.i(TAG, "onSuccess Url info=" + info);
                // Fragment no longer attached: only the in-flight flag is cleared, leaving success
                // false so a later visible call fetches again.
                if (getActivity() == null) {
                    mUrlUpdating = false;
                    return;
                }
                mUrlUpdateSuccess = true;
                mUrlUpdating = false;
                HomePageInfo homeInfo = null;
                // A null info posts a null obj, which the handler reports as a failed network
                // update.
                if (info != null) {
                    homeInfo = new HomePageInfo();
                    homeInfo.focusList = VideoUtils.getFocusVideoInfo(info);
                    homeInfo.prefectureList = VideoUtils.getPrefectureInfo(
                            getActivity().getApplicationContext(), info);
                }
                Message msg = Message.obtain();
                msg.what = UPDATE_HOME_PAGE_MSG;
                msg.obj = homeInfo;
                msg.arg1 = PARSE_URL_XML;
                mHandler.sendMessage(msg);
            }

            @Override
            public boolean onSaveXml(String xml) {
                MyLog.i(TAG, "onSaveXml  begin");
                mUrlUpdateSuccess = true;
                mUrlUpdating = false;
                boolean isChanged = false;
                if (mOldXml == null || !mOldXml.equals(xml)) {
                    mOldXml = xml;
                    isChanged = true;
                    // commit writes the preference synchronously on the calling thread.
                    VideoUtils.getVideoPreferences(getActivity()).edit()
                            .putString("saved_xml_local", xml).commit();
                }
                // The spinner is hidden here whether or not the text changed.
                Message msg = Message.obtain();
                msg.what = UPDATE_LOADING_MSG;
                msg.arg1 = hideLoadingProgress;
                mHandler.sendMessage(msg);
                return isChanged;
            }
        };
    }

    private void registerListeners() {
        expandableListView.setOnGroupClickListener(mOnGroupClickListener);
        expandableListView.setOnItemClickListener(mItemClickListener);

    }

    /**
     * Handler with no Looper argument binds to the looper of the thread that builds the fragment,
     * so parser callbacks reach views only through these messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages once the fragment is detached; onDestroyView also clears queued ones.
            if (isDetached()) {
                MyLog.w(TAG, "this fragment has been detached! Ignore msg:"
                        + msg);
                return;
            }
            switch (msg.what) {
            case UPDATE_HOME_PAGE_MSG:
                // A null result leaves the current list and topic data unchanged. Only a network
                // result shows a toast.
                if (msg.obj == null) {
                    if (msg.arg1 == PARSE_URL_XML) {
                        MyLog.w(TAG,
                                "parse Url, homeInfo is null, so not refresh home");
                        VideoUtils.showToast(getActivity(),
                                R.string.error_update_from_network);
                    } else {
                        MyLog.w(TAG,
                                "parse local xml, homeInfo is null, so not refresh home");
                    }
                    return;
                }
                HomePageInfo homeInfo = (HomePageInfo) msg.obj;
                // The topic fragment is looked up by tag on each update and gets the focus list, a
                // refresh and the current visibility.
                OnlineRecommendTopicFragment topicFragment = (OnlineRecommendTopicFragment) getFragmentManager()
                        .findFragmentByTag("OnlineRecommendList");
                MyLog.d(TAG, "3 mHandler---topicFragment=" + topicFragment);
                topicFragment.setFocusVideoInfo(homeInfo.focusList);
                topicFragment.update();
                topicFragment.setUserVisible(mVisibleToUser);
                // update prefecture
                mTreeViewAdapter.setPrefectureInfo(homeInfo.prefectureList);
                mTreeViewAdapter.notifyDataSetChanged();
                break;
            case UPDATE_LOADING_MSG:
                if (msg.arg1 == hideLoadingProgress) {
                    changeLoadingProgress(false);
                } else {
                    changeLoadingProgress(true);
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * Loads the cached copy into mOldXml first. Absent or empty text means nothing to show here,
     * and parseUrl will then show the spinner.
     */
    private void initLocalXml() {
        MyLog.d(TAG, "initLocalXml");
        mOldXml = VideoUtils.getVideoPreferences(getActivity()).getString(
                "saved_xml_local", null);
        if (TextUtils.isEmpty(mOldXml)) {
            MyLog.w(TAG, "oldXml is empty");
            return;
        }
        MyLog.d(TAG, "oldXml is not empty, so load from local first!");
        XmlParserListener listenerLocal = new XmlParserListener() {

            @Override
            public boolean onSaveXml(String xml) {
                return true;
            }

            @Override
            public void onSuccess(ResultInfo info) {
                MyLog.i(TAG, "onSuccess Local info=" + info);
                HomePageInfo homeInfo = null;
                if (info != null) {
                    homeInfo = new HomePageInfo();
                    homeInfo.focusList = VideoUtils.getFocusVideoInfo(info);
                    homeInfo.prefectureList = VideoUtils.getPrefectureInfo(
                            getActivity().getApplicationContext(), info);
                }
                Message msg = Message.obtain();
                msg.what = UPDATE_HOME_PAGE_MSG;
                msg.obj = homeInfo;
                // Marks the result as local so a null result is only logged, not toasted.
                msg.arg1 = PARSE_LOCAL_XML;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(int error) {
                MyLog.e(TAG, "initLocalXml error=" + error);
            }
        };
        MyLog.i(TAG, "begin parse local xml");
        mInstance.parserLocal(mOldXml, mXmlParser, listenerLocal);
    }

    /**
     * Inflates the topic layout with no parent and adds it as the second list header. Both tag
     * lookups are used only for logging.
     */
    private void addViews() {
        OnlineRecommendTopicFragment topicFragment = (OnlineRecommendTopicFragment) getFragmentManager()
                .findFragmentByTag("OnlineRecommendList");
        MyLog.d(TAG, "1 addViews----topicFragment=" + topicFragment);
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.online_recommend_topic_fragment, null);
        expandableListView.addHeaderView(view);
        OnlineRecommendTopicFragment topicFragment1 = (OnlineRecommendTopicFragment) getFragmentManager()
                .findFragmentByTag("OnlineRecommendList");
        MyLog.d(TAG, "2 addViews----topicFragment=" + topicFragment1);
    }

    /* Expandable ListView and Group click */
    private OnGroupClickListener mOnGroupClickListener = new OnGroupClickListener() {

        // Returns true, so tapping a group never toggles its expansion; the tap instead opens the
        // group's channel behind the same network gate as loading.
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                final int groupPosition, long id) {
            MyLog.i(TAG, "groupPosition=" + groupPosition + " id=" + id);
            // Wi-Fi opens directly. Mobile data opens if the switch preference allows it, or after
            // the dialog's positive button. No network shows a toast.
            if (VideoUtils.isWiFiValid()) {
                groupClick(groupPosition);
            } else if (VideoUtils.isMobileValid()) {
                if (switchState()) {
                    groupClick(groupPosition);
                } else {
                    Switch3GDialog.onPositiveButtonClickListener mOnPBListener = new Switch3GDialog.onPositiveButtonClickListener() {

                        @Override
                        public void onPositiveButtonClick() {
                            groupClick(groupPosition);
                        }
                    };
                    // The listener is set on the shared dialog instance just before showing it, so
                    // confirming runs this group's click.
                    Switch3GDialog.getInstance().setOnPositiveButtonClickListener(
                            mOnPBListener);
                    Switch3GDialog.getInstance()
                            .onCreateDialog(getActivity(), null).show();
                }
            } else {
                VideoUtils.showToast(getActivity(),
                        R.string.message_no_3g_wifi);
            }
            // The click sound plays whatever the network state.
            v.playSoundEffect(SoundEffectConstants.CLICK);
            return true;
        }

        // Opens a channel only for a prefecture with channel_id above zero. For example, a group
        // whose channel_id is 0 does nothing.
        private void groupClick(int groupPosition) {
            PrefectureInfo pInfo = HomeTabFragment.this.mTreeViewAdapter
                    .getPrefectureInfo(groupPosition);
            if (HomeTabFragment.this.mTreeViewAdapter != null && pInfo != null) {
                if (pInfo.channel_id > 0) {
                    if (HomeTabFragment.this.mGridItemClickListener != null) {
                        HomeTabFragment.this.mGridItemClickListener
                                .onGridItemClick(pInfo.channel_id,
                                        pInfo.channel_title);
                    }
                }
            }
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Group clicks go to mOnGroupClickListener; this sees other rows.
            MyLog.i(TAG, "onItemClick position=" + position);
            // Position 0 is mSearchBar, the first header added in initViews; other positions are
            // ignored.
            if (position == 0) {
                if (VideoUtils.isWiFiValid()) {
                    itemClick();
                } else if (VideoUtils.isMobileValid()) {
                    if (switchState()) {
                        itemClick();
                    } else {
                        Switch3GDialog.onPositiveButtonClickListener mOnPBListener = new Switch3GDialog.onPositiveButtonClickListener() {

                            @Override
                            public void onPositiveButtonClick() {
                                itemClick();
                            }
                        };
                        Switch3GDialog.getInstance()
                                .setOnPositiveButtonClickListener(mOnPBListener);
                        Switch3GDialog.getInstance()
                                .onCreateDialog(getActivity(), null).show();
                    }
                } else {
                    VideoUtils.showToast(getActivity(),
                            R.string.message_no_3g_wifi);
                }
            }

        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MyLog.v(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        MyLog.v(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        MyLog.v(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.v(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        MyLog.v(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MyLog.d(TAG, "onDestroyView");
        // Removes every queued message and callback so no pending update reaches a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        MyLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        MyLog.v(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void showHeader() {
        MyLog.d(TAG, "home showHeader");
        mSearchBar.setVisibility(View.VISIBLE);
    }

    /**
     * User preference allowing network use on mobile data; false when never set.
     */
    private boolean switchState() {
        boolean result = VideoUtils.getVideoPreferences(getActivity())
                .getBoolean("pref_3gswitch_state_key", false);
        MyLog.v(TAG, "switchState=" + result);
        return result;
    }

    @Override
    public void notifyPageSelected() {
        MyLog.d(TAG, "notifyPageSelected" + " mUrlUpdateSuccess="
                + mUrlUpdateSuccess + ", mUrlUpdating=" + mUrlUpdating
                + ", mVisibleToUser=" + mVisibleToUser);
        // Invisible pages never load; setUserVisible calls again when the page is shown.
        if (!mVisibleToUser) {
            return;
        }
        if (mIsFirstInitLocalXml) {
            // Cache is used only without Wi-Fi and when mobile data is missing or not allowed. For
            // example, Wi-Fi off, mobile on, switch off: the cache is parsed, then the dialog
            // below asks before fetching.
            if (!VideoUtils.isWiFiValid()) {
                if (!VideoUtils.isMobileValid() || !switchState()) {
                    MyLog.d(TAG, "mIsFirstInitLocalXml=" + mIsFirstInitLocalXml
                            + ", wifi=" + VideoUtils.isWiFiValid()
                            + ", 2g/3g=" + VideoUtils.isMobileValid()
                            + ", 2g/3g check=" + switchState());
                    mIsFirstInitLocalXml = false;
                    initLocalXml();
                }
            }
        }
        // Skip when a fetch already succeeded or is still running.
        if (!mUrlUpdateSuccess && !mUrlUpdating) {
            if (VideoUtils.isWiFiValid()) {
                parseUrl();
            } else if (VideoUtils.isMobileValid()) {
                if (switchState()) {
                    parseUrl();
                } else {
                    MyLog.w(TAG, "only 2G/3G, but not allowed in 2G/3G, so ask user to do what");
                    Switch3GDialog.onPositiveButtonClickListener mOnPBListener = new Switch3GDialog.onPositiveButtonClickListener() {

                        @Override
                        public void onPositiveButtonClick() {
                            parseUrl();
                        }
                    };
                    // Confirming the dialog starts the fetch; dismissing it leaves both flags
                    // false, so the next visible call asks again.
                    Switch3GDialog.getInstance().setOnPositiveButtonClickListener(
                            mOnPBListener);
                    Switch3GDialog.getInstance()
                            .onCreateDialog(getActivity(), null).show();
                }
            } else {
                MyLog.w(TAG, "no wifi and no 2G/3G, so not parse url");
                VideoUtils.showToast(getActivity(),
                        R.string.message_no_3g_wifi);
            }
        }
    }

    private void parseUrl() {
        MyLog.i(TAG, "begin parse url");
        // Set before the request so a repeat call cannot start a second fetch.
        mUrlUpdating = true;
        // Spinner only when no cached text exists. After a cached page has been shown, the fetch
        // runs without it.
        if (TextUtils.isEmpty(mOldXml)) {
            Message msg = Message.obtain();
            msg.what = UPDATE_LOADING_MSG;
            msg.arg1 = showLoadingProgress;
            mHandler.sendMessage(msg);
        }
        mInstance.parserUrl(HOME_PAGE_IFACE_URL, mXmlParser, mXPListenerUrl);
    }

    private void itemClick() {
        MyLog.i(TAG, "searchButton itemClick() mButtonClickListener="
                + mButtonClickListener);
        // Search opens only when a button listener has been set; otherwise the tap is just logged.
        if (mButtonClickListener != null) {
            mButtonClickListener.onSearchButtonClick();
        } else {
            MyLog.d(TAG, "mButtonClickListener is null, so can not open search");
        }
    }

    private void changeLoadingProgress(boolean visible) {
        MyLog.d(TAG, "change loading progress, visible= " + visible);
        // Showing inflates the stub on demand; hiding before anything was shown does nothing.
        if (visible) {
            initLoadingProcessView();
            loadingProcessLayout.setVisibility(View.VISIBLE);
        } else {
            if (loadingProcessLayout != null) {
                loadingProcessLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pair of lists carried in Message.obj from a parser listener to mHandler, built from the same
     * ResultInfo.
     */
    private class HomePageInfo {
        ArrayList<FocusVideoInfo> focusList;
        ArrayList<PrefectureInfo> prefectureList;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisible(isVisibleToUser);

    }

    private void setUserVisible(boolean isVisibleToUser) {
        MyLog.w(TAG, "setUserVisible, isVisibleToUser=" + isVisibleToUser);
        mVisibleToUser = isVisibleToUser;
        // Loading needs the view, so before onCreateView only the flag is stored.
        if (mView != null && mVisibleToUser) {
            notifyPageSelected();
        }
        // Without a fragment manager the topic fragment cannot be found, so its visibility is not
        // forwarded.
        if (getFragmentManager() == null) {
            return;
        }
        OnlineRecommendTopicFragment topicFragment = (OnlineRecommendTopicFragment) getFragmentManager()
                .findFragmentByTag("OnlineRecommendList");
        MyLog.d(TAG, "4 setUserVisible---topicFragment=" + topicFragment);
        if (topicFragment != null) {
            topicFragment.setUserVisible(mVisibleToUser);
        }
    }
}
