/*
 * Static helpers for the player screen. They switch an activity between full-screen landscape and
 * portrait, and pick how to leave or relaunch the player activity. They keep the media volume and
 * mute flag in step with values cached through PrefsStore. They also answer queries about
 * installed apps, VIP login, the ts value, the network and whether the download button shows.
 * Volume and mute state live both in static fields and in prefs, and only the methods here update
 * the fields, so getVolumeLevel and isMuted reflect only changes made through them. Many methods
 * read the singletons PlayerConfig, VideoPlayer, PageState and PlayInfoManager at call time, and
 * getDownloadDisplayState builds its answer on getPlayType.
 */
package org.teldetix.video.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.util.List;

import org.teldetix.video.card.ContentSourceCache;
import org.teldetix.video.card.EpisodeCache;
import org.teldetix.video.card.PageState;
import org.teldetix.video.card.ShowCache;
import org.teldetix.video.controller.EmbeddedPlayerController;
import org.teldetix.video.playback.DownloadCheckResult;
import org.teldetix.video.playback.DownloadEntryPoint;
import org.teldetix.video.playback.PlaySource;
import org.teldetix.video.playback2.PlayInfoManager;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.LoadMarkor;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.h.PlayerSettings;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import com.oppo.video.utils.ScreenUtils;
import org.velreren.basecore.utils.StringUtils;

@SuppressWarnings("deprecation")
public class PlayerUtils {
    
    /**
     * Last volume level set or restored here. It stays -1 until setVolumeLevel, setMuted(false),
     * resetVolumeState or restoreVolume runs, and muting leaves it unchanged, so the pre-mute
     * level is kept.
     */
    private static int currentVolume = -1;
    private static int savedVolume = -1;
    /**
     * Mirrors the silenced flag that setMuted writes to PrefsStore and resetVolumeState reads
     * back.
     */
    private static boolean muted = false;
    private static boolean orientationLocked = false;

    /**
     * Maps a rate code to a string resource id, with several codes sharing one label: 1 and 128
     * give player_rate_js, 2 and 8 give player_rate_gq, 4 and 32 give player_rate_lc, 0 gives
     * player_rate_bd and 16 gives player_rate_cq. Any other value falls back to player_rate_js, so
     * rate 64 yields the same id as rate 1.
     */
    public static int rateToResource(int rate) {
        int id;
        switch(rate) {
        case 1:
        case 128:
            id = ResourcesTool.getStringResId("player_rate_js");
            break;
        case 2:
        case 8:
            id = ResourcesTool.getStringResId("player_rate_gq");
            break;
        case 4:
        case 32:
            id = ResourcesTool.getStringResId("player_rate_lc");
            break;
        case 0:
            id = ResourcesTool.getStringResId("player_rate_bd");
            break;
        case 16:
            id = ResourcesTool.getStringResId("player_rate_cq");
            break;
        default:
            id = ResourcesTool.getStringResId("player_rate_js");
            break;
        }
        return id;
    }

    /**
     * An empty key returns "" before the multi-process preferences file is opened.
     */
    public static String getDownloadedAppPath(Context context, String key) {
        String returnStr = "";
        if(StringUtils.isEmpty(key)) {
            return "";
        } else {
            try {
                // A stored path whose file no longer exists gives "", and so does any exception.
                returnStr = context.getSharedPreferences("downloadapppath", Context.MODE_MULTI_PROCESS).getString(key, null);
                if(!StringUtils.isEmpty(returnStr) && !(new File(returnStr)).exists())
                    returnStr = "";
            } catch(Exception e) {
                e.printStackTrace();
                returnStr = "";
            }
            return returnStr;
        }
    }

    /**
     * Clamps level to the range 0 to the device maximum, caches it and applies it; with a max of
     * 15, a level of -3 becomes 0 and 20 becomes 15. When flag is true the system volume panel is
     * shown through FLAG_SHOW_UI.
     */
    public static void setVolumeLevel(int level, boolean flag) {
        currentVolume = level > 0 ? level : 0;
        if(currentVolume > Utility.getMaxVolume(QYVideoLib.s_globalContext))
            currentVolume = Utility.getMaxVolume(QYVideoLib.s_globalContext);
        // The clamped value is cached before it is applied, so setMuted(false) and the restore
        // methods later reuse it.
        PrefsStore.setCacheVolume(QYVideoLib.s_globalContext, currentVolume);
        Utility.setVolume(QYVideoLib.s_globalContext, currentVolume, flag ? android.media.AudioManager.FLAG_SHOW_UI : 0);
    }

    /**
     * overridePendingTransition is called right after finish so that this exit animation replaces
     * the default one.
     */
    public static void finishWithTransition(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(ResourcesTool.getAnimResId("no_change"), ResourcesTool.getAnimResId("out_from_right"));           
    }
    
    /**
     * Decides how the player activity is left. A running embedded player is handed to
     * finishPlayBack and type is not stored. Otherwise type goes into PlayerConfig: 1 starts
     * intent and finishes at once, and 2 does the same after a 500 ms loading marker. Any other
     * value relaunches only while the skip-back flag is set and playback isn't completed;
     * otherwise the activity just finishes with the exit animation.
     */
    public static void launchIntent(Activity activity, int type, Intent intent) {
        if (activity != null) {
            if (EmbeddedPlayerController.isPlaying()) {
                EmbeddedPlayerController.finishPlayBack(activity);
    
            } else {
                PlayerConfig.getInstance().setSourceType(type);
                if (type == 1) {
                    startActivityAndFinish(activity, intent);
        
                } else if (type == 2) {
                    startWithLoading(activity, intent);
        
                } else if ((EmbeddedPlayerController.isSkipBack()) && (!PlayerConfig.getInstance().getCompleted())) {
                    // The flag is cleared before launching, so a later call in the same state
                    // finishes instead of relaunching again.
                    EmbeddedPlayerController.setSkipBack(false);
                    startActivityAndFinish(activity, intent);
        
                } else {
                    finishWithTransition(activity);
                }
            }
        }
    }
    
    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the main thread; after 500 ms the runnable starts intent, dismisses the marker
     * and finishes activity.
     */
    public static void startWithLoading(Activity activity, Intent intent) {
        LoadMarkor.getInstance().onShow(activity, "正在载入...");
        new Handler().postDelayed(new StartActivityRunnable(activity, intent), 500);
    }

    /**
     * Same steps as setFullScreen, plus a call to VideoPlayer's onLandscape or onPortrait after
     * the orientation request.
     */
    public static void setFullScreenWithStats(Activity activity, boolean full) {
        if(activity == null)
            return;
        // Nothing happens when isLandscape already matches the requested mode, so repeated calls
        // don't resend the callbacks; for example, full=true on an activity that requested
        // SENSOR_LANDSCAPE returns here.
        if ((full && isLandscape(activity)) || (!full && !isLandscape(activity))) {
            return;
        } else {
            if (full) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setSystemUiHidden(activity, true);
                // SCREEN_ORIENTATION_SENSOR_LANDSCAPE is available from API 9; older devices
                // get the fixed SCREEN_ORIENTATION_LANDSCAPE.
                activity.setRequestedOrientation(Build.VERSION.SDK_INT >= 9 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                VideoPlayer.getInstance().onLandscape();
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setSystemUiHidden(activity, false);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                VideoPlayer.getInstance().onPortrait();
            }
        }
    }

    /**
     * Stores mute in PrefsStore so that resetVolumeState can restore it later. Muting sets the
     * stream to 0 without touching currentVolume. Unmuting reloads the cached level, which
     * defaults to 30% of the maximum with integer division: a max of 15 gives 15*3/10 = 4.
     */
    public static void setMuted(boolean mute) {
        muted = mute;
        PrefsStore.setAdsSilenced(QYVideoLib.s_globalContext, mute);
        if (mute) {
            Utility.setVolume(QYVideoLib.s_globalContext, 0);
        } else {
            currentVolume = PrefsStore.getCacheVolume(QYVideoLib.s_globalContext, Utility.getMaxVolume(QYVideoLib.s_globalContext) * 3 / 10);
            Utility.setVolume(QYVideoLib.s_globalContext, currentVolume);
        }
    }

    public static boolean isMuted() {
        return muted;
    }

    /**
     * Scans every installed package for a name ending in packageSuffix. A negative minVersionCode
     * accepts any version; otherwise versionCode must be at least that value. The loop doesn't
     * stop at the first hit, and an empty suffix gives false without querying the package manager.
     */
    public static boolean isAppInstalled(Activity activity, String packageSuffix, int minVersionCode) {
        boolean isAppExist = false;
        if (!StringUtils.isEmpty(packageSuffix)) {
            List<PackageInfo> packageList = (activity.getPackageManager()).getInstalledPackages(0);
            int position = 0;
            for (int count = packageList.size(); position < count; position++) {
                PackageInfo packageInfo = packageList.get(position);
                String packageName = packageInfo.packageName;
                if (!StringUtils.isEmpty(packageName) && packageName.endsWith(packageSuffix))
                    if (minVersionCode < 0 || packageInfo.versionCode >= minVersionCode)
                        isAppExist = true;
            }
        }
        return isAppExist;
    }

    /**
     * True only for an existing regular file; directories and null give false.
     */
    private static boolean isExistingFile(File file) {
        if(file!=null && file.isFile()) return true;
        return false;
    }

    /**
     * The two objects count as the same video by different keys. While PlayerConfig reports
     * paused, their play addresses must be equal and the first must be non-null. Otherwise the _id
     * fields of their getA() results must be non-null and equal. A null argument gives false.
     */
    public static boolean isSameVideo(PlayExtraObject playExtraObject, PlayExtraObject playExtraObject1) {
        if(playExtraObject == null || playExtraObject1 == null)
            return false;
        if(PlayerConfig.getInstance().getPaused()) {
            if(playExtraObject.getPlayAddr() == null || !playExtraObject.getPlayAddr().equals(playExtraObject1.getPlayAddr()))
                return false;
        } else {
            return playExtraObject.getA() != null && playExtraObject1.getA() != null && playExtraObject.getA()._id != null && playExtraObject.getA()._id.equals(playExtraObject1.getA()._id);
        }
        return true;
    }

    /**
     * Unlike getDownloadedAppPath, this reads the private predownload preferences and doesn't
     * check that the stored path exists.
     */
    public static String getPredownloadPath(Context context, String key) {
        String returnStr = "";
        if(StringUtils.isEmpty(key)) 
            return "";
        else {
            try {
                // A missing key returns null here, not "".
                returnStr = context.getSharedPreferences("predownload", Context.MODE_PRIVATE).getString(key, null);
            } catch(Exception e) {
                e.printStackTrace();
                returnStr = "";
            }
            return returnStr;
        }
    }
    
    /**
     * Only ActivityNotFoundException is caught. After it is logged the activity is still finished
     * and given the exit animation, so the screen closes even when the launch fails.
     */
    public static void startActivityAndFinish(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error("qiyippsplay", "退出时启动 另外 activity 失败 ");
        }
        activity.finish();
        
        activity.overridePendingTransition(ResourcesTool.getAnimResId("no_change"), ResourcesTool.getAnimResId("out_from_right"));
    }

    /**
     * Hides the navigation bar only on API 16 and up and only when the device model string equals
     * the literal checked below; on every other device the call does nothing.
     */
    @TargetApi(16)
    public static void setSystemUiHidden(Activity activity, boolean hidden) {
        if(activity == null)
            return;
        if(Build.VERSION.SDK_INT > 15 && Utility.getMobileModel().equals("PE-TL20")) {
            if(hidden) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                // Setting 0 clears all system UI visibility flags on the decor view, not just the
                // two set above.
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * Reapplies the saved mute state and returns it. When silenced, the stream is set to 0.
     * Otherwise currentVolume is reloaded, defaulting to 30% of the maximum, but it is applied
     * only when the PlayerSettings count is 0.
     */
    public static boolean resetVolumeState() {
        if (PrefsStore.isAdsSilenced(QYVideoLib.s_globalContext, false)) {
            muted = true;
            Utility.setVolume(QYVideoLib.s_globalContext, 0);
        } else {
            muted = false;
            currentVolume = PrefsStore.getCacheVolume(QYVideoLib.s_globalContext, Utility.getMaxVolume(QYVideoLib.s_globalContext) * 3 / 10);
            if (PlayerSettings.getInstance().getCount() == 0)
                Utility.setVolume(QYVideoLib.s_globalContext, currentVolume);
        }
        return muted;
    }
    /**
     * finish activity in safe mode.
     */
    public static boolean finishActivitySafely(Activity activity) {
        AppLog.debugWithCategory("qiyippsplay", "生命周期", "finish Activity : " + activity);
        // A null or already-finishing activity is left alone. While the embedded player runs,
        // finishPlayBack takes the place of finish, and exceptions from finish are only printed.
        // The method returns false on every path.
        if (null != activity && !activity.isFinishing()) {
            if (EmbeddedPlayerController.isPlaying()) {
                EmbeddedPlayerController.finishPlayBack(activity);
            } else {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Reloads the cached volume into currentVolume in every case but applies it only when the
     * PlayerSettings count is 0. A negative cached value is applied as 0, while currentVolume
     * keeps the negative value.
     */
    public static void restoreVolume() {
        currentVolume = PrefsStore.getCacheVolume(QYVideoLib.s_globalContext, Utility.getMaxVolume(QYVideoLib.s_globalContext) * 3 / 10);
        if (PlayerSettings.getInstance().getCount() == 0)
            Utility.setVolume(QYVideoLib.s_globalContext, currentVolume > 0 ? currentVolume : 0);
    }

    /**
     * Switches between full-screen sensor landscape and portrait with the status bar shown. It
     * returns early for a null activity or when isLandscape already matches fullScreen. Unlike
     * setFullScreenWithStats, it doesn't notify VideoPlayer.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if( activity == null  || (fullScreen && (isLandscape(activity))) || (!fullScreen && (!isLandscape(activity)))) {
            return;
        }
        if(fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setSystemUiHidden(activity, true);
            activity.setRequestedOrientation(Build.VERSION.SDK_INT >= 9 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setSystemUiHidden(activity, false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    public static boolean isLandscape(Activity activity) {
        // Starts as true and is cleared only by the checks below. Without an activity, the
        // orientation of QYVideoLib.s_globalContext decides, and with neither available the answer
        // is false.
        boolean isLandscape = true;
        if (activity != null) {
            // For SCREEN_ORIENTATION_SENSOR the actual configuration decides. For fixed
            // requests, API 9+ counts landscape, sensor-landscape and reverse-landscape, while
            // older APIs count only landscape.
            if (ActivityInfo.SCREEN_ORIENTATION_SENSOR == activity.getRequestedOrientation()) {
                if (Configuration.ORIENTATION_LANDSCAPE != activity.getResources().getConfiguration().orientation) {
                    isLandscape = false;
                }
            } else if (Build.VERSION.SDK_INT >= 9)
                isLandscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == activity.getRequestedOrientation()
                        || ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == activity.getRequestedOrientation();
            else if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                isLandscape = false;
            }
        } else if (QYVideoLib.s_globalContext != null) {
            if (Configuration.ORIENTATION_LANDSCAPE != QYVideoLib.s_globalContext.getResources()
                    .getConfiguration().orientation) {
                isLandscape = false;
            }
        } else {
            isLandscape = false;
        }
        return isLandscape;
    }

    /**
     * Launches the system package installer for the APK at path key.
     */
    public static boolean installApk(Context context, String key) {
        boolean isApkExist = false;
        Intent intent = new Intent("android.intent.action.VIEW");
        File file = new File(key);
        if(isExistingFile(file))
            try {
                // Runs chmod 755 on the file through a separate process and waits for it, which
                // gives other processes read access to the file. The process streams are closed in
                // finally even if waitFor throws.
                String chmodCommand = (new StringBuilder("chmod 755 ")).append(file.getAbsolutePath()).toString();
                Process process = Runtime.getRuntime().exec(chmodCommand);
                try {
                    process.waitFor();
                } finally {
                    process.getOutputStream().close();
                    process.getInputStream().close();
                    process.getErrorStream().close();
                }
                // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity. A missing
                // file or any exception gives false.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
                return true;
            } catch(Exception e) {
                e.printStackTrace();
            }
        return isApkExist;
    }
    
    /**
     * Same restore as restoreVolume, but currentVolume is left unchanged and the cached value is
     * applied without clamping.
     */
    public static void restoreVolumeIfAllowed() {
        if (PlayerSettings.getInstance().getCount() == 0)
            Utility.setVolume(QYVideoLib.s_globalContext, PrefsStore.getCacheVolume(QYVideoLib.s_globalContext, Utility.getMaxVolume(QYVideoLib.s_globalContext) * 3 / 10));
    }

    /**
     * Fills four PlayerConfig fields from the screen size when any one of them is 0, overwriting
     * all four. Duration and volume get the shorter side, position and quality the longer one, so
     * a 1080x1920 screen gives 1080, 1920, 1920 and 1080.
     */
    public static void initScreenSize(Activity activity) {
        if(PlayerConfig.getInstance().getPosition() == 0 || PlayerConfig.getInstance().getDuration() == 0 || PlayerConfig.getInstance().getQuality() == 0 || PlayerConfig.getInstance().getVolume() == 0) {
            int width = ScreenUtils.getWidth(activity);
            int height = ScreenUtils.getHeight(activity);
            
            PlayerConfig.getInstance().setDuration(Math.min(width, height));
            PlayerConfig.getInstance().setPosition(Math.max(width, height));
            PlayerConfig.getInstance().setQuality(Math.max(width, height));
            PlayerConfig.getInstance().setVolume(Math.min(width, height));
        }
    }

    /**
     * Returns -1 until a method here has set or restored the level.
     */
    public static int getVolumeLevel() {
        return currentVolume;
    }

    /**
     * VIP相关。
     */
    
    /**
     * 判断该用户是不是VIP用户
     */
    public static boolean isVip() {
        // Delegates to UserTools.isVip with a null argument.
        return UserTools.isVip(null);
    }

    /**
     * True only when the login response's vip block has non-empty code, v_type and status, and
     * code equals "A00000", v_type "3", type "1" and status "1". type gets no emptiness check, but
     * the literal-first equals gives false for a null type.
     */
    public static boolean hasVipLoginResponse() {
        UserInfo userInfo = QYVideoLib.getUserInfo();
        boolean hasVipLogin = false;
        if(userInfo != null && userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null && !StringUtils.isEmpty(userInfo.getLoginResponse().vip.code) 
                && !StringUtils.isEmpty(userInfo.getLoginResponse().vip.v_type) && !StringUtils.isEmpty(userInfo.getLoginResponse().vip.status))
            hasVipLogin = "A00000".equals(userInfo.getLoginResponse().vip.code)
                    && "3".equals(userInfo.getLoginResponse().vip.v_type)
                    && "1".equals(userInfo.getLoginResponse().vip.type)
                    && "1".equals(userInfo.getLoginResponse().vip.status);
        return hasVipLogin;
    }

    /**
     * Returns tsh or ts from playExtra.getA(), or "" when playExtra is null or ifNullAObject
     * reports true. With native hardware decoding enabled, tsh is used unless it is empty, "-1" or
     * "0". In that case the global QYVideoLib.isSupportHWDecodeUseNative flag is switched off for
     * all later callers and ts is returned.
     */
    public static String getTs() {
        String ts = "";
        if((null != VideoPlayer.getInstance().playExtra) && !VideoPlayer.getInstance().playExtra.ifNullAObject()) {
            if(QYVideoLib.isSupportHWDecodeUseNative){
                if(!StringUtils.isEmpty(VideoPlayer.getInstance().playExtra.getA().tsh) && !"-1".equals(VideoPlayer.getInstance().playExtra.getA().tsh) && !"0".equals(VideoPlayer.getInstance().playExtra.getA().tsh)){
                    ts = VideoPlayer.getInstance().playExtra.getA().tsh;
                }else{
                    QYVideoLib.isSupportHWDecodeUseNative = false;
                    ts = VideoPlayer.getInstance().playExtra.getA().ts;
                }
            }
            else
                ts = VideoPlayer.getInstance().playExtra.getA().ts;
        }
        return ts;
    }
    
    /**
     * Delegates to HelpFunction.getHWDecodeTypeUseNative.
     */
    public static String getHwDecodeType() {
        return HelpFunction.getHWDecodeTypeUseNative();
    }

    /**
     * Detect which action user has taken to play this video.
     */
    public static PlayType getPlayType() {
        // Checks sources in a fixed priority and the first match wins. A ready EpisodeCache gives
        // EPISODE, then a ready ShowCache gives SURROUND, then a ready ContentSourceCache holding
        // local content gives GUESS_LIKE. After those, an album count of 1, 2, 3, 4 or 6 gives
        // DOWNLOAD_RATE. Any other count gives GUESS_LIKE if ContentSourceCache is ready and
        // UNKNOWN otherwise, so a count of 5 with no cache ready returns UNKNOWN.
        PlayType result = PlayType.UNKNOWN;
        
        // 1. for episode play
        boolean mIsHotEpisode = EpisodeCache.getInstance().isCardReady();
        if (mIsHotEpisode) {
            result = PlayType.EPISODE;
        } else {
            if (ShowCache.getInstance().isCardReady()) {
                result = PlayType.SURROUND;
            } else if (ContentSourceCache.getInstance().isCardReady() && ContentSourceCache.getInstance().isLocalContent()) {
                result = PlayType.GUESS_LIKE;
            } else {
                switch (PageState.getInstance().getAlbumCount()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                    result = PlayType.DOWNLOAD_RATE;
                    break;
                default:
                    if (ContentSourceCache.getInstance().isCardReady()) {
                        result = PlayType.GUESS_LIKE;
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 下载按钮展示状态
     */
    public static DownloadCheckResult getDownloadDisplayState() {
        // Starts as DOWNLOAD_INVALID and is reassigned on every branch below.
        DownloadCheckResult result = DownloadCheckResult.DOWNLOAD_INVALID;
        if (PlayInfoManager.getInstance().getPlayMode() == 1) { // No download entry in live.
            result = DownloadCheckResult.DOWNLOAD_NO_DISPLAY_LIVE;
        } else if (PageState.getInstance().getPageTotal() == 3) {
            result = DownloadCheckResult.DOWNLOAD_NO_DISPLAY_LIVE;
        } else if (PlayerConfig.getInstance().getClientStatus() == DownloadEntryPoint.CLIENT_IN_DOWNLOAD_UI
                && NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext) == NetworkStatus.OFF) {
            result = DownloadCheckResult.DOWNLOAD_NO_DISPLAY_LIVE;

        } else { // need to check is valid
            // The result of getPlayType picks one of three rules keyed on the current album and tv
            // ids.
            PlayType type = getPlayType();
            String albumId = PlayInfoManager.getInstance().getVideoId();
            String tvId = PlayInfoManager.getInstance().getTargetId();
            // For DOWNLOAD_RATE, an existing download item means no download is needed. Otherwise
            // a page size of 1 allows a single-episode download, and anything else is invalid.
            if (type == PlayType.DOWNLOAD_RATE) {
                boolean isSingleEpisode = PlayerDataCache.getInstance().hasDownloadItem(albumId, tvId);
                if (isSingleEpisode) {
                    result = DownloadCheckResult.DOWNLOAD_NO_NEED_SINGLE_EPISODE;
                } else if (PageState.getInstance().getPageSize() == 1) {
                    result = DownloadCheckResult.DOWNLOAD_VALID_SINGLE_EPISODE;
                } else {
                    result = DownloadCheckResult.DOWNLOAD_INVALID;
                }
            } else if (type == PlayType.UNKNOWN) {
                result = DownloadCheckResult.DOWNLOAD_VALID_SINGLE_EPISODE;
            } else {
                boolean isValid = false;
                // Past the first page, or when the page holds one episode, the single download
                // item decides; otherwise a finished download matched by the page title decides.
                // For example, pageIndex 0 with 12 episodes calls hasFinishedDownloadByClm(title).
                int pageIndex = PageState.getInstance().getPageIndex();
                if (pageIndex > 0) {
                    isValid = PlayerDataCache.getInstance().hasDownloadItem(albumId, tvId);
                } else{
                    int allEpisodeCount = PageState.getInstance().getEpisodeCount();
                    if (allEpisodeCount == 1) {
                        isValid = PlayerDataCache.getInstance().hasDownloadItem(albumId, tvId);
                    } else {
                        String title = PageState.getInstance().getPageTitle();
                        isValid = PlayerDataCache.getInstance().hasFinishedDownloadByClm(title);
                    }
                }
                
                if (isValid) {
                    result = DownloadCheckResult.DOWNLOAD_VALID_EPISODE;                    
                } else if (PageState.getInstance().getPageSize() == 1){
                    result = DownloadCheckResult.DOWNLOAD_VALID_EPISODE;
                } else {
                    result = DownloadCheckResult.DOWNLOAD_INVALID;
                }
            }
        }
        return result;
    }

    /**
     * True while the player runs in the small window it was handed from the mini player.
     */
    public static boolean isMiniWindow() {
        // Compares PlayerConfig's play mode with PlaySource.mini.
        return PlayerConfig.getInstance().getPlayMode() == PlaySource.mini;
    }

    /**
     * The floating window belongs to the host's mini player, which this SDK player never is.
     */
    public static boolean isFloatWindow() {
        return false;
    }

    public static void resetOrientation() {
        // Only clears the orientationLocked flag.
        orientationLocked = false;
    }

    public static boolean isDownloadedPlay() {
        // True when playExtra exists and ifNullDObject reports false.
        return VideoPlayer.getInstance().playExtra != null && !VideoPlayer.getInstance().playExtra.ifNullDObject();
    }

    public static boolean isMobileNetworkPlay() {
        NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext);
        // Only the 2G, 3G and 4G mobile statuses count; Wi-Fi, offline and any other status give
        // false.
        return status == NetworkStatus.MOBILE_2G || status == NetworkStatus.MOBILE_3G || status == NetworkStatus.MOBILE_4G;
    }
}
