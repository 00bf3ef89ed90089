/*
 * Drives the control overlay shown over a playing video ad. It finds the ad views inside a host
 * layout once and wires their listeners. Taps then lead to a landing page, a game-center view, an
 * in-player download or install bar, or a skipped ad. Callers set the event listener, call
 * showAdsUIs (which runs initAdsUIs), then updateAdsDataMode with the current ad and
 * updateAdsCountDownTime as time passes. Pause, resume and click reports go through the listener;
 * other actions are numbered commands sent to the playback manager singleton with the shared
 * refresh handler. Panel visibility is mirrored into the UI stats singleton.
 */
package org.teldetix.video.ad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.velreren.ads.source.AdClickType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Random;

import org.teldetix.video.advertising.AdsModel;
import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.event.AbsQYPlayerUIEventListener;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.external.PromptDialogs;
import org.teldetix.video.external.VideoPlayerManager;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback2.VideoUiStats;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.h.PlayerSettings;
import org.velreren.android.corejar.model.PlayerToAppStoreParams;
import org.velreren.android.corejar.utils.ADConstants;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;
import org.velreren.android.coreplayer.NativePlayer;
import org.velreren.basecore.utils.StringUtils;

/**
 * Views stay null until initAdsUIs runs, and mPreAduiContainer doubles as the "already
 * initialised" flag. Methods that touch views without a null check, such as updateAdsDataMode,
 * updateAdsCountDownTime and checkInstall, therefore need showAdsUIs or initAdsUIs to have run
 * first.
 */
public class AdsPlayerUIControl {
    /**
     * Tap area over the ad; touching it runs doClickDetails and logs a click event.
     */
    private TextView filterView;
    /**
     * Wall-clock time in ms of the last accepted click, used for the 500 ms debounce in
     * doClickDetails. It starts at 0, so the first click passes.
     */
    private long lastClickTime;
    private View mControlView;
    private TextView mAdsBack;
    private TextView mAdsAccountTime;
    private TextView mAdsBtnDetail;
    private TextView mAdsVolume;
    private TextView mAdsPauseOrPlayer;
    private TextView mSkipads;
    private Button mToggleScreenOrirationBtn;
    private ImageView mDivLine;
    private View mPreAduiContainer;
    private Typeface mTypeface;
    private AdsWebView mAdsWebView;
    /**
     * Ad being played, replaced by updateAdsDataMode and read by every click path. When it is
     * null, a click does nothing.
     */
    private AdsModel mCurrentAdsModel;
    private TextView mAppDownloadCancel;
    private TextView mAppDownloadOk;
    /**
     * Confirm bar for app download or install. The OK button's tag carries the URL or file path
     * that its listener acts on.
     */
    RelativeLayout mAppDownloadLayout;

    Activity mActivity;
    AbsQYPlayerUIEventListener mQYPlayerUIEventListener;
    /**
     * Shared refresh handler, passed with playback-manager dispatches and to each new AdsWebView.
     */
    Handler videoPlayerHandler;

    /**
     * Last countdown value written to mAdsAccountTime. -1 means nothing is cached, so the next
     * update redraws.
     */
    private int currentAdShowTime = -1;

    /**
     * Only stores references. View lookup is deferred to initAdsUIs.
     */
    public AdsPlayerUIControl(View controlView, Activity activity) {
        this.lastClickTime = 0;
        this.mControlView = controlView;
        this.mActivity = activity;
        this.videoPlayerHandler = AdUIRefreshHandler.getInstance();
    }


    /**
     * Handles a tap on the ad and returns true when an action was started. Taps within 500 ms of
     * the last accepted one are dropped: after an accepted tap at t=1000, a tap at 1300 returns
     * false and keeps the stamp at 1000, so a tap at 1600 passes. The stamp is set before the
     * model checks, so a tap with no model or an errored ad still opens a new window.
     */
    final boolean doClickDetails() {
        AdClickType adClickType;
        boolean clicked = false;

        if (System.currentTimeMillis() - this.lastClickTime < 500) {
            return false;
        } else {
            this.lastClickTime = System.currentTimeMillis();
            if (mCurrentAdsModel != null && !mCurrentAdsModel.isAdPlayError()) {
                AppLog.debug("qiyippsplay", "广告 点击  adid : " + mCurrentAdsModel.ad_id);
                adClickType = mCurrentAdsModel.ad_onclick_type;
                // VIP, PRELOAD and GAMECENTER are chosen by type alone. Any other type needs a
                // non-empty click URL, otherwise nothing happens and false is returned.
                if (AdClickType.VIP == adClickType) {
                    PlayerConfig.getInstance().setFullScreen(true);
                    // Fullscreen is set before dispatching command 4233 with the play extra, the
                    // handler, a fixed key, the album id and the activity.
                    PlaybackManager.getInstance().dispatch(4233,
                            VideoPlayer.getInstance().playExtra, videoPlayerHandler, new Object[]{"ad9b8989d4a93d81",
                            VideoPlayer.getInstance().playExtra.getA()._id, mActivity});
                    clicked = true;

                    // 点击后上报平台
                    if (mQYPlayerUIEventListener != null) {
                        // Each reporting branch builds the same click deliver object from the ad's
                        // url and id. It is sent only when a listener is set.
                        ADConstants.DeliverObj deliverObj = new ADConstants.DeliverObj(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, ADConstants.AD_DELIVER_TYPE.ONCLICK, mCurrentAdsModel.ad_url, mCurrentAdsModel.ad_id, -1, 4100);
                        mQYPlayerUIEventListener.doAdsDeliver(deliverObj);
                    }
                } else if (AdClickType.PRELOAD == adClickType) {
                    // checkInstall sends the click report itself, so this branch reports nothing
                    // here.
                    checkInstall();
                    clicked = true;
                } else if (AdClickType.GAMECENTER == adClickType) {
                    PlayerConfig.getInstance().setFullScreen(true);
                    // 游戏中心
                    onJumpToGameCenterFromAd();
                    clicked = true;

                    // 点击后上报平台
                    if (mQYPlayerUIEventListener != null) {
                        ADConstants.DeliverObj deliverObj = new ADConstants.DeliverObj(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, ADConstants.AD_DELIVER_TYPE.ONCLICK, mCurrentAdsModel.ad_url, mCurrentAdsModel.ad_id, -1, 4100);
                        mQYPlayerUIEventListener.doAdsDeliver(deliverObj);
                    }
                } else if (StringUtils.isEmpty(mCurrentAdsModel.ad_onclick_url)) {
                } else {
                    boolean isIqiyiInside;
                    // URLs with the apk scheme prefix, and DOWNLOAD-type ads, get the in-player
                    // confirm bar instead of a web page.
                    if (mCurrentAdsModel.ad_onclick_url.startsWith("iqiyi_apk") || mCurrentAdsModel.ad_onclick_type == AdClickType.DOWNLOAD) {
                        isIqiyiInside = true;
                    } else {
                        isIqiyiInside = false;
                    }
                    if (isIqiyiInside) {
                        try {
                            if (mQYPlayerUIEventListener != null) {
                                mQYPlayerUIEventListener.doAdsDeliver(new ADConstants.DeliverObj(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, ADConstants.AD_DELIVER_TYPE.ONCLICK, mCurrentAdsModel.ad_url, mCurrentAdsModel.ad_id, -1, 4100));
                                // Playback is held with doPauseOrPlay(true, 14, false) while the
                                // bar shows. showPreLoadGuide and the cancel button make the
                                // matching call with false.
                                mQYPlayerUIEventListener.doPauseOrPlay(true, 14, false);
                            }

                            AdsPlayerUIControl.this.mAppDownloadLayout.setVisibility(View.VISIBLE);
                            // The URL is stored on the button and read back from the tag at tap
                            // time, not taken from mCurrentAdsModel then.
                            AdsPlayerUIControl.this.mAppDownloadOk.setTag(mCurrentAdsModel.ad_onclick_url);
                            AdsPlayerUIControl.this.mAppDownloadOk.setText(QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("player_ads_download_ok")));
                            AdsPlayerUIControl.this.mAppDownloadOk.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type 1 makes showPreLoadGuide rewrite the scheme prefix to
                                    // http.
                                    showPreLoadGuide(String.valueOf(v.getTag()), 1);
                                }
                            });
                        } catch (Exception e) {
                            // A failure while filling the bar, for example a null view, is logged,
                            // and the click still counts as handled.
                            AppLog.error("ads_ui", this.getClass().getName() + "::doClickDetails::catch error");
                        }
                        clicked = true;
                    } else {
                        // 点击后上报平台
                        if (mQYPlayerUIEventListener != null) {
                            // Other URLs open in an in-player web view. This uses code 8, unlike
                            // the 14 used around the download bar.
                            mQYPlayerUIEventListener.doPauseOrPlay(true, 8, false);
                            ADConstants.DeliverObj deliverObj = new ADConstants.DeliverObj(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, ADConstants.AD_DELIVER_TYPE.ONCLICK, mCurrentAdsModel.ad_url, mCurrentAdsModel.ad_id, -1, 4100);
                            mQYPlayerUIEventListener.doAdsDeliver(deliverObj);
                        }

                        VideoUiStats.getInstance().setPanelShown(true);

                        // A new AdsWebView is created per click and kept in mAdsWebView. Later
                        // hide, pause/resume and destroy calls reach the most recent one.
                        this.mAdsWebView = new AdsWebView(this.mActivity, this.videoPlayerHandler);
                        this.mAdsWebView.setURL(this.mCurrentAdsModel.ad_onclick_url);
                        this.mAdsWebView.show(this.mAdsAccountTime);
                        this.mAdsWebView.setAdType(this.mCurrentAdsModel.ad_type);
                        PlayerConfig.getInstance().setFullScreen(true);
                        clicked = true;
                    }
                }
            }
            return clicked;
        }
    }

    private void initAdsPreTime() {
    }

    /**
     * Loads the digital font from the shared context's assets on each call. initAdsUIs calls it
     * once, before applying it to the countdown text.
     */
    private void initTypeFace() {
        this.mTypeface = Typeface.createFromAsset(QYVideoLib.s_globalContext.getAssets(), "fonts/ads_digital.ttf");
    }

    /**
     * 压片广告跳转游戏中心；
     */
    private void onJumpToGameCenterFromAd() {
        // Platform is 2 only for the second application id tested, and 1 for every other id.
        int i;
        String fromType = null;
        if (Utility.getAppId(mActivity).equals("tv.pps.mobile")) {
            i = 1;
        } else if (Utility.getAppId(mActivity).equals("com.velreren.video")) {
            i = 2;
        } else {
            i = 1;
        }

        // Only ad types 8801 and 8802 set a source tag and qipu id. Any other type leaves both
        // null, which leads to the app center below.
        String qipuId = null;
        if (mCurrentAdsModel.ad_type == 8801) {
            fromType = "ad_before_video";
            qipuId = mCurrentAdsModel.ad_app_qipu_id;
        } else if (mCurrentAdsModel.ad_type == 8802) {
            fromType = "ad_inserted_video";
            qipuId = mCurrentAdsModel.ad_app_qipu_id;
        }
        final PlayerToAppStoreParams dataObj = new PlayerToAppStoreParams();
        dataObj.setPlatfrom(i);
        dataObj.setFromType(fromType);
        dataObj.setQipuId(qipuId);
        dataObj.setActivity(this.mActivity);

        // A missing, non-numeric or zero id falls back to the center: "0" or "abc" gives
        // SHOW_APP_CENTER, while "12345" gives SHOW_APP_DETAILS.
        if (StringUtils.isEmpty(qipuId) || StringUtils.toInt(qipuId, 0) == 0) {
            dataObj.setAction(PlayerToAppStoreParams.ACTION.SHOW_APP_CENTER);
        } else {
            dataObj.setAction(PlayerToAppStoreParams.ACTION.SHOW_APP_DETAILS);
        }

        // Sent as command 4286 with no play extra or handler; the params object carries the
        // activity.
        PlaybackManager.getInstance().dispatch(4286,
                null, null, new Object[]{dataObj});

    }


    /**
     * Starts a download from the confirm bar. It releases the code-14 pause and hides the bar,
     * then derives a title and adjusts the URL. Finally it dispatches command 4229 with the title,
     * the URL and a random id from 30000 to 30999.
     */
    final void showPreLoadGuide(String url, int type) {
        if (this.mQYPlayerUIEventListener != null) {
            this.mQYPlayerUIEventListener.doPauseOrPlay(false, 14, false);
        }
        this.mAppDownloadLayout.setVisibility(View.GONE);

        final String downloadUrl = url;
        String str = url;

        String titleString = "";
        Random radom = new Random();
        String app_info = str.substring(str.indexOf("?") + 1);
        for (String tmp : app_info.split("&")) {
            if (!StringUtils.isEmpty(tmp) && tmp.startsWith("name=")) {
                try {
                    titleString = URLDecoder.decode(tmp.substring(5), "utf-8");
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                    break;
                }
            }
        }
        if (StringUtils.isEmpty(titleString)) {
            if (downloadUrl.length() > downloadUrl.lastIndexOf("/") + 1) {
                titleString = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            } else {
                titleString = "" + new Date().getTime();
            }
        }
        // iqiyi_apk 前缀换成 http
        if (1 == type && downloadUrl.startsWith("iqiyi_apk")) {
            str = "http" + downloadUrl.substring(9);
        } else {
            str = downloadUrl;
        }

        PlaybackManager.getInstance().dispatch(4229,
                VideoPlayer.getInstance().playExtra, videoPlayerHandler, new Object[]{titleString, str, Integer.valueOf(30000 + radom.nextInt(1000))});
    }

    /**
     * Acts only once the container exists and the last code is neither 1 nor 2. The orientation
     * toggle hides in fullscreen. The divider ends up visible only when not fullscreen and the
     * detail button is visible.
     */
    public void changeScreen(boolean isFullScreen) {
        if (this.mPreAduiContainer != null && 1 != PlayerSettings.getInstance().getLastCode() && 2 != PlayerSettings.getInstance().getLastCode()) {
            this.mToggleScreenOrirationBtn.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            this.mDivLine.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            if (!isFullScreen && this.mAdsBtnDetail != null && this.mAdsBtnDetail.getVisibility() == View.VISIBLE) {
                this.mDivLine.setVisibility(View.VISIBLE);
            } else {
                this.mDivLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the back icon from the speed and completed flags: speed 1 with completed set gives the
     * back-to-third icon, otherwise the portrait back icon. Needs initAdsUIs to have run.
     */
    public void checkBackBehavior() {
        if (PlayerConfig.getInstance().getSpeed() == 1 && PlayerConfig.getInstance().getCompleted()) {
            this.mAdsBack.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_landscape_back_to_third_selector"));
        } else {
            this.mAdsBack.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_portrait_ctrl_back"));
        }
    }

    /**
     * Reports the click, then ends in one of three ways. An installed predownloaded package gives
     * a toast. An existing downloaded file gives an install bar. Otherwise a download bar is
     * shown.
     */
    public void checkInstall() {
        if (mQYPlayerUIEventListener != null) {
            ADConstants.DeliverObj deliverObj = new ADConstants.DeliverObj(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, ADConstants.AD_DELIVER_TYPE.ONCLICK, mCurrentAdsModel.ad_url, mCurrentAdsModel.ad_id, -1, 4100);
            mQYPlayerUIEventListener.doAdsDeliver(deliverObj);
        }

        boolean doInstall;
        boolean doDownload;

        String predownloadApk = PlayerUtils.getPredownloadPath(QYVideoLib.s_globalContext, this.mCurrentAdsModel.ad_onclick_url);
        if (StringUtils.isEmpty(predownloadApk)) {
            this.mAppDownloadOk.setTag(this.mCurrentAdsModel.ad_onclick_url);
            doInstall = false;
            doDownload = true;
        } else {
            // The predownload record is split on a space into package name and info text;
            // values[1] becomes the toast text.
            String[] values = predownloadApk.split(" ");

            // packageName   infoString
            if (!(StringUtils.isEmpty(predownloadApk) || !PlayerUtils.isAppInstalled(this.mActivity, values[0], -1))) {
                PromptDialogs.toast2(QYVideoLib.s_globalContext, values[1]);
                return;
            }

            String downPath = PlayerUtils.getDownloadedAppPath(QYVideoLib.s_globalContext, this.mCurrentAdsModel.ad_onclick_url);
            if (StringUtils.isEmpty(downPath)) {
                doInstall = false;
                doDownload = true;
                this.mAppDownloadOk.setTag(this.mCurrentAdsModel.ad_onclick_url);
            } else {
                doDownload = false;
                doInstall = true;
                // The tag holds a local file path for install, or the click URL for download; the
                // matching listener reads it back.
                this.mAppDownloadOk.setTag(downPath);
            }
        }

        if (this.mQYPlayerUIEventListener != null) {
            // This pause pairs with the false call made by the install handler, by
            // showPreLoadGuide and by the cancel button.
            this.mQYPlayerUIEventListener.doPauseOrPlay(true, 14, false);
        }
        this.mAppDownloadLayout.setVisibility(View.VISIBLE);

        String text;
        if (doInstall) {
            text = QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("player_ads_install_ok"));
            this.mAppDownloadOk.setText(text);
            // Install releases the pause, hides the bar and hands the tagged path to the
            // installer.
            mAppDownloadOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mQYPlayerUIEventListener != null) {
                        mQYPlayerUIEventListener.doPauseOrPlay(false, 14, false);
                    }
                    mAppDownloadLayout.setVisibility(View.GONE);
                    String url = (String) v.getTag();
                    PlayerUtils.installApk(QYVideoLib.s_globalContext, url);
                }
            });
            return;
        } else if (doDownload) {
            text = QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("player_ads_download_ok"));
            this.mAppDownloadOk.setText(text);
            mAppDownloadOk.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 leaves the URL unchanged in showPreLoadGuide.
                    showPreLoadGuide(String.valueOf(v.getTag()), 0);
                }
            });
            return;
        }
    }

    public void clear() {
        // The next updateAdsCountDownTime then redraws even when its value matches the one shown
        // before.
        this.currentAdShowTime = -1;
    }

    /**
     * Hides the container and web view but leaves the download bar's own visibility alone. A bar
     * left visible shows again the next time the container is shown.
     */
    public void hideAdsUIs() {
        if (this.mPreAduiContainer != null) {
            this.mPreAduiContainer.setVisibility(View.GONE);
        }
        VideoUiStats.getInstance().setPanelShown(false);

        if (this.mAdsWebView != null) {
            this.mAdsWebView.hidden();
        }
    }

    /**
     * Hides only the landing page and keeps the control panel.
     */
    public void hideAdsWebView() {
        if (this.mAdsWebView != null) {
            this.mAdsWebView.hidden();
        }
    }

    public void initAdsUIs() {
        if (this.mPreAduiContainer == null) {
            // Runs only on the first call, since the container reference is the guard. Every view
            // is looked up by name inside this container.
            this.mPreAduiContainer = this.mControlView.findViewById(PlayErrorMessages.getViewId("player_module_ad_pre_ui"));

            this.mSkipads = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("skipads"));
            this.mSkipads.setText("跳过广告");
            this.mAdsAccountTime = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("accountAdsTime"));
            this.mToggleScreenOrirationBtn = (Button) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("btn_ads_tolandscape"));
            this.mDivLine = (ImageView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("divLine"));
            this.mAdsBtnDetail = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("btn_adsDetail"));
            this.mAdsVolume = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("btn_adsSlience"));
            this.filterView = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("filterViewLand"));
            this.mAdsBack = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("player_ads_back"));
            this.mAdsPauseOrPlayer = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("btn_adsPlayer"));
            this.mAppDownloadOk = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("ads_app_download_ok"));
            this.mAppDownloadCancel = (TextView) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("ads_app_download_cancel"));
            this.mAppDownloadLayout = (RelativeLayout) this.mPreAduiContainer.findViewById(PlayErrorMessages.getViewId("ads_app_downloadLayout"));

            this.initTypeFace();
            this.mAdsAccountTime.setTypeface(this.mTypeface);
            // The confirm bar starts hidden; click paths reveal it.
            this.mAppDownloadLayout.setVisibility(View.GONE);
            // Cancel releases the code-14 pause and hides the bar without downloading.
            this.mAppDownloadCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mQYPlayerUIEventListener != null) {
                        mQYPlayerUIEventListener.doPauseOrPlay(false, 14, false);
                    }
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            });
            // The empty click listener and the consuming touch listener keep taps on the bar from
            // reaching the ad tap area beneath.
            this.mAppDownloadLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            this.mAppDownloadLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            this.mAdsPauseOrPlayer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mQYPlayerUIEventListener != null) {
                        mQYPlayerUIEventListener.doTogglePauseOrPlay(1);
                    }
                }
            });
            this.mAdsBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mQYPlayerUIEventListener != null) {
                        mQYPlayerUIEventListener.doBackEvent(3);
                    }
                }
            });
            this.mToggleScreenOrirationBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches fullscreen to the opposite of the current orientation.
                    PlayerUtils.setFullScreen(mActivity, !PlayerUtils.isLandscape(mActivity));
                }
            });

            // The starting volume icon follows resetVolumeState: the mute icon when it returns
            // true.
            if (PlayerUtils.resetVolumeState()) {
                this.mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_ctrl_metu"));
            } else {
                this.mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_ctrl_volume"));
            }

            this.mAdsVolume.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // metus is the state before the tap. Its inverse drives the icon and the
                    // native player's mute, and the native call is skipped when no native player
                    // exists.
                    boolean metus = PlayerUtils.isMuted();
                    PlayerUtils.setMuted(!metus);
                    view.setBackgroundResource(!metus ? PlayErrorMessages.getDrawableId("qiyi_sdk_player_ctrl_metu") : PlayErrorMessages.getDrawableId("qiyi_sdk_player_ctrl_volume"));
                    if (!(NativePlayer.getInstants() == null || NativePlayer.getInstants().getNative_player_() == null)) {
                        NativePlayer.getInstants().getNative_player_().SetMute(!metus);
                    }

                    // The logged event key depends on orientation and on the mute state before the
                    // tap.
                    if (PlayerUtils.isLandscape(mActivity)) {
                        if (metus) {
                            BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("land_ad_unmute")));
                        } else {
                            BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("land_ad_mute")));
                        }
                    } else if (metus) {
                        BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("vertical_ad_mute")));
                    } else {
                        BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("vertical_ad_unmute")));
                    }
                }

            });
            this.mSkipads.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets fullscreen, dispatches 4233 with a different fixed key than the VIP
                    // path, logs an event keyed by orientation, and finally sends the skip command
                    // to the player manager.
                    PlayerConfig.getInstance().setFullScreen(true);
                    PlaybackManager.getInstance().dispatch(4233,
                            VideoPlayer.getInstance().playExtra, videoPlayerHandler, new Object[]{"a3aa77e4bb08fdd9",
                            VideoPlayer.getInstance().playExtra.getA()._id, mActivity});
                    if (PlayerUtils.isLandscape(mActivity)) {
                        BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("land_ad_skip")));
                    } else {
                        BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("vertical_ad_skip")));
                    }

                    VideoPlayerManager.getInstance().sendAdCommand(ADCommand.AdCommandSkipAd, "");
                }
            });
            this.filterView.setOnTouchListener(new OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View view, MotionEvent event) {
                    // Acts on ACTION_DOWN and returns true to consume the gesture, so every touch
                    // fires. The debounce in doClickDetails absorbs repeats.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        doClickDetails();
                        if (PlayerUtils.isLandscape(mActivity)) {
                            BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("land_ad_click")));
                        } else {
                            BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("vertical_ad_click")));
                        }
                    }
                    return true;
                }
            });
            // Consuming every touch keeps gestures on the panel from reaching views behind it.
            this.mPreAduiContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Ordinary taps are consumed by the touch listener, so this is reached through
            // performClick, as from accessibility actions.
            this.filterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClickDetails();
                    if (PlayerUtils.isLandscape(mActivity)) {
                        BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("land_ad_click")));
                    } else {
                        BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("vertical_ad_click")));
                    }
                }
            });
            this.mAdsBtnDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doClickDetails();
                    if (PlayerUtils.isLandscape(mActivity)) {
                        BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_LANDSCAPE", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("land_ad_detail")));
                    } else {
                        BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext, "M_PLA_VERTICAL", QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("vertical_ad_detail")));
                    }
                }
            });
            // Applies the current orientation so the toggle and divider start out in step with it.
            changeScreen(PlayerUtils.isLandscape(this.mActivity));
        }
    }

    /**
     * Volume keys change the level by one step only when not muted. The icon then follows the new
     * level through updateVolmeStatus.
     */
    public void onSound(KeyEvent event) {
        if (!PlayerUtils.isMuted()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    PlayerUtils.setVolumeLevel(PlayerUtils.getVolumeLevel() + 1, true);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    PlayerUtils.setVolumeLevel(PlayerUtils.getVolumeLevel() - 1, true);
                    break;
            }
            updateVolmeStatus();
        }
    }

    /**
     * Forwards to the last web view; nothing happens if none was opened.
     */
    public void opreateForWebviewDestroy() {
        if (this.mAdsWebView != null) {
            this.mAdsWebView.opreateForWebviewDestroy();
        }
    }

    public void opreateForWebviewPauseOrResume(boolean toPause) {
        if (this.mAdsWebView != null) {
            this.mAdsWebView.webviewPauseOrResume(toPause);
        }
    }

    /**
     * Clears the panel flag and hides the web view and container. It also hides a visible download
     * bar, so the bar stays hidden the next time showAdsUIs runs.
     */
    public void removeAdsUIs() {
        AppLog.debug("qiyippsplay", "隐藏广告控制面板");
        VideoUiStats.getInstance().setPanelShown(false);
        if (this.mAdsWebView != null) {
            this.mAdsWebView.hidden();
        }

        if (this.mPreAduiContainer != null) {
            this.mPreAduiContainer.setVisibility(View.GONE);
        }
        if (!(this.mAppDownloadLayout == null || this.mAppDownloadLayout.getVisibility() != View.VISIBLE || this.mAppDownloadLayout == null || this.mAppDownloadLayout.getVisibility() != View.VISIBLE)) {
            this.mAppDownloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the web view and typeface references after hiding. The views stay found, so a later
     * showAdsUIs reuses them without running initTypeFace again.
     */
    public void removeAllAdsUIs() {
        removeAdsUIs();
        this.mTypeface = null;
        this.mAdsWebView = null;
    }

    public void setmQYPlayerUIEventListener(AbsQYPlayerUIEventListener mQYPlayerUIEventListener) {
        this.mQYPlayerUIEventListener = mQYPlayerUIEventListener;
    }

    /**
     * Initialises views if needed, shows the container, matches the play/pause icon to the player
     * and writes adListSize into the countdown text. Last code 1 hides the playback controls. Last
     * code 2 also hides the detail button and tap area and removes their listeners, leaving the ad
     * with no tap actions. Otherwise skip shows only when auto-play is on.
     */
    public void showAdsUIs(int adListSize) {
        AppLog.debug("qiyippsplay", "显示广告控制面板");
        initAdsUIs();
        this.mPreAduiContainer.setVisibility(View.VISIBLE);

        // 广告面板 播放暂停 按钮
        this.mAdsPauseOrPlayer.setBackgroundResource(VideoPlayer.getInstance().isPlaying() ? PlayErrorMessages.getDrawableId("qiyi_sdk_play_ads_pause") : PlayErrorMessages.getDrawableId("qiyi_sdk_play_ads_player"));

        this.mAdsAccountTime.setText(QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("ads_accountime"), new Object[]{Integer.valueOf(adListSize)}));
        if (1 == PlayerSettings.getInstance().getLastCode()) {
            this.mSkipads.setVisibility(View.GONE);
            this.mToggleScreenOrirationBtn.setVisibility(View.GONE);
            this.mAdsPauseOrPlayer.setVisibility(View.GONE);
            this.mDivLine.setVisibility(View.GONE);
            this.mAdsBack.setVisibility(View.GONE);
            this.mAdsVolume.setVisibility(View.GONE);
        } else if (2 == PlayerSettings.getInstance().getLastCode()) {
            this.mSkipads.setVisibility(View.GONE);
            this.mToggleScreenOrirationBtn.setVisibility(View.GONE);
            this.mAdsPauseOrPlayer.setVisibility(View.GONE);
            this.mDivLine.setVisibility(View.GONE);
            this.mAdsBack.setVisibility(View.GONE);
            this.mAdsVolume.setVisibility(View.GONE);
            this.mAdsBtnDetail.setVisibility(View.GONE);
            this.filterView.setVisibility(View.GONE);
            this.mAppDownloadLayout.setOnTouchListener(null);
            this.filterView.setOnTouchListener(null);
            this.filterView.setOnClickListener(null);
        } else {
            this.mSkipads.setVisibility(PlayerConfig.getInstance().getAutoPlay() ? View.VISIBLE : View.GONE);
        }
        checkBackBehavior();
    }

    /**
     * true selects the pause drawable and false the play drawable. Does nothing before initAdsUIs.
     */
    public void updateAdPlayerStatus(boolean showIconPlay) {
        if (this.mAdsPauseOrPlayer != null) {
            this.mAdsPauseOrPlayer.setBackgroundResource(showIconPlay ? PlayErrorMessages.getDrawableId("qiyi_sdk_play_ads_pause") : PlayErrorMessages.getDrawableId("qiyi_sdk_play_ads_player"));
        }
    }

    /**
     * Redraws only on change: calls with 5, 5 and 4 write the text twice. Needs initAdsUIs to have
     * run.
     */
    public void updateAdsCountDownTime(int time) {
        if (this.currentAdShowTime != time) {
            this.mAdsAccountTime.setText(QYVideoLib.s_globalContext.getString(PlayErrorMessages.getStringId("ads_accountime"), new Object[]{Integer.valueOf(time)}));
            this.currentAdShowTime = time;
        }
    }

    /**
     * Stores the model even for last code 2, where the detail button stays hidden. Otherwise the
     * detail button shows only when the model has a click URL. The divider shows only when both
     * the detail button and the orientation toggle are visible.
     */
    public void updateAdsDataMode(AdsModel model) {
        boolean showDetail = true;
        this.mCurrentAdsModel = model;
        if (2 != PlayerSettings.getInstance().getLastCode()) {
            if (this.mCurrentAdsModel == null || StringUtils.isEmpty(this.mCurrentAdsModel.ad_onclick_url)) {
                showDetail = false;
            }

            this.mAdsBtnDetail.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            if (showDetail) {
                if (this.mToggleScreenOrirationBtn == null || this.mToggleScreenOrirationBtn.getVisibility() != View.VISIBLE) {
                    this.mDivLine.setVisibility(View.GONE);
                } else {
                    this.mDivLine.setVisibility(View.VISIBLE);
                }
            } else {
                this.mDivLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the mute icon at level 0 or below and the volume icon otherwise. These drawables differ
     * from the ctrl ones used by the tap toggle.
     */
    public void updateVolmeStatus() {
        if (this.mAdsVolume != null) {
            if (PlayerUtils.getVolumeLevel() < 1) {
                this.mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_btn_metu"));
            } else {
                this.mAdsVolume.setBackgroundResource(PlayErrorMessages.getDrawableId("qiyi_sdk_player_btn_volume"));
            }
        }
    }
}
