/*
 * Shows one channel's albums as a paged list or grid and loads each page over HTTP with Volley.
 * The channel's layoutType picks the view and adapter: 1 is a list, 2 a variety grid, 3 a plain
 * grid. openChannelList picks the sort and filter state and hands it to startQueryChannelList,
 * which resets paging and calls getJsonObjectString. The reply is parsed on a pool thread by
 * getJsonValue, which posts a message so useJsonValue can replace or append the adapter data on
 * the UI thread. Scrolling to the end calls updateMoreList for the next page. The new/hot buttons
 * and a popup of filter rows, built and cached per channel by getChannelDetailViewInfo, change the
 * sort or filters, and every change restarts the query from page one.
 */
package com.oppo.video.channel.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.oppo.video.VideoActivity;
import com.oppo.video.basic.component.OppoFragment;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.ChannelAlbum;
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.iQiyiInterface;
import com.oppo.video.basic.view.OppoSearchView;
import com.oppo.video.cache.CacheContorller;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.channel.model.ChannelDetailViewDataInfo;
import com.oppo.video.channel.model.ChannelDetailViewInfo;
import com.oppo.video.channel.view.ChannelGridAdapter;
import com.oppo.video.channel.view.ChannelListAdapter;
import com.oppo.video.channel.view.VarietyListAdapter;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.HeaderFooterGridView;
import com.oppo.video.widget.NoNetwork;
import com.oppo.video.widget.OppoListBackToTopUtils;
import com.oppo.video.widget.OppoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Create it through newInstance, since onCreate reads the channel id from the "channel_id"
 * argument and fails without it.
 */
public class ProgramListFragment extends OppoFragment {

	private static final String TAG = ProgramListFragment.class.getSimpleName();

	/**
	 * Posted from the parsing thread; arg1 carries the number of parsed albums and arg2 the number
	 * of the request being answered.
	 */
	private static final int USE_JASON_VALUE_MSG = 1;
	private static final int SHOW_EMPTY_RESULT_VIEW_MSG = 2;
	private static final int REQUEST_CODE_PLAY = 1;
	/**
	 * Used only in the grid back-to-top threshold: 5 * 3 + 3 = 18 items scrolled past.
	 */
	private static final int PAGE_LIST_VIDEO_ITEM_NUM = 5;
	private static final int PAGE_GRID_VIDEO_ITEM_NUM = 9;

	private OppoSearchView mSearchView;
	private TextView mNewTextView;
	private TextView mHotTextView;
	private TextView mOppoEmptyBottle;
	private NoNetwork mNoNetworkView;
	private OppoListView mListView;
	private HeaderFooterGridView mGridView;
	private HeaderFooterGridView mGridViewVariety;

	private ChannelListAdapter mChannelListAdapter;
	private ChannelGridAdapter mChannelGridAdapter;
	private VarietyListAdapter mChannelVarietyAdapter;
	private ArrayList<ChannelAlbum> mChannelAlbums;
	
    private OnChannelDetailButtonClickListener mChannelDetailClickListener;

	/**
	 * Created in initListener, registered in onCreateView and unregistered in onDestroyView; on a
	 * connectivity change it only logs.
	 */
	BroadcastReceiver mReceiver;

	/**
	 * The application-wide queue, kept so onDestroyView can cancel the requests this fragment
	 * tagged.
	 */
	private RequestQueue mQueue = null;
	private CData mCData;
	
	/**
	 * One shared holder is filled and read by getHorizontalScrollView, getChannelIdHolder and
	 * itemClick, so its values are only good until the next call that fills it.
	 */
	private channelIdHolder cIdHolder = new channelIdHolder();
	
    /**
     * Popup pixel sizes, read from resources in onCreate and zero before then.
     */
    private int POPUP_TOP_MARGIN = 0;
    private int POPUP_TOP_BOTTOM_PADDING = 0;
    private int POPUP_ITEM_BOTTOM_MARGIN = 0;
    private int POPUP_BOTTOM_LINE_HEIGHT = 0;
    
	private View loadingProcess;
	private ViewStub loadingProcessViewStub;
	private View mLoadingMoreView;
	private boolean mVisibleToUser = false;
	
	/**
	 * Page of the next or current request, starting at 1; initLoadingState resets it and
	 * updateMoreList raises it.
	 */
	private int listPageNumber;
	/**
	 * Set once a page comes back with no albums, which stops scroll-triggered loading until the
	 * next fresh query.
	 */
	private boolean isLoadedAll;
	/**
	 * True while a later page is in flight; useJsonValue also reads it to choose between appending
	 * and replacing.
	 */
	private boolean isLoading;
	/**
	 * The footer is added to the list view at most once and afterwards only shown or hidden;
	 * onDestroyView clears this so a new view gets its own footer.
	 */
	private boolean hasFooterView;
	/**
	 * Raised once for each request; replies and errors carrying a lower number are stale and are
	 * dropped.
	 */
	private int allRequestCounter = 0;
	/**
	 * Request number of the reply being parsed on the current pool thread.
	 */
	private final ThreadLocal<Integer> mParsingRequestCounter = new ThreadLocal<Integer>();
	/**
	 * Written by onScroll and read when scrolling stops to decide on the back-to-top button.
	 */
	private int mFirstVisibleItem;
	private OppoListBackToTopUtils mOppoListBackToTopUtils;
	/**
	 * Reused for each touch test so no Rect is created per event.
	 */
	private Rect mNewTextVisibleBounds = new Rect();
	private Rect mHotTextVisibleBounds = new Rect();
    private PopupWindow mChannelDetailPopupWindow;  
    /**
     * Popup entry for the channel being filtered; openChannelList and showOrHidePopupWindow set
     * it, and the click handlers read and change its filter state.
     */
    private ChannelDetailViewInfo mChannelDetailViewInfo;
    /**
     * Popup views and their filter state keyed by channel id, so a channel's popup is inflated
     * only once and its choices carry over to openChannelList.
     */
    private SparseArray<ChannelDetailViewInfo> mChannelDetailViewInfoCache;
    /**
     * Sort and filter state of the current query; later pages reuse it to build their URL, and
     * getJsonValue uses its channel id to find the CData to parse into.
     */
    private ChannelDetailViewDataInfo mChanDetailViewDataInfo;
    
    /**
     * Counts error replies over the whole life of the fragment and is reset only in onCreate. With
     * MAX_RELOAD_COUNT at 3, the first and second failures retry and the third shows the
     * no-network view.
     */
    private int mReloadCount = 0;
    private int MAX_RELOAD_COUNT = 3;
	/**
	 * A filter item's row (1 leafs, 2 areas, 3 years) and its leaf id, carried in the view tag as
	 * "leaf/row".
	 */
	private class channelIdHolder
	{
		int row_id;
		int leaf_channel_id;
	}

	public ProgramListFragment() {
		super();
	}

	/**
	 * Taps on play that come within DELAY_TIME ms of the previous tap are ignored; the voice
	 * search runnable also waits this long.
	 */
	private long mLastClickTime = 0;
	private final int DELAY_TIME = 500;

	private void initListener() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				MyLog.d(TAG, "onReceive action=" + action);
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					MyLog.d(TAG, "Network Receiver:mCTANetworkAccessSwitch="
							+ VideoUtils.mCTANetworkAccessSwitch);
				}
			}
		};
	}

	/**
	 * Must run after initListener, because mReceiver is null until that method creates it.
	 */
	private void registerListener() {
		IntentFilter iFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mReceiver, iFilter);
	}
	
	/**
	 * start play
	 * 
	 * @param aid
	 * @param source
	 * @param categoryId
	 */
	private void startPlay(String aid, int source, int categoryId) {
		// The time is saved even when a tap is dropped, so a burst of taps keeps being dropped
		// until a 500 ms gap. For taps at 0, 300 and 700 ms the deltas are 300 and 400, so both
		// later taps are ignored. A negative delta, from the clock going back, is let through.
		long currentTime = System.currentTimeMillis();
		long deltaTime = currentTime - mLastClickTime;
		mLastClickTime = currentTime;
		if (deltaTime > 0 && deltaTime < DELAY_TIME) {
			MyLog.w(TAG, "startPlay, return! deltaTime = " + deltaTime);
			return;
		}

		// Playing needs Wi-Fi or a mobile data connection; otherwise a toast is shown and nothing
		// starts.
		if (!NetworkUtils.isWiFiValid() && !NetworkUtils.isMobileValid()) {
			VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
			return;
		}

		// Usage statistics are recorded before the player starts.
		VideoUtils.addUserActionForOnlineChannelPlay(getActivity(),
				categoryId);
		UserActionStatistics.addUserAction(getActivity(), 200060001);

		// The player reports back through onActivityResult under REQUEST_CODE_PLAY, which can
		// return the aid it played.
		Intent intent = new Intent();
		intent.putExtra("aid", aid);
		intent.putExtra("source", source);
		MyLog.d(TAG, "startPlay aid=" + aid + " source=" + source);
		intent.setClass(getActivity(), OnlinePlayerActivity.class);
		startActivityForResult(intent, REQUEST_CODE_PLAY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyLog.d(TAG, "onActivityResult, requestCode=" + requestCode
				+ ", resultCode=" + resultCode + ", data=" + data);

		// Only a successful result from the player is handled.
		if (requestCode != REQUEST_CODE_PLAY || resultCode != Activity.RESULT_OK) {
			return;
		}

		// A missing result intent or an empty aid leaves the list as it is.
		String aid = (data == null) ? "" : data.getStringExtra("aid");
		if (TextUtils.isEmpty(aid)) {
			return;
		}

		// The played album is removed from the adapter that matches the layout; a layoutType other
		// than 1 to 3 removes nothing.
		switch (mCData.layoutType) {
		case 1:
			mChannelListAdapter.removeChannelVideoInfo(aid);
			mChannelListAdapter.notifyDataSetChanged();
			break;
			
		case 2:
			mChannelVarietyAdapter.removeChannelVideoInfo(aid);
			mChannelVarietyAdapter.notifyDataSetChanged();
			break;
			
		case 3:
			mChannelGridAdapter.removeChannelVideoInfo(aid);
			mChannelGridAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * The channel id goes into the arguments bundle so it is still there when the system recreates
	 * the fragment.
	 */
	public static ProgramListFragment newInstance(int cid) {
		ProgramListFragment fmt = new ProgramListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("channel_id", cid);
		fmt.setArguments(bundle);
		return fmt;
	}

	/**
	 * Rebuilds the channel tabs in CDataManager from the cached all-channels JSON: a built-in
	 * first tab marked as default, one CData for each entry of the "data" array in order, then a
	 * built-in last tab. Both built-in tabs use id 0 and layoutType 0. A null object or a missing
	 * array changes nothing.
	 */
	private void reliveFromCache(JSONObject jsonObject) {
		if(jsonObject != null){
			JSONArray jArray = jsonObject.optJSONArray("data");
			MyLog.d(TAG, "jArray size=" + (jArray == null ? 0 : jArray.length()));

			if (jArray != null && jArray.length() >= 0) {

				List<CData> datas = new ArrayList<CData>();

				CData temp = new CData();
				// 精选
				temp.layoutType = 0;
				temp.name = getString(R.string.channel_selected);
				temp.id = 0;
				temp.isDefaultTab = 1;
				datas.add(temp);

				// Each array element is parsed by its own new CData.
				for (int i = 0; i < jArray.length(); i++) {
					temp = new CData();
					MyLog.d(TAG, jArray.optJSONObject(i).toString());
					temp.parse(jArray.optJSONObject(i));
					datas.add(temp);
				}

				// 电视直播
				temp = new CData();
				temp.layoutType = 0;
				temp.name = getString(R.string.tv_live);
				temp.id = 0;
				temp.isDefaultTab = 0;
				datas.add(temp);
				CDataManager.getInstance().setCDatas(datas);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int cid = this.getArguments().getInt("channel_id");

		// A missing entry is rebuilt here only while state is being restored: first from the
		// database, then, if that fails or throws, from the cached channel JSON. After that the
		// lookup runs again.
		mCData = CDataManager.getInstance().getCData(cid);

		if (savedInstanceState != null && mCData == null) {
			MyLog.d(TAG, "onCreate from cache!!!" + savedInstanceState);
			boolean initFromDBSuccess = false;
			// Any exception from the database load is logged and counts as failure, which sends
			// control to the JSON cache.
			try {
				initFromDBSuccess = ProviderUtils
						.initChannelDataFromDB(getActivity()
								.getApplicationContext());
			} catch (Exception e) {
				MyLog.d(TAG, "initChannelDataFromDB " + e);
			}
			if (!initFromDBSuccess) {
				JSONObject jsonObject = CacheContorller.getInstance()
						.getJosnObjectFromFile(
								URLInterfaceManager.getAllChannelUrl());

				MyLog.d(TAG, "onCreate from cache!!! jsonObject "
						+ jsonObject);
				
				reliveFromCache(jsonObject);
			}

			mCData = CDataManager.getInstance().getCData(cid);
		}

		MyLog.d(TAG, "onCreate, mCData.layoutType=" + mCData.layoutType
				+ " cid=" + cid);
        // The popup cache belongs to this fragment instance and starts empty each time it is
        // created.
        mChannelDetailViewInfoCache = new SparseArray<ChannelDetailViewInfo>();
        // One listener serves the new and hot buttons and every filter item in the popups, all
        // bound to this channel's id.
        mChannelDetailClickListener = new OnChannelDetailButtonClickListener(mCData.id);
        POPUP_TOP_MARGIN = getResources().getDimensionPixelSize(R.dimen.popup_window_top_margin);
        POPUP_TOP_BOTTOM_PADDING = getResources().getDimensionPixelSize(R.dimen.popup_window_top_bottom_padding);
        POPUP_ITEM_BOTTOM_MARGIN = getResources().getDimensionPixelSize(R.dimen.popup_window_item_bottom_margin);
        POPUP_BOTTOM_LINE_HEIGHT = getResources().getDimensionPixelSize(R.dimen.popup_window_bottom_line_size);

        // A fresh fragment gets the full set of retries.
        mReloadCount = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_program_list, null,
				false);
		// The header holds the search view and the new/hot buttons and is attached to whichever
		// view initView sets up.
		View headerView = inflater.inflate(
				R.layout.program_list_fragment_header, null, false);
		// initView must come first: openChannelList updates the new/hot buttons, adapters and
		// loading views it creates.
		initView(rootView, headerView);
		initListener();
		registerListener();
		MyLog.d(TAG, "onCreateView, mCTANetworkAccessSwitch="
				+ VideoUtils.mCTANetworkAccessSwitch);
		// Content loads only when the network access switch is on; otherwise no request is made
		// here.
		if (VideoUtils.mCTANetworkAccessSwitch) {
			openChannelList(mCData.id, mCData.name);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideBackToTopButton();
		// Cleared so the next onCreateView adds the footer to its new list view.
		hasFooterView = false;
		// Pairs with the registration in onCreateView on the same activity.
		getActivity().unregisterReceiver(mReceiver);
		if (mQueue != null) {
			// Cancels the queued requests tagged with this fragment, so their replies are not
			// delivered to a destroyed view.
			mQueue.cancelAll(this);
		}
	}

	public void hideBackToTopButton() {
		if (mOppoListBackToTopUtils != null) {
			mOppoListBackToTopUtils.showBackToTop(false);
		}
	}

	private void initView(View rootView, View headerView) {
		mSearchView = (OppoSearchView) headerView.findViewById(R.id.search_view);
		mSearchView.setVoiceSearchEnabled(View.GONE);
		mNewTextView = (TextView) headerView.findViewById(R.id.tv_new);
		mHotTextView = (TextView) headerView.findViewById(R.id.tv_hot);

		mOppoEmptyBottle = (TextView) rootView
				.findViewById(R.id.empty_result_view);
		mOppoEmptyBottle.setText(R.string.search_no_result);
		// Returning true consumes every touch, so touches on the empty-result view do not reach
		// the views below.
		mOppoEmptyBottle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				MyLog.d(TAG, "mOppoEmptyBottle, e=" + e);
				return true;
			}
		});
		mNoNetworkView = (NoNetwork) rootView
				.findViewById(R.id.no_network_view);
		// Tapping the no-network view retries the current channel, but only when the network
		// access switch is on.
		mNoNetworkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyLog.d(TAG, "mNoNetworkView,onClick, id=" + mCData.id
						+ ",title=" + mCData.name);
				if (VideoUtils.mCTANetworkAccessSwitch) {
					openChannelList(mCData.id, mCData.name);
				}
			}
		});

		// The empty-result and no-network views share one top margin.
		int marginTop = getResources().getDimensionPixelSize(
				R.dimen.progress_bar_margin_top);

		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mOppoEmptyBottle
				.getLayoutParams();
		rlParams.topMargin = marginTop;
		mOppoEmptyBottle.setLayoutParams(rlParams);

		rlParams = (RelativeLayout.LayoutParams) mNoNetworkView
				.getLayoutParams();
		rlParams.topMargin = marginTop;
		mNoNetworkView.setLayoutParams(rlParams);

		// Inflated once here and attached as a footer only when changeFooterView first needs it.
		mLoadingMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.loading_progress_view_small, null);

		loadingProcessViewStub = (ViewStub) rootView
				.findViewById(R.id.loading_process_view_stub);
		// The stub is inflated at once; the loading view also consumes all touches while it is
		// shown.
		loadingProcess = loadingProcessViewStub.inflate();
		loadingProcess.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				MyLog.d(TAG, "loadingProcess e=" + e);
				return true;
			}
		});

		MyLog.d(TAG, "initView, mCData.layoutType=" + mCData.layoutType);
		// Only the view and adapter for this layoutType are created and the others stay null, so
		// later code switches on the same layoutType before touching them.
		switch (mCData.layoutType) {
		// The list layout adds a horizontal margin on the left of the search view and on the right
		// of the filter area.
		case 1: {
			int horizontalSpace = getResources().getDimensionPixelSize(
					R.dimen.list_child_item_horizontal_space);

			LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) mSearchView
					.getLayoutParams();
			llParams.leftMargin = horizontalSpace;
			mSearchView.setLayoutParams(llParams);

			View rl_filter_area = headerView.findViewById(R.id.rl_filter_area);
			llParams = (LinearLayout.LayoutParams) rl_filter_area
					.getLayoutParams();
			llParams.rightMargin = horizontalSpace;
			rl_filter_area.setLayoutParams(llParams);
			initListView(rootView, headerView);
			break;
		}
		case 2: {
			initGridViewVarity(rootView, headerView);
			break;
		}
		case 3: {
			initGridView(rootView, headerView);
			break;
		}
		}
		// With a connection, voice search starts after DELAY_TIME ms; without one, a toast is
		// shown.
		mSearchView.setVoiceClickListener(new OppoSearchView.OnVoiceClickListener() {
			@Override
			public void voiceImageClick() {
				if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
					mSearchView.postDelayed(mVoiceSearchRunnable, DELAY_TIME);
				} else {
					VideoUtils.showToast(getActivity(),
							R.string.message_no_3g_wifi);
				}
			}
		});

		// The search click goes to mButtonClickListener only when there is a connection and the
		// listener is set; in every other case, including a null listener, the no-network toast is
		// shown.
		mSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid())
						&& null != mButtonClickListener) {
					mButtonClickListener.onSearchButtonClick();
				}else{
					VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
				}
			}
		});
        mNewTextView.setOnClickListener(mChannelDetailClickListener);
        mHotTextView.setOnClickListener(mChannelDetailClickListener);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		MyLog.d(TAG, "setUserVisibleHint isVisibleToUser=" + isVisibleToUser);

		// Stored; startQueryChannelList logs it.
		mVisibleToUser = isVisibleToUser;
	}

	private void initListView(View rootView, View headerView) {
		mListView = (OppoListView) rootView.findViewById(R.id.channel_list_view);
		// The header is added as not selectable and takes position 0, which is why the click
		// listener looks up position - 1.
		mListView.addHeaderView(headerView, null, false);
		mListView.setVisibility(View.VISIBLE);

		mChannelListAdapter = new ChannelListAdapter(getActivity(),
				mCData.id);

		// The back-to-top helper is bound to this view; the scroll listener shows or hides it.
		mOppoListBackToTopUtils = new OppoListBackToTopUtils(mListView);

		mListView.setAdapter(mChannelListAdapter);
		mListView.setOnItemClickListener(mListItemClickListener);
		mListView.setOnScrollListener(mOnScrollListener);
	}

	private void initGridView(View rootView, View headerView) {
		// Same setup as the list but with the grid view and grid adapter.
		mGridView = (HeaderFooterGridView) rootView.findViewById(R.id.channel_grid_view);
		mGridView.addHeaderView(headerView, null, false);
		mGridView.setVisibility(View.VISIBLE);

		mChannelGridAdapter = new ChannelGridAdapter(getActivity(),
				mCData.id);

		mOppoListBackToTopUtils = new OppoListBackToTopUtils(mGridView);

		mGridView.setAdapter(mChannelGridAdapter);
		mGridView.setOnItemClickListener(mListItemClickListener);
		mGridView.setOnScrollListener(mOnScrollListener);
	}

	private void initGridViewVarity(View rootView, View headerView) {
		// Same setup with the variety grid and its adapter.
		mGridViewVariety = (HeaderFooterGridView) rootView.findViewById(R.id.channel_grid_variety_view);
		mGridViewVariety.addHeaderView(headerView, null, false);
		mGridViewVariety.setVisibility(View.VISIBLE);

		mChannelVarietyAdapter = new VarietyListAdapter(getActivity(),
				mCData.id);

		mOppoListBackToTopUtils = new OppoListBackToTopUtils(mGridViewVariety);

		mGridViewVariety.setAdapter(mChannelVarietyAdapter);
		mGridViewVariety.setOnItemClickListener(mListItemClickListener);
		mGridViewVariety.setOnScrollListener(mOnScrollListener);
	}

	private void openChannelList(int channelId, String channelTitle) {
		MyLog.d(TAG, "openChannelList, channelId=" + channelId
				+ ", channelTitle=" + channelTitle);

        // Cached popup state comes first so the sort and filters already chosen for this channel
        // are kept. This also sets mChannelDetailViewInfo as a side effect, to null if the cache
        // has no entry.
        ChannelDetailViewDataInfo dataInfo = null;
        if(mChannelDetailViewInfoCache != null){
        	
        	mChannelDetailViewInfo = mChannelDetailViewInfoCache.get(channelId);
        	if(mChannelDetailViewInfo != null){
            	dataInfo = mChannelDetailViewInfo.cdvDataInfo;
        	}
        }
        
        // Without cached state, a fresh state is built from the channel's defaultRank.
        if(dataInfo == null){
        	CData mCData = CDataManager.getInstance().getCData(channelId);
            dataInfo = new ChannelDetailViewDataInfo(channelId, mCData.defaultRank);
        }

        MyLog.d(TAG, "openChannelList, sort=" + dataInfo.sort);

        // Brings the new/hot buttons in line with the chosen sort before loading.
        setTextViewSelected(dataInfo);

        startQueryChannelList(dataInfo);
	}

    private void startQueryChannelList(ChannelDetailViewDataInfo dataInfo) {
        MyLog.d(TAG, "startQueryChannelList, channelId=" + dataInfo.channelId + ", mVisibleToUser=" + mVisibleToUser);
        // Paging resets to page 1 before the URL is built from listPageNumber.
        initLoadingState();

		// Kept so updateMoreList can request later pages with the same sort and filters.
		mChanDetailViewDataInfo = dataInfo;
        String newChannelListUrl = URLInterfaceManager.getCategoryListURL(getActivity(), 
        		mChanDetailViewDataInfo, listPageNumber);
        // Clears the adapter, hides the footer spinner and shows the full-screen spinner.
        showLoadingProgress();
        getJsonObjectString(newChannelListUrl);
    }
	
	private void updateMoreList() {
		MyLog.d(TAG, "updateMoreList, listPageNumber=" + listPageNumber);
		
		// The page number goes up before the URL is built; after the first page, the first scroll
		// to the end asks for page 2.
		listPageNumber ++;
        String newChannleListUrl = URLInterfaceManager.getCategoryListURL(getActivity(), 
        		mChanDetailViewDataInfo, listPageNumber);
        getJsonObjectString(newChannleListUrl);
        
        // Shows the footer spinner while the page loads.
        changeFooterView(true);
	}
	
	public void getJsonObjectString(String url) {
		MyLog.d(TAG, "getJsonObjectString, url=" + url);
		// Each request is numbered. If requests 4 and 5 are made and 4 answers last, 4 < 5 and its
		// reply is dropped.
		allRequestCounter ++;
		final int singleRequestCounter = allRequestCounter;
    	MyLog.i(TAG, "getJsonObjectString, singleRequestCounter=" + singleRequestCounter + ",allRequestCounter=" + allRequestCounter);
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				MyLog.d(TAG, "onResponse, singleRequestCounter=" + singleRequestCounter + " allRequestCounter=" + allRequestCounter);
		    	// A reply still current when it arrives is parsed on a pool thread, keeping JSON
		    	// work off the UI thread.
		    	if(singleRequestCounter >= allRequestCounter){
					MyThreadPool.submit(new Runnable() {
						
						@Override
						public void run() {
							
							// The thread-local passes the request number to getJsonValue, which
							// puts it in the message so mHandler can check again after parsing,
							// since a newer request may have started in the meantime.
							mParsingRequestCounter.set(singleRequestCounter);
							getJsonValue(response);
						}
					});
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {				
				// Errors for requests that are no longer current are ignored and do not use up a
				// retry.
				if (singleRequestCounter < allRequestCounter) {
					return;
				}
				mReloadCount ++;
				
				MyLog.e(TAG, "error = " + error + " mReloadCount " + mReloadCount);
				// A retry restarts from page 1 through openChannelList rather than resending this
				// URL, so a failed later page also reloads the list from the start.
				if(mReloadCount < MAX_RELOAD_COUNT){
					MyLog.e(TAG, "getJsonObjectString reLoad when failed at First time!!");
					openChannelList(mCData.id, mCData.name);
				}else if (error instanceof NetworkError) {
					MyLog.d(TAG, "NetworkError");
					showNoNetworkView();
				} else if (error instanceof ServerError) {
					MyLog.d(TAG, "ServerError");
					showNoNetworkView();
				} else if (error instanceof AuthFailureError) {
					MyLog.d(TAG, "AuthFailureError");
					showNoNetworkView();
				} else if (error instanceof ParseError) {
					MyLog.d(TAG, "ParseError");
					showNoNetworkView();
				} else if (error instanceof NoConnectionError) {
					MyLog.d(TAG, "NoConnectionError");
					showNoNetworkView();
				} else if (error instanceof TimeoutError) {
					MyLog.d(TAG, "TimeoutError");
					showNoNetworkView();
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> h = new HashMap<String, String>();
				h.put("t",iQiyiInterface.getEncryptTimestamp());
				h.put("sign",iQiyiInterface.getSign());
				return h;
				}
		};

		mQueue = VideoApplication.getInstance().getRequestQueue();
		// 5000 ms timeout, zero Volley retries and a backoff multiplier of 1.0; retries happen
		// only through mReloadCount in the error listener.
		jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                1.0f));
		// The tag lets the shared queue cancel this fragment's requests with cancelAll(this).
		jsonObjRequest.setTag(this);
		// Replies may be served from and stored in Volley's cache.
		jsonObjRequest.setShouldCache(true);
		mQueue.add(jsonObjRequest);
		mQueue.start();
	}

	/**
	 * Built with the no-argument Handler on the thread that creates the fragment, so messages are
	 * handled on the UI thread, where the views and adapters can be changed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case USE_JASON_VALUE_MSG: {
				// Drops a parsed result if a newer request began while it was being parsed.
				if (msg.arg2 >= allRequestCounter) {
					useJsonValue(msg.arg1);
				}
				break;
			}
			case SHOW_EMPTY_RESULT_VIEW_MSG: {
				showEmptyResultView();
				break;
			}
			}
		}
	};

	/**
	 * Runs on a pool thread; a null reply does nothing and sends no message.
	 */
	private void getJsonValue(JSONObject jsonObject) {
		MyLog.d(TAG, "getJsonValue");
		CData cData = null;
		if (jsonObject != null) {

			// The albums are expected under data.list in the reply.
			JSONArray albumArray = jsonObject.optJSONObject("data")
					.optJSONArray("list");

			MyLog.d(TAG, "albumArray len=" + albumArray.length());

			// The albums are parsed into the channel's CData from the manager; mChannelAlbums is
			// written here and read by useJsonValue on the UI thread.
			cData = CDataManager.getInstance().getCData(
					mChanDetailViewDataInfo.channelId);

			cData.parseAlbums(albumArray);
			mChannelAlbums = cData.channelAlbums;
			MyLog.d(TAG, "mChannelAlbums=" + mChannelAlbums);
			Message msg = Message.obtain(mHandler, USE_JASON_VALUE_MSG);
			// The size of channelAlbums after parsing; zero means this page had nothing.
			msg.arg1 = cData.channelAlbums.size();
			msg.arg2 = mParsingRequestCounter.get();
			msg.sendToTarget();
		}
	}

	private void useJsonValue(int albumIdArrayListSize) {
		MyLog.d(TAG, "useJsonValue, albumIdArrayListSize="
				+ albumIdArrayListSize + " isLoading=" + isLoading
				+ " mCData.layoutType=" + mCData.layoutType);
		// isLoading is true only while a later page is loading, so its albums are appended;
		// otherwise this is page 1 and replaces the data.
		if (isLoading) {
			isLoading = false;
			switch (mCData.layoutType) {
			case 1:
				mChannelListAdapter.appendChannelVideoInfo(mChannelAlbums);
				mChannelListAdapter.notifyDataSetChanged();
				break;
				
			case 2:
				mChannelVarietyAdapter.appendChannelVideoInfo(mChannelAlbums);
				mChannelVarietyAdapter.notifyDataSetChanged();
				break;
				
			case 3: 
				mChannelGridAdapter.appendChannelVideoInfo(mChannelAlbums);
				mChannelGridAdapter.notifyDataSetChanged();
				break;
			}
		} else {
			if (mCData.layoutType == 1) {
				mChannelListAdapter.setChannelVideoInfo(mChannelAlbums);
				mChannelListAdapter.notifyDataSetChanged();
				showOppoList();
			} else {
				if(mCData.layoutType == 2){
					mChannelVarietyAdapter.setChannelVideoInfo(mChannelAlbums);
					mChannelVarietyAdapter.notifyDataSetChanged();
				}else{
					mChannelGridAdapter.setChannelVideoInfo(mChannelAlbums);
					mChannelGridAdapter.notifyDataSetChanged();
				}
				showOppoGrid();
			}
		}
		// An empty page marks the end. On page 3 this hides the footer and stops scroll loading;
		// on page 1 it also shows the empty-result view.
		if (albumIdArrayListSize <= 0) {
			MyLog.d(TAG, "setGridAdapter remove footerview");
			changeFooterView(false);
			isLoadedAll = true;
			if (listPageNumber == 1) {
				showEmptyResultView();
			}
		}

		// mCData is refreshed from the manager for the channel just queried.
		mCData = CDataManager.getInstance().getCData(
				mChanDetailViewDataInfo.channelId);
		MyLog.d(TAG, "mCData=" + mCData);
	}

	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				// The recommend flag defaults to true when the activity is not a VideoActivity or
				// returns null; when it is false the button is hidden in every layout.
				boolean mRecommendVisible = true;
				Activity activity = getActivity();
				if (activity instanceof VideoActivity) {
					Boolean temp = ((VideoActivity) activity)
							.isRecommendVisible();
					if (temp != null) {
						mRecommendVisible = temp;
					}
				}

				// Grids show the back-to-top button from item 18 (5 * 3 + 3); the list shows it
				// from item 10.
				if(mRecommendVisible && mCData.layoutType != 1){
					if (mFirstVisibleItem >= PAGE_LIST_VIDEO_ITEM_NUM * 3 + 3) {
						mOppoListBackToTopUtils.showBackToTop(true);
					} else {
						mOppoListBackToTopUtils.showBackToTop(false);
					}
					
				}else{
					if (mRecommendVisible && mFirstVisibleItem >= 10) {
						mOppoListBackToTopUtils.showBackToTop(true);
					} else {
						mOppoListBackToTopUtils.showBackToTop(false);
					}
					
				}

			}
				break;
			}
		}

		public void onScroll(AbsListView view,
				int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			// Loads the next page when the last item becomes visible, the items do not all fit on
			// screen and no load is running or finished. With 21 items, 6 visible and the first at
			// 15, 15 + 6 = 21 triggers it. isLoading is set before the call, so further onScroll
			// calls do not start duplicate requests.
			if (visibleItemCount != 0 && totalItemCount != 0
					&& visibleItemCount < totalItemCount
					&& firstVisibleItem + visibleItemCount == totalItemCount
					&& !isLoadedAll && !isLoading) {

				isLoading = true;

				updateMoreList();
			}

		}
	};

	AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyLog.d(TAG, "listItemClickListener position=" + position + " id="
					+ id);

			ChannelAlbum cai = null;
			switch (mCData.layoutType) {
			case 1:
				// The header is at position 0, so adapter index = position - 1.
				cai = mChannelListAdapter.getChannelVideoInfo(position - 1);
				break;
				
			case 2:
				MyLog.d(TAG, "LOAD_VARIETY_CHANNEL, click");
				cai = mChannelVarietyAdapter.getChannelVideoInfo(position - 1);
				break;
				
			case 3:
				cai = mChannelGridAdapter.getChannelVideoInfo(position - 1);
				break;
			}

			// A null album, such as from a layoutType outside 1 to 3, plays nothing.
			if (cai != null) {
				String aid = cai.aid;
				int source = cai.source.getType();
				int categoryId = cai.categoryId;
				MyLog.d(TAG, "aid=" + aid + ", source=" + source
						+ ", categoryId=" + categoryId);
				startPlay(aid, source, categoryId);
			}
		}
	};
	
	private Runnable mVoiceSearchRunnable = new Runnable() {
		@Override
		public void run() {
			// Launches the activity named by the ComponentName; any exception, such as
			// ActivityNotFoundException when it is not present, is caught and printed.
			try {
				ComponentName cn = new ComponentName("com.oppo.voicesearch", "com.oppo.voicesearch.VoiceSearchActivity");
				Intent intext = new Intent();
				intext.setComponent(cn);
				getActivity().startActivity(intext);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shows the list and hides the empty, no-network and loading views.
	 */
	private void showOppoList() {
		MyLog.d(TAG, "showOppoList");
		mListView.setVisibility(View.VISIBLE);
		mOppoEmptyBottle.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		loadingProcess.setVisibility(View.GONE);
	}

	/**
	 * Showing the Oppo Grid with the video thumbnails.
	 */
	private void showOppoGrid() {
		MyLog.d(TAG, "showOppoGrid");
		// The adapter is set again on the grid that matches the layout before the other overlay
		// views are hidden.
		if (mCData.layoutType == 2) {
			mGridViewVariety.setAdapter(mChannelVarietyAdapter);
		} else {
			mGridView.setAdapter(mChannelGridAdapter);	
		}
		mOppoEmptyBottle.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		loadingProcess.setVisibility(View.GONE);
	}

	/**
	 * showEmptyResultView
	 */
	private void showEmptyResultView() {
		MyLog.d(TAG, "showEmptyResultView");
		loadingProcess.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		mOppoEmptyBottle.setVisibility(View.VISIBLE);
	}

	private void showNoNetworkView() {
		MyLog.d(TAG, "showNoNetworkView");
		// The adapter is emptied so old items do not show behind the no-network view.
		switch (mCData.layoutType) {
		case 1:
			mChannelListAdapter.setChannelVideoInfo(null);
			break;
			
		case 2:
			mChannelVarietyAdapter.setChannelVideoInfo(null);
			break;
			
		case 3:
			mChannelGridAdapter.setChannelVideoInfo(null);
			break;
		}
		loadingProcess.setVisibility(View.GONE);
		mOppoEmptyBottle.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.VISIBLE);
	}

	/**
	 * showLoadingProcess
	 */
	private void showLoadingProgress() {
		MyLog.d(TAG, "showLoadingProgress");
		// Old items are cleared so only the spinner shows while the first page loads.
		switch (mCData.layoutType) {
		case 1:
			mChannelListAdapter.setChannelVideoInfo(null);
			break;
			
		case 2:
			mChannelVarietyAdapter.setChannelVideoInfo(null);
			break;
			
		case 3:
			mChannelGridAdapter.setChannelVideoInfo(null);
			break;
		}
		MyLog.d(TAG,
				"showLoadingProgress, " + mLoadingMoreView.getVisibility());
		// A footer spinner left from a previous paged load is hidden before the full-screen
		// spinner appears.
		if (mLoadingMoreView.getVisibility() == View.VISIBLE) {
			mLoadingMoreView.setVisibility(View.INVISIBLE);
		}

		mOppoEmptyBottle.setVisibility(View.GONE);
		mNoNetworkView.setVisibility(View.GONE);
		loadingProcess.setVisibility(View.VISIBLE);
	}

	/**
	 * initLoadingState
	 */
	private void initLoadingState() {
		// Called at the start of every fresh query: page 1, not at the end, not loading more.
		listPageNumber = 1;
		isLoadedAll = false;
		isLoading = false;
	}

	/**
	 * Encodes the holder as "leaf/row"; leaf 12 in row 2 gives "12/2". A null holder gives null.
	 */
	private String getViewTag(channelIdHolder cIdHolder)
	{
		String ret_str = null;
		
		if(cIdHolder != null)
		{
			ret_str = cIdHolder.leaf_channel_id +"/"+cIdHolder.row_id;
		}
		return ret_str;
	}

	/**
	 * The footer is added once and after that only toggled between VISIBLE and INVISIBLE, never
	 * removed. Grid footers are added as not selectable.
	 */
	private void changeFooterView(boolean isToAddFoot) {
		MyLog.d(TAG, "changeFooterView hasFooterView=" + hasFooterView
				+ ",isToAddFoot=" + isToAddFoot);
		
		if(mCData.layoutType == 1){
			if (hasFooterView) {
				mLoadingMoreView
						.setVisibility(isToAddFoot ? View.VISIBLE : View.INVISIBLE);
			} else {
				if (isToAddFoot) {
					mListView.addFooterView(mLoadingMoreView);
					mLoadingMoreView.setVisibility(View.VISIBLE);

					hasFooterView = true;
				} else {
					mLoadingMoreView.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			if (hasFooterView) {
				
				MyLog.d(TAG, "changeFooterView, mLoadingMoreView, isToAddFoot=" + isToAddFoot);
				mLoadingMoreView
						.setVisibility(isToAddFoot ? View.VISIBLE : View.INVISIBLE);
			} else {
				if (isToAddFoot) {
					MyLog.d(TAG, "isToAddFoot=" + isToAddFoot);
					// A null plain grid means the variety layout is showing, so its grid takes the
					// footer.
					if(mGridView != null){
						mGridView.addFooterView(mLoadingMoreView, null, false);
					}else{
						mGridViewVariety.addFooterView(mLoadingMoreView, null, false);
					}	
					MyLog.d(TAG, "changeFooterView, mLoadingMoreView, hasFooterView=" + hasFooterView + ",isToAddFoot=" + isToAddFoot);
					mLoadingMoreView.setVisibility(View.VISIBLE);

					hasFooterView = true;
				} else {
					mLoadingMoreView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Builds one horizontal filter row: first an "all" item with leaf id 0, then one item per map
	 * entry in the map's insertion order. Each item carries its "leaf/row" tag and the shared
	 * click listener.
	 */
	private View getHorizontalScrollView(LinkedHashMap<Integer, String> cMap,
			int rowId, ChannelDetailViewInfo detailViewInfo) {
		MyLog.d(TAG, "getHorizontalScrollView rowId=" + rowId);

		HorizontalScrollView convertView = (HorizontalScrollView) getActivity().getLayoutInflater().inflate(
				R.layout.channel_filter_horizontal_scroll_view_item, null);

		LinearLayout lLayout = (LinearLayout) convertView
				.findViewById(R.id.scroll_view_child);

		View all_ctype_item = getActivity().getLayoutInflater().inflate(
				R.layout.channel_detail_text_view_item, null);
		TextView all_ctype_text = (TextView) all_ctype_item
				.findViewById(R.id.item_text);
		// The "all" item starts in the selected color, taking the theme into account.
		int color= R.color.video_text_color_selected;
		if(ThemeManager.getInstance().getIsBlackTheme()){
			color=R.color.oppo_text_color_focus_black;
		}
		all_ctype_text.setTextColor(getResources().getColorStateList(color));

		// The "all" item is recorded as the current choice of its row; any row id other than 1 or
		// 2 counts as the third row.
		if (rowId == 1) {
			detailViewInfo.firstRowItem = all_ctype_text;
		} else if (rowId == 2) {
			detailViewInfo.secondRowItem = all_ctype_text;
		} else {
			detailViewInfo.thirdRowItem = all_ctype_text;
		}

		all_ctype_text.setText(R.string.all_ctype);
		cIdHolder.leaf_channel_id = 0;
		cIdHolder.row_id = rowId;

		all_ctype_text.setTag(getViewTag(cIdHolder));
		all_ctype_text
				.setOnClickListener(mChannelDetailClickListener);
		lLayout.addView(all_ctype_item);

		Iterator<Integer> iter = cMap.keySet().iterator();

		MyLog.d(TAG, "cMap.size=" + cMap.size());

		while (iter.hasNext()) {
			View cd_item = getActivity().getLayoutInflater().inflate(
					R.layout.channel_detail_text_view_item, null);
			TextView item_text = (TextView) cd_item.findViewById(R.id.item_text);
			
				// Other items start in the normal color, taking the theme into account.
				color=R.color.recommend_fragment_filter_text_color_normal;
			if(ThemeManager.getInstance().getIsBlackTheme()){
				color=R.color.oppo_text_color_large_black;
			}
			item_text.setTextColor(getResources().getColorStateList(color));
			int leaf_channel_id = iter.next();
			item_text.setText(cMap.get(leaf_channel_id));

			cIdHolder.leaf_channel_id = leaf_channel_id;
			cIdHolder.row_id = rowId;

			MyLog.d(TAG, "leaf_channel_id=" + leaf_channel_id + " name="
					+ cMap.get(leaf_channel_id));
			
			item_text.setTag(getViewTag(cIdHolder));
			item_text.setOnClickListener(mChannelDetailClickListener);
			lLayout.addView(cd_item);
		}
		// The row id goes on the row's scroll view as its tag.
		convertView.setTag(rowId);
		return convertView;
	}

	/**
	 * Parses a "leaf/row" tag into the shared cIdHolder, not a new object; "12/2" gives leaf 12
	 * and row 2. A null or empty tag gives null.
	 */
	private channelIdHolder getChannelIdHolder(String tag) {
		if (TextUtils.isEmpty(tag)) {
			return null;
		}
		int slashPos = tag.indexOf('/');
		cIdHolder.leaf_channel_id = Integer.parseInt(tag.substring(0,
				slashPos));

		cIdHolder.row_id = Integer.parseInt(tag
				.substring(slashPos + 1));

		MyLog.d(TAG, "leaf_channel_id=" + cIdHolder.leaf_channel_id
				+ " row_id=" + cIdHolder.row_id);

		return cIdHolder;
	}

	private ChannelDetailViewInfo getChannelDetailViewInfo(int channelId) {
		MyLog.d(TAG, "getChannelDetailView:channelId=" + channelId);

		// Each channel's popup is built once and then served from the cache.
		ChannelDetailViewInfo cdViewInfo = mChannelDetailViewInfoCache.get(channelId);
		
		if (cdViewInfo != null) {
			return cdViewInfo;
		}
		
		View v = getActivity().getLayoutInflater().inflate(R.layout.channel_filter_view, null);
		
		LinearLayout cRoot = (LinearLayout) v.findViewById(R.id.channel_filter_view_root);
		
		// The view id is set to the channel id, so showOrHidePopupWindow can tell by id whether
		// the popup already holds this channel's view.
		v.setId(channelId);
		
		cdViewInfo = new ChannelDetailViewInfo(v);
		
		CData mCData = CDataManager.getInstance().getCData(channelId);
		MyLog.d(TAG, "mCData=" + mCData);
		// An unknown channel returns null and nothing is cached.
		if(mCData == null){
			return null;
		}
		int filterBarCount =  mCData.getLeafsCount();
		MyLog.d(TAG, "filterBarCount=" + filterBarCount);
		View cView;
		LinearLayout.LayoutParams lp;
		// A row's bottom margin is POPUP_TOP_BOTTOM_PADDING when it is the last row and
		// POPUP_ITEM_BOTTOM_MARGIN otherwise, judged by filterBarCount. With a count of 2, the
		// area row takes the padding and the leaf row takes the item margin.
		if (mCData.leafs.size() > 0) {
			cView = getHorizontalScrollView(mCData.leafs,
					1, cdViewInfo);
			int rowSpacing ;
			if (filterBarCount == 1) {
				rowSpacing = POPUP_TOP_BOTTOM_PADDING;
			} else {
				rowSpacing = POPUP_ITEM_BOTTOM_MARGIN;
			}
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = rowSpacing;
			cView.setLayoutParams(lp);
			cRoot.addView(cView);
		}

		if (mCData.areas.size() > 0) {
			cView = getHorizontalScrollView(mCData.areas,
					2, cdViewInfo);
			int rowSpacing;
			if (filterBarCount == 2) {
				rowSpacing = POPUP_TOP_BOTTOM_PADDING;
			} else {
				rowSpacing = POPUP_ITEM_BOTTOM_MARGIN;
			}
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = rowSpacing;
			cView.setLayoutParams(lp);
			cRoot.addView(cView);
		}

		// The years row, when present, always gets the padding as its bottom margin.
		if (mCData.years.size() > 0) {
			cView = getHorizontalScrollView(mCData.years,
					3, cdViewInfo);
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = POPUP_TOP_BOTTOM_PADDING;
			cView.setLayoutParams(lp);
			cRoot.addView(cView);
		}

		// A colored line POPUP_BOTTOM_LINE_HEIGHT pixels tall closes the popup.
		ImageView iview = new ImageView(getActivity());
		iview.setBackgroundColor(getResources().getColor(
				R.color.video_text_color_selected));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				POPUP_BOTTOM_LINE_HEIGHT);
		iview.setLayoutParams(lp);
		cRoot.addView(iview);

		// A new popup starts from the channel's default sort with nothing filtered, and the
		// new/hot buttons are set to match.
		ChannelDetailViewDataInfo dataInfo = new ChannelDetailViewDataInfo(
				channelId, mCData.defaultRank);

		setTextViewSelected(dataInfo);

		cdViewInfo.cdvDataInfo = dataInfo;

		mChannelDetailViewInfoCache.put(channelId, cdViewInfo);

		return cdViewInfo;
	}

	public boolean isNewTextSelected() {
		return mNewTextView.isSelected();
	}

	public boolean isHotTextSelected() {
		return mHotTextView.isSelected();
	}

	/**
	 * Fills the reused rect with the button's global visible bounds and tests the event's raw
	 * coordinates against it.
	 */
	public boolean isTouchingNewText(MotionEvent ev) {
		mNewTextView.getGlobalVisibleRect(mNewTextVisibleBounds);
		return mNewTextVisibleBounds.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	public boolean isTouchingHotText(MotionEvent ev) {
		mHotTextView.getGlobalVisibleRect(mHotTextVisibleBounds);
		return mHotTextVisibleBounds.contains((int) ev.getRawX(), (int) ev.getRawY());
	}

	public boolean isPopupShowing() {
		return (mChannelDetailPopupWindow != null && mChannelDetailPopupWindow.isShowing());
	}

	public void dismissPopup() {
		if(mChannelDetailPopupWindow != null
				&& mChannelDetailPopupWindow.isShowing()){
			mChannelDetailPopupWindow.dismiss();
		}
	}

	/**
	 * A sort other than "new" or "hot" leaves both buttons as they are.
	 */
	private void setTextViewSelected(ChannelDetailViewDataInfo dataInfo) {
		if ("new".equalsIgnoreCase(dataInfo.sort)) {
			mNewTextView.setSelected(true);
			mHotTextView.setSelected(false);
		} else if ("hot".equalsIgnoreCase(dataInfo.sort)) {
			mNewTextView.setSelected(false);
			mHotTextView.setSelected(true);
		}
	}

	/**
	 * Handles the new/hot buttons and every filter item; each accepted change reloads the list
	 * through startQueryChannelList.
	 */
	private class OnChannelDetailButtonClickListener implements View.OnClickListener {

		private int channelId;

		/**
		 * Constructor.
		 * 
		 * @param channelId
		 *            the channel id for the tag of the clicked item
		 */
		public OnChannelDetailButtonClickListener(int channelId) {
			super();
			this.channelId = channelId;
		}

		/**
		 * Set the channel id for the tag of the clicked item.
		 * 
		 * @param channelId
		 *            the channel id for the tag of the clicked item
		 */
		public void setChannelId(int channelId) {
			this.channelId = channelId;
		}

		@Override
		public void onClick(View v) {
			// Every click needs Wi-Fi or mobile data; otherwise only a toast is shown.
			if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
				itemClick(v);
			} else {
				VideoUtils.showToast(getActivity(),
						R.string.message_no_3g_wifi);
			}
		}

		private void itemClick(View v) {
			// A filter item already in the selected color is ignored, so tapping the current
			// choice does not reload; otherwise it turns to the selected color.
			if (v.getId() != R.id.tv_new && v.getId() != R.id.tv_hot
					&& (v instanceof TextView)) {
				MyLog.d(TAG, "Tag= " + v.getTag() + " channelId= " + channelId);
				int id=R.color.video_text_color_selected;
				if(ThemeManager.getInstance().getIsBlackTheme()){
					id=R.color.oppo_text_color_focus_black;
				}
				int colorSelected = getResources().getColor(id);
				int textColor = ((TextView) v).getTextColors().getDefaultColor();

				if (textColor == colorSelected) {
					return;
				}

				((TextView) v).setTextColor(getResources()
						.getColorStateList(id));
			}
			// The normal color is used to reset the item previously chosen in the same row.
			int normalColorId = R.color.recommend_fragment_filter_text_color_normal;
			if (ThemeManager.getInstance().getIsBlackTheme()) {
				normalColorId = R.color.oppo_text_color_large_black;
			}
			switch (v.getId()) {
			case R.id.tv_new:
				MyLog.d(TAG, "channel_detail_new click");
				UserActionStatistics.addUserAction(getActivity(), 200060106);
				// A tap opens or closes the popup; only when "new" was not already selected does
				// the sort change and the list reload.
				showOrHidePopupWindow(mNewTextView, channelId);

				if (!mNewTextView.isSelected()) {
					mNewTextView.setSelected(true);
					mHotTextView.setSelected(false);

					// mChannelDetailViewInfo was set when this or an earlier tap opened the popup;
					// the change goes into the cached state, so openChannelList later reuses it.
					mChannelDetailViewInfo.cdvDataInfo.sort = "new";

					startQueryChannelList(mChannelDetailViewInfo.cdvDataInfo);
				}

				break;

			case R.id.tv_hot:
				MyLog.d(TAG, "channel_detail_hot click");
				UserActionStatistics.addUserAction(getActivity(), 200060107);
				showOrHidePopupWindow(mHotTextView, channelId);
				if (!mHotTextView.isSelected()) {
					mNewTextView.setSelected(false);
					mHotTextView.setSelected(true);

					mChannelDetailViewInfo.cdvDataInfo.sort = "hot";

					startQueryChannelList(mChannelDetailViewInfo.cdvDataInfo);
				}

				break;

			default:
				// Filter item: the tag gives row and leaf, the previous choice in that row goes
				// back to normal, and the new leaf id is stored in the row's field before
				// reloading.
				String itemTag = (String) (v.getTag());

				cIdHolder = getChannelIdHolder(itemTag);
				if (cIdHolder.row_id == 1) {
					if (mChannelDetailViewInfo.firstRowItem != null) {
						((TextView) mChannelDetailViewInfo.firstRowItem)
								.setTextColor(getResources()
										.getColorStateList(normalColorId));
					}

					mChannelDetailViewInfo.firstRowItem = v;
					mChannelDetailViewInfo.cdvDataInfo.firstLeafId = cIdHolder.leaf_channel_id;
				} else if (cIdHolder.row_id == 2) {
					if (mChannelDetailViewInfo.secondRowItem != null) {
						((TextView) mChannelDetailViewInfo.secondRowItem)
								.setTextColor(getResources()
										.getColorStateList(normalColorId));
					}

					mChannelDetailViewInfo.secondRowItem = v;
					mChannelDetailViewInfo.cdvDataInfo.secondLeafId = cIdHolder.leaf_channel_id;
				} else {
					if (mChannelDetailViewInfo.thirdRowItem != null) {
						((TextView) mChannelDetailViewInfo.thirdRowItem)
								.setTextColor(getResources()
										.getColorStateList(normalColorId));
					}

					mChannelDetailViewInfo.thirdRowItem = v;
					mChannelDetailViewInfo.cdvDataInfo.thirdLeafId = cIdHolder.leaf_channel_id;
				}

				startQueryChannelList(mChannelDetailViewInfo.cdvDataInfo);
				break;
			}
		}

	    private void showOrHidePopupWindow(View parent, int channelNavId) {
	        MyLog.d(TAG, "showOrHidePopupWindow, channelNavId=" + channelNavId);
	        // The popup window is created the first time it is needed and reused afterwards.
	        if (mChannelDetailPopupWindow == null) {
	            mChannelDetailPopupWindow = new PopupWindow(
	                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	            mChannelDetailPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
	            mChannelDetailPopupWindow.setTouchable(true);
	            mChannelDetailPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
	        }
	      
	        //When it is showed, then hide it.
	        if(mChannelDetailPopupWindow.isShowing()){
	            mChannelDetailPopupWindow.dismiss();
	            return ;
	        } 
	          
	        // Looks up or builds the channel's popup; if the channel is unknown nothing is shown.
	        mChannelDetailViewInfo = getChannelDetailViewInfo(channelNavId);
	        if (mChannelDetailViewInfo == null) {
	            MyLog.e(TAG, "channel_detail_view_info is null.");
	            return;
	        }
	        
	        // Content is replaced only when the view's id, which is its channel id, differs from
	        // the one already shown.
	        if (mChannelDetailPopupWindow.getContentView() == null
	                || mChannelDetailViewInfo.channelDetailView.getId()
	                        != mChannelDetailPopupWindow.getContentView().getId()) {
	            MyLog.i(TAG, "channel_detail_view is not equal, so setContentView again.");
	            mChannelDetailPopupWindow.setContentView(mChannelDetailViewInfo.channelDetailView);
	        }
            // Drops down below the tapped button, offset by POPUP_TOP_MARGIN pixels.
            mChannelDetailPopupWindow.showAsDropDown(parent, 0, POPUP_TOP_MARGIN);
	    }
	}
}
