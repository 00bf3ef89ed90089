/*
 * Shows a row of channel tabs above a pager of channel pages, built from a channel list that comes
 * from the local database, a cached file or the server. onCreateView loads the database list on a
 * background pool, builds tabs if any data came back, then asks the server for a channel version
 * and fetches the full list only when that version is newer or the database gave nothing. The
 * fetched list is parsed on a worker thread into CData entries, with a fixed first tab and a fixed
 * last tab added, and mHandler then rebuilds the tabs on the main thread. The pager adapter asks
 * showFragment for each page, which finds or lazily adds a fragment tagged "ChannelTab" plus its
 * index. Failed fetches are retried up to twice before the no-network view replaces the pager.
 */
package com.oppo.video.basic.component;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.iQiyiInterface;
import com.oppo.video.basic.view.ScrollingTabBar;
import com.oppo.video.basic.view.TabPagerAdapter;
import com.oppo.video.basic.view.VideoViewPager;
import com.oppo.video.cache.CacheContorller;
import com.oppo.video.channel.component.AllChannelActivity;
import com.oppo.video.channel.component.ProgramListFragment;
import com.oppo.video.channel.component.SingleChannelActivity;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.home.component.HomeTabFragment;
import com.oppo.video.mycenter.Future;
import com.oppo.video.mycenter.FutureListener;
import com.oppo.video.mycenter.model.ThreadPool;
import com.oppo.video.search.component.VideoSearchActivity;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.NoNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFragment extends Fragment  {
	
	private final static String TAG = "RecommendFragment";
	private View mRootView = null;
	private VideoViewPager mViewPager;
	private int mCurrentTab = 0;
	private int mTabCount;
	private String[] mTabTitles;
	/**
	 * True once a channel fetch has been sent or the list is known to be current; parseUrl does
	 * nothing while it is set, which keeps a second request from starting.
	 */
	private boolean mUrlUpdated = false;
	/**
	 * The two message codes below are the only ones handleMessage acts on; any other code is
	 * ignored.
	 */
	private final int	USE_JASON_VALUE_MSG = 1;
	private final int	NO_NETWORK_SHOW_MSG = 3;
	private View mProgressViewLayout;
	private View mGreenLineView;
	private RelativeLayout mTabBarPannel;
	private ScrollingTabBar mTabBar;
    private ImageView mOverflowButton;
    /**
     * Set from the saved state in onCreate, so the first page selection after recreation moves the
     * tab bar without animation.
     */
    private boolean mRecreateFlag = false;
    private Rect mViewPagerVisibleBounds = new Rect();
    private NoNetwork mNoNetworkView;
    
    // for channel fragment
    private List<ProgramListFragment> sChannelFragments;
    
    private List<CData> mTabChannelData;

    // for tab pager adapter
    private TabPagerAdapter mTabPagerAdapter;
    
    /**
     * Counts failed channel fetches; it is reset only in onCreate, so the three-attempt limit
     * spans the fragment's whole life.
     */
    private int mReloadCount = 0;
    /**
     * Written on the background pool in onCreateView and read in the version response to decide
     * whether the database copy is enough.
     */
    private boolean mIsInitFromDB = false;
    
    private int mDefaultTabIndex = 0;
    /**
     * One slot per tab index, padded with nulls by initTabs so showFragment can call set on any
     * valid index; a slot stays null until its page is first requested.
     */
    private List<OppoFragment> mChannelFragments;
	/**
	 * Created without a looper argument, so it runs on the thread that builds the fragment; worker
	 * threads post here to touch views.
	 */
	Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case USE_JASON_VALUE_MSG:
    			useJsonValue();
    			break;
    		case NO_NETWORK_SHOW_MSG:
    			showNoNetwork();
				break;
    		default:
    			break;
    		}
    	}
    };	
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_overflow:
                	startAllChannelActivity();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Records a user action and opens the search screen; any failure to start it is only printed,
     * so a bad intent does not crash the tab host.
     */
    private OppoFragment.onSearchButtonClickListener mOnSearchButtonClickListener = new OppoFragment.onSearchButtonClickListener() {
        
        @Override
        public void onSearchButtonClick() {
            UserActionStatistics.addUserAction(getActivity(), 200060039);
            try {
                Intent intent = new Intent();
                intent.setClass(getActivity().getApplicationContext(), VideoSearchActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

	/**
	 * Called through the adapter listener for each page; a fragment already held by the fragment
	 * manager under the same tag is reused, so pages restored after recreation are not added
	 * twice.
	 */
	private OppoFragment
	showFragment(int tabIndex) {
		MyLog.d(TAG, "showFragment, tabIndex=" + tabIndex);
		OppoFragment fragment = null;
		String tag = "ChannelTab" + tabIndex;
		// Tab 0 is always the home page, whatever CData sits at index 0.
		if (tabIndex == 0) {
			fragment = (OppoFragment)getFragmentManager().findFragmentByTag(tag);
			MyLog.d(TAG, "showFragment, fragment="+fragment);
			if (fragment ==null){
				// create topic fragment
				fragment = new HomeTabFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.add(R.id.vp_recommend, fragment, tag);
				// Allowing state loss lets the add go through even if the activity has already
				// saved its state, where a plain commit would throw.
				transaction.commitAllowingStateLoss();
			}
			// Set on every call, including for a reused fragment, because a restored fragment does
			// not carry the listener over.
			fragment.setOnGridItemClickListener(mOnGridItemClickListener);
		} else {
			fragment = (OppoFragment)getFragmentManager().findFragmentByTag(tag);
			if (null == fragment) {
				// Only a newly created channel page is registered for back-to-top hiding; reused
				// ones are assumed to be in the list already.
				CData info = mTabChannelData.get(tabIndex);
				fragment = ProgramListFragment.newInstance(info.id);
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.add(R.id.vp_recommend, fragment, tag);
				transaction.commitAllowingStateLoss();
				addToRecommendList((ProgramListFragment)fragment);
			}
		}
		fragment.setOnSearchButtonClickListener(mOnSearchButtonClickListener);
		// The tab index is kept on the fragment so getItemPosition can report where it belongs.
		fragment.setTagData(tabIndex);
		mChannelFragments.set(tabIndex, fragment);
		return fragment;
	}
    
    /**
     * Starts a full channel fetch unless one is already sent or the list is current; shows the
     * loading view only when no tabs exist yet, and on mobile data warns with a toast before
     * fetching.
     */
    private void
    parseUrl() {
    	MyLog.d(TAG, "parseUrl, mUrlUpdated =" + mUrlUpdated);
    	if(!mUrlUpdated){
    		if(CDataManager.getInstance().getTabCount() <= 0) {
    			MyLog.d(TAG, "CDataManager count is 0!");
    			mProgressViewLayout.setVisibility(View.VISIBLE);
    		}
    		if(NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
    		    if(NetworkUtils.isMobileValid()) {
                    VideoUtils.showToast(VideoApplication.getInstance(), R.string.tips);
    		    }
                getJsonObjectString(URLInterfaceManager.getAllChannelUrl());
    		} else {
                VideoUtils.showToast(VideoApplication.getInstance(), R.string.message_no_3g_wifi);
    		}
    	}
    }
    
    /**
     * Compares the server's channel version with the one saved in preferences. Example: server 5,
     * saved 3 gives clear database, save 5, fetch; server 3, saved 3 with a database load marks
     * the list current; the same versions without a database load still fetch.
     */
    private void checkChannelVersion() {
        String head = URLInterfaceManager.getVersionUrl();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, head, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        MyLog.e(TAG, "version url response = " + response.toString());
                        JSONObject jsonObject = response.optJSONObject("data");
                        // A response without a "data" object counts as version 0, which can never
                        // be newer than the saved value.
                        int channelVersion = jsonObject == null ? 0 : jsonObject.optInt("channel");
                        // The response may arrive after the fragment is detached, when there is no
                        // context for preferences or the database.
                        if (getActivity() == null) {
                            return;
                        }
                        SharedPreferences sp = getActivity().getSharedPreferences("CHECK_VERSION", Context.MODE_PRIVATE);
                        int localChannelVersion = sp.getInt("channel_version", 0);
                        MyLog.d(TAG, "onResponse, channelVersion=" + channelVersion + ", localChannelVersion=" + localChannelVersion + ", mIsInitFromDB=" + mIsInitFromDB);
                        if (channelVersion > localChannelVersion) {
                            // The stored channels are dropped before the version is saved, so the
                            // fresh fetch repopulates a clean table.
                            ProviderUtils.clearAllChannelDataInDB(getActivity());
                            sp.edit().putInt("channel_version", channelVersion).commit();
                            parseUrl();
                        } else if (mIsInitFromDB) {
                            mUrlUpdated = true;
                        } else {
                            parseUrl();
                        }
                    }
                }, 
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyLog.e(TAG, "checkChannelVersion error = " + error);
                        // A version check failure is only shown to the user when there is no
                        // channel list at all; otherwise the existing tabs stay in use.
                        if (CDataManager.getInstance().getCDatas() == null) {
                            showNoNetwork();
                        }
                    }
                });
        RequestQueue requestQueue = VideoApplication.getInstance().getRequestQueue();
        jsObjRequest.setShouldCache(true);
        jsObjRequest.setTag(TAG);
        requestQueue.add(jsObjRequest);
        requestQueue.start();
    }
    
    /**
     * Returns true when another fetch was started. With the counter at zero, the first failure
     * makes it 1 and retries, the second makes it 2 and retries, the third makes it 3 and gives
     * up, so there are three attempts in all.
     */
    private boolean retryPareUrl(VolleyError error) {
    	boolean ret = false;
    	++mReloadCount;
		MyLog.d(TAG, "retryPareUrl, error=" + error + ", mReloadCount=" + mReloadCount);
		if(mReloadCount < 3) {
    		MyLog.e(TAG, "getJsonObjectString reLoad when failed at First time!!");
			// Cleared first because parseUrl ignores calls while the flag is set.
			mUrlUpdated = false;
			parseUrl();
			ret = true;
		}
		return ret;
    }
    
    /**
     * Registers the URL with the file cache, then sends a signed GET; the response is parsed off
     * the main thread and the result reaches the UI through mHandler.
     */
    public void getJsonObjectString(String url){
		MyLog.w(TAG, "getJsonObjectString url =" + url);
		CacheContorller.getInstance().addCacheList(url);
		CacheContorller.getInstance().setFileCacheInUse(true);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, 
                url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                MyLog.e(TAG, "response = " + response.toString());
                // Parsing and the database write in getJsonValue run on a pool thread so the main
                // thread is not blocked.
                MyThreadPool.submit(new Runnable(){

					@Override
					public void run() {
						getJsonValue(response);
					}
                });
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	// Once retries are used up, each listed error type shows the no-network view; any
            	// other type only clears the flag so a later tap can try again.
            	if(!retryPareUrl(error)){
            		if(error instanceof NetworkError) {
            			MyLog.d(TAG,"NetworkError");
            			showNoNetwork();
            		} else if(error instanceof ServerError) {
            			MyLog.d(TAG,"ServerError");
            			showNoNetwork();
            		} else if(error instanceof AuthFailureError) {
            			MyLog.d(TAG,"AuthFailureError");
            			showNoNetwork();
            		} else if(error instanceof ParseError) {
            			MyLog.d(TAG,"ParseError");
            			showNoNetwork();
            		} else if(error instanceof NoConnectionError) {
            			MyLog.d(TAG,"NoConnectionError");
            			showNoNetwork();
            		} else if(error instanceof TimeoutError) {
            			MyLog.d(TAG,"TimeoutError");
            			showNoNetwork();
            		}
                    mUrlUpdated = false;
            	}
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
            	Map<String, String> headers = new HashMap<String, String>();
            	headers.put("t", iQiyiInterface.getEncryptTimestamp());
            	headers.put("sign", iQiyiInterface.getSign());
            	MyLog.d(TAG, iQiyiInterface.getEncryptTimestamp());
            	MyLog.d(TAG, iQiyiInterface.getSign());
            	return headers;
            }
        };
       	// Set before the request is queued, so calls to parseUrl made while it is in flight are
       	// no-ops until a failure clears the flag.
       	mUrlUpdated = true;
        RequestQueue requestQueue = VideoApplication.getInstance().getRequestQueue();
        jsObjRequest.setShouldCache(true);
        jsObjRequest.setTag(TAG);
        requestQueue.add(jsObjRequest);
        requestQueue.start();
	}
    
    /**
     * Hides the tabs, pager and loading view and shows the retry view; any pending no-network
     * message is dropped so it does not repeat.
     */
    private void showNoNetwork() {
        MyLog.d(TAG, "showNoNetwork: NetworkUtils.mNetworkState=" + NetworkUtils.mNetworkState);
        mHandler.removeMessages(NO_NETWORK_SHOW_MSG);
        mTabBarPannel.setVisibility(View.GONE);
        mGreenLineView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mProgressViewLayout.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.VISIBLE);
    }
    
    private void showViewPager() {
        MyLog.d(TAG, "showViewPager");
        mTabBarPannel.setVisibility(View.VISIBLE);
        mGreenLineView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mProgressViewLayout.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);
    }
    
	/**
	 * Rebuilds the channel list from a cached response during onCreate on the main thread; unlike
	 * getJsonValue it neither writes to the database nor messages the handler, since the views do
	 * not exist yet.
	 */
	private void reliveFromCache(JSONObject jsonObject){
		
		if(jsonObject != null) {
			JSONArray jArray = jsonObject.optJSONArray("data");
			MyLog.d(TAG, "jArray size="+(jArray != null ? jArray.length() : 0));
			if(jArray != null && jArray.length() >= 0){
				
				List<CData> datas = new ArrayList<CData>();
 
	            // The fixed first entry, marked as default, carries id 0 and stands for the home
	            // page.
	            CData topicData = new CData();
	            topicData.layoutType = 0;
	            topicData.name = getString(R.string.channel_selected);
	            topicData.id = 0;
	            topicData.isDefaultTab = 1;
	            datas.add(topicData);
	            
	            for(int i=0;i< jArray.length();i++){
	            	CData cData = new CData();
	            	MyLog.d(TAG, jArray.optJSONObject(i).toString());
	                cData.parse(jArray.optJSONObject(i));
	                datas.add(cData);
	            }
	            
	            // The fixed last entry also has id 0, so a lookup by channel id 0 finds the first
	            // tab, not this one.
	            CData tvliveData = new CData();
	            tvliveData.layoutType = 0;
	            tvliveData.name = getString(R.string.tv_live);
	            tvliveData.id = 0;
	            tvliveData.isDefaultTab = 0;
	            datas.add(tvliveData);

		    	CDataManager.getInstance().setCDatas(datas);
				mUrlUpdated = true;
	        } else {
				mUrlUpdated = false;
	        }
		}
		
	}
	
	/**
	 * Runs on a pool thread. A "data" array with three entries yields five CData items: the fixed
	 * first tab, the three parsed channels and the fixed last tab.
	 */
	private void getJsonValue(JSONObject jsonObject){
		
		if(jsonObject != null) {
			JSONArray jArray = jsonObject.optJSONArray("data");
			MyLog.d(TAG, "jArray size="+(jArray != null ? jArray.length() : 0));
			if(jArray != null && jArray.length() >= 0){
				
				List<CData> datas = new ArrayList<CData>();
 
	            CData topicData = new CData();
	            topicData.layoutType = 0;
	            topicData.name = VideoApplication.getInstance().getString(R.string.channel_selected);
	            topicData.id = 0;
	            topicData.isDefaultTab = 1;
	            datas.add(topicData);
	            
	            for(int i=0;i< jArray.length();i++){
	            	CData cData = new CData();
	            	MyLog.d(TAG, jArray.optJSONObject(i).toString());
	                cData.parse(jArray.optJSONObject(i));
	                datas.add(cData);
	            }
	            // The database gets the list before the last fixed tab is appended, so in the
	            // example above it stores four entries, not five.
	            ProviderUtils.updateChannels(VideoApplication.getInstance(), datas);
	            
	            CData tvliveData = new CData();
	            tvliveData.layoutType = 0;
	            tvliveData.name = VideoApplication.getInstance().getString(R.string.tv_live);
	            tvliveData.id = 0;
	            tvliveData.isDefaultTab = 0;
	            datas.add(tvliveData);
 
		    	CDataManager.getInstance().setCDatas(datas);
				mUrlUpdated = true;
				// Views can only be updated on the main thread, so tab building is handed to
				// mHandler.
				mHandler.sendEmptyMessage(USE_JASON_VALUE_MSG);
	        } else {
				mUrlUpdated = false;
				mHandler.sendEmptyMessage(NO_NETWORK_SHOW_MSG);
	        }
		}
		
	}
	/**
	 * Builds titles in the same order as the list so title i labels page i.
	 */
	private String []getTabTitle(List<CData> tabChannelData){
		int length = tabChannelData.size();
		String [] temp = new String[length];
		for ( int i = 0; i < length ; i++){
			temp[i] = tabChannelData.get(i).name;
		}
		return temp;
	}
	
	private OppoFragment.onGridItemClickListener mOnGridItemClickListener = new OppoFragment.onGridItemClickListener () {

        @Override
        public void onGridItemClick(int cid) {
            MyLog.d(TAG, "onGridItemClick, cid=" + cid);
            int i = getTabIndexByChannelId(cid);
            if (i == -1) {
                Intent intent = new Intent();
                intent.putExtra("channel_id", cid);
                intent.setClass(getActivity(), SingleChannelActivity.class);
                startActivity(intent);
            } else {
                selectTab(i, true);
            }
            
        }
	    
	};

	private void selectTab( int index, boolean smoothScroll) {
        mCurrentTab = index;
        mViewPager.setCurrentItem(index, smoothScroll);
	}
	
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
		    MyLog.d(TAG, "onPageSelected, position=" + position);
		    // The first page always shows the overscroll effect and the last never does; middle
		    // pages keep whatever mode was set last.
		    if (position == 0) {
                mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_ALWAYS);
            } else if (position == mTabCount - 1) {
                mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
            }
			mCurrentTab = position;
			// Only the first selection after recreation skips the animation, because the flag is
			// cleared right after being read.
			boolean smoothScroll = !mRecreateFlag; 
			mRecreateFlag = false;
			mTabBar.setCurrentTab(position, smoothScroll);
			hideBackToTopButtons();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			mTabBar.updateScrollOffset(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	@Override
	public void onDestroyView() {
		MyLog.d(TAG, "onDestroyView");
		// Detaches the root view from its parent container before the base class tears the view
		// down.
		if (mRootView != null && mRootView.getParent() != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
		super.onDestroyView();	
	}
	
	/**
	 * Runs on the main thread via mHandler after a fetched list is stored.
	 */
	private void useJsonValue() {
		MyLog.d(TAG, "useJsonValue()");
        mProgressViewLayout.setVisibility(View.GONE);
		initTabs();
        MyLog.d(TAG, "useJsonValue, mTabCount=" + mTabCount);
        showViewPager();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// On recreation the channel list is restored before any view exists: the database first
		// and, if that fails or throws, the cached response file.
		if (savedInstanceState != null) {
			MyLog.d(TAG, "onCreate from cache!!!" + savedInstanceState);
            boolean initFromDBSuccess = false;
            try {
                initFromDBSuccess = ProviderUtils.initChannelDataFromDB(getActivity().getApplicationContext());
            } catch (Exception e) {
                MyLog.d(TAG, "initChannelDataFromDB " + e);
            }
            if (!initFromDBSuccess) {
                JSONObject jsonObject = CacheContorller
                        .getInstance().getJosnObjectFromFile(URLInterfaceManager.getAllChannelUrl());
                MyLog.d(TAG, "onCreate from cache!!! jsonObject " + jsonObject);
                reliveFromCache(jsonObject);
            }
		}
		MyLog.d(TAG, "onCreate " + savedInstanceState);
        sChannelFragments = new ArrayList<ProgramListFragment>();
		if(savedInstanceState != null){
			mRecreateFlag = savedInstanceState.getBoolean("recreate");
		}
		mReloadCount = 0;
	}
	

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG, "onDestroy");
        if (sChannelFragments != null) {
            sChannelFragments.clear();
            sChannelFragments = null;
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	MyLog.d(TAG, "onCreateView ");
    	// Inflated without a parent, so the container attaches the view itself.
    	View view = inflater.inflate(R.layout.fragment_recommend, null, false);
    	mRootView = view;
    	mTabBarPannel = (RelativeLayout)view.findViewById(R.id.rl_tab_bar);
    	mTabBar = (ScrollingTabBar)view.findViewById(R.id.scrolling_tab_bar);
    	mTabBar.setOnTabChangedListener(mOnTabChangeListener);
    	mTabBar.setOnScrollChangedListener(new ScrollingTabBar.OnScrollChangedListener() {

            @Override
            public void onScrolledToStart() {
                
            }

            // At the end of the tab strip the overflow button drops its background; elsewhere it
            // gets a background matching the theme.
            @Override
            public void onScrolledToEnd() {
                mOverflowButton.setBackground(null);
            }

            @Override
            public void onScrolledPartial() {
                if(ThemeManager.getInstance().getIsBlackTheme()) {
                    mOverflowButton.setBackgroundResource(R.drawable.tab_bar_overflow_button_bg_black);
                } else {
                    mOverflowButton.setBackgroundResource(R.drawable.tab_bar_overflow_button_bg);
                }
            }
    	    
    	});
    	mOverflowButton = (ImageView)view.findViewById(R.id.iv_overflow);
    	mOverflowButton.setOnClickListener(mOnClickListener);
    	mViewPager = (VideoViewPager) view.findViewById(R.id.vp_recommend);
    	mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		mGreenLineView = view.findViewById(R.id.greenline);
        mProgressViewLayout = view.findViewById(R.id.loading_process_view_layout);
        mProgressViewLayout.setVisibility(View.VISIBLE);
        mNoNetworkView = (NoNetwork)view.findViewById(R.id.no_network_view);
        mNoNetworkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyLog.d(TAG, "mNoNetworkView, onClick");
                // A tap retries only when the network state is not -1; otherwise the view stays
                // up.
                if(NetworkUtils.mNetworkState != -1) {
                    mNoNetworkView.setVisibility(View.GONE);
                    parseUrl();
                }
            }
        });
		ThreadPool threadPool = ((VideoApplication) getActivity().getApplication()).getThreadPool();
		threadPool.submit(new ThreadPool.Job<Void>() {

            @Override
            public Void run(ThreadPool.JobContext jc) {
                try {
                    // Runs on a pool thread; the result is read later in the version response.
                    mIsInitFromDB = ProviderUtils.initChannelDataFromDB(getActivity().getApplicationContext());
                } catch (Exception e) {
                    MyLog.d(TAG, "initChannelDataFromDB " + e);
                }
                return null;
            }
		}, new FutureListener<Void>() {

            @Override
            public void onFutureDone(Future<Void> future) {
                // The listener reads whatever list the database load put in CDataManager; tabs are
                // built only if it is non-empty, and the version check runs either way.
                List <CData> cDatas = CDataManager.getInstance().getCDatas();
                MyLog.d(TAG, " onFutureDone cDatas =" + cDatas);
                if(cDatas != null && cDatas.size() > 0) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            initTabs();
                        }
                        
                    });
                } 
                checkChannelVersion();
            }
		});
		return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to set mRecreateFlag.
        outState.putBoolean("recreate", true);
    }

	@Override
	public void onResume() {
		MyLog.v(TAG, "onResume, mUrlUpdated=" + mUrlUpdated);
		super.onResume();
	}
	
	/**
	 * Rebuilds the tab bar and page count from CDataManager; safe to call more than once, as it
	 * keeps the selected tab and only creates the adapter the first time.
	 */
	private void
	initTabs() {
		mTabChannelData = CDataManager.getInstance().getTabCDatas(getActivity());
		mTabCount = mTabChannelData.size();
		mTabTitles = getTabTitle(mTabChannelData);
		MyLog.d(TAG, "initTabs, mTabCount=" + mTabCount);
		if (mChannelFragments == null) {
			mChannelFragments = new ArrayList<OppoFragment>();
			for (int i = 0; i < mTabCount; i++) {
				mChannelFragments.add(null);
			}
		} else {
			// The slot list only grows, so a shorter channel list leaves extra slots in place.
			if (mChannelFragments.size() < mTabCount) {
				MyLog.d(TAG, "initTabs, mChannelFragments.size=" + mChannelFragments.size());
				for (int i = mChannelFragments.size(); i < mTabCount; i++) {
					mChannelFragments.add(null);
				}
			}
		}
		// The tab bar's current tab is read before its tabs are removed so the rebuilt bar keeps
		// the same selection.
		mDefaultTabIndex = mTabBar.getCurrentTab();
		MyLog.d(TAG, "initTabs, mDefaultTabIndex=" + mDefaultTabIndex);
        mTabBar.removeAllTabs();
        mTabBar.addTabs(mTabTitles, mDefaultTabIndex);
		if (mViewPager.getAdapter() == null) {
            mTabPagerAdapter = new TabPagerAdapter(getFragmentManager(), mTabPagerAdapterListener);
	        mViewPager.setAdapter(mTabPagerAdapter);
	        // One page on each side stays alive, so at most three channel pages are attached at a
	        // time.
	        mViewPager.setOffscreenPageLimit(1);
		}
		mTabPagerAdapter.setCount(mTabChannelData.size());
        mViewPager.setCurrentItem(mCurrentTab);
		
		mProgressViewLayout.setVisibility(View.GONE);

	}

	private TabPagerAdapter.TabPagerAdapterListener mTabPagerAdapterListener = new TabPagerAdapter.TabPagerAdapterListener() {

        @Override
        public int getItemPosition(Object object) {
            // Only fragments whose runtime class is exactly the base type report their stored tab
            // index; every other object is reported at position 0.
            if(object != null && object.getClass() == OppoFragment.class){
                OppoFragment oppoFragment = ((OppoFragment)object);
                return  Integer.parseInt(oppoFragment.getTagData().toString());
            }
            return 0;
        }

        @Override
        public Fragment getFragment(int position) {
            return showFragment(position);
        }
	    
	};
	private ScrollingTabBar.OnTabChangeListener mOnTabChangeListener = new ScrollingTabBar.OnTabChangeListener() {
	    
	    @Override
	    public void onTabChanged(int index) {
	    	selectTab( index, true);
	    }

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request code 1 is the one startAllChannelActivity uses; a missing "current_tab" extra
	    // reads as -1 and changes nothing.
	    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
	        final int currentTab = data.getIntExtra("current_tab", -1);
	        if (currentTab != -1) {
	            mViewPager.setCurrentItem(currentTab, false);
	            mTabBar.setCurrentTab(currentTab, false);
	        }
	    }
	}

    /**
     * Creates the list on demand because onDestroy sets it to null.
     */
    public void addToRecommendList(ProgramListFragment fragment) {
        if (sChannelFragments == null) {
            sChannelFragments = new ArrayList<ProgramListFragment>();
        }
        sChannelFragments.add(fragment);
    }

    public void removeFromRecommendList(ProgramListFragment fragment) {
        if (sChannelFragments != null) {
            sChannelFragments.remove(fragment);
        }
    }
    
    /**
     * Slot 0 is always the home page per showFragment; this returns null if that page has not been
     * created yet.
     */
    public HomeTabFragment getSelectedFragment() {
        return (mChannelFragments != null && mChannelFragments.size() > 0) ? (HomeTabFragment) mChannelFragments.get(0) : null;
    }
    
    public int getCurrentTabIndex() {
        MyLog.d(TAG, "getCurrentTabIndex, mCurrentTab=" + mCurrentTab);
        return mCurrentTab;
    }
    
    public int getTabCount() {
        return mTabCount;
    }
    
    public int getTabBarHeight() {
        return mTabBarPannel.getHeight();
    }
    
    public void startAllChannelActivity() {
    	Intent intent = new Intent(getActivity(), AllChannelActivity.class);
    	startActivityForResult(intent, 1);
    }

    public ProgramListFragment getCurChannelFragment() {
        // Tab 0 is the home page, so it has no channel page; for other tabs the slot may still be
        // null if the page was never requested.
        return (mCurrentTab == 0) ? null : (ProgramListFragment) mChannelFragments.get(mCurrentTab);
    }
    
    public boolean isTouchingViewPager(MotionEvent ev) {
        // The view pager's on-screen rectangle is written into a reused Rect and compared with the
        // event's raw screen coordinates.
        mViewPager.getGlobalVisibleRect(mViewPagerVisibleBounds);
        return mViewPagerVisibleBounds.contains((int)ev.getRawX(), (int)ev.getRawY());
    }
    
    public void setViewPagerIntercept(boolean enable) {
        mViewPager.setIntercept(enable);
    }

    public void hideBackToTopButtons() {
        if (sChannelFragments != null) {
            // An explicit iterator lets null entries be removed during the walk without a
            // concurrent modification error.
            for (java.util.Iterator<ProgramListFragment> it = sChannelFragments.iterator(); it.hasNext();) {
                ProgramListFragment fragment = it.next();
                if (fragment == null) {
                    it.remove();
                    continue;
                }
                fragment.hideBackToTopButton();
            }
        }
    }
    
    /**
     * Linear search over the current tab list; returns the first matching index, or -1 when the
     * channel has no tab.
     */
    private int getTabIndexByChannelId(int channelId) {
        for (int i = 0; i < mTabChannelData.size(); i++) {
            CData info = mTabChannelData.get(i);
            if (info.id == channelId) {
                return i;
            }
        }
        return -1;
    }

}
