/*
 * Runs the app's main tabbed screen: a pager shows the home, channel and my-center fragments, and
 * action bar tabs stay in step with it. onCreate builds the listeners, adds the tabs and posts a
 * handler message that attaches the pager adapter once onCreate has returned. If
 * onSaveInstanceState cancels that message first, onResume attaches the adapter instead. When
 * VideoUtils.CMCC is false, the screen also records and later restores the music volume, listens
 * for connectivity and voice-search broadcasts, and on destroy releases the player SDK and may end
 * its own process.
 */
package com.oppo.video;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MenuItem;
import android.view.View;

import com.oppo.video.TabPagerAdapter.TabPagerAdapterListener;
import com.oppo.video.channel.ChannelListActivity;
import com.oppo.video.channel.ChannelTabFragment;
import com.oppo.video.home.HomeTabFragment;
import com.oppo.video.miniplayer.MiniVideoPlayer;
import com.oppo.video.mycenter.MyCenterTabFragment;
import com.oppo.video.search.VideoSearchActivity;
import com.oppo.video.tv.TVLiveActivity;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoFragment;
import com.oppo.video.widget.OppoFragment.onGridItemClickListener;
import com.oppo.video.widget.OppoFragment.onSearchButtonClickListener;
import com.oppo.video.widget.OppoViewPager;
import com.oppo.video.widget.OppoViewPager.OnViewPagerSlipListener;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoProgressBar;
import com.velreren.sdk.SDKApplication;
import com.velreren.sdk.control.SDKController;
import com.velreren.sdk.tools.SDKPlayTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments, receivers and page listeners all call back into this activity's fields, so those
 * fields must be set up in the order onCreate uses.
 */
public class VideoListActivity extends Activity {
    private static final String TAG = "VideoListActivity";
	
	/**
	 * mHandler takes this message code to run addView; onCreate sends it with a delay of 0, so the
	 * adapter is attached on a later pass of the main message queue.
	 */
	private static final int DELAY_ADD_ADAPTER = 7;
	private static final int DELAY_ADD_ADAPTER_TIME = 300;
	private static final int VIDEO_NORMAL = 0;
	/**
	 * Message code mHandler uses to carry voice-search text from the broadcast receiver to
	 * startVideoVoiceSearch.
	 */
	private static final int VIDEO_VOICE_SEARCH = 10;
	
	private OppoEmptyBottle mEmptyResultView;
	private OppoProgressBar loadingProgress;
	/**
	 * Each show*Fragment call appends here, so the same fragment is added again whenever the
	 * adapter asks for its position again; onCreate and onDestroy clear it.
	 */
	protected List<OppoFragment> mFragmentList = new ArrayList<OppoFragment>();
	private OppoListView mOppoList;
	private int listState;
	/**
	 * Page position of the selected tab, taken from the TabState ordinal; addView reads it to
	 * choose the first page shown.
	 */
	private int mCurrentTab;
	private OppoViewPager mViewPager;
	private OppoFragment mHomeFragment;
	private OppoFragment mChannelFragment;
	private OppoFragment myCenterFragment;
	private ActionBar mActionBar;
	private TabPagerAdapter mTabPagerAdapter;
	
	/**
	 * With mHaveAddView, this decides whether onResume must attach the adapter:
	 * onSaveInstanceState clears it, and addView sets mHaveAddView.
	 */
	protected boolean mEnableAddView = true;
	protected boolean mHaveAddView = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "onCreate, savedInstanceState=" + savedInstanceState + " this: " + this);
        MyLog.w(TAG, "density=" + getResources().getDisplayMetrics().density);
        setContentView(R.layout.activity_video_list);
        // Saves the current music-stream volume into the SDK before any playback, so onDestroy can
        // write it back.
        if (!VideoUtils.CMCC) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            MyLog.d(TAG, "befor setqiyi, get system currentVolume="+currentVolume);
            SDKPlayTools.setmCurrentVolume(currentVolume);
        }

        // findView has to come first: registerListener uses mViewPager, and the listeners use
        // mActionBar.
        findView();
        initListener();
        
        if (!VideoUtils.CMCC) {
            // registerListener needs the receiver and page listener that initListener just built.
            registerListener();
        
            CTANetworkPopupDialog();
        }

        // Resets the attach gate and the fragment list so a recreated activity starts from the
        // same state as a new one.
        mEnableAddView = true;
        mFragmentList.clear();

        // Tabs navigation must be set before addTabs, or the selected tab is not shown as a tab
        // bar.
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mActionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        mActionBar.setDisplayShowHomeEnabled(false);
        
        // The start tab is my-center when CMCC is set or the network is not Wi-Fi, so home content
        // is not loaded over mobile data at launch; otherwise it is home.
        if (VideoUtils.CMCC || VideoUtils.mNetworkState != ConnectivityManager.TYPE_WIFI) {
            addTabs(TabState.MYCENTER.ordinal());
        } else {
            addTabs(TabState.HOME.ordinal());
        }
        // Posts the attach instead of calling addView directly, so onSaveInstanceState can still
        // cancel it before it runs.
        mHandler.sendEmptyMessageDelayed(DELAY_ADD_ADAPTER, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cancels an attach that has not run yet and clears the flag, so onResume sees both flags
        // false and calls addView itself.
        mHandler.removeMessages(DELAY_ADD_ADAPTER);
        mEnableAddView = false;
    }

	private void findView() {
		mActionBar = getActionBar();
		mViewPager = (OppoViewPager) findViewById(R.id.video_view_pager);
		
	}

    private void addView() {
        MyLog.v(TAG, "addView---start");
        MyLog.d(TAG, "mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch);
        mHaveAddView = true;

		// The adapter gets each page's fragment through mTabAdapterListener.getFragment and its
		// position through getItemPosition.
		mTabPagerAdapter = new TabPagerAdapter(this, mTabAdapterListener);
		mViewPager.setAdapter(mTabPagerAdapter);
		// Keeps one page on each side of the current page alive.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(mCurrentTab);
	}

    private void initListener() {
        mTabListener = new TabListener() {
            @Override
            public void onTabUnselected(Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabSelected(Tab tab, FragmentTransaction ft) {
                // The tag set in addTabs is a TabState, so the tab is mapped to a page by its
                // ordinal, not by its index in the bar.
                int position = ((TabState)tab.getTag()).ordinal();
                MyLog.d(TAG, "onTabSelected position: " + position + " mCurrentTab="+mCurrentTab);

                // This check ends the loop: setting the page calls onPageSelected, which selects
                // this tab again with an equal position.
                if (mCurrentTab != position) {
                    mCurrentTab = position;
                    mViewPager.setCurrentItem(mCurrentTab);
                }
            }

            @Override
            public void onTabReselected(Tab tab, FragmentTransaction ft) {
                MyLog.d(TAG, "onTabReselected position: " + tab.getPosition());
            }
        };

        mTabAdapterListener = new TabPagerAdapterListener() {
            @Override
            public int getItemPosition(Object object) {
                // Null or unknown objects get position 0.
                int position = 0;
                if (object != null) {
                    if (mHomeFragment != null && (object == mHomeFragment)) {
                        position = TabState.HOME.ordinal();
                    } else if (mChannelFragment != null && (object==mChannelFragment)) {
                        position = TabState.CHANNEL.ordinal();
                    } else if (myCenterFragment != null && (object==myCenterFragment)) {
                        position = TabState.MYCENTER.ordinal();
                    }
                }
                return position;
            }

            @Override
            public Fragment getFragment(int position) {
                // Returns null for a position that matches no TabState ordinal; a matching
                // position creates or reuses the fragment and appends it to mFragmentList.
                return (position == TabState.HOME.ordinal() ? showHomeFragment() :
                    (position == TabState.CHANNEL.ordinal() ? showChannelFragment() :
                    (position == TabState.MYCENTER.ordinal() ? showMycenterFragment() : null)));
            }
        };

        // In CMCC mode these fields stay null, so the fragments receive null search, grid and slip
        // listeners and no broadcasts are handled.
        if (!VideoUtils.CMCC) {
            // get NetworkStatusReceiver
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    MyLog.d(TAG, "onReceive action="+action);
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        MyLog.d(TAG, "Network Receiver:mCTANetworkAccessSwitch="+VideoUtils.mCTANetworkAccessSwitch);
                        // Connectivity changes are ignored until CTANetworkPopupDialog or other
                        // code turns the access switch on; after that the network state is
                        // refreshed and a visible home tab may reload.
                        if (VideoUtils.mCTANetworkAccessSwitch) {
                            VideoUtils.updateNetworkState(VideoListActivity.this);
                            notifyHomeTabUpdate();
                        }
                    } else if (action.equals("com.oppo.voicesearch")) {
                        // The voice text, which is null if the extra is missing, goes through
                        // mHandler so the search is started from handleMessage.
                        String voiceResults = intent.getStringExtra("VoiceContent");

                        MyLog.d(TAG, "VoiceSearch:voiceResults="+voiceResults+" encodeUTF8(voiceResults)"+ VideoUtils.encodeUTF8(voiceResults));
                        Message msg = Message.obtain();
                        msg.what = VIDEO_VOICE_SEARCH;
                        msg.obj = voiceResults;
                        mHandler.sendMessage(msg);
                        MyLog.d(TAG, "VoiceSearch:msg="+msg);
                    }
                }
            };

            // add OnPageChangeListener
            mOnPageChangeListener = new OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {
                    if (!VideoUtils.CMCC) {
                        // Passes the scroll offset to the action bar so its tab indicator follows
                        // the swipe.
                        mActionBar.updateAnimateTab(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    MyLog.d(TAG, "onPageSelected position: " + position);
                    
                    if (!VideoUtils.CMCC) {
                        // The standard ActionBar throws IllegalStateException from
                        // setSelectedNavigationItem in standard mode, so the call is made only in
                        // tabs mode.
                        if (mActionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
                            mActionBar.setSelectedNavigationItem(position);
                        } else {
                            MyLog.w(TAG, "getNavigationMode() = "+mActionBar.getNavigationMode()
                                    +", is not NAVIGATION_MODE_TABS, setSelectedNavigationItem fail");
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    MyLog.d(TAG, "onPageScrollStateChanged="+state);
                    if (!VideoUtils.CMCC) {
                        mActionBar.updateScrollState(state);
                    }
                }
            };
            
            // add slip listener
            mSlipListener = new OnViewPagerSlipListener() {
                @Override
                public void onSlipEnable(boolean enable) {
                    // The my-center fragment calls this, through the listener set in
                    // showMycenterFragment, to lock or unlock swiping between pages.
                    if (mViewPager != null) {
                        mViewPager.setPagingEnable(enable);
                    }
                }
            };

            //search button click listener
            mSearchButtonClickListener = new onSearchButtonClickListener() {
                @Override
                public void onSearchButtonClick() {
                    MyLog.d(TAG, "mSearchButtonClickListener:onSearchButtonClick");
                    enterSearchViewPage();
                }
            };

            //grid item click listener
            mGridItemClickListener = new onGridItemClickListener() {
                @Override
                public void onGridItemClick(int position) {
                    // Position 20 opens live TV. Any other position is 1-based, so position 3
                    // reads channel id and title at index 2.
                    if (position == 20) {
                        startTVLive();
                    } else {
                        int channelId = VideoUtils.getChannelIdByPosition(getApplicationContext(), position-1);
                        MyLog.d(TAG, "mGridItemClickListener:onGridItemClick:position="+position+",channelId="+channelId);
                        startChannelListActivity(channelId, VideoUtils.getChannelTitleByPosition(VideoListActivity.this, position-1));
                    }
                }

                @Override
                public void onGridItemClick(int id, String title) {
                    MyLog.d(TAG, "mGridItemClickListener:onGridItemClick: id="+id+",title="+title);
                    startChannelListActivity(id, title);
                }
            };
        }
    }

	protected void notifyHomeTabUpdate() {
		// Only a visible home fragment is refreshed: over Wi-Fi, or over mobile data when the user
		// preference is on.
		if (mHomeFragment != null && mHomeFragment.isVisible()) {
            MyLog.d(TAG, "mHomeFragment is visible");
			if (VideoUtils.isWiFiValid()
					|| (VideoUtils.isMobileValid() && switchState())) {
				MyLog.d(TAG, "notifyHomeTabUpdate");
				mHomeFragment.notifyPageSelected();
			}
		}
	}
	
	private boolean switchState() {
		// A missing preference counts as false, so a refresh over mobile data needs the user to
		// have turned it on.
		boolean result = VideoUtils.getVideoPreferences(this).getBoolean("pref_3gswitch_state_key", false);
		MyLog.v(TAG, "switchState="+result);
		return result;
	}

	protected OppoFragment showHomeFragment() {
		// Looks the fragment up by tag first, so one the FragmentManager restored after recreation
		// is reused and not added twice; a new fragment is added under the pager's id with the
		// same tag so later lookups find it.
		mHomeFragment = (HomeTabFragment) getFragmentManager().findFragmentByTag("HomeTabFragment");
        MyLog.d(TAG, "showHomeFragment, mHomeFragment=" + mHomeFragment);
        if (mHomeFragment == null) {
            mHomeFragment = new HomeTabFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.video_view_pager, mHomeFragment, "HomeTabFragment");
            ft.commit();
        }
		mFragmentList.add(mHomeFragment);
		
		// Listeners are set again on every call, because a restored fragment no longer holds them.
		mHomeFragment.setOnSearchButtonClickListener(mSearchButtonClickListener);
		mHomeFragment.setOnGridItemClickListener(mGridItemClickListener);

		return mHomeFragment;
	}

    protected OppoFragment showChannelFragment() {
		mChannelFragment = (ChannelTabFragment) getFragmentManager().findFragmentByTag(
				"ChannelTabFragment");
		MyLog.d(TAG, "showChannelFragment, mChannelFragment=" + mChannelFragment);
		if (mChannelFragment == null) {
			mChannelFragment = new ChannelTabFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.video_view_pager, mChannelFragment,
					"ChannelTabFragment");
			ft.commit();
		}
		mFragmentList.add(mChannelFragment);

		mChannelFragment.setOnSearchButtonClickListener(mSearchButtonClickListener);
		mChannelFragment.setOnGridItemClickListener(mGridItemClickListener);

		return mChannelFragment;
	}

    protected OppoFragment showMycenterFragment() {
		myCenterFragment = (MyCenterTabFragment) getFragmentManager().findFragmentByTag("MyCenterTabFragment");
		MyLog.d(TAG, "showMycenterFragment, myCenterFragment=" + myCenterFragment);
		if (myCenterFragment == null) {
			myCenterFragment = new MyCenterTabFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.video_view_pager, myCenterFragment,
					"MyCenterTabFragment");
			ft.commit();
		}
		mFragmentList.add(myCenterFragment);

		// Only the my-center page gets the slip listener; it receives no search or grid listeners.
		myCenterFragment.setOnViewPagerSlipListener(mSlipListener);

		return myCenterFragment;
	}

	private void startVideoSearchActivity() {
	    MyLog.d(TAG, "startVideoSearchActivity");
	    // Every start* helper catches any exception from building or starting the intent and only
	    // prints it, so a failed launch leaves this screen unchanged.
	    try {
	        Intent intent = new Intent();
	        intent.setClass(getApplicationContext(), VideoSearchActivity.class);
	        MyLog.d(TAG, "intent="+intent);
	        startActivity(intent);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	private void startVideoVoiceSearch(String voiceSearch) {
	    MyLog.d(TAG,"startVideoVoiceSearch, voiceSearch=" +voiceSearch);
	    try {
	        Intent intent = new Intent(this, VideoSearchActivity.class);
	        Bundle bundle = new Bundle();
	        // The recognised text goes under the "voicesearch" extra.
	        bundle.putString("voicesearch", voiceSearch);
	        intent.putExtras(bundle);
	        startActivityForResult(intent, 1);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

    protected void startTVLive() {
        MyLog.d(TAG, "startTVLive");
        try {
	        Intent intent = new Intent(this, TVLiveActivity.class);
	        startActivity(intent);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
    }

    protected void startChannelListActivity(int channelId, String channelTitle) {
        MyLog.d(TAG, "startChannelListActivity:channelId="+channelId+",channelTitle="+channelTitle);
        try {
	        Intent intent = new Intent();
	        // The channel screen receives the title under "ChannelTitle" and the id under
	        // "ChannelId".
	        intent.putExtra("ChannelTitle", channelTitle).putExtra("ChannelId", channelId);
	        intent.setClass(this, ChannelListActivity.class);
            MyLog.d(TAG, "intent="+intent);
	        startActivity(intent);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
    }

    private void registerListener() {
        if (!VideoUtils.CMCC) {
    		// register the network receiver
    		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    		// One receiver object is registered with two filters; the single unregisterReceiver
    		// call in onDestroy removes both registrations.
    		registerReceiver(mReceiver, filter);
    
    		// register the voice search receiver
    		IntentFilter filter1 = new IntentFilter("com.oppo.voicesearch");
    		registerReceiver(mReceiver, filter1);
    
    		// mViewPager add OnPageChangeListener
    		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        }
    }

	 /**
	  * Without CMCC this adds my-center, home and channel in that order; the second argument
	  * selects the tab whose TabState ordinal equals currentTab. With CMCC only my-center is
	  * added.
	  */
	 private void addTabs(int currentTab) {
        if (VideoUtils.CMCC) {
            mActionBar.addTab(mActionBar.newTab().setText(R.string.myCenter_page)
                    .setTag(TabState.MYCENTER)
                    .setTabListener(mTabListener), currentTab == TabState.MYCENTER.ordinal());
        } else {
            mActionBar.addTab(mActionBar.newTab().setText(R.string.myCenter_page)
                    .setTag(TabState.MYCENTER)
                    .setTabListener(mTabListener), currentTab == TabState.MYCENTER.ordinal());
            mActionBar.addTab(mActionBar.newTab().setText(R.string.home_page)
                    .setTag(TabState.HOME)
                    .setTabListener(mTabListener), currentTab == TabState.HOME.ordinal());
            mActionBar.addTab(mActionBar.newTab().setText(R.string.channel_page).setTag(TabState.CHANNEL)
                    .setTabListener(mTabListener), currentTab == TabState.CHANNEL.ordinal());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLog.d(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyLog.d(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.d(TAG, "onResume, mEnableAddView="+ mEnableAddView+", mHaveAddView="+ mHaveAddView);
        VideoUserActionStatistics.onResume(this);

        // True only when onSaveInstanceState cancelled the attach before it ran, so the adapter is
        // attached exactly once.
        if(!mEnableAddView && !mHaveAddView) {
            mEnableAddView = true;
            addView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.d(TAG, "onPause");
        VideoUserActionStatistics.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLog.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG, "onDestroy");
        // Sends a key-lock mode broadcast with KeyLockMode 0 for this process name; the log that
        // follows calls this unlocking the home key.
        Intent unLockintent = new Intent("com.oppo.intent.action.KEY_LOCK_MODE");
        unLockintent.putExtra("KeyLockMode", 0);
        unLockintent.putExtra("ProcessName", "com.oppo.video");
        sendBroadcast(unLockintent);
        MyLog.d(TAG, "send intent to unlock home key!");
        if (!VideoUtils.CMCC) {
            // Writes the volume held by the SDK back to the music stream, the reverse of the step
            // in onCreate.
            int currentVolume = SDKPlayTools.getCurrentVolume();
            MyLog.d(TAG, "befor setSystem, get qiyi currentVolume="+currentVolume);
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    		am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
    				AudioManager.FLAG_VIBRATE);

            if (mFragmentList != null) {
                mFragmentList.clear();
            }

            // Unregistering happens only when CMCC is false, which matches where registerListener
            // ran.
            unregisterReceiver(mReceiver);
            // A null token removes all pending messages and callbacks, so no queued addView or
            // voice search runs after destroy.
            mHandler.removeCallbacksAndMessages(null);

            // 退出当前APP的时候处理离线的所有数据
            if (VideoUtils.mIQiyiSDKInit && SDKApplication.getInstance() != null) {
                SDKApplication.getInstance().destory(getApplicationContext());
                // The process is killed only when the mini player is not shown, no download is
                // running and the mini player is not playing; otherwise it stays alive.
                if (SDKController.getInstance().miniIsDisplay() == false
                        && SDKController.getInstance().checkIsDowning() == false
                        && MiniVideoPlayer.instance(this).getMiniPlaying() == false) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.d(TAG, "newConfig=" + newConfig.toString());
    }

    @Override
    public void onBackPressed() {
        MyLog.d(TAG, "onBackPressed  listState=" + listState);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Treats the action bar's home button as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

	private void enterSearchViewPage() {
		MyLog.d(TAG, "enterSearchViewPage");
		startVideoSearchActivity() ;
	}

    private void showEmptyResultView() {
        MyLog.d(TAG, "showEmptyResultView");
        // Hides the list and the progress bar, then shows and animates the empty view.
        mOppoList.setVisibility(View.GONE);
        mEmptyResultView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        mEmptyResultView.startAnim();
    }

    /**
     * Created during activity construction, so it handles messages on the main thread's looper.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DELAY_ADD_ADAPTER:
                addView();
                break;
            // Shows the empty view together with a toast saying loading from the network failed.
            case 6:
                showEmptyResultView();
                VideoUtils.showToast(VideoListActivity.this, R.string.fail_load_data_from_net);
                break;
            case VIDEO_VOICE_SEARCH:
                MyLog.d(TAG, "VIDEO_VOICE_SEARCH");
                // A null payload, from a broadcast without VoiceContent, only logs.
                if(msg.obj != null) {
                    String voiceSearch = (String) msg.obj;
                    MyLog.i(TAG, "VIDEO_VOICE_SEARCH: msg.obj="+msg.obj);
                    startVideoVoiceSearch(voiceSearch);
                } else {
                    MyLog.i(TAG, "msg.obj == null");
                }
                break;
            default:
                MyLog.e(TAG, "handleMessage should not be here.");
                break;
            }
        }
    };
    
    private void CTANetworkPopupDialog() {

        // A remind count of 0 opens the network prompt screen, passing true only when the retry
        // value is 1; a count of 1 turns on the access switch and refreshes the network state;
        // other counts do nothing. Example: count 0 and retry 1 open it with true.
        int count = VideoUtils.getIntPref(this, "network_access_remind", 0);
        int hasClose = VideoUtils.getIntPref(this, "network_access_retry", 0);
        MyLog.d(TAG, "CTANetworkPopupDialog:count="+count+",count2="+hasClose);
        if (count == 0) {
            if (hasClose == 1) {
                VideoUtils.startNetInvalidActivity(this, true);
            } else {
                VideoUtils.startNetInvalidActivity(this, false);
            }
        } else if (count == 1) {
            VideoUtils.mCTANetworkAccessSwitch = true;
            VideoUtils.updateNetworkState(this);
        }
    }

	/**
	 * These are built in initListener; in CMCC mode only mTabListener and mTabAdapterListener are
	 * set.
	 */
	private BroadcastReceiver mReceiver;
	private ActionBar.TabListener mTabListener;
	private TabPagerAdapter.TabPagerAdapterListener mTabAdapterListener;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	private OppoViewPager.OnViewPagerSlipListener mSlipListener;
	private OppoFragment.onSearchButtonClickListener mSearchButtonClickListener;
	private OppoFragment.onGridItemClickListener mGridItemClickListener;

}
