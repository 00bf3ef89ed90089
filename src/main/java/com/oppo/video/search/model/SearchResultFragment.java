/*
 * Shows keyword search results as a paged video list fetched with Volley. Arguments are read when
 * the fragment first becomes visible: setUserVisibleHint posts SHOW_LIST, and its handler reads
 * the arguments and starts a search if no adapter exists yet. onCreateView also runs a search with
 * whatever keyword is set by then. startQuerySearch resets paging and requests page 1. Each JSON
 * response is parsed into VideoConstant items that replace or extend the adapter's data, and
 * scrolling to the last row requests the next page. The onDraw methods switch between a spinner,
 * empty text, a no-network panel and the list, depending on the outcome.
 */
package com.oppo.video.search.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.oppo.video.R;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.constants.VideoConstant;
import com.oppo.video.search.adapter.SearchVideoAdapter;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.PlayUtils;
import com.oppo.video.utils.StringUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.NoNetwork;
import com.oppo.video.widget.OppoListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends Fragment {
    private static final String TAG = "SearchResultFragment";
    private String mChannelTitle;
    /**
     * Category id sent with every search URL; it is 0 until getArgs reads the arguments.
     */
    private int mChannelId = 0;
    private SearchVideoAdapter mSearchResultAdapter;
    private View mLoadingProcessView;
    private ProgressBar loadingProgress;
    private TextView mOppoEmptyBottle;
    private NoNetwork mNoNetworkView;
    private OppoListView mResultList;
    private Activity mActivity;
    /**
     * Kept so that onDestroyView can cancel the requests tagged with this fragment on the shared
     * queue.
     */
    private RequestQueue mQueue = null;
    /**
     * Keyword of the current search. It is null until getArgs runs, and startQuerySearch sends no
     * request while the keyword it gets is null.
     */
    private String mKeyWord;
    /**
     * Summary of the arguments used in log lines; it is also the object of the SHOW_LIST message.
     */
    private String mLocalString;
    /**
     * 1-based page index sent with each request. init and initLoadingState reset it to 1, and
     * updateMoreList increments it before each further page.
     */
    private int list_page_number;
    /**
     * Page size sent to the server, and also the threshold below which a page counts as the last
     * one.
     */
    private static final int SEARCH_ALBUM_LIST_PAGE_SIZE = 24;

    /**
     * True while a next-page request is pending. onScroll sets it and the response clears it.
     * While it is set, a response appends to the list instead of replacing it.
     */
    private boolean isLoading;
    /**
     * Set once a page is shorter than the page size or empty. It stops further page loads until
     * initLoadingState clears it for a new search.
     */
    private boolean isLoadedAll;
    /**
     * Records whether mLoadingProcessView is attached as the list footer, so it is never added or
     * removed twice.
     */
    private boolean hasFooterView;

    /**
     * Gates response parsing and scroll handling; startQuerySearch sets it to LIST_SEARCH_STATE,
     * the only value this code assigns.
     */
    private int listState;
    /**
     * Passed to updateMoreList to choose what the next page loads; startQuerySearch sets
     * LOAD_STATE_SEARCH_LIST.
     */
    private int loadState;
    private static final int LOAD_STATE_IDLE = 0;
    private static final int LOAD_STATE_SEARCH_LIST = 2;
    private static final int LIST_SEARCH_STATE = 3;

    private static final int SHOW_LIST = 5;

    /**
     * Hides the keyboard through the window token of the activity's focused view. HIDE_NOT_ALWAYS
     * leaves the keyboard up if it was shown with SHOW_FORCED. The returned flag is only logged.
     */
    private boolean hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        boolean bResult = imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        MyLog.d(TAG, "hideSoftInput bResult= " + bResult);
        return bResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies keyword, channel id and channel title from the fragment arguments. Without arguments
     * it falls back to empty strings and 0. A key missing from existing arguments gives null for
     * the strings and 0 for the id.
     */
    private void getArgs() {
        Bundle args = this.getArguments();
        this.mChannelTitle = args != null ? args.getString("channelTitle") : "";
        this.mChannelId = args != null ? args.getInt("channelId") : 0;
        this.mKeyWord = args != null ? args.getString("keyword") : "";
        this.mLocalString = "title=" + mChannelTitle + ",id=" + mChannelId + ",mKeyword="
                + mKeyWord;
        MyLog.d(TAG, "getArgs, " + mLocalString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MyLog.d(TAG, "onCreateView, " + mLocalString);
        View view = inflater.inflate(R.layout.search_result_fragment, null);

        mOppoEmptyBottle = (TextView) view.findViewById(R.id.empty_result_view);
        mOppoEmptyBottle.setText(R.string.search_no_result);
        mNoNetworkView = (NoNetwork) view.findViewById(R.id.no_network_view);

        //set no network view click listener
        mNoNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d(TAG, "mNoNetworkView, mKeyWord=" + mKeyWord + ",mChannelId=" + mChannelId);
                startQuerySearch(mKeyWord, mChannelId);
            }
        });

        // Footer spinner shown under the list during the first page load. It is inflated apart
        // from the fragment layout, unlike loadingProgress, which is the full-screen spinner.
        mLoadingProcessView = inflater.inflate(R.layout.loading_progress_view_large, null);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_process);
        mResultList = (OppoListView) view.findViewById(R.id.search_result_list);
        mResultList.setOnItemClickListener(mListItemClickListener);
        mResultList.setOnScrollListener(mOnScrollListener);
        // init resets the page to 1 before initData sends the first query. Both must run after the
        // views above are found, because startQuerySearch uses them.
        this.init();
        this.initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLog.d(TAG, "onActivityCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Volley does not deliver responses for cancelled requests, so no callback reaches the
        // views after they are destroyed.
        if (mQueue != null) {
            mQueue.cancelAll(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        MyLog.d(TAG, "onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();

        MyLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();

        MyLog.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        MyLog.d(TAG, "onStop");
    }

    private void init() {
        MyLog.d(TAG, "init");
        this.list_page_number = 1;
    }

    private void initData() {
        MyLog.d(TAG, "initData");
        this.startQuerySearch(mKeyWord, mChannelId);
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        MyLog.d(TAG, "onAttach, mActivity=" + mActivity);
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MyLog.d(TAG, "setUserVisibleHint, isVisibleToUser=" + isVisibleToUser);
        // Each time the fragment becomes visible, SHOW_LIST is posted instead of handled inline,
        // so mHandler deals with it after this call returns.
        if (isVisibleToUser) {
            MyLog.d(TAG, "mLocalString=" + mLocalString + " start mHandler to show The Result List");
            mHandler.obtainMessage(SHOW_LIST, mLocalString).sendToTarget();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Puts paging back in its first-page state: page 1, not loading, not all loaded, with the
     * given load state kept for later page requests.
     */
    private void initLoadingState(int state) {
        MyLog.d(TAG, "init load state= " + state);
        this.list_page_number = 1;

        this.isLoadedAll = false;
        this.isLoading = false;
        this.loadState = state;

    }

    /**
     * Starts a fresh search for the given keyword. Paging state is reset even when the keyword is
     * null; in that case nothing is requested and the views stay as they are.
     */
    private void startQuerySearch(String utf8String, int categoryId) {
        listState = LIST_SEARCH_STATE;
        this.initLoadingState(LOAD_STATE_SEARCH_LIST);
        if (utf8String != null) {
            // The footer is added before setAdapter is called. changeFooterView ignores a second
            // add while the footer is attached.
            this.changeFooterView(true);
            MyLog.d(TAG, "startQuerySearch, utf8String=" + utf8String + ",categoryId=" + categoryId);
            mKeyWord = utf8String;
            // The keyword is UTF-8 encoded for the URL; list_page_number is 1 here because
            // initLoadingState has just reset it.
            String searchUrl = URLInterfaceManager.getSearchUrl(StringUtils.encodeUTF8(mKeyWord),
                    categoryId, SEARCH_ALBUM_LIST_PAGE_SIZE, list_page_number);

            MyLog.d(TAG, "searchUrl=" + searchUrl);

            if (mSearchResultAdapter == null) {
                mSearchResultAdapter = new SearchVideoAdapter(mActivity);
                mResultList.setAdapter(mSearchResultAdapter);
            }
            // Setting the adapter on every search moves the list back to its top. The adapter's
            // old items stay until the response calls setSearchInfo.
            mResultList.setAdapter(mSearchResultAdapter);


            // Hides the list and the other panels and shows the full-screen spinner until a
            // response or error callback switches views.
            onDrawLoadingProgress();
            getJsonObjectString(searchUrl);
        }
    }


    /**
     * Sends one GET for the URL on the application's shared queue. The same callbacks handle
     * first-page and next-page responses; isLoading, not the URL, tells them apart.
     */
    public void getJsonObjectString(final String url) {
        MyLog.d(TAG, "getJsonObjectString, url=" + url);
        mQueue = VideoApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        MyLog.e(TAG, "response = " + response.toString());
                        MyLog.e(TAG, "url = " + url);
                        JSONArray jsonArray = null;
                        JSONObject jsonObject = response;
                        try {
                            MyLog.e(TAG, "jsonObject = " + jsonObject.toString());
                            // If data or list is missing, jsonArray stays null and the
                            // no-result text is shown.
                            if (LIST_SEARCH_STATE == listState) {
                                jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                            }
                        } catch (JSONException e) {
                            // After a JSONException the empty text is shown, and jsonArray stays
                            // null, so the block below is skipped.
                            e.printStackTrace();
                            onDrawEmptyResultView();
                        }

                        if (jsonArray != null) {
                            if (LIST_SEARCH_STATE == listState) {
                                ArrayList<VideoConstant> mSearchList = new ArrayList<VideoConstant>();
                                mSearchList = parseSearchVideoJsonArray(jsonArray);
                                MyLog.d(TAG, "mSearchList=" + mSearchList);
                                // parseSearchVideoJsonArray returns null only for an empty array.
                                // During a next-page load this marks the end: current items stay
                                // and isLoadedAll blocks further requests. For a first page it
                                // means no results.
                                if (mSearchList == null) {
                                    MyLog.e(TAG, "didn't get search video.");
                                    if (isLoading) {
                                        isLoading = false;
                                        isLoadedAll = true;
                                        mResultList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                                        return;
                                    }
                                    onDrawEmptyResultView();
                                    return;
                                }
                                MyLog.i(TAG, "mSearchList.length=" + mSearchList.size());

                                // a short page means there is nothing more to load
                                if (jsonArray.length() < SEARCH_ALBUM_LIST_PAGE_SIZE) {
                                    // The raw array length is compared, not the filtered list. A
                                    // page of 24 entries with some dropped still allows another
                                    // load, while a page of 20 entries marks the end.
                                    isLoadedAll = true;
                                }
                                // A next-page response appends to the adapter; a first-page
                                // response replaces its data.
                                if (isLoading) {
                                    isLoading = false;
                                    mSearchResultAdapter.appendSearchInfo(mSearchList);
                                } else {
                                    mSearchResultAdapter.setSearchInfo(mSearchList);
                                }
                                // Restores the overscroll that onScroll turned off while the page
                                // was loading.
                                mResultList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                                mSearchResultAdapter.notifyDataSetChanged();
                            }
                            // Only startQuerySearch adds the footer, so it appears during the
                            // first load alone and is removed here once results show.
                            changeFooterView(false);
                            onDrawSearchResult();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyLog.e(TAG, "error = " + error);
                        if (error instanceof NetworkError) {
                            MyLog.d(TAG, "NetworkError");
                            onDrawNoNetworkView();
                        } else if (error instanceof ServerError) {
                            MyLog.d(TAG, "ServerError");
                            onDrawEmptyResultView();
                        } else if (error instanceof AuthFailureError) {
                            MyLog.d(TAG, "AuthFailureError");
                            onDrawEmptyResultView();
                        } else if (error instanceof ParseError) {
                            MyLog.d(TAG, "ParseError");
                            onDrawEmptyResultView();
                        } else if (error instanceof NoConnectionError) {
                            MyLog.d(TAG, "NoConnectionError");
                            onDrawNoNetworkView();
                        } else if (error instanceof TimeoutError) {
                            MyLog.d(TAG, "TimeoutError");
                            onDrawNoNetworkView();
                        }
                    }
                });
        mQueue.add(jsObjRequest);
        // The tag lets mQueue.cancelAll(this) in onDestroyView match this request while it is
        // still pending.
        jsObjRequest.setTag(this);
        mQueue.start();
    }


    /**
     * Turns the list array into VideoConstant items. It returns null for an empty array. Otherwise
     * it returns a list that may be empty if every entry is dropped, and onResponse still hands
     * that empty list to the adapter.
     */
    private ArrayList<VideoConstant> parseSearchVideoJsonArray(JSONArray array) {
        MyLog.d(TAG, "parseSearchVideoJsonArray, array=" + array);
        if (array.length() < 1) {
            return null;
        }

        ArrayList<VideoConstant> videos = new ArrayList<VideoConstant>();
        for (int index = 0; index < array.length(); index++) {
            VideoConstant video = new VideoConstant();
            JSONObject itemJsonObject = null;
            try {
                // optJSONObject yields null for entries that are not objects, and those entries
                // are skipped.
                itemJsonObject = array.optJSONObject(index);
            } catch (Exception ex) {
            }

            if (itemJsonObject == null) {
                MyLog.d(TAG, "cannot get object at idlist: " + array.optJSONObject(index));
                continue;
            }
            video.mAId = itemJsonObject.optString("aid");
            JSONArray albumIds = itemJsonObject.optJSONArray("albumIds");
            // Only the first album id and the first source are kept; a missing array gives an
            // empty string.
            video.mAlbumId = albumIds != null ? albumIds.optString(0) : "";
            video.mImg = itemJsonObject.optString("img");
            video.mAtitle = itemJsonObject.optString("title");

            JSONArray sources = itemJsonObject.optJSONArray("sources");
            video.mVideoSource = sources != null ? sources.optString(0) : "";
            video.mMainActors = itemJsonObject.optString("actors");
            video.mVideoUrl = itemJsonObject.optString("desc");
            MyLog.d(TAG, "mAtitle=" + video.mAtitle + ",video.mAlbumId=" + video.mAlbumId);
            // Entries lacking a title or an image are dropped, so the result can be shorter than
            // the array.
            if (!TextUtils.isEmpty(video.mAtitle) && !TextUtils.isEmpty(video.mImg)) {
                videos.add(video);
            }

        }

        return videos;
    }

    /**
     * Loads the next page for the given state. In the search state it advances the page (for
     * example from 1 to 2) and requests it with the current keyword and channel id. The idle state
     * only clears isLoading.
     */
    private void updateMoreList(int loadState) {
        MyLog.d(TAG, "updateMoreList:loadState=" + loadState);
        switch (loadState) {
        case LOAD_STATE_IDLE:
            this.isLoading = false;
            break;
        case LOAD_STATE_SEARCH_LIST:
            this.list_page_number++;
            String newSearchListUrl = URLInterfaceManager.getSearchUrl(
                    StringUtils.encodeUTF8(mKeyWord), mChannelId, SEARCH_ALBUM_LIST_PAGE_SIZE,
                    list_page_number);
            this.getJsonObjectString(newSearchListUrl);
            break;
        default:
            break;
        }
    }

    /**
     * Each onDraw method makes one of these four visible: the list, the empty text, the no-network
     * panel or the full-screen spinner. It hides the other three.
     */
    private void onDrawLoadingProgress() {
        MyLog.d(TAG, "onDrawLoadingProgress");
        mResultList.setVisibility(View.GONE);
        mOppoEmptyBottle.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    private void onDrawEmptyResultView() {
        MyLog.d(TAG, "onDrawEmptyResultView");
        mResultList.setVisibility(View.GONE);
        mOppoEmptyBottle.setVisibility(View.VISIBLE);
        mNoNetworkView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    private void onDrawNoNetworkView() {
        MyLog.d(TAG, "onDrawNoNetworkView");
        mResultList.setVisibility(View.GONE);
        mOppoEmptyBottle.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.VISIBLE);
    }

    private void onDrawSearchResult() {
        MyLog.d(TAG, "onDrawSearchResult");
        mResultList.setVisibility(View.VISIBLE);
        mOppoEmptyBottle.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Adds or removes the footer only when the request differs from hasFooterView, then records
     * the requested state.
     */
    private void changeFooterView(boolean isToAddFoot) {
        MyLog.i(TAG, "hasFooterView=" + hasFooterView + " isToAddFoot=" + isToAddFoot);
        if (isToAddFoot == true && hasFooterView == false) {
            mResultList.addFooterView(mLoadingProcessView);
        } else if (isToAddFoot == false && hasFooterView == true) {
            mResultList.removeFooterView(mLoadingProcessView);
        }
        hasFooterView = isToAddFoot;
    }

    /**
     * Opens the tapped result for playback. The row position goes straight to the adapter; a null
     * result from the adapter ends the click after logging.
     */
    AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyLog.d(TAG, "listItemClickListener position=" + position + " id="
                    + id);
            MyLog.d(TAG, "listState=" + listState);
            MyLog.d(TAG, "LIST_SEARCH_STATE, onItemClick");
            if (mSearchResultAdapter == null) {
                MyLog.e(TAG, "mSearchResultAdapter = null");
                return;
            }
            VideoConstant sVideoInfo = mSearchResultAdapter.getSearchVideoInfo(position);
            if (sVideoInfo == null) {
                MyLog.e(TAG, "can not get SearchVideoInfos from position= " + position);
                return;
            } else {
                String album_id = sVideoInfo.mAlbumId;
                String channel_id = sVideoInfo.mCategoryId;
                String video_source = sVideoInfo.mVideoSource;
                int source;
                // The source must parse as an integer; if it does not, the click is ignored after
                // logging.
                try {
                    source = Integer.parseInt(video_source);
                } catch (NumberFormatException e) {
                    MyLog.e(TAG, "invalid video source= " + video_source);
                    return;
                }
                MyLog.d(TAG, "aid=" + sVideoInfo.mAId + ",album_id= " + album_id
                        + " channel_id= " + channel_id + " mVideoSource = " + video_source
                        + " int" + source);
                // With neither Wi-Fi nor mobile data available, a toast is shown instead.
                // Otherwise the click is recorded under a fixed action code, and playback starts
                // with the aid and the numeric source.
                if (!NetworkUtils.isWiFiValid() && !NetworkUtils.isMobileValid()) {
                    VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
                } else {
                    UserActionStatistics
                            .addUserAction(SearchResultFragment.this.getActivity(),
                                    200060040);
                    PlayUtils.dealWithSimplePlay(getActivity(), sVideoInfo.mAId,
                            source);
                }
            }
        }
    };

    AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            MyLog.d(TAG, "onScrollStateChanged scrollState= " + scrollState + " listState="
                    + listState);
            // In the search state, the case falls through to hideSoftInput only when the list
            // exposes a wrapped SearchVideoAdapter. Without one it breaks and leaves the keyboard
            // up. Any other listState hides it directly.
            switch (listState) {
            case LIST_SEARCH_STATE:
                SearchVideoAdapter sAdapter = getSearchVideoAdapter(view);
                if (sAdapter == null) {
                    break;
                }
            default:
                hideSoftInput();
                break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // load the next page once the last item becomes visible
            if (visibleItemCount != 0 && totalItemCount != 0) {
                // Lists that fit on one screen never load more. Example: firstVisibleItem 19 and
                // visibleItemCount 5 with totalItemCount 24 gives 19 + 5 == 24, which triggers a
                // load.
                if (visibleItemCount < totalItemCount) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        MyLog.d(TAG, "Grid:onScroll isLoadedAll= " + isLoadedAll + " isLoading= "
                                + isLoading + ",loadState=" + loadState);
                        // isLoading is set before the request, so repeated onScroll calls at the
                        // bottom send only one page request. Overscroll is turned off until the
                        // response restores it.
                        if (!isLoadedAll && !isLoading) {
                            isLoading = true;
                            updateMoreList(loadState);
                            mResultList.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        }
                    }
                }
            }
        }
    };

    /**
     * Unwraps the adapter the list exposes when footer or header views are attached. It returns
     * null for a null view, or when the adapter is not a HeaderViewListAdapter around a
     * SearchVideoAdapter.
     */
    private SearchVideoAdapter getSearchVideoAdapter(AdapterView<?> view) {
        SearchVideoAdapter sAdapter = null;
        if (view != null) {
            Adapter adapter = view.getAdapter();
            if (adapter != null && adapter instanceof HeaderViewListAdapter) {
                ListAdapter lAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                if (lAdapter instanceof SearchVideoAdapter) {
                    sAdapter = (SearchVideoAdapter) lAdapter;
                }
            }
        }
        return sAdapter;
    }

    /**
     * Handles SHOW_LIST on the looper of the thread that built the fragment. Arguments are read
     * while mChannelTitle is null, and a search starts only while no adapter exists, so later
     * visibility changes do not query again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case SHOW_LIST:
                MyLog.d(TAG, "mHandler, mSearchResultAdapter="
                        + String.valueOf(mSearchResultAdapter));
                MyLog.d(TAG, "string=" + msg.arg1);
                if (mChannelTitle == null) {
                    getArgs();
                }
                if (mSearchResultAdapter == null) {
                    startQuerySearch(mKeyWord, mChannelId);
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
}
