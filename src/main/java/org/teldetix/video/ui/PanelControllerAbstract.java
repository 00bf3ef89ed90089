/*
 * Drives the video player's control panel: it holds the panel's views and its play and pause
 * flags, and it turns player messages into UI actions. Most of the state it reads belongs to the
 * VideoPlayer singleton, such as the current play object eObj, the video view and the handler.
 * Results go back through that handler as numbered messages, so the star list and comment feed are
 * fetched on background threads and come back as messages 4113 and 4115. Play and pause both go
 * through onClickPause, which keeps the isPause flag, the player and the pause button's drawable
 * in step. Favourites, comments, likes and votes call remote tasks or social APIs and report to
 * the user through toasts or dialogs.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.social.FeedApi;
import com.iqiyi.social.LikeApi;
import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.SocialApiFactory;
import com.iqiyi.social.StarApi;
import com.iqiyi.social.data.Feed;
import com.iqiyi.social.data.Star;

import hessian._A;
import hessian._R;
import hessian._T;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.advertising.AdsClientController;
import org.teldetix.video.advertising.AdsPlayerUIControl;
import org.teldetix.video.constants.FromSource;
import org.teldetix.video.constants.PlayerPanelMSG;
import org.teldetix.video.controller.UIActionSyncController;
import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;
import org.teldetix.video.tools.ScreenGestureDetectorListener;
import org.teldetix.video.tools.ScreenRegionalism;
import org.teldetix.video.view.BatteryLevelView;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.IfaceHandleQidan;
import org.velreren.android.corejar.thread.impl.IfaceVoteTask;
import org.velreren.android.corejar.utils.DirectionalFlowTools;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;

/**
 * Many methods in this class have empty bodies, so calling them on a plain instance does nothing;
 * doubleClick checks for the PanelPortraitController subtype before it acts.
 */
public class PanelControllerAbstract implements PlayerPanelMSG {
	protected Activity mActivity;
	// 屏幕分区器
	protected ScreenRegionalism screenRegionalism;
	// container
	protected View mPlayRootLayout;
	protected View mControlRootView;
	protected ImageView favorTipImg;
	protected View mFavorTip;
	// base view
	protected View mControlView;
	/**
	 * Set false by panelOnPause and read by gestureDetetorShowOrHiddenPanel to decide whether a
	 * tap hides or shows the panel.
	 */
	protected boolean isShowing = false;
	protected Button mBtnBack;// 导航栏的返回按钮
	protected Button mBtnPause;
	protected Button mBtnFavorChase;
	public Button mBtnDownLoad;// 下载
	protected Button mBtnShare;// 分享
	protected TextView mCurrentTime;// 当前时间
	protected TextView mControlTime;
	protected TextView mDuration;// 时长
	protected TextView mNetworkStatus;// 网络状态
	protected BatteryLevelView mplayContrloBatteryFillImg;// 播放器界面控制区域的电池电量

	/**
	 * The pause state; onClickPause and setForcePauseForActivityStart use it to pick the pause
	 * button's drawable.
	 */
	protected boolean isPause = false;
	protected boolean isPlaying = true;
	/**
	 * Counts delayed retries of message 4112 when the star list cannot be fetched yet; it is reset
	 * to 0 only after a fetch in the star thread returns without an exception.
	 */
	protected int retry = 0;
	/**
	 * Counts delayed retries of message 4114 for the comment feed; it is reset when a fetch starts
	 * and after the third retry gives up.
	 */
	protected int retryFeed = 0;
	/**
	 * Replaced by a new thread each time message 4112 is handled; the old reference is simply
	 * dropped.
	 */
	protected Thread starThread;
	protected Thread feedThread;
	protected IfaceVoteTask mAlbumTask;
	protected SocialApiFactory  socialApiFactory;
	//热吧
	protected StarApi starApi;
	protected LikeApi likeApi;
	protected FeedApi feedApi;
	/**
	 * Written from the feed thread with the hot-sorted page of up to 5 feeds, and only when the
	 * newest-first page comes back full.
	 */
	protected FeedApi.FeedPackage feedPackage;
	//评论
	protected CommentPopupWindow mCommentPopupWindow;
	protected float startX1 = 0;
	protected float startY1 = 0;
	protected float startX2 = 0;
	protected float startY2 = 0;
	protected float endX2 = 0;
	protected float endY2 = 0;
	protected float endX1 = 0;
	protected float endY1 = 0;
	protected ScreenGestureDetectorListener mGestureListener;
	protected boolean isSeekToBuffer = false;
	protected boolean isTouching;
	public DownloadViewPopupWindow mDownLoadView;
	protected ProgressDialog mLoadingBar;
	protected GestureDetector mGestureDetector;
	protected View mfragmentPortraitView;
	public ReflactionFragment mReflectionView;
	
	/**
	 * Does no setup; initPanel must run first, because methods that show toasts, dialogs or popups
	 * use mActivity.
	 */
	public PanelControllerAbstract() {

	}

	public void initPanel(Activity mActivity) {
		this.mActivity = mActivity;
	}
	public void updateLoadInfo() {
		setCurrentTitle();
	}

	/**
	 * Picks the title in priority order: the text of a finished download first, otherwise the
	 * episode name _n if it is not empty. If neither applies, setTitle is not called and the shown
	 * title stays as it was.
	 */
	public void setCurrentTitle() {
		if (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullDObject()
				&& VideoPlayer.getInstance().eObj.getD().status == DownloadStatus.FINISHED) {
			setTitle(VideoPlayer.getInstance().eObj.getD().text);
		} else if (VideoPlayer.getInstance().eObj != null && !VideoPlayer.getInstance().eObj.ifNullTObject() && !StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getT()._n)) {
			// Category ids 2, 4 and 15 append the episode subtitle; for example a name "N" with
			// subtitle "S" gives "N-S". Id 3 appends the album's _t instead, but only when the
			// subtitle is not empty. Any other id shows the bare name.
			switch (VideoPlayer.getInstance().eObj.getA()._cid) {
				case 2:
				case 4:
				case 15:
					setTitle(StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getT().subtitle) ? (VideoPlayer.getInstance().eObj.getT()._n)
							: (VideoPlayer.getInstance().eObj.getT()._n + "-" + VideoPlayer.getInstance().eObj.getT().subtitle));
					break;
				case 3:
					setTitle(StringUtils.isEmpty(VideoPlayer.getInstance().eObj.getT().subtitle) ? (VideoPlayer.getInstance().eObj.getT()._n)
							: (VideoPlayer.getInstance().eObj.getT()._n + "-" + VideoPlayer.getInstance().eObj.getA()._t));
					break;
				default:
					setTitle(VideoPlayer.getInstance().eObj.getT()._n);
					break;
			}

		}
	}

	public void setTitle(String tiltle) {
	}

	public void updateCurrentTime(int currentTime) {
	}

	private void setProgressTime(long sec) {

	}

	private void hiddenProgressTime() {

	}
	
	public void setPlaySeekBarCtrlListening(SeekBar.OnSeekBarChangeListener listner){
		
	}

	/**
	 * Removes any pending message 526 before posting a new one 5 * 1000 = 5000 ms out, so the
	 * countdown restarts on each call and an older message cannot fire early.
	 */
	public void resetHiddenControlTime(int time) {
		if (getHandler() != null && getHandler().hasMessages(526)) {
			getHandler().removeMessages(526);
		}
		if (getHandler() != null)
			getHandler().sendEmptyMessageDelayed(526, 5 * 1000);
	}

	/**
	 * The handler belongs to the VideoPlayer singleton and may be null, which is why most callers
	 * here check it first.
	 */
	public Handler getHandler() {
		return VideoPlayer.getInstance().getHandler();
	}

	public void setPause(boolean flag) {
		isPause = flag;
	}

	public boolean isPause() {
		return isPause;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean flag) {
		isPlaying = flag;
	}

	public void setShowing(boolean flag) {
		isShowing = flag;
	}

	public SocialApiFactory getSocialApiFactory() {
		return socialApiFactory;
	}

	protected View.OnClickListener playControlPauseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			changePlayOrPause();
		}
	};

	protected Activity getActivity() {
		return mActivity;
	}

	// 竖屏 切换 当前码流
	public void changeCurrentRateType(_R rt) {

	}

	public View getControlView() {
		return mControlView;
	}

	private boolean isContainerADS;

	public boolean isContainerADS() {
		return isContainerADS;
	}

	/**
	 * The flag is true only when an ad is set to play, the player address is a TS address, there
	 * is no download object and the source is not mini. The result stays cached until this method
	 * runs again.
	 */
	public void checkContainerADS() {
		isContainerADS = AdsClientController.getInstance().isPlayAD() && VideoPlayer.getInstance().isTsAddr() && VideoPlayer.getInstance().eObj.ifNullDObject() && VideoPlayer.getInstance().mFromSource != FromSource.mini;
	}

	public void showControl() {
		mControlView.setVisibility(View.VISIBLE);
	}
	
	public void showDownLoadView(){
		
	}
	
	public void hiddenDownLoadView(){
		
	}

	public void doShowLoadingBar(final String message, final int mDefStype, final boolean isCancel, final boolean isBack) {

	}

	public void doDismissLoadingBar() {

	}

	/**
	 * Posts message 529 through the caller's handler, not getHandler, and only for category ids 2,
	 * 4 and 15 when p_s is non-zero and differs from _tvs. For example, p_s 10 and _tvs 20 posts
	 * it, while p_s 20 and _tvs 20 does not.
	 */
	public void onShowChaseDialog(PlayExtraObject playExtraObject, Handler mHandler) {
		/** 弹出追剧的对话 **/
		_A album = playExtraObject.getA();
		if (album != null) {
			switch (album._cid) {
				case 2:
				case 4:
				case 15:
					if (album.p_s == 0 || album.p_s == album._tvs) {
						// 无更新或已更新完，不弹出
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = 529;
						msg.sendToTarget();
					}
					break;
			}
		}
	}

	public void updateFavorStatus() {

	}
	
	/**
	 * Dispatches on resultcode. 4110 refreshes the recommendation list, 4112 fetches the star list
	 * and 4114 fetches the comment feed; any other code is ignored.
	 */
	public void updateRecommend(Object obj,int current,int resultcode,int what) {
		switch(resultcode){
		case 4110:
			if(RecommendController.isRefreshRecommendTitle && mReflectionView != null){
				mReflectionView.updateTitleAdapter();
			}
			if(mReflectionView != null)
				mReflectionView.updateRecommendList(obj,current,what==4194?true:false);
			break;
		case 4112:
			// The fetch needs the reflection fragment, the star API and a play object; if any of
			// them is missing, the request is retried later instead.
			if(mReflectionView != null && starApi!=null && VideoPlayer.getInstance().eObj!=null){
				try {
					// Runs the network call off the calling thread. After a SocialApiException the
					// list is still the empty ArrayList, not null, so message 4113 always carries
					// a list from this path.
					starThread = new Thread(){
						@Override
						public void run() {
							List<Star> stars = new ArrayList<Star>();
							try {
								// A null qt_id is sent as "0".
								stars = starApi.getStarList(StringUtils.toStr(VideoPlayer.getInstance().eObj.getA().qt_id,"0"));
								retry=0;
							} catch (SocialApiException e) {
								//服务器获取的热吧数据错误
							}
							if(getHandler() != null)
								getHandler().obtainMessage(4113,stars).sendToTarget();
						}
					};
					starThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					if(getHandler() != null)
						getHandler().obtainMessage(4113,null).sendToTarget();
				}
			}else {
				// Reposts 4112 after 3000 ms up to three times, then sends 4113 with null. Because
				// retry is reset only inside the thread, after giving up every later call goes
				// straight to the null result until a fetch succeeds. These calls on getHandler
				// have no null check.
				if(retry<3){
					retry++;
					getHandler().sendEmptyMessageDelayed(4112, 3000L);
				}else{
					getHandler().obtainMessage(4113,null).sendToTarget();
				}
			}
			break;
		case 4114:
			//加载热评数据
			if(QYVedioLib.getOEMIdentifer() == 1){
				return;
			}
			if(VideoPlayer.getInstance().eObj!=null && VideoPlayer.getInstance().eObj.getT()!=null && feedApi!=null){
				retryFeed=0;
				try {
					feedThread = new Thread(){
						@Override
						public void run() {
							List<Feed> feedlist = new ArrayList<Feed>();
							String albumId = StringUtils.toStr(VideoPlayer.getInstance().eObj.getT()._id,"0");
							// tot and flag stay 0 unless the first feed call returns. flag is then
							// set to 1, so the receiver can use arg2 to tell whether the fetch
							// reached the server.
							int tot=0,flag=0;
							try {
								FeedApi.FeedPackage mFeedPackage = feedApi.get(albumId,1,20, FeedApi.FeedSortBy.ADD_TIME, FeedApi.FeedType.SHORT_REVIEW);
								tot = mFeedPackage.getTotalFeedCount();
								flag = 1;
								// When the newest-first page holds fewer than 20 feeds, only that
								// page is used. When it holds 20, the top 5 hot feeds are fetched
								// and put ahead of it; for example, 20 newest plus 5 hot gives a
								// list of 25 with the hot ones first.
								if (feedApi == null || mFeedPackage == null || mFeedPackage.getThisPageFeeds() == null || mFeedPackage.getThisPageFeeds().size() < 20) {
									if (mFeedPackage != null && mFeedPackage.getThisPageFeeds() != null)
										feedlist.addAll(mFeedPackage.getThisPageFeeds());
								} else {
									feedPackage = feedApi.get(albumId,1,5, FeedApi.FeedSortBy.HOT, FeedApi.FeedType.SHORT_REVIEW);
									feedlist.addAll(feedPackage.getThisPageFeeds());
									feedlist.addAll(mFeedPackage.getThisPageFeeds());
								}
							} catch (SocialApiException e) {
								e.printStackTrace();
							}finally{
								if(getHandler() != null)
								getHandler().obtainMessage(4115,tot,flag,feedlist).sendToTarget();
							}
						}
					};
					feedThread.start();
				} catch (Exception e) {
					e.printStackTrace();
					if(getHandler() != null)
					getHandler().obtainMessage(4115,null).sendToTarget();
				}
			}else{
				// Same retry scheme as the star list: three delayed reposts 3000 ms apart, then
				// 4115 with null. Here the counter is cleared on giving up, so a later 4114 starts
				// a fresh round of three retries.
				if(retryFeed<3){
					retryFeed++;
					getHandler().sendEmptyMessageDelayed(4114, 3000L);
				}else{
					retryFeed=0;
					getHandler().obtainMessage(4115,null).sendToTarget();
				}
			}
			break;
		}
	}
	
	

	public void onSound(KeyEvent mKeyEvent) {

	}

	public void onRateChanage(LocalPlayerLib.VIDEO_DECODE_TYPE rt) {

	}

	/**
	 * Sends 4201 when the album and episode pair is already favourited, otherwise 4200. When there
	 * is no episode, the id "-1" is used in its place.
	 */
	public void onFavorData() {
		if (VideoPlayer.getInstance().onCheckAlbumHasFavor(VideoPlayer.getInstance().eObj.getA()._id, VideoPlayer.getInstance().eObj.getT() != null ? VideoPlayer.getInstance().eObj.getT()._id : "-1")) {
			// 已经收藏
			getHandler().sendEmptyMessage(4201);
		} else {
			getHandler().sendEmptyMessage(4200);
		}
	}

	/**
	 * Flips the current pause state; this is the path taken by playControlPauseClickListener.
	 */
	private void changePlayOrPause() {
		onClickPause(!isPause());
	}

	/**
	 * The flag and player change only when a video view exists. The button's drawable is updated
	 * in any case from isPause, so without a view it keeps showing the previous state.
	 */
	public void onClickPause(boolean flag) {
		if (VideoPlayer.getInstance().getVideoView() != null) {
			setPause(flag);
			if (isPause()) {
				// Play time is recorded before the player pauses, and the start time is recorded
				// only after start has run; keep this order when changing either branch.
				VideoPlayer.getInstance().addRealPlayerTime("2");
				VideoPlayer.getInstance().pause();
			} else {
				VideoPlayer.getInstance().start();
				VideoPlayer.getInstance().initStartPlayTime("0");
			}
		}
		if (mBtnPause != null)
			mBtnPause.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(isPause() ? "player_ctrl_play" : "player_ctrl_pause"));
	}

	/**
	 * Formats the value with StringUtils.stringForTime; nothing happens if the duration view has
	 * not been set.
	 */
	public void setDuration(int value){
		if (mDuration != null)
			mDuration.setText(StringUtils.stringForTime(value));
	}
	
	public void initLoadingInfo(){
		
	}
	
	public void setLoadingInfo(boolean isShow,boolean isClick){
		
	}
	
	public void setProgressMax(int value){
		
	}
	
	public void updateFunctionButton(boolean isEpisode,boolean isRecommend){
		
	}
	
	public void initPastries(){
		
	}
	
	public void refreshPastriesData(){
		
	}

	public void setWaterMarkView(){
		
	}

	public void changeAdsTime(){
		
	}
	
	public void changeBufferedPercents(int percent){
		
	}
	
	public void changePlayOrPauseIcon(){
		
	}
	
	/**
	 * The fill percent comes from PlayTools.getBatteryPercent rather than from level and scale.
	 * invalidate makes the view redraw with the new fill.
	 */
	public void refreshBattery(int level, int scale) {
		if (mplayContrloBatteryFillImg != null) {
			mplayContrloBatteryFillImg.setFillPercent(PlayTools.getBatteryPercent());
			mplayContrloBatteryFillImg.invalidate();
		}

	}

	public void progressChanged(Object... args) {
		if (VideoPlayer.getInstance().getVideoView() == null || VideoPlayer.getInstance().eObj == null) {
			return;
		}
	}
	public void panelOnCreate(int delayTime){
		
	}
	
	/**
	 * Clears isShowing before the onPause hook runs, so a later gestureDetetorShowOrHiddenPanel
	 * call will show the panel again.
	 */
	public void panelOnPause(){
		setShowing(false);
		onPause();
	}
	
	public void onPause(Object...objects){
		
	}

	/**
	 * 根据消息恢复播放或强制暂停
	 * 
	 * @param msg
	 */
	public void onForceResume(Message msg) {
		// arg1 10 resumes playback through setForcePauseForActivityStart(false); any other value
		// calls setForcePause(true), whose body is empty in this class.
		if (msg.arg1 == 10) {
			setForcePauseForActivityStart(false);
		} else {
			setForcePause(true);
		}
	}

	/**
	 * Expects msg.obj to be a ProductResult and a charge popup to exist; mChargePopupWindow is not
	 * created anywhere in this class.
	 */
	public void updateCharegeProductView(Message msg){
		getChargePopupWindow().updateCharegeProductView((ProductResult)msg.obj);
	}
	public void loadVideo(View controllRootView){
		
	};
	/**
	 * WiFi gets its own icon. On 3G the free variant is shown when the player's flow flag is set.
	 * Any other status clears the background. mNetworkStatus must already be bound.
	 */
	private void initNetWorkStatus() {
		NetWorkTypeUtils.NetworkStatus mStatus = NetWorkTypeUtils.getNetworkStatus(mActivity);
		switch (mStatus) {
			case WIFI:
				mNetworkStatus.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("network_wifi"));
				break;
			case MOBILE_3G:
				if (VideoPlayer.getInstance().getFlowFlag()) {
					mNetworkStatus.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("network_3g_free"));
				} else {
					mNetworkStatus.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("network_3g"));
				}
				break;
			default:
				mNetworkStatus.setBackgroundDrawable(null);
				break;
		}
	}

	/**
	 * false resumes the player and true pauses it; either way the pause flag is set first and the
	 * button drawable is refreshed afterwards.
	 */
	private void setForcePauseForActivityStart(boolean isControlTouch) {
		if (!isControlTouch) {
			setPause(false);
			VideoPlayer.getInstance().start();
		} else {
			setPause(true);
			VideoPlayer.getInstance().pause();
		}
		if (mBtnPause != null)
			mBtnPause.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(isPause() ? "play_ctrl_player" : "play_ctrl_pause"));
	}

	public void setForcePause(boolean flag) {

	}

	public boolean onDoubleClickScreen(){
		return false;
	}
	
	public ChargePopupWindow getChargePopupWindow(){
		return mChargePopupWindow;
	};
	
	protected ChargePopupWindow mChargePopupWindow;
	public boolean showChargePopupWindow() {
		return false;
	}
	public void alertLogin() {

	}

	/**
	 * Without a charge popup, codes 4171 and 4172 toast the string resource named by msg.obj and
	 * then post 542 with arg1 10, code 4173 only posts 542, and other codes do nothing. With a
	 * charge popup, arg1 is handed to it unchanged.
	 */
	public void doLogin(Message msg) {
		if (getChargePopupWindow() == null) {
			switch (msg.arg1) {
				case 4171:
				case 4172:
					UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String) msg.obj));
					getHandler().obtainMessage(542, 10, 0).sendToTarget();
					break;
				case 4173:
					getHandler().obtainMessage(542, 10, 0).sendToTarget();
					break;
			}
		} else {
			getChargePopupWindow().doLoginResult(msg.arg1);
		}
	}

	/**
	 * The download sync request is marked DONE before the result code is handled, whatever that
	 * code is.
	 */
	public void doDownload(Message mMessage) {
		if (VideoPlayer.getInstance().getUIActionSync() != null)
			VideoPlayer.getInstance().getUIActionSync().notifyRequestStatusChanged(UIActionSyncController.SYNCDOWNLOADREQUEST, UIActionSyncController.R_STATUS.DONE);
		switch (mMessage.arg1) {
			case 4168:
				// The dialog appears only when showChargePopupWindow returns false, which it
				// always does in this class.
				if (!showChargePopupWindow()) {
					// The no-VIP download limit is parsed from the app init data, with 0 as the
					// default, and fills the dialog's format string.
					int nl_download_limit = StringUtils.toInt(QYVedioLib.mInitApp.nldl, 0);
					if (mMessage.obj != null && mMessage.obj instanceof Object[]) {
						Object[] objects = (Object[]) mMessage.obj;
					}
					UITools.alertDialog(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_limit_novip"),nl_download_limit) , ResourcesTool.getResourceIdForString("phone_my_account_is_member"),
							ResourcesTool.getResourceIdForString("phone_my_account_cancel"), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									alertLogin();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				}
				break;
			case 4174:
			case 4175:
			case 4177:
			case 4178:
			case 4180:
				// For this group of codes, msg.obj must be a String resource name. The portrait
				// controller's download button is also relabelled when that controller exists.
				UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String) mMessage.obj));
				if(VideoPlayer.getInstance().mPanelPortraitController!=null){
					 VideoPlayer.getInstance().mPanelPortraitController.mBtnDownLoad.setText(
					          QYVedioLib.s_globalContext.getResources().getString(ResourcesTool.getResourceIdForString("play_btn_download_already_bg")));
				}
				break;
			case 4197:
				if (mMessage.obj != null && mMessage.obj instanceof Object[]) {
					Object[] objects = (Object[]) mMessage.obj;
				}
				if (!showChargePopupWindow()) {
					// The no-login limit defaults to 5 when download_limit does not parse.
					UITools.alertDialog(mActivity,
							mActivity.getString(ResourcesTool.getResourceIdForString("phone_download_limit_nologin"), StringUtils.toInt(QYVedioLib.mInitApp.download_limit, 5)),
							ResourcesTool.getResourceIdForString("phone_my_account_login_now"), ResourcesTool.getResourceIdForString("phone_my_account_cancel"), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									alertLogin();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				}
				break;
			case 4179:
				UITools.alertDialog(mActivity, ResourcesTool.getResourceIdForString("phone_download_add_msg"), ResourcesTool.getResourceIdForString("dialog_default_ok"),
						new DialogInterface.OnClickListener() {// 单按钮
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
				break;
			case 4198:
				UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String) mMessage.obj));
				break;
			case 4176:
				// obj must be an Object[] with a string resource name at index 0 and its format
				// argument at index 1.
				Object[] object = (Object[]) mMessage.obj;
				UIUtils.toast(mActivity, mActivity.getString(ResourcesTool.getResourceIdForString((String) object[0]), object[1]));
				break;
			case 4199:
			Object[] objects = (Object[])mMessage.obj;
			// A successful directional-flow order shows a fixed toast; otherwise the resource
			// named in objects[0] is shown.
			if(DirectionalFlowTools.getInstance().isSuccessOrderStatus()){
				UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("direction_info_download_toast"));
			}else{
				UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString((String)objects[0]));
			}
			break;
		}
	}
	
	public  void hiddenFavorTip() {
		
	}

	public void updatePanelByAlbumSuccess(){
		
	}
	
	public void upDatePanelByOnPrepare(){
		
	}
	
	public void releaseSettingPopup(){
		
	};
	
	public void setUIforOEM(){
		
	}
	public boolean onTouch(MotionEvent mMotionEvent){
		return true;
	}
	public void showRecommendPanel(){
		
	}
	public void gestureDetectorUpdateVolumn(int type,int volumn,int scroll_distanceX){
		
	}
	public void gestureDetectorUpdateLight(int type,int volumn,int scroll_distanceX){
		
	}
	public void refeshBtnStatus(int position,int hasNext,int hasPrev){
		
	}
	public void gestureDetectorUpdateSeek(int type,int seek_position,int current){
		
	}
	public void onLongPress() {

	}

	/**
	 * Acts only on the portrait subclass. It sets the fullscreen flag, asks for landscape
	 * orientation and tells the player to switch layout; on any other subclass it does nothing.
	 */
	public void doubleClick(){
		if(this instanceof PanelPortraitController){
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			VideoPlayer.getInstance().changeToLandScape();
		}
	}

	/**
	 * When the network is off, a toast is shown and nothing is sent. The request manager key
	 * "mIfaceHandleQidan" gates repeat requests; a refused request shows the network error toast.
	 */
	public void onFavorChase(final _A album,final _T tv,final View favorBtn) {
		if(NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext) == NetWorkTypeUtils.NetworkStatus.OFF){
			UIUtils.toast(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForString("dialog_network_off"));
			return;
		}
		if(QYVedioLib.mSyncRequestManager.isCanRequest("mIfaceHandleQidan")){
			final IfaceHandleQidan ifaceHandleQidan = new IfaceHandleQidan();
			int operator = 1;
			// The cache key is the album id followed by the episode id. For example, album "100"
			// and episode "7" give "1007", and a null episode gives just "100".
			final QidanInfor temp = (QidanInfor) PlayerDataCache.getInstance().getItem("FAVOR",StringUtils.toStr(album._id, "-1") + (null != tv ? StringUtils.toStr(tv._id, "-1") : ""));
			final StringBuffer ccid = new StringBuffer();
			String albumid = "-1";
			String tvid = "-1";
			// With no cached entry, this is an add (operator 1) using the given ids. With a cached
			// entry, it is a removal (operator 2) using the cached ids and a ccid built as
			// subType@subkey, for example "1@abc".
			if(temp == null){
				if(album!=null){
					albumid = StringUtils.toStr(album._id, "");
				}
				if(tv != null){
					tvid = StringUtils.toStr(tv._id, "");
				}
			}else{
				operator = 2;
				ccid.append(temp.subType).append("@").append(temp.subkey);
				albumid = StringUtils.toStr(temp.albumId, "");
				tvid = StringUtils.toStr(temp.tvId, "");
			}
			// The last arguments carry the login cookie only for a logged-in user with a non-empty
			// cookie, otherwise "", followed by operator, album id, episode id and ccid.
			ifaceHandleQidan.todo(QYVedioLib.s_globalContext,"mIfaceHandleQidan",new IDataTask.AbsOnAnyTimeCallBack() {
				@Override
				public void onPostExecuteCallBack(Object... args) {
					// Empty results, a null first result and a reply that cannot be parsed all
					// lead to the same network error toast.
					if (StringUtils.isEmptyArray(args)) {
						onNetWorkException(args);
					} else {
						if (args[0] == null) {
							onNetWorkException(args);
						} else {
							QidanInfor.BackData qidan = (QidanInfor.BackData) ifaceHandleQidan.paras(QYVedioLib.s_globalContext,args[0]);
							if (qidan == null) {
								onNetWorkException(args);
							} else if (qidan.code.equals("A00000")) {//操作成功
								if(qidan.operator == 1){
									if( !StringUtils.isEmptyList(qidan.list)){
											PlayerDataCache.getInstance().setFavors(qidan.list);
									}
								}else{
									if(temp != null){
										PlayerDataCache.getInstance().removeFavors(StringUtils.toStr(temp.albumId, "0"), StringUtils.toStr(temp.tvId, "0"));
									}
								}
								if(favorTipImg == null){
									favorTipImg = new ImageView(mActivity);
								}
								// OEM 1 gets a text toast and no change to the button. Other
								// builds mark the button selected for an add and show the tip
								// image as a toast.
								if(QYVedioLib.getOEMIdentifer() != 1)
									favorBtn.setSelected(qidan.operator == 1);
								if(QYVedioLib.getOEMIdentifer() == 1){
									UIUtils.toast(QYVedioLib.s_globalContext, qidan.operator == 1?ResourcesTool.getResourceIdForString("play_favor_sucess_bg"):ResourcesTool.getResourceIdForString("play_favor_cancel_bg"));
								}else{
									favorTipImg.setImageResource(qidan.operator == 1?ResourcesTool.getResourceIdForDrawable("play_favor_sucess_bg"):ResourcesTool.getResourceIdForDrawable("play_favor_cancel_bg"));
									UIUtils.toast(QYVedioLib.s_globalContext,  favorTipImg);
								}
								
							}else if(qidan.code.equals("A01011")){//用户未登陆
								if(QYVedioLib.getUserInfo() == null || (QYVedioLib.getUserInfo() != null && QYVedioLib.getUserInfo().getUserStatus() != UserInfo.USER_STATUS.LOGIN)){
									UIUtils.toast(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("qidan_toast_login"));
								}
							}
						}
					}
				}
				@Override
				public void onNetWorkException(Object... args) {
					UIUtils.toast(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("qidan_toast_network_error_ex"));
				}
			}, QYVedioLib.getUserInfo() != null && QYVedioLib.getUserInfo().getUserStatus() == UserInfo.USER_STATUS.LOGIN && QYVedioLib.getUserInfo().getLoginResponse() != null&&!StringUtils.isEmpty(QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry) ? QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry : "", operator,albumid,tvid,ccid.toString());
		}else{
			UIUtils.toast(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("qidan_toast_network_error_ex"));
		}
	}
	
	/**
	 * These three methods forward to the VideoPlayer singleton rather than using getHandler
	 * directly.
	 */
	public void removeMessage(int what) {
		VideoPlayer.getInstance().removeMessage(what);
	}

	public void sendMessage(int what) {
		VideoPlayer.getInstance().sendMessage(what);
	}

	public void sendEmptyMessageDelayed(int what, long delayMillis) {
		VideoPlayer.getInstance().sendEmptyMessageDelayed(what, delayMillis);
	}
	
	public void hiddenControl(){};
	
	public void showOrHiddenADSUI(boolean isShow){
		
	}
	
	/**
	 * 暂停广告浮层
	 * */
	public void showPauseAd(){
		
	}
	
	public void showReflection(boolean isShow){
		
	}
	public AdsPlayerUIControl getAdsPlayerUIControl() {
		return null;
	}
	
	public FeedApi getFeedApi(){
		return feedApi;
	}
	public boolean releaseVideoView(boolean flag){
		return true;
	}

	/**
	 * Releases the player only when a video view exists.
	 */
	public void onDestroy() {
		if (VideoPlayer.getInstance().getVideoView() != null) {
			VideoPlayer.getInstance().release();
		}
	}

	public void onProgressDrawing(int visibility) {

	}

	/**
	 * The popup is created on first use, and playback is paused while it is open.
	 */
	public void showComment(){
		if(mCommentPopupWindow == null)
			mCommentPopupWindow = new CommentPopupWindow(mActivity, this);
		mCommentPopupWindow.show();
		onClickPause(true);
	}
	
	public void addComment(String comment){
	}
	
	/**
	 * Creates the popup if needed so that dismiss always has a target. Playback then resumes, even
	 * if the user had paused before opening the comments.
	 */
	public void hiddenComment(){
		if(mCommentPopupWindow == null)
			mCommentPopupWindow = new CommentPopupWindow(mActivity, this);
		mCommentPopupWindow.dismiss();
		onClickPause(false);
	}
	
	/**
	 * The popup is hidden first, which resumes playback. The comment is then posted on the calling
	 * thread, and addComment runs only when the post does not throw. Without a login response, the
	 * user id and cookie are sent as "".
	 */
	public void sendComment(String comment){
		hiddenComment();
		try {
			feedApi.add(QYVedioLib.getUserInfo().getLoginResponse() == null? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId(), 
					QYVedioLib.getUserInfo().getLoginResponse() == null? "" : QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry,
					QYVedioLib.getOpenUDID(), Utility.getIpArea(QYVedioLib.s_globalContext), VideoPlayer.getInstance().eObj.getA().qt_id, StringUtils.toStr(VideoPlayer.getInstance().eObj.getT()._id,"0")
					, comment, "42", "2");
			addComment(comment);
		} catch (SocialApiException e) {
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("net_error_later"));
		}
	}
	/**
	 * The fragment always receives true as its third argument; the flag parameter is not passed
	 * on.
	 */
	public void updateFeedList(List<Feed> feedlist, int tot,int flag) {
		if(mReflectionView != null){//此时进行展示热评数据
			mReflectionView.updateFeedList(feedlist, tot,true);
		}
	}
	/**
	 * obj is cast unchecked to a List of Star, matching the list the star thread posts with
	 * message 4113.
	 */
	public void upDateStarList(Object obj) {
		if(mReflectionView != null){
			mReflectionView.updateStarList((List<Star>)obj);
		}
	}
	public void showScreenTip(boolean isFullScreen){
		
	}
	
	/**
	 * downTV and topTV share the lazily created vote task and differ only in the first value, "-1"
	 * or "1". Both ignore the result and network errors.
	 */
	public void downTV(){
		if (mAlbumTask == null) {
			mAlbumTask = new IfaceVoteTask();
		}
		mAlbumTask.todo(mActivity, "downTv", new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... args) {
			}
			@Override
			public void onNetWorkException(Object... args) {
			}
		}, "-1", VideoPlayer.getInstance().eObj.getT()._id, VideoPlayer.getInstance().eObj.getA()._id);
	}
	
	public void topTV(){
		if (mAlbumTask == null) {
			mAlbumTask = new IfaceVoteTask();
		}
		mAlbumTask.todo(mActivity, "topTv", new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... args) {
			}
			@Override
			public void onNetWorkException(Object... args) {
			}
		}, "1", VideoPlayer.getInstance().eObj.getT()._id, VideoPlayer.getInstance().eObj.getA()._id);
	}
	
	public void setReflectionView(ReflactionFragment reflectionView){
		mReflectionView = reflectionView;
	}
	
	/**
	 * Like sendComment, this runs on the calling thread. Any exception becomes a "try later"
	 * toast.
	 */
	public void sendFeedTop(String ccid){
		try {
			likeApi.add(QYVedioLib.getUserInfo().getLoginResponse() == null? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId(), 
					QYVedioLib.getUserInfo().getLoginResponse() == null? "" : QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry, 
					QYVedioLib.getOpenUDID(), "", ccid, "42", "2");
		} catch (Exception e) {
			UIUtils.toast(mActivity, ResourcesTool.getResourceIdForString("net_error_later"));
		}
	}
	
	/**
	 * Unlike sendFeedTop, any exception here is swallowed with no message to the user.
	 */
	public void sendStarTop(String starID){
		try {
			starApi.topStar(QYVedioLib.getUserInfo().getLoginResponse() == null? "" : QYVedioLib.getUserInfo().getLoginResponse().getUserId(), 
					QYVedioLib.getUserInfo().getLoginResponse() == null? "" : QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry, 
					QYVedioLib.getOpenUDID(), "", starID, "42", "2");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Refreshes the fragment only when the album, its tv field, the episode and the fragment are
	 * all present.
	 */
	public void checkReflection(){
		if (VideoPlayer.getInstance().eObj != null && VideoPlayer.getInstance().eObj.getA() != null
				&& VideoPlayer.getInstance().eObj.getA().tv != null && VideoPlayer.getInstance().eObj.getT() != null && mReflectionView != null) {
			mReflectionView.updateByAlbumSuccess();
		}
}
	
	public void onTouch(MotionEvent event,boolean isPortraitTouch){
		
	}

	/**
	 * Toggles the panel: if it is showing it is paused, otherwise panelOnCreate is called with a
	 * delay of 5000.
	 */
	public void gestureDetetorShowOrHiddenPanel(){
		if (isShowing) {
			panelOnPause();
		} else {
			panelOnCreate(5000);
		}
	}
	
	public void setProgressEnable(boolean enable) {
		
	}
	public void showOrHiddenBufferPercent(int actionFlag){
		
	}
	public void showOrHiddenLoading(boolean isShow){

	}
	public void showOrHiddenTop(boolean isShow){

	}
	public void showOrHiddenButtom(boolean isShow){

	}
	public void showOrHiddenRight(boolean isShow){

	}
	public void refreshSysTime(){

	}
}
