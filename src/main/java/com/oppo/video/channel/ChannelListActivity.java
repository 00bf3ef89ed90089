/*
 * Shows one video channel as a paged list or grid, with a filter panel that re-queries the server.
 * onCreate reads the channel id and title, sets shared VideoUtils channel flags, picks a list,
 * grid or variety-grid layout by channel id, and starts the first query. Each query builds a URL
 * from a ChannelDetailViewDataInfo and the current page and hands it to the shared
 * XmlParserManager; the parser listener posts the result to mHandler, which replaces or appends
 * adapter data depending on isLoading. Scrolling to the end requests the next page, and the
 * action-bar button opens a popup of sort labels and category rows whose clicks rewrite the data
 * info and restart the query at page one. Playback and filter clicks first pass a Wi-Fi or
 * mobile-data check.
 */
package com.oppo.video.channel;

import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.OppoGridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oppo.util.OppoListBackToTopUtils;
import com.oppo.video.R;
import com.oppo.video.parser.XmlParser;
import com.oppo.video.parser.XmlParserListener;
import com.oppo.video.parser.impl.ChannelPageXmlParser;
import com.oppo.video.parser.impl.XmlParserManager;
import com.oppo.video.parser.info.ResultInfo;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.Switch3GDialog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.ActionBarActivity;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoProgressBar;

import java.util.ArrayList;

public class ChannelListActivity extends ActionBarActivity {
	private static final String TAG = "ChannelListActivity";
	private OppoListView mVideoItemList;
	private OppoGridView mVideoItemGrid;
	private ChannelListAdapter mChannelListAdapter;
	private ChannelGridAdapter mChannelGridAdapter;
	private VarietyListAdapter mVarietyGridAdapter;
	private NewsListAdapter mNewsListAdapter;
	private int mChannelId;
	private String mTitle;
	private OppoEmptyBottle mEmptyResultView;
	private OppoProgressBar mLoadingProgress;
	/**
	 * Set by switchContentView from the channel id: true for the movie, TV, comics and variety
	 * channels. Most view helpers branch on it to choose mVideoItemGrid or mVideoItemList, and
	 * only list mode creates the back-to-top helper.
	 */
	private boolean mIsGrid;
	private LayoutInflater mLayoutInflater;
	/**
	 * Filter state of the most recent fresh query. updateMoreList reuses it for later pages, so
	 * startQueryChannelList must set it before any paging happens.
	 */
	private ChannelDetailViewDataInfo chnDetailViewDataInfo;
	private View mLoadingProcessView;
	private XmlParserManager instance = null;
	private XmlParser channelListParser;
    private OppoListBackToTopUtils mOppoListBackToTopUtils;
	
	/**
	 * Mirrors whether mLoadingProcessView is attached as a footer, so changeFooterView adds or
	 * removes it at most once.
	 */
	private boolean hasFooterView;
	/**
	 * Set when a page comes back shorter than 24 items, or null while paging. It stops onScroll
	 * from requesting more pages until the next fresh query resets it.
	 */
	private boolean isLoadedAll; 
	/**
	 * True from the moment onScroll requests another page until the handler receives that page or
	 * an error. It decides whether results are appended or replace the adapter data, and it keeps
	 * a second page request from starting in the meantime.
	 */
	private boolean isLoading;
	/**
	 * One-based page sent as page_number. It is reset to 1 for each fresh query, raised by
	 * updateMoreList and lowered again when a page request fails.
	 */
	private int listPageNumber;	
	private int listState;
	private int loadState;

	/**
	 * The only load state passed to initLoadingState; loadState keeps it for updateMoreList.
	 */
	private static final int LOAD_STATE_CHANNEL_LIST = 1;

	/**
	 * These ids are compared with mChannelId to pick the layout, the shared VideoUtils flags and
	 * the click handling. Any other id uses the plain list.
	 */
	public static final int LOAD_MOVIE_CHANNEL = 1; //单部电影视频
	public static final int LOAD_TV_CHANNEL = 2; //电视剧视频
	public static final int LOAD_COMMICS_CHANNEL = 4; //动漫视频
	public static final int LOAD_VARIETY_CHANNEL = 6; 

	public static final int LOAD_NEWS_CHANNEL = 25; //新闻
	
	private ImageView mChannelDetailBtn;
	private OnChannelDetailButtonClickListener mChannelDetailClickListener;
	private PopupWindow mChannelDetailPopupWindow;
	private ChannelDetailViewInfo mChannelDetailViewInfo;
	/**
	 * Filter panels keyed by channel id. getChannelDetailViewInfo builds each one once, and
	 * openChannelList and the popup reuse it.
	 */
	private SparseArray<ChannelDetailViewInfo> mChannelDetailViewInfoCache;
	/**
	 * Scratch holder shared by getHorizontalScrollView, resetColorByRowId and getChannelIdHolder.
	 * Each call overwrites both fields, so a value read from it is only valid until the next such
	 * call.
	 */
	private channelIdHolder cIdHolder;
	/**
	 * Filter items use these text colours as their selection state: itemClick treats an item whose
	 * current colour equals selected_color as already chosen.
	 */
	public int selected_color;
	public int unselected_color;

	/**
	 * True while the list is scrolling, meaning any state other than idle; onScroll shows the
	 * back-to-top control only then.
	 */
	boolean mShowBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_list_activity);

		// Without extras the title stays null and mChannelId stays 0, which falls to the default
		// list layout.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mTitle = mBundle.getString("ChannelTitle");
			mChannelId = mBundle.getInt("ChannelId");
		}
		MyLog.d(TAG, "onCreate:mTitle=" + mTitle + ",mChannelId=" + mChannelId);
		// Must run before switchContentView and the first query, because initListView,
		// getChannelListUrl and the parser listener all read the VideoUtils flags it sets.
		setGlobalChannelIdJudge(mChannelId);
		// Creates the inflater, parser, scratch holder and cache that the view setup and the query
		// below depend on.
		initCommon();
		switchContentView();
		changeActionBar(false, mTitle, mChannelId);
		// openChannelList calls changeActionBar again; that second call finds the custom view
		// already installed and only checks the listener's channel id.
		openChannelList(mChannelId,mTitle);
	}

	@Override
	protected void onDestroy() {
		// The back-to-top helper exists only in list mode, so grid mode skips hiding it.
		if (!mIsGrid) {
			mOppoListBackToTopUtils.showBackToTop(false);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (!mIsGrid) {
			mOppoListBackToTopUtils.showBackToTop(false);
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Grid channels replace the content view with their own layout. The default list case keeps
	 * the channel_list_activity layout set in onCreate and only looks up its views. Example:
	 * mChannelId 6 selects initVarietyGridView, while 25 or any unknown id selects initListView.
	 */
	protected void switchContentView() {
		MyLog.d(TAG, "switchContentView, mIsGrid=" + mIsGrid);
		switch (mChannelId) {
		case LOAD_MOVIE_CHANNEL:
		case LOAD_TV_CHANNEL:
		case LOAD_COMMICS_CHANNEL:
			mIsGrid = true;
			initGridView();
			break;
		case LOAD_VARIETY_CHANNEL:
			mIsGrid = true;
			initVarietyGridView();
			break;
		default:
			mIsGrid = false;
			initListView();
			break;
		}
	}
	
	private void initCommon(){
		mLayoutInflater = LayoutInflater.from(this);
		instance = XmlParserManager.getInstance();
		channelListParser = new ChannelPageXmlParser();
		cIdHolder = new channelIdHolder();
		mChannelDetailViewInfoCache = new SparseArray<ChannelDetailViewInfo>();
		selected_color = getResources().getColor(R.color.channel_detail_selected_color);
		unselected_color = getResources().getColor(R.color.channel_detail_unselected_color);
	}	  
	
	/**
	 * Movie, TV and comics grid: loads the grid layout and wires up the shared click and scroll
	 * listeners. mLoadingProcessView is inflated unattached; changeFooterView may add it later.
	 */
	private void initGridView() {
		MyLog.d(TAG, "initGridView, mIsGrid=" + mIsGrid);
		setContentView(R.layout.channel_grid_activity);
		mChannelGridAdapter = new ChannelGridAdapter(this);
		mVideoItemGrid = (OppoGridView) findViewById(R.id.channel_grid_view);
		mEmptyResultView = (OppoEmptyBottle) findViewById(R.id.empty_result_view);
		mEmptyResultView.setMessage(R.string.search_no_result);
		mLoadingProcessView = mLayoutInflater.inflate(R.layout.loading_process_view, null);
		mLoadingProgress = (OppoProgressBar)findViewById(R.id.loading_process);
		mVideoItemGrid.setAdapter(mChannelGridAdapter);
		mVideoItemGrid.setOnItemClickListener(mListItemClickListener);
		mVideoItemGrid.setOnScrollListener(mOnScrollListener);
	}

	private void initListView() {
		MyLog.d(TAG, "initListView, mIsGrid=" + mIsGrid);
		mVideoItemList = (OppoListView) findViewById(R.id.channel_list_view);
		mEmptyResultView = (OppoEmptyBottle) findViewById(R.id.empty_result_view);
		mEmptyResultView.setMessage(R.string.search_no_result);
		mLoadingProcessView = mLayoutInflater.inflate(R.layout.loading_process_view, null);
		mLoadingProgress = (OppoProgressBar)findViewById(R.id.loading_process);
		mOppoListBackToTopUtils = new OppoListBackToTopUtils(mVideoItemList);  
		// The adapter type follows the news flag set by setGlobalChannelIdJudge.
		// startQueryChannelList replaces this adapter again before any data arrives.
		if(VideoUtils.LOAD_NEWS_CHANNEL) {
            mNewsListAdapter = new NewsListAdapter(this);
            mVideoItemList.setAdapter(mNewsListAdapter);
		}else {
		    mChannelListAdapter = new ChannelListAdapter(this, mChannelId);
            mVideoItemList.setAdapter(mChannelListAdapter);		    
		}
		mVideoItemList.setOnItemClickListener(mListItemClickListener);
		mVideoItemList.setOnScrollListener(mOnScrollListener);
	}
	
    /**
     * Same wiring as initGridView, but with the variety layout and VarietyListAdapter.
     */
    private void initVarietyGridView() {
        MyLog.d(TAG, "initVarietyGridView, mIsGrid=" + mIsGrid);
        setContentView(R.layout.channel_variety_activity);
        mVarietyGridAdapter = new VarietyListAdapter(this);
        mVideoItemGrid = (OppoGridView) findViewById(R.id.channel_grid_variety_view);
        mEmptyResultView = (OppoEmptyBottle) findViewById(R.id.empty_result_view);
        mEmptyResultView.setMessage(R.string.search_no_result);
        mLoadingProcessView = mLayoutInflater.inflate(R.layout.loading_process_view, null);
        mLoadingProgress = (OppoProgressBar)findViewById(R.id.loading_process);
        mVideoItemGrid.setAdapter(mVarietyGridAdapter);
        mVideoItemGrid.setOnItemClickListener(mListItemClickListener);
        mVideoItemGrid.setOnScrollListener(mOnScrollListener);
    }

	private void showOppoList() {
		MyLog.d(TAG, "showOppoList");
		mVideoItemList.setVisibility(View.VISIBLE);
		mEmptyResultView.setVisibility(View.GONE);
		mLoadingProgress.setVisibility(View.GONE);
	}

	private void showOppoGrid(){
		MyLog.d(TAG, "showOppoGrid");
		mVideoItemGrid.setVisibility(View.VISIBLE);
		mEmptyResultView.setVisibility(View.GONE);
		mLoadingProgress.setVisibility(View.GONE);
	}

	/**
	 * Hides the active content view and the progress bar, then shows and animates the empty view.
	 * It is used when a first page fails or comes back null.
	 */
	private void showEmptyResultView() {
		MyLog.d(TAG, "showEmptyResultView");
		if (mIsGrid) {
			mVideoItemGrid.setVisibility(View.GONE);
		} else {
			mVideoItemList.setVisibility(View.GONE);
		}
		mEmptyResultView.setVisibility(View.VISIBLE);
		mLoadingProgress.setVisibility(View.GONE);
		mEmptyResultView.startAnim();
	}

	/**
	 * Returns the ChannelListAdapter only when the view's adapter is a HeaderViewListAdapter
	 * wrapping one. A bare adapter, another adapter type or a null parent gives null, and callers
	 * then ignore the event.
	 */
	private ChannelListAdapter getChannelListAdapter(AdapterView<?> parent) {

		ChannelListAdapter chnListAdapter = null;
		if (null != parent) {
			Adapter adapter = parent.getAdapter();
			if (adapter != null) {
				if (adapter instanceof HeaderViewListAdapter) {
					ListAdapter lAdapter = ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (lAdapter instanceof ChannelListAdapter) {
						chnListAdapter = (ChannelListAdapter) lAdapter;
					}
				}
			}
		}
		return chnListAdapter;
	}

	/**
	 * Same unwrapping as getChannelListAdapter, but for NewsListAdapter.
	 */
	private NewsListAdapter getChannelNewsListAdapter(AdapterView<?> parent) {

		NewsListAdapter chnListAdapter = null;
		if (null != parent) {
			Adapter adapter = parent.getAdapter();
			if (adapter != null) {
				if (adapter instanceof HeaderViewListAdapter) {
					ListAdapter lAdapter = ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (lAdapter instanceof NewsListAdapter) {
						chnListAdapter = (NewsListAdapter) lAdapter;
					}
				}
			}
		}
		return chnListAdapter;
	}	
	
	/**
	 * Starts a fresh paging session: page 1, nothing loaded yet, no page request pending.
	 */
	private void initLoadingState(int state) {
		MyLog.d(TAG, "init load state= " + state);
		listPageNumber = 1;
		isLoadedAll = false;
		isLoading = false;
		loadState = state;
	}	
	
	/**
	 * Shows only the progress bar while the first page of a query is fetched.
	 */
	private void showLoadingProgress() {
		MyLog.d(TAG, "showLoadingProgress, mIsGrid=" + mIsGrid);
		if (mIsGrid) {
			mVideoItemGrid.setVisibility(View.GONE);
		} else {
			mVideoItemList.setVisibility(View.GONE);
		}
		mEmptyResultView.setVisibility(View.GONE);
		mLoadingProgress.setVisibility(View.VISIBLE);
	}	
	
	/**
	 * Adds or removes the loading footer only when that changes hasFooterView, so repeated calls
	 * with the same flag do nothing. Example: changeFooterView(true) twice adds the footer once,
	 * and a following changeFooterView(false) removes it.
	 */
	private void changeFooterView(boolean isToAddFoot) {
    	MyLog.i(TAG, "hasFooterView="+hasFooterView+" isToAddFoot="+isToAddFoot);
    	if (mIsGrid) {
    		if (isToAddFoot && !hasFooterView) {
    			mVideoItemGrid.addFooterView(mLoadingProcessView);
    		} else if (!isToAddFoot && hasFooterView) {
    			mVideoItemGrid.removeFooterView(mLoadingProcessView);
    		}
    	} else {
    		if (isToAddFoot && !hasFooterView) {
    			mVideoItemList.addFooterView(mLoadingProcessView);
    		} else if (!isToAddFoot && hasFooterView) {
    			mVideoItemList.removeFooterView(mLoadingProcessView);
    		}
    	}
    	hasFooterView = isToAddFoot;
	} 
	
	/**
	 * Writes the static VideoUtils channel flags that other code reads. Movie sets both the grid
	 * and movie flags, TV and comics set the grid flag only, variety and news set their own flag,
	 * and any other id clears all four. Each case writes all four flags, so no value is left over
	 * from a previously opened channel.
	 */
	private void setGlobalChannelIdJudge(int channelId) {
		MyLog.d(TAG, "setGlobalChannelIdJudge, channelId = " + channelId);
		
		switch(channelId) {
		case LOAD_MOVIE_CHANNEL:
			VideoUtils.LOAD_GRID_CHANNEL = true;
			VideoUtils.LOAD_MOVIE_CHANNEL = true;
			VideoUtils.LOAD_VARIETY_CHANNEL = false;
			VideoUtils.LOAD_NEWS_CHANNEL = false;
			break;
		case LOAD_TV_CHANNEL:
		case LOAD_COMMICS_CHANNEL:
			VideoUtils.LOAD_GRID_CHANNEL = true;
			VideoUtils.LOAD_VARIETY_CHANNEL = false;
			VideoUtils.LOAD_MOVIE_CHANNEL = false;
			VideoUtils.LOAD_NEWS_CHANNEL = false;
			break;
		case LOAD_VARIETY_CHANNEL:
			VideoUtils.LOAD_VARIETY_CHANNEL = true;
			VideoUtils.LOAD_GRID_CHANNEL = false;
			VideoUtils.LOAD_MOVIE_CHANNEL = false;
                        VideoUtils.LOAD_NEWS_CHANNEL = false;
			break;
		case LOAD_NEWS_CHANNEL:
			VideoUtils.LOAD_NEWS_CHANNEL = true;
			VideoUtils.LOAD_GRID_CHANNEL = false;
			VideoUtils.LOAD_MOVIE_CHANNEL = false;
			VideoUtils.LOAD_VARIETY_CHANNEL = false;			
			break;
		default:
		    VideoUtils.LOAD_VARIETY_CHANNEL = false;
		    VideoUtils.LOAD_GRID_CHANNEL = false;
			VideoUtils.LOAD_MOVIE_CHANNEL = false;
		    VideoUtils.LOAD_NEWS_CHANNEL = false;
			break;
		}
	}	
	
	/**
	 * Builds the query for page listPageNumber with a fixed page size of 24, the channel id, the
	 * sort and the three leaf ids joined by commas. Example: firstLeafId 0, secondLeafId 3 and
	 * thirdLeafId 0 give leaf_category_id=0,3,0. The variety flag adds one more parameter.
	 */
	private String getChannelListUrl(ChannelDetailViewDataInfo dataInfo) {

		StringBuilder urlBuilder = new StringBuilder();

		urlBuilder
				.append("http://iface.velreren.com/api/iface10?key=YOUR_API_KEY&all_episode=-1&version=1.0")
				.append("&page_size=").append(24)
				.append("&page_number=").append(listPageNumber)
				.append("&category_id=").append(dataInfo.channelId)
				.append("&sort=").append(dataInfo.sort)
				.append("&leaf_category_id=").append(dataInfo.firstLeafId)
				.append(',').append(dataInfo.secondLeafId).append(',')
				.append(dataInfo.thirdLeafId);

		if (VideoUtils.LOAD_VARIETY_CHANNEL) {
		    MyLog.d(TAG, "getChannelListUrl, channelId=" + dataInfo.channelId);
			urlBuilder.append("&zongyi_together=1");
		}

		return urlBuilder.toString();
	}	
	
	/**
	 * Starts a fresh query. It resets paging, keeps dataInfo for later pages, swaps in an empty
	 * adapter in list mode so old rows disappear, shows the progress bar and starts the parse,
	 * whose result reaches mHandler through channelListListener.
	 */
	private void startQueryChannelList(ChannelDetailViewDataInfo dataInfo) {
		initLoadingState(LOAD_STATE_CHANNEL_LIST);

		// The footer is added before the new adapter is set. getChannelListAdapter finds the
		// adapter only through a HeaderViewListAdapter wrapper, which a ListView creates when it
		// already has a footer at setAdapter time.
		if (!mIsGrid) {
			changeFooterView(true);
		}

		chnDetailViewDataInfo = dataInfo;

		String newChannelListUrl = getChannelListUrl(chnDetailViewDataInfo);
		MyLog.d(TAG, "startQueryChannelList: channelId="
				+ dataInfo.channelId);
		// Grid adapters are kept; the handler replaces their data with setChannelVideoInfo when
		// the first page arrives.
		if (!mIsGrid) {
		    if (VideoUtils.LOAD_NEWS_CHANNEL) {
	            NewsListAdapter cAdapter = new NewsListAdapter(this);
	            mVideoItemList.setAdapter(cAdapter);   	
		    }else {
		        ChannelListAdapter cAdapter = new ChannelListAdapter(this, mChannelId);
		        mVideoItemList.setAdapter(cAdapter);           
		    }
		}
		showLoadingProgress();
		instance.parserUrl(newChannelListUrl, channelListParser,
				channelListListener);
	}	
	
	/**
	 * Entry point for filter clicks; every filter change restarts at page one through
	 * startQueryChannelList.
	 */
	private void updateChannelList(ChannelDetailViewDataInfo dataInfo) {
		MyLog.d(TAG, "updateChannelList:dataInfo=" + dataInfo);
		startQueryChannelList(dataInfo);
	}	
	
	/**
	 * Requests the next page with the same filters. The caller has already set isLoading, so the
	 * handler appends the result, and an error message rolls listPageNumber back.
	 */
	private void updateMoreList(int loadState) {
		MyLog.d(TAG, "updateMoreList:loadState="+loadState);
		listPageNumber ++;
		String newChannleListUrl = getChannelListUrl(chnDetailViewDataInfo);
		instance.parserUrl(newChannleListUrl, channelListParser,
				channelListListener);
	}		

	/**
	 * Converts the parse result with VideoUtils.getChannelVideoInfo and posts it to mHandler, so
	 * adapter and view changes happen on the handler's thread and not in the callback. The message
	 * code encodes the layout: 15 for the grid, 26 for the variety grid, 25 for the news list and
	 * 5 for other lists. Errors post 6.
	 */
	XmlParserListener channelListListener = new XmlParserListener() {

		@Override
		public void onSuccess(ResultInfo info) {

			Message msg = Message.obtain();
                  MyLog.d(TAG, "onSuccess, LOAD_VARIETY_CHANNEL=" + VideoUtils.LOAD_VARIETY_CHANNEL);
			if (mIsGrid) {
			    if (VideoUtils.LOAD_VARIETY_CHANNEL) {
		              msg.what = 26;
			    }else {
		              msg.what = 15;
		            }
			}else {
                          if (VideoUtils.LOAD_NEWS_CHANNEL) {
                             msg.what = 25; 
                           }else {
                             msg.what = 5;		        
                           }
			}
			// Each handler case checks this object for null before using it.
			msg.obj = VideoUtils.getChannelVideoInfo(info);
			mHandler.sendMessage(msg);
		}
				
		@Override
		public boolean onSaveXml(String xml) {
			return true;
		}

		@Override
		public void onError(int error) {

			MyLog.e(TAG, "channelListListener error = " + error);
			mHandler.sendEmptyMessage(6);
		}
	};
	
	/**
	 * Created as an activity field, so it is bound to the thread that builds the activity. Every
	 * data case follows one pattern. A page shorter than 24 items marks the end, a paging result
	 * is appended, and a first result replaces the data and reveals the view. A null result ends
	 * paging while a page request is pending, and otherwise shows the empty view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// list data
			case 5: {

				// Returns null when the list holds a different adapter type; in that case the
				// message is dropped.
				ChannelListAdapter chnListAdapter = getChannelListAdapter(mVideoItemList);
				if (chnListAdapter != null) {
					if (msg.obj != null) {
		                MyLog.i(TAG, "msg.obj != null isLoading= " + isLoading);
						@SuppressWarnings("unchecked")
						ArrayList<ChannelVideoInfo> cdvInfos = (ArrayList<ChannelVideoInfo>) msg.obj;
		                MyLog.i(TAG, "cdvInfos.size()= " + cdvInfos.size());
						// Example: a page of 10 items removes the footer and sets isLoadedAll, so
						// onScroll never requests the following page. A full page of 24 items
						// keeps paging open.
						if (cdvInfos.size() < 24) {
							changeFooterView(false);
							isLoadedAll = true;
						}
						if (isLoading) {
							isLoading = false;
							chnListAdapter.appendChannelVideoInfo(cdvInfos);
						} else {
							showOppoList();
							chnListAdapter.setChannelVideoInfo(cdvInfos);
						}					
		                // Re-enables the overscroll that onScroll turned off while the page was
		                // loading.
		                mVideoItemList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);			  
					} else {
		                MyLog.i(TAG, "msg.obj == null isLoading= " + isLoading);
						if (isLoading) {
							changeFooterView(false);
							isLoading = false;
							isLoadedAll = true;
						} else {
							showEmptyResultView();
						}
					}
				}
			}
			break;

			// news list data
			case 25: {
                                MyLog.d(TAG, "SET_CHANNEL_NEWS_LIST_ADAPTER ");
				// Same handling as the list case, but with the news adapter.
				NewsListAdapter chnListAdapter = getChannelNewsListAdapter(mVideoItemList);
				if (chnListAdapter != null) {
					if (msg.obj != null) {
	                                MyLog.i(TAG, "msg.obj != null isLoading= " + isLoading);
						@SuppressWarnings("unchecked")
						ArrayList<ChannelVideoInfo> cdvInfos = (ArrayList<ChannelVideoInfo>) msg.obj;
	                                MyLog.i(TAG, "cdvInfos.size()= " + cdvInfos.size());
						if (cdvInfos.size() < 24) {
							changeFooterView(false);
							isLoadedAll = true;
						}
						if (isLoading) {
							isLoading = false;
							chnListAdapter.appendChannelVideoInfo(cdvInfos);
						} else {
							showOppoList();
							chnListAdapter.setChannelVideoInfo(cdvInfos);
						}					
	                                     mVideoItemList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);			  
					} else {
	                                MyLog.i(TAG, "msg.obj == null isLoading= " + isLoading);
						if (isLoading) {
							changeFooterView(false);
							isLoading = false;
							isLoadedAll = true;
						} else {
							showEmptyResultView();
						}
					}
				}
			}
			break;			

			// grid data
			case 15: {
			        MyLog.d(TAG, "mHandler, Get Grid Data, mVideoItemGrid="+mVideoItemGrid);
				// Grid data goes straight to mChannelGridAdapter without unwrapping, and
				// notifyDataSetChanged is called after either kind of update.
				if (msg.obj != null) {
		                       MyLog.i(TAG, "msg.obj != null isLoading= " + isLoading);
	
					@SuppressWarnings("unchecked")
					ArrayList<ChannelVideoInfo> cdvInfos = (ArrayList<ChannelVideoInfo>) msg.obj;
	                                MyLog.i(TAG, "cdvInfos.size()= " + cdvInfos.size());
					if (cdvInfos.size() < 24) {
						changeFooterView(false);
						isLoadedAll = true;
					}
					if (isLoading) {
						isLoading = false;
						mChannelGridAdapter.appendChannelVideoInfo(cdvInfos);
					} else {
						showOppoGrid();
						mChannelGridAdapter.setChannelVideoInfo(cdvInfos);
					}
	                                  mVideoItemGrid.setOverScrollMode(View.OVER_SCROLL_ALWAYS);					
					mChannelGridAdapter.notifyDataSetChanged();
				} else {
		                     MyLog.i(TAG, "msg.obj == null isLoading= " + isLoading);
					if (isLoading) {
						changeFooterView(false);
						isLoading = false;
						isLoadedAll = true;
					} else {
						showEmptyResultView();
					}
				}
			}		
			break;
			// variety grid data
			case 26: {
			    MyLog.d(TAG, "mHandler, Variety, Get Grid Data, mVideoItemGrid="+mVideoItemGrid);
                                // Same as the grid case, but for the variety adapter.
                                if (msg.obj != null) {
                                       MyLog.i(TAG, "msg.obj != null isLoading= " + isLoading);
    
                                        @SuppressWarnings("unchecked")
                                        ArrayList<ChannelVideoInfo> cdvInfos = (ArrayList<ChannelVideoInfo>) msg.obj;
                                        MyLog.i(TAG, "cdvInfos.size()= " + cdvInfos.size());
                                        if (cdvInfos.size() < 24) {
                                                changeFooterView(false);
                                            isLoadedAll = true;
                                        }
                                        if (isLoading) {
                                              isLoading = false;
                                              mVarietyGridAdapter.appendChannelVideoInfo(cdvInfos);
                                        } else {
                                              showOppoGrid();
                                              mVarietyGridAdapter.setChannelVideoInfo(cdvInfos);
                                        }
                                          mVideoItemGrid.setOverScrollMode(View.OVER_SCROLL_ALWAYS);                    
                                        mVarietyGridAdapter.notifyDataSetChanged();
                                } else {
                                     MyLog.i(TAG, "msg.obj == null isLoading= " + isLoading);
                                        if (isLoading) {
                                                changeFooterView(false);
                                                isLoading = false;
                                                isLoadedAll = true;
                                        } else {
                                                showEmptyResultView();
                                        }
                                }
            }		
			break;
			// load error
			case 6: {
				// A failed page request undoes the page increment made by updateMoreList, so the
				// next scroll to the end asks for the same page again. A failed first query shows
				// the empty view instead.
				if (isLoading) {
					isLoading = false;
					listPageNumber--;
				} else {
					showEmptyResultView();
				}
			}
			break;
			default:
                         MyLog.e(TAG, "error, handle message shouldnot be here");
				break;
			}				
		}
	};	

	AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			MyLog.d(TAG, "listItemClickListener position=" + position + " id="
					+ id + " mChannelId=" + mChannelId);

			// Maps the tapped position to a ChannelVideoInfo and starts playback through
			// startPlay, always with order "0". Grid channels read their adapter field directly,
			// news and other list channels unwrap the parent's adapter, and a null item only logs
			// an error.
			switch (mChannelId) {
			case LOAD_MOVIE_CHANNEL:
			case LOAD_COMMICS_CHANNEL:
			case LOAD_TV_CHANNEL: {
				ChannelVideoInfo cInfo = mChannelGridAdapter
						.getChannelVideoInfo(position);
				if (cInfo == null) {
                              MyLog.e(TAG, "can not get ChannelVideoInfo from position= "
									+ position);
					break;
				}
				String album_id = cInfo.getAlbum_id();
				String channel_id = cInfo.getChannel_id();
				String tv_id = cInfo.getChannel_id();
				String order = "0";
				String duration = cInfo.getDuration();
				String continueType = cInfo.getContinueType();
				MyLog.d(TAG, "album_id=" + album_id 
						+ " channel_id=" + channel_id 
						+ " duration=" + duration
						+ " continueType=" + continueType);
				startPlay(album_id, channel_id, tv_id, order, duration, continueType);
			}
				break;
           case LOAD_VARIETY_CHANNEL: {
                    MyLog.d(TAG, "LOAD_VARIETY_CHANNEL, click");
                    ChannelVideoInfo cInfo = mVarietyGridAdapter.getChannelVideoInfo(position);
                    if (cInfo == null) {
                              MyLog.e(TAG, "can not get ChannelVideoInfo from position= "
                                    + position);
                            break;
                    }
                    String album_id = cInfo.getAlbum_id();
                    String channel_id = cInfo.getChannel_id();
                    String tv_id = cInfo.getChannel_id();
                    String order = "0";
                    String duration = cInfo.getDuration();
                    String continueType = cInfo.getContinueType();
                    MyLog.d(TAG, "album_id=" + album_id
                                    + " channel_id=" + channel_id
                                    + " duration=" + duration
                                    + " continueType=" + continueType);
                    startPlay(album_id, channel_id, tv_id, order, duration, continueType);
            }
                break;
             case LOAD_NEWS_CHANNEL: {
                         MyLog.d(TAG, "LOAD_NEWS_CHANNEL, click");
                         NewsListAdapter chnListAdapter = getChannelNewsListAdapter(parent);
                         if (chnListAdapter != null) {
                             ChannelVideoInfo cInfo = chnListAdapter.getChannelVideoInfo(position);
                             if (cInfo == null) {
                                 MyLog.e(TAG, "can not get ChannelVideoInfo from position= " + position);
                                 break;
                             }
                             String album_id = cInfo.getAlbum_id();
                             String channel_id = cInfo.getChannel_id();
                             String tv_id = cInfo.getChannel_id();
                             String order = "0";
                             String duration = cInfo.getDuration();
                             String continueType = cInfo.getContinueType();
                             startPlay(album_id, channel_id, tv_id, order, duration, continueType);
                         }
                 }
                     break;
			default: {
				ChannelListAdapter chnListAdapter = getChannelListAdapter(parent);
				if (chnListAdapter != null) {
					ChannelVideoInfo cInfo = chnListAdapter.getChannelVideoInfo(position);
					if (cInfo == null) {
                                       MyLog.e(TAG, "can not get ChannelVideoInfo from position= "
								+ position);
						break;
					}
					String album_id = cInfo.getAlbum_id();
					String channel_id = cInfo.getChannel_id();
					String tv_id = cInfo.getChannel_id();
					String order = "0";
					String duration = cInfo.getDuration();
					String continueType = cInfo.getContinueType();
					MyLog.d(TAG, "album_id=" + album_id 
							+ " channel_id=" + channel_id 
							+ " duration=" + duration
							+ " continueType=" + continueType);
					startPlay(album_id, channel_id, tv_id, order, duration, continueType);
				}
			}
				break;
			}
		}
	};

	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			MyLog.d(TAG, "onScrollStateChanged scrollState= " + scrollState + " listState=" + listState);
			// scrollState 0 is AbsListView.SCROLL_STATE_IDLE, so mShowBack is true only while
			// scrolling.
			mShowBack = (scrollState == 0) ? false : true;
            ChannelListAdapter chnListAdapter = getChannelListAdapter(view);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			MyLog.d(TAG,"onScroll:firstVisibleItem="+firstVisibleItem+",visibleItemCount="+visibleItemCount+",totalItemCount="+totalItemCount);

			// In list mode, back-to-top appears once the first visible row index exceeds the
			// visible row count and the list is moving. Example: firstVisibleItem 12 with 8
			// visible rows shows it during a fling, while firstVisibleItem 5 hides it.
			if(!mIsGrid) {
				if (firstVisibleItem > visibleItemCount) {
					mOppoListBackToTopUtils.showBackToTop(mShowBack);
				} else {
					mOppoListBackToTopUtils.showBackToTop(false);
				}
			}
			// Triggers only when the last item is visible and the content overflows the view.
			// Example: 16 + 8 == 24 with 24 items in total loads the next page, while 24 items
			// that are all visible (visibleItemCount 24) do not.
			if (visibleItemCount != 0 && totalItemCount != 0
					&& visibleItemCount < totalItemCount && firstVisibleItem
					+ visibleItemCount == totalItemCount) {
				MyLog.d(TAG,"Grid:onScroll isLoadedAll= " + isLoadedAll
						+ " isLoading= " + isLoading + ",loadState="+loadState);
				// isLoading is set before updateMoreList, so further onScroll calls during the
				// same request do nothing. Overscroll stays off until the handler turns it back
				// on.
				if (!isLoadedAll && !isLoading) {
					isLoading = true;
					updateMoreList(loadState);
					if (mIsGrid) {
						mVideoItemGrid.setOverScrollMode(OppoGridView.OVER_SCROLL_NEVER);
					}else {
						mVideoItemList.setOverScrollMode(OppoListView.OVER_SCROLL_NEVER);	
					}
				}
			}
		}
	};

	/**
	 * When isChannelPageIdleState is true, the bar switches to tabs and clears the custom view,
	 * title and up flags. Otherwise it uses standard mode, turns those three on and, through the
	 * mask, turns off the home icon and logo. The detail button is inflated and installed once;
	 * later calls only retarget the shared click listener to channelId.
	 */
	private void changeActionBar(boolean isChannelPageIdleState, String title, int channelId) {
		MyLog.d(TAG, "changeActionBar:isChannelPageIdleState="+isChannelPageIdleState+",title="+title+",channelId="+channelId);
		if (isChannelPageIdleState) {
			mActionBar
					.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			mActionBar.setDisplayOptions(0,
					ActionBar.DISPLAY_SHOW_CUSTOM
							| ActionBar.DISPLAY_SHOW_TITLE
							| ActionBar.DISPLAY_HOME_AS_UP);
		} else {
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			mActionBar
					.setDisplayOptions(
							ActionBar.DISPLAY_SHOW_CUSTOM
									| ActionBar.DISPLAY_SHOW_TITLE
									| ActionBar.DISPLAY_HOME_AS_UP,
							ActionBar.DISPLAY_SHOW_CUSTOM
									| ActionBar.DISPLAY_SHOW_TITLE
									| ActionBar.DISPLAY_HOME_AS_UP
									| ActionBar.DISPLAY_SHOW_HOME
									| ActionBar.DISPLAY_USE_LOGO);
			mActionBar.setTitle(title);
			if (mActionBar.getCustomView()==null) {
				MyLog.i(TAG, "set new customView");
				View channelMenuButton = mLayoutInflater.inflate(R.layout.channel_menu_button, null);
				mChannelDetailBtn = (ImageView)channelMenuButton.findViewById(R.id.detail_button);
				// The listener is created once and is also attached to every filter item that
				// getChannelDetailViewInfo builds later, so all of them see the same channelId.
				if (mChannelDetailClickListener == null) {
					mChannelDetailClickListener = new OnChannelDetailButtonClickListener(channelId);
				}  
				mChannelDetailBtn.setOnClickListener(mChannelDetailClickListener);
				ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);  
				lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				mActionBar.setCustomView(channelMenuButton,lp);
			}
			if (mChannelDetailClickListener.channelId != channelId) {
				mChannelDetailClickListener.setChannelId(channelId);
			} 
		}
	}

	
	/**
	 * Reuses the cached filter state for this channel after resetting its panel to defaults. When
	 * no panel exists yet, as on the first open, it starts from a new ChannelDetailViewDataInfo.
	 */
	private void openChannelList(int channelId, String channelTitle) {
		
		changeActionBar(false, channelTitle, channelId);
		ChannelDetailViewDataInfo dataInfo = null;
		if (mChannelDetailViewInfoCache!=null) {
			mChannelDetailViewInfo = mChannelDetailViewInfoCache.get(channelId);
			if (mChannelDetailViewInfo!=null) {
				resetChannelDetailView();
				dataInfo = mChannelDetailViewInfo.cdvDataInfo;
			}
		}  
		if (dataInfo==null) {
			dataInfo = new ChannelDetailViewDataInfo(channelId);
		}
		startQueryChannelList(dataInfo);
	}	
	
	/**
	 * Restores the panel's visible selection. It unhighlights the recorded row items and calls
	 * reset on the view info. It then highlights the leaf-id-0 item in each row, scrolls each row
	 * back to its start and highlights the sort label matching cdvDataInfo.sort.
	 */
	private void resetChannelDetailView() {
		// reset channel_detail_view to default state
		MyLog.i(TAG, "reset channel_detail_view");
		if (mChannelDetailViewInfo.firstRowItem!=null) {
			((TextView)mChannelDetailViewInfo.firstRowItem).setTextColor(unselected_color);
		}
		if (mChannelDetailViewInfo.secondRowItem!=null) {
			((TextView)mChannelDetailViewInfo.secondRowItem).setTextColor(unselected_color);
		}
		if (mChannelDetailViewInfo.thirdRowItem!=null) {
			((TextView)mChannelDetailViewInfo.thirdRowItem).setTextColor(unselected_color);
		}
		mChannelDetailViewInfo.reset();
		
		resetColorByRowId(1);
		resetColorByRowId(2);
		resetColorByRowId(3);
		
		changeNewHotGoodItemStyle(mChannelDetailViewInfo.cdvDataInfo.sort);
	}	
	
	/**
	 * Rows are found by their Integer tag rowId and items by the string tag "0/rowId", so both
	 * kinds of tag can coexist under findViewWithTag. Example: rowId 2 looks up the row tagged 2
	 * and highlights the item tagged "0/2". A missing row only logs a warning.
	 */
	private void resetColorByRowId(int rowId) {
		cIdHolder.leaf_channel_id = 0;
		cIdHolder.row_id = rowId;
		HorizontalScrollView hScrollView = (HorizontalScrollView)mChannelDetailViewInfo.channelDetailView.findViewWithTag(rowId);
		if (hScrollView != null) {
			MyLog.i(TAG, "reset hScrollView at rowId="+rowId);
			TextView textView = (TextView)mChannelDetailViewInfo.channelDetailView.findViewWithTag(getViewTag(cIdHolder));
			if (textView != null) {
				textView.setTextColor(selected_color);
			}
			hScrollView.scrollTo(0, 0);
		}else {
			MyLog.w(TAG, "can not get hScrollView at rowId="+rowId);
		}	
	}	
	
	// sort: 0 = hot, 4 = good, 5 = new
	private void changeNewHotGoodItemStyle(int sort) {
		TextView newText = (TextView)mChannelDetailViewInfo.channelDetailView.findViewById(R.id.channel_detail_new);
		TextView hotText = (TextView)mChannelDetailViewInfo.channelDetailView.findViewById(R.id.channel_detail_hot);
		TextView goodText = (TextView)mChannelDetailViewInfo.channelDetailView.findViewById(R.id.channel_detail_good);
		// All three labels are cleared first, so at most one is highlighted; an unknown sort
		// leaves none highlighted.
		newText.setTextColor(unselected_color);
		hotText.setTextColor(unselected_color);
		goodText.setTextColor(unselected_color);
		switch(sort) {
			case 0:
				hotText.setTextColor(selected_color);
				break;
			case 4:
				goodText.setTextColor(selected_color);
				break;
			case 5:
				newText.setTextColor(selected_color);
				break;
			default:
                                MyLog.e(TAG, "should not be here.");
				break;
		}
	}	
	
	/**
	 * Parses a tag of the form "leafId/rowId" into the shared cIdHolder and returns that same
	 * object. Example: "12/2" gives leaf_channel_id 12 and row_id 2. An empty or null tag returns
	 * null.
	 */
	private channelIdHolder getChannelIdHolder(String viewTag){
		if (TextUtils.isEmpty(viewTag)) {
			return null;
		}
		int position = viewTag.indexOf('/');
		cIdHolder.leaf_channel_id = Integer.parseInt(viewTag.substring(0, position));
		cIdHolder.row_id = Integer.parseInt(viewTag.substring(position+1));
		MyLog.d(TAG, "leaf_channel_id="+cIdHolder.leaf_channel_id+" row_id="+cIdHolder.row_id);
		return cIdHolder;
	}
	
	/**
	 * Inverse of getChannelIdHolder: leaf 12 and row 2 give "12/2", and a null holder gives null.
	 */
	private String getViewTag(channelIdHolder cIdHolder){
		String viewTag = null;
		if (cIdHolder!=null) {
			viewTag = cIdHolder.leaf_channel_id+"/"+cIdHolder.row_id;
		}
		MyLog.d(TAG, "viewTag= "+viewTag);
		return viewTag;
	}	
    
	/**
	 * Builds a channel's filter panel the first time and caches it; later calls return the cached
	 * view with whatever selection it holds. The panel's view id is set to channelId, so
	 * showOrHidePopupWindow can tell whether the popup already shows this channel's panel.
	 */
	private ChannelDetailViewInfo getChannelDetailViewInfo(int channelId) {
     	MyLog.d(TAG, "getChannelDetailView:channelId="+channelId);
		ChannelDetailViewInfo detailViewInfo = mChannelDetailViewInfoCache.get(channelId);
		if (detailViewInfo == null) {
			View detailView = mLayoutInflater.inflate(R.layout.channel_filter_view, null);
			LinearLayout channelDetailRoot = (LinearLayout)detailView.findViewById(R.id.channel_filter_view_root);
			detailView.setId(channelId);
			detailViewInfo = new ChannelDetailViewInfo(detailView);
			// The channel's position in the VideoUtils id array indexes parallel VideoUtils
			// arrays. They decide whether the good label is hidden and which string and int
			// resources build up to three filter rows.
			int index = VideoUtils.getItemIndexInArray(channelId, VideoUtils
					.getIqiyiChannelIdArray(getApplicationContext()));
			MyLog.i(TAG, "channelId:index=" + index);
			TextView newText = (TextView) detailView
					.findViewById(R.id.channel_detail_new);
			TextView hotText = (TextView) detailView
					.findViewById(R.id.channel_detail_hot);
			TextView goodText = (TextView) detailView
					.findViewById(R.id.channel_detail_good);

			newText.setTextColor(unselected_color);
			hotText.setTextColor(unselected_color);

			newText.setOnClickListener(mChannelDetailClickListener);
			hotText.setOnClickListener(mChannelDetailClickListener);

			if (VideoUtils.needToHideGoodListArray[index]) {
				goodText.setVisibility(View.GONE);
			} else {
				goodText.setTextColor(unselected_color);
				goodText.setOnClickListener(mChannelDetailClickListener);
			}

			Resources res = getResources();
			// A resource id above zero means the row exists; rows are added in the order 1, 2, 3.
			if (VideoUtils.firstHorizontalViewItemArray[index] > 0) {
				channelDetailRoot
						.addView(getHorizontalScrollView(
								res.getStringArray(VideoUtils.firstHorizontalViewItemArray[index]),
								res.getIntArray(VideoUtils.firstHorizontalViewItemIdArray[index]), 1, detailViewInfo));
			}

			if (VideoUtils.secondHorizontalViewItemArray[index] > 0) {
				channelDetailRoot
						.addView(getHorizontalScrollView(
								res.getStringArray(VideoUtils.secondHorizontalViewItemArray[index]),
								res.getIntArray(VideoUtils.secondHorizontalViewItemIdArray[index]), 2, detailViewInfo));
			}

			if (VideoUtils.thirdHorizontalViewItemArray[index] > 0) {
				channelDetailRoot
						.addView(getHorizontalScrollView(
								res.getStringArray(VideoUtils.thirdHorizontalViewItemArray[index]),
								res.getIntArray(VideoUtils.thirdHorizontalViewItemIdArray[index]), 3, detailViewInfo));
			}
			
			// The first sort highlight follows the default data info: 5 marks new, 0 marks hot and
			// any other value marks good.
			ChannelDetailViewDataInfo dataInfo = new ChannelDetailViewDataInfo(channelId);
			if (dataInfo.sort == 5) {
				newText.setTextColor(selected_color);
			} else if (dataInfo.sort == 0) {
				hotText.setTextColor(selected_color);
			} else {
				goodText.setTextColor(selected_color);
			}
			detailViewInfo.cdvDataInfo = dataInfo;
			mChannelDetailViewInfoCache.put(channelId, detailViewInfo);
		}
		return detailViewInfo;
	}	
	
	/**
	 * Inflates one scrolling row with one item per text; texts and ids are parallel arrays, so ids
	 * must be at least as long as texts. The first item starts highlighted and is recorded as the
	 * row's current selection, and each item is tagged "id/rowId" for itemClick to parse. Any
	 * rowId other than 1 or 2 is recorded as the third row.
	 */
	private View getHorizontalScrollView(String[] texts, int[] ids, int rowId, ChannelDetailViewInfo detailViewInfo) {

		MyLog.d(TAG, "getHorizontalScrollView");
		HorizontalScrollView hScrollView = (HorizontalScrollView) mLayoutInflater
				.inflate(R.layout.channel_filter_horizontal_scroll_view_item,
						null);
		LinearLayout layout = (LinearLayout) hScrollView
				.findViewById(R.id.scroll_view_child);
		for (int i = 0; i < texts.length; i++) {
			MyLog.i(TAG, "item text=" + texts[i]);
			View item = mLayoutInflater.inflate(
					R.layout.channel_detail_text_view_item, null);
			TextView textView = (TextView) item
					.findViewById(R.id.item_text);
			if (i == 0) {
				textView.setTextColor(selected_color);
				if (rowId==1) {
					detailViewInfo.firstRowItem = textView;
				}else if(rowId==2){
					detailViewInfo.secondRowItem = textView;
				}else {
					detailViewInfo.thirdRowItem = textView;
				}
				
			}else {
				textView.setTextColor(unselected_color);
			}
			textView.setText(texts[i]);
			cIdHolder.leaf_channel_id = ids[i];
			cIdHolder.row_id = rowId;
			textView.setTag(getViewTag(cIdHolder));
			textView.setOnClickListener(mChannelDetailClickListener);
			layout.addView(item);
		}
		// Integer tag that resetColorByRowId uses to find this row.
		hScrollView.setTag(rowId);
		return hScrollView;
	}
	
	/**
	 * Leaf id and row pair, decoded from or encoded into a filter item's tag.
	 */
	private class channelIdHolder {
		int leaf_channel_id;
		int row_id;
	}	
	
	private void startPlay(String album_id,String channel_id, String tv_id,
			String order, String duration,	String continueType){
		// Plays directly on Wi-Fi. On mobile data it plays with a tip when VideoUtils.switchState
		// allows it, and otherwise passes the play parameters in a bundle to Switch3GDialog. With
		// neither network it shows a toast.
		if (VideoUtils.isWiFiValid()) {
			VideoUtils.startPlayVideo(this, album_id, channel_id, tv_id, order, duration, continueType);
		} else if (VideoUtils.isMobileValid()) {
			if (VideoUtils.switchState(this)) {
				VideoUtils.showToast(this, R.string.tips);
				VideoUtils.startPlayVideo(this, album_id, channel_id, tv_id, order, duration, continueType);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("album_id", album_id);
				bundle.putString("channel_id", channel_id);
				bundle.putString("tv_id", tv_id);
				bundle.putString("order", order);
				bundle.putString("duration", duration);
				bundle.putString("continueType", continueType);
				Switch3GDialog.getInstance().onCreateDialog(ChannelListActivity.this, bundle).show();
			}
		} else {
			VideoUtils.showToast(this, R.string.message_no_3g_wifi);
		}
	}
	
	/**
	 * One listener serves the action-bar detail button, the three sort labels and every row item,
	 * and itemClick dispatches on the clicked view's id. channelId selects which cached panel the
	 * popup shows.
	 */
	private class OnChannelDetailButtonClickListener implements View.OnClickListener{
		private int channelId;
		public OnChannelDetailButtonClickListener(int channelId) {
            this.channelId = channelId;
		}
		
		public void setChannelId(int channelId) {
			this.channelId = channelId;
		}
		
		@Override
		public void onClick(final View v) {
			// Same network gate as startPlay. On mobile data without permission, the click is
			// deferred to the dialog's positive button.
			if (VideoUtils.isWiFiValid()) {
				itemClick(v);
			} else if (VideoUtils.isMobileValid()) {
				if (VideoUtils.switchState(ChannelListActivity.this)) {
					itemClick(v);
				} else {
					Switch3GDialog.onPositiveButtonClickListener mOnPBListener = new Switch3GDialog.onPositiveButtonClickListener() {
						@Override
						public void onPositiveButtonClick() {
							itemClick(v);
						}
					};
					Switch3GDialog.getInstance().setOnPositiveButtonClickListener(mOnPBListener);
					Switch3GDialog.getInstance().onCreateDialog(ChannelListActivity.this, null).show();
				}
			} else {
				VideoUtils.showToast(ChannelListActivity.this, R.string.message_no_3g_wifi);
			}
		}
		
		private void itemClick(View v) {
			// Selection is read from the text colour. Clicking an already selected label does
			// nothing, so the same filter is not queried twice; otherwise the label is highlighted
			// before the query restarts.
			if(v.getId()!=R.id.detail_button&& (v instanceof TextView)) {
                MyLog.d(TAG, "Tag= "+v.getTag()+" channelId= "+channelId);
				if (((TextView)v).getTextColors().getDefaultColor()==selected_color) {
					return;
				}else {
					((TextView)v).setTextColor(selected_color);
				}
			}
			// Sort labels update the highlight and the sort value and then reload. Any id not
			// listed belongs to a row item whose tag names its leaf id and row.
			switch(v.getId()) {
				case R.id.channel_detail_new:
                                     MyLog.d(TAG, "channel_detail_new click");
					changeNewHotGoodItemStyle(5);
					mChannelDetailViewInfo.cdvDataInfo.sort = 5;
					updateChannelList(mChannelDetailViewInfo.cdvDataInfo);
					break;
				case R.id.channel_detail_hot:
                                    MyLog.d(TAG, "channel_detail_hot click");
					changeNewHotGoodItemStyle(0);
					mChannelDetailViewInfo.cdvDataInfo.sort = 0;
					updateChannelList(mChannelDetailViewInfo.cdvDataInfo);
					break;
				case R.id.channel_detail_good:
                                    MyLog.d(TAG, "channel_detail_good click");
					changeNewHotGoodItemStyle(4);
					mChannelDetailViewInfo.cdvDataInfo.sort = 4;
					updateChannelList(mChannelDetailViewInfo.cdvDataInfo);
					break;
				case R.id.detail_button:
					showOrHidePopupWindow();
					break;
				default:
					// The previous item of the same row is unhighlighted and replaced, and the new
					// leaf id is written into the data info. Row ids other than 1 and 2 go to the
					// third row.
					String viewTag = (String)v.getTag();
					cIdHolder = getChannelIdHolder(viewTag);
					if (cIdHolder.row_id==1) {
						if (mChannelDetailViewInfo.firstRowItem!=null) {
							((TextView)mChannelDetailViewInfo.firstRowItem).setTextColor(unselected_color);
						}
						mChannelDetailViewInfo.firstRowItem = v;
						mChannelDetailViewInfo.cdvDataInfo.firstLeafId = cIdHolder.leaf_channel_id;
					}else if (cIdHolder.row_id==2) {
						if (mChannelDetailViewInfo.secondRowItem!=null) {
							((TextView)mChannelDetailViewInfo.secondRowItem).setTextColor(unselected_color);
						}
						mChannelDetailViewInfo.secondRowItem = v;	
						mChannelDetailViewInfo.cdvDataInfo.secondLeafId = cIdHolder.leaf_channel_id;
					}else {
						if (mChannelDetailViewInfo.thirdRowItem!=null) {
							((TextView)mChannelDetailViewInfo.thirdRowItem).setTextColor(unselected_color);
						}
						mChannelDetailViewInfo.thirdRowItem = v;								
						mChannelDetailViewInfo.cdvDataInfo.thirdLeafId = cIdHolder.leaf_channel_id;
					}
					updateChannelList(mChannelDetailViewInfo.cdvDataInfo);
					break;
			}
		}
		
		/**
		 * Creates the popup once; a background drawable together with outside touch lets a tap
		 * outside dismiss it. Each open fetches the panel for the listener's channelId and swaps
		 * the content only when the panel's id differs from the current content's id. The popup is
		 * then anchored below the detail button.
		 */
		private void showOrHidePopupWindow(){
			if (mChannelDetailPopupWindow==null) {
				mChannelDetailPopupWindow = new PopupWindow(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mChannelDetailPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
				mChannelDetailPopupWindow.setFocusable(true);
				mChannelDetailPopupWindow.setTouchable(true);
				mChannelDetailPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
				mChannelDetailPopupWindow.setOutsideTouchable(true); 
			}
			if (mChannelDetailPopupWindow.isShowing()) {
				mChannelDetailPopupWindow.dismiss();
			} else {
				mChannelDetailViewInfo = getChannelDetailViewInfo(channelId);
				if (mChannelDetailViewInfo ==null) {
					MyLog.e(TAG, "channel_detail_view_info is null.");
				}else {
					if (mChannelDetailPopupWindow.getContentView()==null || (mChannelDetailViewInfo.channelDetailView.getId()!=mChannelDetailPopupWindow.getContentView().getId())) {
						MyLog.i(TAG, "channel_detail_view is not equal, so setContentView again.");
						mChannelDetailPopupWindow.setContentView(mChannelDetailViewInfo.channelDetailView);
					} 
					mChannelDetailPopupWindow.showAsDropDown(mChannelDetailBtn);
				}				
			}
		}
	}				

}
