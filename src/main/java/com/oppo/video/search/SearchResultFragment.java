/*
 * Shows the results of a keyword search as a list, switching between a progress bar, an
 * empty-result view and the list. startQuerySearch builds a query URL from the keyword, channel id
 * and page number and hands it to the shared XmlParserManager. mSearchListener converts the parsed
 * result and posts it to mHandler, which fills a SearchVideoAdapter. Both onCreateView and the
 * SHOW_LIST message sent when the fragment becomes visible call startQuerySearch. The isLoading
 * flag, set by scrolling to the list end, makes getSearchResult append to the list instead of
 * replacing it.
 */
package com.oppo.video.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.oppo.video.R;
import com.oppo.video.parser.XmlParser;
import com.oppo.video.parser.XmlParserListener;
import com.oppo.video.parser.impl.SearchXmlParser;
import com.oppo.video.parser.impl.XmlParserManager;
import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.Switch3GDialog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoProgressBar;

import java.util.ArrayList;

public class SearchResultFragment extends Fragment {
    private static final String TAG = "SearchResultFragment";

    /**
     * Message code posted from setUserVisibleHint; its obj is the mLocalString log text.
     */
    private static final int SHOW_LIST = 0x05;
    private static final int LOAD_SEARCH_ERROR = 0x06;

    private OppoEmptyBottle mEmptyResultView;
    private OppoProgressBar loadingProgress;
    private SearchVideoAdapter mSearchResultAdapter;

    private String mChannelTitle;
    private int mChannelId = 0;

    private XmlParserManager instance;
    private XmlParser mSearchWordsParser;

    private SearchResult mSearchResult;

    private OppoListView mResultList;

    /**
     * Requested page size, and also the threshold getSearchResult uses to decide that the last
     * page has arrived.
     */
    private static final int ALBUM_LIST_PAGE_SIZE = 100;

    private Activity mActivity;

    private String mKeyWord;
    private String mLocalString;

    /**
     * Used both as the Handler message code for a finished search and as the listState value the
     * click and scroll listeners check.
     */
    private static final int LIST_SEARCH_STATE = 0x03;
    private static final int LOAD_STATE_SEARCH_LIST = 0x02;
    /**
     * True once a page came back shorter than ALBUM_LIST_PAGE_SIZE; onScroll then stops marking
     * further loads.
     */
    private boolean isLoadedAll;
    /**
     * 1-based page index placed into the query URL; initLoadingState resets it to 1.
     */
    private int list_page_number;

    /**
     * Only recorded by initLoadingState and written to the log.
     */
    private int loadState;
    /**
     * Set by onScroll when the list end is reached. While true, the next result is appended to the
     * current adapter rather than replacing it.
     */
    private boolean isLoading;
    private int listState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With no arguments bundle, the title and keyword become "" and the id 0; with a bundle
     * lacking a key, getString gives null. mLocalString is only used for logging and as a message
     * payload.
     */
    private void getArgs() {
        Bundle mBundle = getArguments();

        mChannelTitle = mBundle != null ? mBundle.getString("channelTitle") : "";
        mChannelId = mBundle != null ? mBundle.getInt("channelId") : 0;
        mKeyWord = mBundle != null ? mBundle.getString("keyword") : "";
        mLocalString = "title=" + mChannelTitle + ",id=" + mChannelId + ",mKeyword=" + mKeyWord;
        MyLog.d(TAG," getArgs" + mLocalString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG,"onCreateView, " + mLocalString);
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.search_result_fragment, null);

        mEmptyResultView = (OppoEmptyBottle) view.findViewById(R.id.empty_result_view);
        mEmptyResultView.setMessage(R.string.search_no_result);
        loadingProgress = (OppoProgressBar) view.findViewById(R.id.loading_process);

        mResultList = (OppoListView) view.findViewById(R.id.search_result_list);

        mResultList.setOnItemClickListener(mListItemClickListener);
        mResultList.setOnScrollListener(mOnScrollListener);

        // init must run before initData, because startQuerySearch uses the parser manager and
        // parser created there.
        init();
        // This does nothing while mKeyWord is still null, which is the case if getArgs has not run
        // yet.
        initData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLog.d(TAG,"onActivityCreated");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG,"onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyLog.d(TAG,"onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d(TAG,"onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        MyLog.d(TAG,"onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLog.d(TAG,"onStop");
    }

    private void init() {
        MyLog.d(TAG,"init");
        instance = XmlParserManager.getInstance();
        mSearchWordsParser = new SearchXmlParser();

        list_page_number = 1;
    }

    private void initData() {
        MyLog.d(TAG,"initData");
        startQuerySearch(mKeyWord, mChannelId);
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        MyLog.d(TAG,"onAttach, mActivity=" + mActivity);
        super.onAttach(activity);
    }

    /**
     * Defers work to mHandler instead of querying here. The view setup in onCreateView may not
     * have happened yet when the hint changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MyLog.d(TAG,"setUserVisibleHint, isVisibleToUser=" + isVisibleToUser);
        if (isVisibleToUser) {
            MyLog.d(TAG,"mLocalString=" + mLocalString + " start mHandler to show The Result List");
            mHandler.obtainMessage(SHOW_LIST, mLocalString).sendToTarget();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Created without a Looper argument, so messages are handled on the looper of the thread that
     * constructs the fragment. Parser callbacks reach the views through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LIST:
                    MyLog.d(TAG,"mHandler, mSearchResultAdapter=" + mSearchResultAdapter);
                    MyLog.d(TAG,"string=" + (Integer)msg.arg1);

                    // A null title means getArgs has not filled the fields yet (or the bundle had
                    // no title), so the arguments are read now.
                    if (mChannelTitle == null) {
                        getArgs();
                    }

                    // A null adapter means no result has been shown yet, so the search is started.
                    // Later visibility changes then do not repeat the query.
                    if (mSearchResultAdapter == null) {
                        startQuerySearch(mKeyWord, mChannelId);
                    }

                    break;
                case LIST_SEARCH_STATE:
                    MyLog.d(TAG,"mHandler: SET_SEARCH_ADAPTER");
                    getSearchResult(msg);
                    break;
                case LOAD_SEARCH_ERROR:
                    MyLog.d(TAG,"mHandler: LOAD_SEARCH_ERROR");
                    // Clears the pending-page flag so the next successful result replaces the list
                    // instead of being appended after a failure.
                    isLoading = false;
                    onDrawEmptyResultView();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Resets paging to the first page with nothing pending, so a new query always starts fresh.
     */
    private void initLoadingState(int state) {
        MyLog.d(TAG,"init load state= " + state);
        list_page_number = 1;
        isLoadedAll = false;
        isLoading = false;
        loadState = state;
    }

    /**
     * Builds the URL and starts the asynchronous parse. The result arrives in mSearchListener and
     * then in getSearchResult. A null keyword only resets the paging state and starts nothing.
     */
    private void startQuerySearch(String utf8String, int categoryId) {
        listState = LIST_SEARCH_STATE;
        initLoadingState(LOAD_STATE_SEARCH_LIST);

        if (utf8String != null) {
            MyLog.d(TAG,"startQuerySearch, utf8String=" + utf8String + ",categoryId=" + categoryId);
            mKeyWord = utf8String;
            String searchUrl = getSearchListUrl(mKeyWord, categoryId);
            MyLog.d(TAG,"searchUrl=" + searchUrl);

            onDrawLoadingProgress();
            instance.parserUrl(searchUrl, mSearchWordsParser, mSearchListener);
        }
    }

    /**
     * Query templates ending just before the page number. getSearchListUrl appends the page, an
     * optional category and the keyword.
     */
    final private static String SEARCH_URL_WITH_CATEGORY = "http://iface.iqiyi.com/api/searchIface?key=YOUR_API_KEY&id=YOUR_APP_ID&type=xml&version=1.0&search_type=2&page_size="
        + ALBUM_LIST_PAGE_SIZE + "&page_number=";
    final private static String SEARCH_URL = "http://iface.iqiyi.com/api/searchIface?key=YOUR_API_KEY&id=YOUR_APP_ID&type=xml&version=1.0&search_type=2&page_size="
        + ALBUM_LIST_PAGE_SIZE + "&page_number=";

    /**
     * For categoryId 5 on page 1, the URL ends "page_number=1&category_id=5&keyword=" plus the
     * keyword. For categoryId 0 or below, the category part is left out.
     */
    private String getSearchListUrl(String utf8String, int categoryId) {
        return (categoryId > 0) ? SEARCH_URL_WITH_CATEGORY + list_page_number + "&category_id=" + categoryId + "&keyword=" + utf8String
                : SEARCH_URL + list_page_number + "&keyword="  + utf8String;
    }

    /**
     * Each of the three draw methods makes exactly one of the list, the empty view and the
     * progress bar visible.
     */
    private void onDrawLoadingProgress() {
        MyLog.d(TAG, "onDrawLoadingProgress");
        mResultList.setVisibility(View.GONE);
        mEmptyResultView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    private void onDrawEmptyResultView() {
        MyLog.d(TAG, "onDrawEmptyResultView");
        mResultList.setVisibility(View.GONE);
        mEmptyResultView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        // Styles and animates the empty-result view each time it is shown.
        mEmptyResultView.useDeepColorStyle(true);
        mEmptyResultView.startAnim();
    }

    private void onDrawSearchResult() {
        MyLog.d(TAG, "onDrawSearchResult");
        mResultList.setVisibility(View.VISIBLE);
        mEmptyResultView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Handles a finished search. When isLoading is false, a new adapter is built and the page
     * replaces the list. When true and an adapter exists, the page is appended to it. A page of 37
     * items sets isLoadedAll, while exactly 100 leaves more pages expected. Nothing happens once
     * the fragment has no activity.
     */
    private void getSearchResult(Message msg) {
        MyLog.d(TAG, "getSearchResult:msg=" + msg);

        // Refreshes the current adapter before it may be replaced below.
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.notifyDataSetChanged();
        }

        if ((getActivity()) != null) {
            if (mSearchResultAdapter == null || !isLoading) {
                mSearchResultAdapter = new SearchVideoAdapter(getActivity());
            }
            if (msg.obj != null) {
                MyLog.i(TAG, "msg.obj != null isLoading=" + isLoading);
                if (mSearchResult == null) {
                    mSearchResult = new SearchResult();
                }
                mSearchResult = (SearchResult) msg.obj;
                MyLog.d(TAG, "mSearchResult=" + mSearchResult);
                ArrayList<SearchVideoInfo> sInfos = mSearchResult.searchVideoList;
                // A result without a video list shows the empty view and returns before the
                // adapter is attached.
                if (sInfos == null) {
                    MyLog.e(TAG, "didn't get search video.");
                    onDrawEmptyResultView();
                    return;
                } else {
                    MyLog.i(TAG, "sInfos.length=" + sInfos.size());
                    if (sInfos.size() < ALBUM_LIST_PAGE_SIZE) {
                        isLoadedAll = true;
                    }
                    if (isLoading) {
                        isLoading = false;
                        mSearchResultAdapter.appendSearchInfo(sInfos);
                    } else {
                        onDrawSearchResult();
                        mSearchResultAdapter.setSearchInfo(sInfos);
                    }

                    // Re-enables over-scroll, which onScroll turns off while a page is pending.
                    mResultList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                }
            }

            // Reached also when msg.obj is null, which attaches an adapter that has no rows.
            mResultList.setAdapter(mSearchResultAdapter);
        }
    }

    XmlParserListener mSearchListener = new XmlParserListener() {

        // Fills the single reused mSearchResult and posts it to mHandler so view changes run on
        // the handler's thread. When info is null, the lists from the previous result are kept and
        // posted again.
        @Override
        public void onSuccess(ResultInfo info) {
            MyLog.i(TAG, "onSuccess" +" Url info=" + (info));
            // refresh weight info
            if (mSearchResult == null) {
                mSearchResult = new SearchResult();
            }
            if (info != null) {
                mSearchResult.weightList = VideoUtils.getSearchFilterWeightInfo(info);

                mSearchResult.searchVideoList = VideoUtils.getSearchVideoInfo(info);
            }

            Message msg = Message.obtain();
            msg.what = LIST_SEARCH_STATE;
            msg.obj = mSearchResult;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(int error) {
            MyLog.e(TAG, "searchListener error=" + error);

            // load failure; mHandler shows the empty result view
            mHandler.sendEmptyMessage(LOAD_SEARCH_ERROR);
        }

        @Override
        public boolean onSaveXml(String response) {
            return true;
        }

    };

    AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            MyLog.d(TAG, "listItemClickListener position=" + position + " id=" + id);
            MyLog.d(TAG, "listState=" + listState);

            switch (listState) {
                case LIST_SEARCH_STATE:
                    MyLog.d(TAG, "LIST_SEARCH_STATE, onItemClick");
                    if (mSearchResultAdapter == null) {
                        MyLog.e(TAG, "mSearchResultAdapter = null");
                        return;
                    }
                    SearchVideoInfo videoInfo = mSearchResultAdapter.getSearchVideoInfo(position);
                    if (videoInfo == null) {
                        MyLog.e(TAG, "can not get SearchVideoInfos from position= " + position);
                        return;
                    }
                    String album_id = videoInfo.getAlbum_id();
                    String channel_id = videoInfo.getChannel_id();
                    String tv_id = videoInfo.getTv_id();
                    String sort = videoInfo.getOrder();
                    String video_url = videoInfo.getVideo_url();

                    String duration = videoInfo.getDuration();
                    String continueType = videoInfo.getContinueType();

                    MyLog.d(TAG, "album_id= " + album_id + " channel_id= " + channel_id + " tv_id= "
                            + tv_id + " sort= " + sort + " continueType= " + continueType);

                    // An album id of "0" opens the item's own video_url in another app through
                    // ACTION_VIEW. Any other id goes through startPlay with the network checks.
                    if (album_id.equalsIgnoreCase("0"))
                    {
                        MyLog.d(TAG, "video_url = " + video_url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(video_url); // the result video url.
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        startPlay(album_id, channel_id, tv_id, sort, duration, continueType);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        // Looks up the list's search adapter only while in the search state.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            MyLog.d(TAG, "onScrollStateChanged scrollState= " + scrollState + " listState=" + listState);

            switch (listState) {
                case LIST_SEARCH_STATE:
                    getSearchVideoAdapter(view);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (visibleItemCount != 0 && totalItemCount != 0 && visibleItemCount < totalItemCount
                    && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                MyLog.d(TAG, "Grid:onScroll isLoadedAll= " + isLoadedAll + " isLoading= " + isLoading + ",loadState=" + loadState);
                if (!isLoadedAll) {
                    if (!isLoading) {
                        isLoading = true;
                        mResultList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }
                }
            }
        }

    };

    /**
     * Returns the SearchVideoAdapter wrapped inside a HeaderViewListAdapter. Returns null for a
     * null view, an adapter that is not such a wrapper, or a wrapper around another adapter type.
     */
    private SearchVideoAdapter getSearchVideoAdapter(AdapterView<?> view) {

        SearchVideoAdapter sAdapter = null;
        if (view != null) {
            Adapter adapter = view.getAdapter();
            if ((adapter != null) && (adapter instanceof HeaderViewListAdapter)) {
                ListAdapter lAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                if (lAdapter instanceof SearchVideoAdapter) {
                    sAdapter = (SearchVideoAdapter) lAdapter;

                }
            }
        }
        return sAdapter;
    }

    /**
     * Prefers Wi-Fi. On mobile data, it plays at once with a toast when switchState allows it;
     * otherwise it shows the Switch3GDialog. With no network, it only shows a toast.
     */
    private void startPlay(String album_id, String channel_id, String tv_id,
            String order, String duration, String continueType) {
        MyLog.d(TAG, "startPlay, album_id=" + album_id);
        if (VideoUtils.isWiFiValid()) {
            // if wifi is found
            VideoUtils.startPlayVideo(getActivity(), album_id, channel_id, tv_id, order, duration, continueType);
        } else if (VideoUtils.isMobileValid()) {
            // if mobile is found
            if (VideoUtils.switchState(getActivity())) {
                // if show again is true, not show
                VideoUtils.showToast(getActivity(), R.string.tips);
                VideoUtils.startPlayVideo(getActivity(), album_id, channel_id, tv_id, order, duration,
                        continueType);
            } else {
                // The dialog receives every play argument under its parameter name.
                Bundle bundle = new Bundle();
                bundle.putString("album_id", album_id);
                bundle.putString("channel_id", channel_id);
                bundle.putString("tv_id", tv_id);
                bundle.putString("order", order);
                bundle.putString("duration", duration);
                bundle.putString("continueType", continueType);
                Switch3GDialog.getInstance().onCreateDialog(getActivity(), bundle)
                        .show();
            }
        } else {
            // if no network is found
            VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
        }
    }
}
