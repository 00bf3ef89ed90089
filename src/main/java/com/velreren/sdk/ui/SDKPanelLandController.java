/*
 * Runs the landscape playback control panel: it hides optional buttons according to SDKSwitch
 * flags, and it wires previous and next episode buttons, a rate selector, a favorite toggle and
 * gestures for volume and brightness. Most state is read from and written to
 * VideoPlayer.getInstance().eObj, which the episode buttons, checkBtnStatus and the favorite code
 * share. initPanel inflates mControlView, and initTop and initBottom look up their views in it, so
 * it must run before them. checkBtnStatus runs at the end of initBottom, after btnNext and
 * btnPrevious are bound. Favorite and album lookups go through async DB tasks whose callbacks
 * update the buttons later.
 */
package com.velreren.sdk.ui;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.sdk.adapter.RateListItemAdapter;
import com.velreren.sdk.delegate.SDKVideoPlayer;
import com.velreren.sdk.tools.SDKPlayTools;
import com.velreren.sdk.util.SDKSwitch;

import hessian._A;
import hessian._R;
import hessian._T;

import java.util.List;
import java.util.Map;

import org.teldetix.video.controller.ExchangeController;
import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.player.PlayerStatusChangeListener;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.tools.ScreenRegionalism;
import org.teldetix.video.ui.PanelLandController;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetAlbum;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetFavors;

/*
 * 第三方横屏播放界面的控制显示
 */
public class SDKPanelLandController extends PanelLandController {
	/**
	 * Brightness percentage label. The volume gesture hides it, and while it is visible seek
	 * gestures are ignored.
	 */
	public TextView mGestorLight;
	/**
	 * This and mTrampleLayout are looked up only when their switch is off, so they stay null when
	 * the switch is on.
	 */
	protected LinearLayout mSupportLayout;
	protected LinearLayout mTrampleLayout;
	
	protected Button mBtnRate;
	public ListView rateListView;// rate的选择
	public View rateLayout;
	/**
	 * True only when the current episode offers more than one resolution for the active decode
	 * type; initRateView sets it.
	 */
	private boolean ishowRateSelector;
	protected Button mBtnMore;
	private Button btnPrevious;
	private Button btnNext;
	/**
	 * hasNext and hasPrevious are recomputed by checkBtnStatus and also written from its async
	 * album callbacks.
	 */
	boolean hasNext = false;
	boolean hasPrevious = false;
	public SDKPanelLandController(Activity mActivity) {
		super(mActivity);
	}
	/**
	 * 定制OEM 设置对应功能定制回归移动端设置
	 */
	@Override
	public void setUIforOEM() {
		// Top and bottom bars start hidden, and isShowRight is seeded from FUCTION_BUTTON_SWITCH
		// so the "more" button toggles from that starting value.
		showOrHiddenTop(false);
		showOrHiddenButtom(false);
		isShowRight = SDKSwitch.FUCTION_BUTTON_SWITCH;
		// The null check makes the lookup and hide happen once; if the switch is on, the layout
		// keeps its inflated visibility.
		if (mSupportLayout == null) {
			if (!SDKSwitch.SUPPORT_SWITCH) {
				mSupportLayout = (LinearLayout) mControlView.findViewById(ResourcesTool
						.getResourceIdForID("supportlayout"));
				mSupportLayout.setVisibility(View.GONE);
			}
		}
		if (mTrampleLayout == null) {
			if (!SDKSwitch.TRAMPLE_SWITCH) {
				mTrampleLayout = (LinearLayout) mControlView.findViewById(ResourcesTool
						.getResourceIdForID("tramplelayout"));
				mTrampleLayout.setVisibility(View.GONE);
			}
		}
		
		// Each optional button is hidden only when it exists and its switch is off; nothing here
		// makes a button visible again.
		if (mBtnToPort != null) {
			if (!SDKSwitch.LAND_TO_PORT_SWITCH) {
				mBtnToPort.setVisibility(View.GONE);
			}
		}
		if (mBtnShare != null) {
			if (!SDKSwitch.SHARE_SWITCH) {
				mBtnShare.setVisibility(View.GONE);
			}
		}
		if(mbtn_dlna_push !=null){
			if(!SDKSwitch.DLNA_PUSH_SWITCH){
				mbtn_dlna_push.setVisibility(View.GONE);
			}
		}
		if (mFavorChase != null) {
			if (!SDKSwitch.FAVOR_SWITCH) {
				mFavorChase.setVisibility(View.GONE);
			}
		}
		if (mTxtScreen != null) {
			if (!SDKSwitch.TXTSCREEN_SWITCH) {
				mTxtScreen.setVisibility(View.GONE);
			}
		}
		
	}
	/**
	 * 初始化全局控制面板(续播，暂停，全屏和其它)
	 */
	@Override
	public void initPanel(Activity mActivity) {
		// Inflation happens only on the first call; later calls only replace mActivity.
		this.mActivity = mActivity;
		if (mControlView == null) {
			mControlView = View.inflate(mActivity,
					ResourcesTool.getResourceIdForLayout("player_main_land_control"), null);
			// Picks the first UI by player status: ads show the ads UI, states after ads show the
			// controls, ONPREPARE shows loading only when ifNullDObject() is true, and anything
			// else shows loading.
			if (VideoPlayer.getInstance().getPlayerStatus() == PlayerStatusChangeListener.PlayerStatus.PLAYING_ADS) {
				// 当前正在播放广告
				PlayTools.setAdsSlience(PlayTools.getAdsSlience());// 判断当前声音是否静音
				showOrHiddenLoading(false);
				showOrHiddenADSUI(true);
			} else if (VideoPlayer.getInstance().getPlayerStatus().ordinal() > PlayerStatusChangeListener.PlayerStatus.PLAYING_ADS
					.ordinal()) {
				showOrHiddenLoading(false);
				showControl();
			} else if (VideoPlayer.getInstance().getPlayerStatus() == PlayerStatusChangeListener.PlayerStatus.ONPREPARE) {
				showOrHiddenLoading(VideoPlayer.getInstance().eObj.ifNullDObject());
			} else {
				showOrHiddenLoading(true);
			}
			// Runs last, so its hides and switch checks apply after the status-based display
			// above.
			setUIforOEM();
		}

	}
	
	@Override
	public void initTop() {
		super.initTop();
		// The rate button starts hidden; initRateView then decides whether to show it and how it
		// reacts to clicks.
		mBtnRate = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_rate"));
		mBtnRate.setVisibility(View.GONE);
		rateListView = (ListView) mControlView.findViewById(ResourcesTool.getResourceIdForID("ratelistView"));
		rateLayout = mControlView.findViewById(ResourcesTool.getResourceIdForID("rateselectedLayout"));
		initRateView();
		
		mFavorChase.setOnClickListener(null);
		// Replaces the click handling installed for this button with the SDK favorite listener
		// defined below.
		mFavorChase.setOnClickListener(sdkplayControlFavorClickListener);
		//收藏按钮初始化
		ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(VideoPlayer.getInstance().eObj.getA()._id,new AbstractTask.CallBack() {
			@Override
			public void callBack(int what,final Object obj) {
				if (StringUtils.isEmptyList((List<Map>) obj)) {
					mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_favor"));
				} else {
					mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_hasfavor"));
				}
			}
		}));
	}
	@Override
	public void initBottom() {
		super.initBottom();
		//切换为竖屏
		mBtnToPort.setOnClickListener(null);
		// The to-portrait button is rebound to playControlBtnToMiniplayClickListener.
		mBtnToPort.setOnClickListener(playControlBtnToMiniplayClickListener);
		
		mBtnMore = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btn_more"));
		mGestorLight = (TextView) mControlView.findViewById(ResourcesTool.getResourceIdForID("play_gesture_lightview"));
		mBtnMore.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the right panel on each press; showControl, hiddenControl and
				// updatePanelByAlbumSuccess reset isShowRight to false so the next press shows the
				// panel again.
				isShowRight = !isShowRight;
				showOrHiddenRight(isShowRight);
			}
		}));
	
		btnPrevious = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btnPrevious"));
		btnNext = (Button) mControlView.findViewById(ResourcesTool.getResourceIdForID("btnNext"));
	
		
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finds the current episode in the "other" list of a.tv by matching the second '~'
				// field with t._id. num is the 1-based position: for five entries with the current
				// one at index 2, num is 3 and the previous entry is index num-2 = 1.
				_A a = VideoPlayer.getInstance().eObj.getA();
				_T t = VideoPlayer.getInstance().eObj.getT();
				String[] split;
				Map<String, Object> tv = a.tv;
				List<String> mList = (List<String>) a.tv.get("other");
				if (mList != null) {
					int num = -1;
					for(int i=0;i<mList.size();i++){
						String tvid = mList.get(i).split("~")[1];
						if(tvid.equals(t._id)){
							num=i+1;
							break;
						}
					}
					// 没有上一集
					if (num<=1) {
						return;
					}
			
					split = mList.get(num-2).split("~");
				
				String tid = null;
				String od = null;
				String n = null;
					// Field layout of an entry: index 1 is the episode id and index 3 the order.
					// The name comes from index 11 when the network check passes and the entry has
					// more than 11 fields; otherwise it comes from index 2.
					if (split != null  && split.length > 0) {
						if(SDKVideoPlayer.getInstance().checkNetWork(true) && split.length > 11 ){
							tid = split[1];
							od = split[3];
							n = split[11];
						}else{
							tid = split[1];
							od = split[3];
							n = split[2];
						}
					}
					// Tears down the current playback in this order (pause panel, reset progress,
					// pause, show loading, destroy video, clear stats) before eObj gets the new
					// episode.
					panelOnPause();
					onProgressDrawing(0);
					onClickPause(true);
					initLoadingInfo();
					VideoPlayer.getInstance().onDestroyVideo(true);
					VideoPlayer.getInstance().clearStat();
					if (a._cid == 6 || a._cid == 14) {
						// For _cid 6 or 14 the album id is replaced by the entry's first field,
						// falling back to "-1" through toStr.
						VideoPlayer.getInstance().eObj.getA()._id = StringUtils.toStr(split[0], "-1");
					}
					//播放地址需要重置
					_T tObj = new _T();

					// The new _T carries only _n, _od and _id, and the old play address is cleared
					// so it is resolved again. parseInt throws NumberFormatException if field 3 is
					// not numeric.
					VideoPlayer.getInstance().eObj.setPlayAddr(null);
					tObj._n = n;
					tObj._od = Integer.parseInt(od);
					tObj._id = tid;
					VideoPlayer.getInstance().eObj.setT(tObj);
					// 清楚之前的nt的数据缓存
					VideoPlayer.getInstance().eObj.setNextT(null); // 之前的下一个视频
					VideoPlayer.getInstance().eObj.setNextD(null); // 之前的视频下载
					VideoPlayer.getInstance().eObj.setNextPlayAddr(null);
					// Message 4102 with arg1 4150 asks the player's controller handler to load the
					// new episode.
					VideoPlayer.getInstance().mControllerHandler.obtainMessage(
							4102, 4150, 0)
							.sendToTarget();
				}
			}
			
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_A a = VideoPlayer.getInstance().eObj.getA();
				_T t = VideoPlayer.getInstance().eObj.getT();
				String[] split;
				Map<String, Object> tv = a.tv;
				List<String> mList = (List<String>) a.tv.get("other");
				if (mList != null) {
					int num = -1;
					for(int i=0;i<mList.size();i++){
						// Appending a space keeps index 1 present for an entry that ends in '~':
						// "a~".split("~") gives ["a"], but "a~ ".split("~") gives ["a", " "].
						String tvid = (mList.get(i)+" ").split("~")[1];
						if(tvid.equals(t._id)){
							num=i+1;
							break;
						}
					}
					// 当前集不在列表中或已是最后一集
					if (num < 0 || num > mList.size() - 1) {
						return;
					}
					split = mList.get(num).split("~");
				
				String tid = null;
				String od = null;
				String n = null;
					if (split != null  && split.length > 0) {
						if(SDKVideoPlayer.getInstance().checkNetWork(true) && split.length > 11 ){
							tid = split[1];
							od = split[3];
							n = split[11];
						}else{
							tid = split[1];
							od = split[3];
							n = split[2];
						}
					}
					panelOnPause();
					onProgressDrawing(0);
					onClickPause(true);
					initLoadingInfo();
					VideoPlayer.getInstance().onDestroyVideo(true);
					VideoPlayer.getInstance().clearStat();
					if (a._cid == 6 || a._cid == 14) {
						VideoPlayer.getInstance().eObj.getA()._id = StringUtils.toStr(split[0], "-1");
					}
					// 播放地址重置
					_T tObj = new _T();
					VideoPlayer.getInstance().eObj.setPlayAddr(null);
					tObj._n = n;
					tObj._od = Integer.parseInt(od);
					tObj._id = tid;
					VideoPlayer.getInstance().eObj.setT(tObj);
					// 清楚之前的nt的数据缓存
					VideoPlayer.getInstance().eObj.setNextT(null); // 之前的下一个视频
					VideoPlayer.getInstance().eObj.setNextD(null); // 之前的视频下载
					VideoPlayer.getInstance().eObj.setNextPlayAddr(null);
					VideoPlayer.getInstance().mControllerHandler.obtainMessage(
							4102, 4150, 0)
							.sendToTarget();
				}
			}
		});
		// Called only after both episode buttons are looked up and wired, since it touches them
		// directly.
		checkBtnStatus();
	}

	/**
	 * Starts by enabling both buttons; if there is no eObj or album, it returns with them left
	 * enabled.
	 */
	public synchronized void checkBtnStatus() {
		btnNext.setClickable(true);
		btnNext.setSelected(false);
		btnPrevious.setClickable(true);
		btnPrevious.setSelected(false);
		if (VideoPlayer.getInstance().eObj == null
				|| VideoPlayer.getInstance().eObj.getA() == null) {
			return;
		}
		hasNext = false;
		hasPrevious = false;
		// When _cid is neither 2 nor 4 and the Y or O object is null, both flags stay false and
		// both buttons end up disabled below.
		if (VideoPlayer.getInstance().eObj.getA()._cid != 2
				&& VideoPlayer.getInstance().eObj.getA()._cid != 4 && 
				(VideoPlayer.getInstance().eObj.ifNullYObject() || 
				VideoPlayer.getInstance().eObj.ifNullOObject())) {
			// 此时上一集和下一集按钮都不可用
		} else {
			// Offline, 2G or no D object: navigation is derived from the local "other" list.
			// Otherwise the album is queried from the database.
			if (NetWorkTypeUtils.getNetworkStatus(mActivity) == NetWorkTypeUtils.NetworkStatus.MOBILE_2G
					|| NetWorkTypeUtils.getNetworkStatus(mActivity) == NetWorkTypeUtils.NetworkStatus.OFF
					|| VideoPlayer.getInstance().eObj.ifNullDObject()) {
				if (VideoPlayer.getInstance().eObj.getA().tv != null) {
					List<String> tvlist = (List<String>) VideoPlayer
							.getInstance().eObj.getA().tv.get("other");
					if (tvlist != null && tvlist.size() > 0) {
						int num=-1;
						for(int i=0;i<tvlist.size();i++){
							// Entries that fail to split or index are skipped instead of aborting
							// the scan.
							try {
								String tvid = tvlist.get(i).split("~")[1];
								if (tvid
										.equals(VideoPlayer.getInstance().eObj
												.getT()._id)) {
									num = i + 1;
									break;
								}
							} catch (Exception e) {
							}
							
						}
					
						// num > 1 means the current entry is not the first one.
						if (num > 1) {
							hasPrevious = true;
						}
						// A next episode counts only if the following entry has more than 11 '~'
						// fields. Example: with five entries and num 3, index 3 is checked.
						if (num >= 0 && num < tvlist.size()) {
							String[] split = (tvlist.get(num)+" ").split("~");
							if (split.length > 11) {
								hasNext = true;
							}
						}
							
						
						
					} else {
						// No list, or no tv map: both buttons are disabled through refeshBtnStatus
						// and the method returns early.
						refeshBtnStatus(0, 0, 0);
						return;
					}
				} else {
					refeshBtnStatus(0, 0, 0);
					return;
				}
				
			} else {
				// Async album query. A null result triggers exactly one retry; if the retry is
				// also null, nothing more happens and the synchronous result below stays.
				ControllerManager.getRequestController().addDBTask(new DBTaskGetAlbum(VideoPlayer
						.getInstance().eObj.getA()._id, null, true, new AbstractTask.CallBack() {
					@Override
					public void callBack(int what, final Object obj) {
						if (obj == null) { // 请求失败，从新获取
							ControllerManager.getRequestController().addDBTask(
									new DBTaskGetAlbum(VideoPlayer.getInstance().eObj.getA()._id,
											null, true, new AbstractTask.CallBack() {
												@Override
												public void callBack(int what, final Object obj) {
													if (obj == null) { // 请求失败，不需要在进行请求了
													} else {
														// Next exists when the episode is below p_s;
														// previous exists when 1 < episode <= p_s. The same
														// rules are applied to _od. Example: _od 1 and p_s
														// 10 give next but not previous.
														if (!VideoPlayer.getInstance().eObj.ifNullDObject()
																&& VideoPlayer.getInstance().eObj.getD().episode < ((_A)obj).p_s) {
															hasNext = true;
														}
														if (!VideoPlayer.getInstance().eObj.ifNullDObject()
																&& VideoPlayer.getInstance().eObj.getD().episode <= ((_A)obj).p_s
																&& VideoPlayer.getInstance().eObj.getD().episode > 1) {
															hasPrevious = true;
														}
														if (VideoPlayer.getInstance().eObj.getT()._od < ((_A)obj).p_s) {
															hasNext = true;
														}
														if (VideoPlayer.getInstance().eObj.getT()._od > 1
																&& VideoPlayer.getInstance().eObj.getT()._od <= ((_A)obj).p_s) {
															hasPrevious = true;
														}
														// The result goes to the panel handler as message
														// 565, with arg1 = hasNext and arg2 = hasPrevious as
														// 1 or 0; this matches refeshBtnStatus's (hasNext,
														// hasPre) order.
														getHandler().obtainMessage(565, hasNext?1:0, hasPrevious?1:0).sendToTarget();
													}
												}
											}));
						} else {
							if (!VideoPlayer.getInstance().eObj.ifNullDObject()
									&& VideoPlayer.getInstance().eObj.getD().episode < ((_A)obj).p_s) {
								hasNext = true;
							}
							if (!VideoPlayer.getInstance().eObj.ifNullDObject()
									&& VideoPlayer.getInstance().eObj.getD().episode <= ((_A)obj).p_s
									&& VideoPlayer.getInstance().eObj.getD().episode > 1) {
								hasPrevious = true;
							}
							if (VideoPlayer.getInstance().eObj.getT()._od < ((_A)obj).p_s) {
								hasNext = true;
							}
							if (VideoPlayer.getInstance().eObj.getT()._od > 1
									&& VideoPlayer.getInstance().eObj.getT()._od <= ((_A)obj).p_s) {
								hasPrevious = true;
							}
							getHandler().obtainMessage(565, hasNext?1:0, hasPrevious?1:0).sendToTarget();
						}
					}
				}));
				// While the query is pending, the same rules run against the cached album's p_s,
				// so the buttons get an immediate state that the callback's message can update
				// later.
				if (!VideoPlayer.getInstance().eObj.ifNullDObject()
						&& VideoPlayer.getInstance().eObj.getD().episode < VideoPlayer.getInstance().eObj.getA().p_s) {
					hasNext = true;
				}
				if (!VideoPlayer.getInstance().eObj.ifNullDObject()
						&& VideoPlayer.getInstance().eObj.getD().episode <=
						VideoPlayer.getInstance().eObj.getA().p_s
						&& VideoPlayer.getInstance().eObj.getD().episode > 1) {
					hasPrevious = true;
				}
				if (VideoPlayer.getInstance().eObj.getT()._od < 
						VideoPlayer.getInstance().eObj.getA().p_s) {
					hasNext = true;
				}
				if (VideoPlayer.getInstance().eObj.getT()._od > 1
						&& VideoPlayer.getInstance().eObj.getT()._od <= 
						VideoPlayer.getInstance().eObj.getA().p_s) {
					hasPrevious = true;
				}
			}
		}
		
		// The selected state is always the inverse of clickable, so unavailable buttons are drawn
		// in their selected state.
		btnNext.setClickable(hasNext);
		btnNext.setSelected(!hasNext);
		btnPrevious.setClickable(hasPrevious);
		btnPrevious.setSelected(!hasPrevious);
	}
	/**
	 * 成功获取专辑信息后更新播放器面板
	 */
	@Override
	public void updatePanelByAlbumSuccess() {
		// Once album data arrives: show the top bar, close the right panel, then refresh the
		// title, the trample/support buttons, the favorite icon and reflection.
		showOrHiddenTop(true);
		showOrHiddenRight(false);
		isShowRight = false;
		setCurrentTitle();
		initBtnTrampleAndSupport();
		updateFavorStatus();
		checkReflection();
	}

	/**
	 * 显示控制面板
	 */
	@Override
	public void showControl() {
		// mTxtScreen is shown even when locked; a locked screen only restarts the auto-hide timer
		// and shows nothing else.
		if (mTxtScreen != null) {
			mTxtScreen.setVisibility(View.VISIBLE);
		}
		if (VideoPlayer.getInstance().isScreenLock) {
			resetHiddenControlTime(DELAY_MILLIS_CONTROLLER_VIEW);
		} else {
			super.showControl();
			showOrHiddenRight(false);
			isShowRight = false;
		}		
	}
	/**
	 * 隐藏控制面板
	 */
	@Override
	public void hiddenControl() {
		super.hiddenControl();
		// Hiding the controls also closes the rate list and the right panel state.
		rateShowOrHidden(false);
		mTxtScreen.setVisibility(View.GONE);
		isShowRight = false;
	}

	private View.OnClickListener playControlRateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Places the rate list under the rate button: x is the button's screen x, and y is the
			// top bar's height.
			int[] location = new int[2];
			mBtnRate.getLocationOnScreen(location);	
			setLayout(rateLayout,location[0],mTopView.getHeight());
			// Rebuilds the list before showing it, then toggles it: visible becomes hidden,
			// anything else becomes shown.
			initRateView();
			showControl();
			rateShowOrHidden(rateLayout.getVisibility() != View.VISIBLE);
		}
	};
	
	/**
	 * The button's selected state and text color follow the list's visibility; it does nothing
	 * when rateLayout was never found.
	 */
	public void rateShowOrHidden(boolean ishow){
		if (rateLayout != null) {
			rateLayout.setVisibility(ishow ? View.VISIBLE :  View.GONE);
			mBtnRate.setSelected(ishow);
			mBtnRate.setTextColor(
					ishow ? QYVedioLib.s_globalContext.getResources().getColor(
							ResourcesTool
									.getResourceIdForColor("oppo_rate_select")) :
										QYVedioLib.s_globalContext.getResources().getColor(
												ResourcesTool
														.getResourceIdForColor("oppo_rate_disselect")));
		}
	}

	/**
	 * on Prepare 刷新面板
	 */
	@Override
	public void upDatePanelByOnPrepare() {
		super.upDatePanelByOnPrepare();
		
	}
	
	@Override
	public void gestureDetectorUpdateVolumn(int what, final int updateDigit,int ishow) {
		// Ignored while the screen is locked; the brightness label is hidden so only one gesture
		// label shows at a time.
		if (VideoPlayer.getInstance().isScreenLock) {
			return;
		}
		if (mGestorLight.isShown()) {
			mGestorLight.setVisibility(View.GONE);
		}
		// 530 ends the gesture (onTouch posts it on finger lift): it resets the counter and hides
		// the volume label.
		if (what == 530) {
			mUpDateDigit = 0;
			gestureUpdateVolumn(mUpDateDigit, false);
		} else {
			switch (what) {
			case 531:
				// Each step moves mUpDateDigit by one, and the volume changes by one unit when its
				// size reaches 100 / max volume (integer division). Example: max volume 15 gives
				// 6, so six down-steps lower the volume by one.
				mUpDateDigit--;
				//等效减一个
				if (Math.abs(mUpDateDigit) == 100/Utility.getMaxVolume(QYVedioLib.s_globalContext)) {
					PlayTools.changeCurrentVolumebyGesture(PlayTools
							.getCurrentVolume() - 1);
					showScreenTip(false);
					mUpDateDigit = 0;
				}
				break;
			case 532:
				mUpDateDigit++;
				if (mUpDateDigit == 100/Utility.getMaxVolume(QYVedioLib.s_globalContext)) {
					PlayTools.changeCurrentVolumebyGesture(PlayTools
							.getCurrentVolume() + 1);
					showScreenTip(false);
					mUpDateDigit = 0;
				}
				break;
			}
			// The label is shown unless ishow is 1, and event 4147 is sent on every step.
			gestureUpdateVolumn(mUpDateDigit, ishow != 1);
			ExchangeController.getInstance().doEvent(4147, null, null, 5);
		}

	}
	
	@Override
	public void gestureDetectorUpdateSeek(int what, int updateDigit,int isSeekTo) {
		// Seeking is ignored while locked or while the brightness label is visible, so a
		// brightness drag does not also seek.
		if (VideoPlayer.getInstance().isScreenLock ||mGestorLight.isShown())  {
			return ;
		}
		super.gestureDetectorUpdateSeek(what, updateDigit, isSeekTo);
	}

	@Override
	public void gestureUpdateVolumn(int percent, boolean ishow) {
		super.gestureUpdateVolumn(percent, ishow);
		// Showing the volume label hides the control panel.
		if(ishow){
			hiddenControl();
		}
		
	}
	/**
	 * 把屏显示或者隐藏
	 */
	@Override
	public void gestureDetetorShowOrHiddenPanel() {
		super.gestureDetetorShowOrHiddenPanel();
	}

	@Override
	public void onPause(Object... objects) {
		super.onPause(objects);
	}

	@Override
	public void onResume(Object... objects) {
		super.onResume(objects);
	}

	/**
	 * 触摸事件交给手势监听处理，抬起时延迟结束音量、亮度和进度手势
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		// Without a detector the touch is not consumed. When the SDK listener exists, its onTouch
		// result replaces the detector's.
		if (mGestureDetector == null) {
			return false;
		}
		boolean consumed =  mGestureDetector.onTouchEvent(event);
		if (mGestureListener != null) {
		 consumed=	 ((SDKScreenGestureDetectorListener) mGestureListener).onTouch(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// On finger lift, three messages fire after one second; 530 and 564 are the volume
				// and brightness end codes handled in this class.
				getHandler().sendEmptyMessageDelayed(530, 1000);
				getHandler().sendEmptyMessageDelayed(564, 1000);
				getHandler().sendEmptyMessageDelayed(536, 1000);
				break;
		}
		return consumed;
	
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void gestureUpdateLight(int percent, boolean ishow) {
		// Percent 0 only toggles the label. Otherwise the label shows (current light + percent) /
		// 255 as a clamped percentage. Example: light 128 plus 3 gives 131/255*100 = 51.37, shown
		// as "51%".
		if (percent == 0) {
			mGestorLight.setVisibility(ishow ? View.VISIBLE : 
				View.GONE);
		} else {
			mGestorLight.setVisibility(ishow ? View.VISIBLE : 
				View.GONE);
			if ((SDKPlayTools.getCurrentLight() + percent) >= 255) {
				mGestorLight.setText("100%");
			} else if ((SDKPlayTools.getCurrentLight() + percent) <= 0) {
				mGestorLight.setText("0%");
			} else {
				int temp = (int) (((float) (SDKPlayTools.getCurrentLight() + percent)) / 255 * 100);
				mGestorLight.setText((temp >= 0 ? temp : 0) + "%");
			}
			if(ishow){
				hiddenControl();
			}
		}
	}
	/**
	 * 手势改变亮度
	 */
	@Override
	public void gestureDetectorUpdateLight(int what, int updateDigit,int iszero) {
		// Ignored while locked; the volume label is hidden so only the brightness label shows.
		if (VideoPlayer.getInstance().isScreenLock) {
			return;
		}
		if (mGestorVolumn.isShown()) {
			mGestorVolumn.setVisibility(View.GONE);
		}
		if (what == 564) {
			mUpDateDigit = 0;
			gestureUpdateLight(0, false);
		} else {
			switch (what) {
			case 562:
				// Steps of 3; brightness changes by 3 when the counter's size reaches 6, that is
				// every two steps. Lowering is clamped at 0 here, and raising passes the sum
				// straight to changeCurrentLight.
				mUpDateDigit -= 3;
				if (Math.abs(mUpDateDigit) == 6) {
					SDKPlayTools.changeCurrentLight((SDKPlayTools
							.getCurrentLight() - 3 < 0) ? 0 : SDKPlayTools
							.getCurrentLight() - 3, mActivity);
					showScreenTip(false);
					mUpDateDigit = 0;
				}
				break;
			case 563:
				mUpDateDigit += 3;
				if (mUpDateDigit == 6) {
					SDKPlayTools.changeCurrentLight(SDKPlayTools
							.getCurrentLight() + 3, mActivity);
					showScreenTip(false);
					mUpDateDigit = 0;
				}
				break;

			}

			// The label shows the running counter, and is visible unless iszero is 1.
			gestureUpdateLight(mUpDateDigit, iszero != 1);
			ExchangeController.getInstance().doEvent(4147, null, null, 5);
		}
		
	}
	/**
	 * 第一次点击码流选择按钮进行面板初始化
	 */
	public void initRateView() {
		// The rate button is hidden while the flow flag is set, and also for a finished download,
		// which plays locally.
		if(VideoPlayer.getInstance().getFlowFlag()){//流量监控消息
			mBtnRate.setVisibility(View.GONE);
			if (mLocalPlayerTextView != null) {
				mLocalPlayerTextView.setVisibility(View.GONE);
			}
		}else{
			if (VideoPlayer.getInstance().eObj != null
					&& !VideoPlayer.getInstance().eObj.ifNullDObject()
					&&VideoPlayer.getInstance().eObj.getD().status == DownloadStatus.FINISHED){
				mBtnRate.setVisibility(View.GONE);
				if (mLocalPlayerTextView != null) {
					mLocalPlayerTextView.setVisibility(View.GONE);
				}
			}else{
				mBtnRate.setVisibility(View.VISIBLE);
				int resid = 0;
				if(VideoPlayer.getInstance().getCurRateType()>0){
					// The label resource name is built from the decode type and rate. Example:
					// TYPE_MP4 with rate type 4 gives "play_rate_mp4_4". A missing resource (id 0)
					// leaves the text unchanged.
					resid = ResourcesTool.getResourceIdForString("play_rate_"+(VideoPlayer.getInstance().getPlayType() == LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_MP4?"mp4":"ts") + "_" +VideoPlayer.getInstance().getCurRateType());
					if(resid!=0){
						mBtnRate.setText(resid);
					}
				}
				
				if(VideoPlayer.getInstance().eObj!=null&&VideoPlayer.getInstance().eObj.getT()!=null){
					// A selector needs more than one entry in res for MP4 or in ts_res for other
					// types; without eObj or T, there is no selector.
					if(VideoPlayer.getInstance().getPlayType() == LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_MP4)
						ishowRateSelector = (VideoPlayer.getInstance().eObj.getT().res==null||
								VideoPlayer.getInstance().eObj.getT().res.size()<=1)?false:true;
					else
						ishowRateSelector = (VideoPlayer.getInstance().eObj.getT().ts_res==null||
								VideoPlayer.getInstance().eObj.getT().ts_res.size()<=1)?false:true;
				}else ishowRateSelector = false;
				 
					
				if(ishowRateSelector){
					// A new adapter is set on every call, and the rate click handler calls this
					// method, so the list is rebuilt each time it opens.
					mBtnRate.setOnClickListener(playControlRateClickListener);
					RateListItemAdapter rateListItemAdapter = 
							new RateListItemAdapter(VideoPlayer.getInstance().getPlayType());
					rateListView.setAdapter(rateListItemAdapter);
					rateListView.setDividerHeight(5);
					rateListView.setDivider(UIUtils.resource2Drawable(mActivity, 
							ResourcesTool.getResourceIdForDrawable("rate_list_diver")));
					rateListView.setOnItemClickListener(reteListOnItemClickListener);
				}else{
					// With a single rate, the button stays visible but does not respond to clicks.
					mBtnRate.setClickable(false);
				}
			}
			
		}
	}
	
	@Override
	public void initGestureListener() { 
		// The listener, detector and screen regions are created once and reused; the listener
		// posts to this panel's handler.
		if (mGestureListener == null) {
			mGestureListener = new SDKScreenGestureDetectorListener(getHandler());
			mGestureDetector = new GestureDetector(mGestureListener);
			screenRegionalism = new ScreenRegionalism(mActivity);
		}
		
	}
	/**
	 * 点击列表中选择码流
	 */
	private AdapterView.OnItemClickListener reteListOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long pos) {
			// When getOEMIdentifer() is 1, visible rows are recolored: the clicked row gets the
			// select color, and its text is copied onto the button.
			if (QYVedioLib.getOEMIdentifer() == 1) {// 定制项目
				int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = parent.getChildAt(i);
					if (i == position) {
						mBtnRate.setText(((TextView) v.findViewById(ResourcesTool.getResourceIdForID("rate_type_desc"))).getText());
						mBtnRate.setTextColor(
								QYVedioLib.s_globalContext.getResources().getColor(
										ResourcesTool
												.getResourceIdForColor("oppo_rate_disselect")));
						((TextView) v.findViewById(ResourcesTool.getResourceIdForID("rate_type_desc"))).setTextColor(
								QYVedioLib.s_globalContext.getResources().getColor(
										ResourcesTool
												.getResourceIdForColor("oppo_rate_select")));
					}else{
						((TextView) v.findViewById(ResourcesTool.getResourceIdForID("rate_type_desc"))).setTextColor(
								QYVedioLib.s_globalContext.getResources().getColor(
										ResourcesTool
												.getResourceIdForColor("oppo_rate_disselect")));
					}
				}
			}
			
			// The rate changes only if the clicked row's _R tag has a different r_t from the
			// current rate type.
			if (VideoPlayer.getInstance().getCurRateType() != ((_R) view
			.getTag()).r_t){
				changeCurrentRateType((_R)view.getTag());
			}		
		}
	};

	/**
	 * 收藏点击监听
	 */
	public View.OnClickListener sdkplayControlFavorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Acts only when there is an album with a non-empty _t; the favor tip is hidden before
			// toggling.
			if(SDKVideoPlayer.getInstance().eObj!=null
					&&SDKVideoPlayer.getInstance().eObj.getA()!=null
					&&SDKVideoPlayer.getInstance().eObj.getA()._t!=null
					&&!SDKVideoPlayer.getInstance().eObj.getA()._t.equals("")){
				hiddenFavorTip();
				mFavorChase.setPressed(false);
				onFavorChase(VideoPlayer.getInstance().eObj.getA(),VideoPlayer.getInstance().eObj.getT(),v);
			}
		}
	};
	@Override
	public void onFavorChase(final _A aObj,final _T tObj,final View v) {
		// Toggles the favorite by first querying it. An empty result means add (toast, filled
		// icon, "FAVOR" cache entry, event 4196 with true); any other result means remove (event
		// 4196 with false).
		switch (aObj._cid) {
		case 6:
		case 14:
			// For _cid 6 and 14 the state is per episode, so nothing happens without tObj.
			if (tObj != null) {
				ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(aObj._id,tObj._id,new AbstractTask.CallBack() {
					@Override
					public void callBack(int what,final Object obj) {
						if (StringUtils.isEmptyList((List<Map>) obj)) {
							UIUtils.toastShort(QYVedioLib.s_globalContext,
									ResourcesTool.getResourceIdForString("play_favor_sucess_bg"));
							if (mBtnFavorChase != null) {
								mBtnFavorChase.setText(ResourcesTool
										.getResourceIdForString("btn_hasfav"));
							}
							mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_hasfavor"));
							// The cache key joins album and episode ids. Example: album 100 and
							// episode 200 give "100_200".
							PlayerDataCache.getInstance().putItem(
									"FAVOR",
									StringUtils.toStr(String.valueOf(aObj._id)
											+ "_" + tObj._id, "0"), "1");
							ExchangeController.getInstance().doEvent(
									4196,
									VideoPlayer.getInstance().eObj, getHandler(),
									true);
						} else {
							UIUtils.toastShort(QYVedioLib.s_globalContext,
									ResourcesTool.getResourceIdForString("play_favor_cancel_bg"));
							PlayerDataCache.getInstance().remove(
									"FAVOR",
									StringUtils.toStr(String.valueOf(aObj._id)
											+ "_" + tObj._id, "0"));
							if (mBtnFavorChase != null) {
								mBtnFavorChase.setText(ResourcesTool
										.getResourceIdForString("btn_fav"));
							}
							mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_favor"));
							ExchangeController.getInstance().doEvent(
									4196,
									VideoPlayer.getInstance().eObj, getHandler(),
									false);
						}
					}
				}));
			}
			break;
		default:
			// For other categories the state is per album, and the cache key is the album id
			// alone.
			ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(aObj._id,new AbstractTask.CallBack() {
				@Override
				public void callBack(int what,final Object obj) {
					if (StringUtils.isEmptyList((List<Map>) obj)) {
						UIUtils.toastShort(QYVedioLib.s_globalContext,
								ResourcesTool.getResourceIdForString("play_favor_sucess_bg"));
						if (mBtnFavorChase != null) {
							mBtnFavorChase.setText(ResourcesTool
									.getResourceIdForString("btn_hasfav"));
						}
						mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_hasfavor"));
						PlayerDataCache.getInstance().putItem(
								"FAVOR",
								StringUtils.toStr(VideoPlayer.getInstance().eObj.getA()._id, "0"), "1");
						ExchangeController.getInstance().doEvent(
								4196,
								VideoPlayer.getInstance().eObj, getHandler(), true);
					} else {
						UIUtils.toastShort(QYVedioLib.s_globalContext,
								ResourcesTool.getResourceIdForString("play_favor_cancel_bg"));
						if (mBtnFavorChase != null) {
							mBtnFavorChase.setText(ResourcesTool
									.getResourceIdForString("btn_fav"));
						}
						mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_favor"));
						PlayerDataCache.getInstance().remove(
								"FAVOR",
								StringUtils.toStr(VideoPlayer.getInstance().eObj.getA()._id, "0"));
						ExchangeController.getInstance().doEvent(
								4196,
								VideoPlayer.getInstance().eObj, getHandler(), false);
					}
				}
			}));
			break;
		}
	}
	
	public static void setLayout(View view,int x, int y) {  
        // Copies the current params, then sets left margin x, top margin y, and right margin x +
        // width. Example: x 300 and width 200 give a right margin of 500. The result is
        // RelativeLayout params, so the parent must be a RelativeLayout.
        ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, x + margin.width, margin.bottomMargin);
        RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    } 
	@Override
	public void refeshBtnStatus(int what,int hasNext,int hasPre){
		// Only the value 1 enables a button; any other value disables it and marks it selected.
		btnNext.setClickable(hasNext==1?true:false);
		btnNext.setSelected(!(hasNext==1?true:false));
		btnPrevious.setClickable((hasPre==1?true:false));
		btnPrevious.setSelected(!(hasPre==1?true:false));
	}
	@Override
	public void updateFavorStatus() {
		// Does nothing without the favorite button or an album. As in onFavorChase, _cid 6 and 14
		// query per episode, and other categories query per album.
		if (mFavorChase != null && VideoPlayer.getInstance().eObj != null && VideoPlayer.getInstance().eObj.getA() != null) {
			switch (VideoPlayer.getInstance().eObj.getA()._cid) {
			case 6:
			case 14:
				// If T is missing, reading its id throws; the exception is caught and printed, and
				// the icon stays as it was.
				try {
					ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(VideoPlayer.getInstance().eObj.getA()._id,VideoPlayer.getInstance().eObj.getT()._id,new AbstractTask.CallBack() {
						@Override
						public void callBack(int what,final Object obj) {
							if (StringUtils.isEmptyList((List<Map>) obj)) {
								 mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_favor"));
							} else {
								 mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_hasfavor"));
							}
						}
					}));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(VideoPlayer.getInstance().eObj.getA()._id,new AbstractTask.CallBack() {
					@Override
					public void callBack(int what,final Object obj) {
						if (StringUtils.isEmptyList((List<Map>) obj)) {
							 mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_favor"));
						} else {
							 mFavorChase.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("player_land_ctrl_hasfavor"));
						}
					}
				}));
				break;
			}
		}
	}
	@Override
	public void showScreenTip(boolean isShow) {
		// Showing the tip hides both gesture labels; the gesture handlers call this with false on
		// each unit change.
		if (mTxtScreenTip != null) {
			mTxtScreenTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
			if (isShow) {
				if(mGestorLight != null ) mGestorLight.setVisibility(View.GONE);
				if( mGestorVolumn != null)  mGestorVolumn.setVisibility(View.GONE);
			}
			
		}  
	}
	@Override
	public void changePlayOrPauseIcon() {
		if (mBtnPause != null) {
			// Shows the controls, then uses the pause drawable while playing and the play drawable
			// otherwise.
			showControl();
			if (SDKVideoPlayer.getInstance().isPlaying()) {
				mBtnPause.setBackgroundResource(ResourcesTool
						.getResourceIdForDrawable("player_ctrl_pause"));
			} else {
				mBtnPause.setBackgroundResource(ResourcesTool
						.getResourceIdForDrawable("player_ctrl_play"));
			}
		}
	
	}
}
