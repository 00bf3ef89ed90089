/*
 * Process-wide singleton, built once by init with a Context; getInstance and getContext return
 * null before that. Init starts the app-runtime timer and registers the screen-state and
 * connectivity receivers. It then sets up device constants, the API client, the image loader and
 * caches, requests the user limit and sends an install-check log. Activities report foreground
 * changes through onActivityStateChanged: each report is posted to a Handler and applied later by
 * updateAppState, which switches between foreground and background, resumes or pauses the timer
 * and logs the switch. Connectivity changes request the user limit again, and release undoes the
 * registrations.
 */
package com.valsaro.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;

import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.cache.BitmapDiskCache;
import com.valsaro.base.cache.FileCache;
import com.valsaro.base.cache.ImageLoader;
import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.config.PlayerNetwork.NetworkTypeNotifier;
import com.valsaro.base.config.PlayerNetwork;
import com.valsaro.base.config.ServerAdsUtils;
import com.valsaro.base.entity.UserLimit;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.ServerADActionLogItem;
import com.valsaro.base.logsystem.bean.UserActionLogItem;
import com.valsaro.base.playflow.VideoPlayFlowTracker;
import com.valsaro.base.task.RequestTask;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppContext implements Observer {

    public static final int GLOBLE_TIMER_INTEVAL = 1000;

    public static final String APPKEY_FOR_MUT_VIDEO = "YOUR_APP_KEY";

    private static final String TAG = "AppContext";

    /**
     * Values for mScreenState, written by ScreenStateReceiver.
     */
    public static final int SCREEN_STATE_IDLE = -1;
    public static final int SCREEN_STATE_OFF = 0;
    public static final int SCREEN_STATE_ON = 1;
    public static final int SCREEN_STATE_USER_PRESENT = 2;

    private RequestTask<OpenAPIWrap.UserLimitWrap> mUserLimitTask;

    private Context _context = null;
    /**
     * Set only by init. init must run before getSystemService or startService, which use it
     * directly.
     */
    private static AppContext _instance = null;

    private OpenApiClient playerClient;
    private ImageLoader imageLoader;

    /**
     * Package-visible so ForegroundUpdateRunnable can read it; only enterForeground and
     * enterBackground write it.
     */
    boolean isRunningForeground = false;
    private boolean isAppNormalStart = false;

    private PlayerNetwork.NetworkObserver mNetworkObserver;
    private ScreenStateReceiver mScreenStateReceiver;

    private boolean hasMutTerminated = false;
    /**
     * Counts foreground reports since the last reset. It only grows, and
     * resetForegroundActivityCountWhenNeed sets it back to 0; a value of 1 marks the first
     * foreground activity of a session.
     */
    int mForegroundActivityCount = 0;

    /**
     * Counts calls to enterForeground; it is read only to log the first activity.
     */
    private int mActiveTime = 0;

    private boolean mIsNewUser = false;
    private String mStartId = "";
    private String mEnterId = "";
    private boolean hasSetAppStartParams = false;

    private UserActionLogItem mAppStartLogItem = null;

    private static UserLimit userLimit;

    public static final int APP_ENTRANCE_PUSH = 1;// 推送条目点击增加的字段

    public static final String SOHU_VIDEO_PLAYER_PACKAGE_NAME = "com.valsaro.player";

    public static final String EVENT_PRIMARY_KEY = "eventPrimaryKey";
    public static final String RUNNING_IN_FOREGROUND_EVENT_ID = "runningInForegroundEventId";

    /**
     * Guards reads and writes of hasInited.
     */
    private Object mLock = new Object();

    private boolean hasInited = false;


    /**
     * 接收用户限制信息请求的结果
     */
    private Handler handler = new UserLimitHandler(this);

    /**
     * Created with no Looper argument, so posted runnables run on the looper of the thread that
     * built this object.
     */
    Handler mHandler = new Handler();
    //屏幕是否锁屏
    boolean isScreenLocked = false;
    /**
     * Starts as user present, so isUserPresent is true before any screen broadcast arrives.
     */
    int mScreenState = SCREEN_STATE_USER_PRESENT;
    boolean mIsScreenOn = false;
    boolean mIsUserPresent = true;


    private AppContext() {
    }

    /**
     * Order matters: DeviceConstants.init must run before initPlayerClient, which reads sdkVersion
     * and osVersion from it.
     */
    private void _init() {
        mNetworkObserver = new PlayerNetwork.NetworkObserver();
        IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        _context.registerReceiver(mNetworkObserver, mIntentFilter);
        NetworkTypeNotifier.getInstance().addObserver(this);
        // init device constants
        DeviceConstants.init(_context);
        // init the playerClient
        initPlayerClient();
        /** 初始化图片、文件缓存 */
        BitmapDiskCache.getInstance().initCacheDir(_context);
        FileCache.getInstance().init(_context);

        updateUserLimit();
        initScreenState();
        checkLogServiceExit();
        checkSohuAppExit();
        sendBroadcastForApp(_context);
    }


    private void initScreenState() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mIsScreenOn = pm.isScreenOn();
    }

    /**
     * 检测日志Service服务是否正常配在配置文件中，不正常则退出
     */
    private void checkLogServiceExit() {

        LogManager.e(TAG, "checkLogServiceExit");
        // If the manifest does not declare the log service, getServiceInfo throws and the process
        // is ended with System.exit(0).
        try {
            PackageManager packageManager = _context.getPackageManager();
            ServiceInfo serviceInfo = packageManager.getServiceInfo(
                    new ComponentName(_context, "com.valsaro.base.logsystem.LogService"),
                    PackageManager.GET_SERVICES);
            serviceInfo.toString();
        } catch (final PackageManager.NameNotFoundException e) {
            LogManager.e(TAG, "NameNotFoundException com.valsaro.base.logsystem.LogService");
            LogManager.e(TAG, "U should regist 'com.valsaro.base.logsystem.LogService' in ur androidManifest.xml!");
            e.printStackTrace();
            System.exit(0);

        }
    }

    //判断是否已安装搜狐视频，并发送相应的统计日志
    private void checkSohuAppExit() {

        LogManager.e(TAG, "checkSohuAppExit");
        // Picks one of two log codes depending on whether the other player app is installed.
        String url = ServerAdsUtils.isValsaRoInstalled() ? "19007" : "19006";
        ServerADActionLogItem opAppLogItem = new ServerADActionLogItem(null, url);
        Logger.log(opAppLogItem);
    }


    /**
     * 检查当前前台是否为本应用的界面
     */
    private boolean isTopActivity() {
        ActivityManager activityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the topmost task is requested; an empty result leaves appIsTop false.
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);

        boolean appIsTop = false;
        if (rti.size() > 0) {
            LogManager.d(TAG, "topActivity:" + rti.get(0).topActivity);
            if (_context.getPackageName().equals(rti.get(0).topActivity.getPackageName())) {
                // Even with this app on top, a locked screen counts as not on top.
                appIsTop = !isScreenLocked();
            } else {
                appIsTop = false;
            }
        }

        return appIsTop;
    }


    /**
     * 当应用在前后台切换时或者Activity销毁时被调用，延迟更新应用的前后台状态
     */
    private void onActivityStateChanged(Activity activity, boolean isForegroundActivity,
                                        boolean isActivityDestroyCalled) {
        checkToSendAppStartLog(isForegroundActivity, activity);

        // A destroy report waits 500 ms before the state check, so a foreground report made within
        // that window is applied first; other reports run on the next handler turn.
        int delay = isActivityDestroyCalled ? 500 : 0;
        mHandler.postDelayed(new ForegroundUpdateRunnable(this, activity, isForegroundActivity), delay);
    }

    /**
     * 根据isTopActivity和Activity状态更新应用的前后台状态，
     * 应用前台运行时长通过getAppRunTime()获得
     *
     * @param isForegroundActivity 是否是前台的Activity
     */
    final synchronized void updateAppState(Activity activity, boolean isForegroundActivity) {
        boolean isTopActivity = isTopActivity();

        LogManager.d(TAG, "updateAppState, isTop:" + isTopActivity + ", foreground:"
                + isForegroundActivity + (activity == null ? "" : activity.getClass().getName()));

        // Going to background needs all three: the app marked as foreground, not on top (or the
        // screen locked), and a report that is not a foreground one. Going to foreground needs
        // only a foreground report while the app is marked as background; any other mix leaves the
        // state as it is.
        if (isRunningForeground && !isTopActivity && !isForegroundActivity) {
            enterBackground();
        } else if (!isRunningForeground && isForegroundActivity) {
            enterForeground(activity);
        }
    }

    /**
     * 注册屏幕状态监听广播
     */
    private void registerScreenStateReceiver() {

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        mScreenStateReceiver = new ScreenStateReceiver(this);
        _context.registerReceiver(mScreenStateReceiver, mIntentFilter);
    }

    public static AppContext getInstance() {
        return _instance;
    }


    ScreenStateListener mOnScreenStateNotifyListener;

    public void setOnScreenStateChangedListener(ScreenStateListener listener) {
        mOnScreenStateNotifyListener = listener;
    }

    public boolean isScreenLocked() {
        return isScreenLocked;
    }

    public boolean isScreenEnable() {
        // True only once the screen is on and the user has unlocked; screen-on alone leaves
        // mIsUserPresent false from the last screen-off.
        return mIsScreenOn && mIsUserPresent;
    }

    public boolean isUserPresent() {
        return mScreenState == SCREEN_STATE_USER_PRESENT;
    }


    public static Context getContext() {
        return _instance == null ? null : _instance._context;
    }

    public ImageLoader getImageLoader() {
        // Builds the client and the loader together, since the loader is constructed around the
        // client.
        if (imageLoader == null) {
            initPlayerClient();
        }
        return imageLoader;
    }

    private void initCache() {
        LogManager.d(TAG, "init Cache");
    }

    private synchronized void initImageDownloader() {
        if (imageLoader == null) {
            LogManager.d(TAG, "imageLoader == null");
            imageLoader = new ImageLoader(playerClient);
        }
    }

    private synchronized void initPlayerClient() {
        //初始化playerClient
        if (playerClient == null) {
            playerClient = new OpenApiClient(DeviceConstants.getInstance().sdkVersion,
                    DeviceConstants.getInstance().osVersion);
        }

        //初始化imageLoader
        if (imageLoader == null) {
            LogManager.d(TAG, "imageLoader == null");
            imageLoader = new ImageLoader(playerClient);
        }
    }


    public static Object getSystemService(String name) {
        return _instance._context.getSystemService(name);
    }

    public OpenApiClient getPlayerClient() {
        if (playerClient == null) {
            initPlayerClient();
        }
        return playerClient;
    }

    private boolean hasInited() {
        synchronized (mLock) {
            return hasInited;
        }
    }

    private void setHasInited(boolean hasInited) {
        synchronized (mLock) {
            this.hasInited = hasInited;
        }
    }

    public static synchronized void init(Context _p_context) {
        // Only the first call does anything; later calls, even with another Context, are ignored.
        if (_instance == null) {
            _instance = new AppContext();
            _instance._context = _p_context;
            TimerRegistry.getTimer("com.sohu.app.tag.app_runtime").start();
            //该注册广播必须在可用Context的前提下进行
            _instance.registerScreenStateReceiver();
            _instance._init();
        }
    }

    public void release() {
        cancelTask(mUserLimitTask);
        if (mNetworkObserver != null) {
            _context.unregisterReceiver(mNetworkObserver);
        }
        if (mScreenStateReceiver != null) {
            _context.unregisterReceiver(mScreenStateReceiver);
            mScreenStateReceiver = null;
        }
        NetworkTypeNotifier.getInstance().deleteObserver(this);

        // _init creates imageLoader through initPlayerClient, so it exists whenever init has run.
        imageLoader.clearCache();

        // release the cache
        BitmapDiskCache.getInstance().release();
        FileCache.getInstance().release();
    }


    /**
     * NetworkTypeNotifier 的网络变化回调
     */
    @Override
    public void update(Observable observable, Object data) {
        // A network type of 0 is skipped; any other value requests the limit again.
        if (NetworkTypeNotifier.getInstance().getNetworkType() != 0) {
            //如果网络切换过来，
            updateUserLimit();
        }
    }

    private void updateUserLimit() {
        LogManager.d(TAG, "updateUserLimit");
        // Any request still running is cancelled first, so only the newest request's result
        // reaches the handler.
        cancelTask(mUserLimitTask);
        mUserLimitTask = new RequestTask<OpenAPIWrap.UserLimitWrap>(handler, OpenApiClient.getUserLimit());
        mUserLimitTask.execute();
    }


    public void cancelTask(AsyncTask<?, ?, ?> task) {
        // Finished tasks are left alone; cancel(true) may also interrupt a running background
        // thread.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }


    public String getDataDir() {
        return _context.getApplicationInfo().dataDir;
    }


    private void checkToSendAppStartLog(boolean isForegroundActivity, Activity activity) {
        if (isForegroundActivity) {
            mForegroundActivityCount++;
            LogManager.d(TAG, "mForegroundActivityCount:" + mForegroundActivityCount);
            // Only the report that brings the count to 1 sends the start log, meaning the first
            // foreground activity after a reset.
            if (mForegroundActivityCount == 1) { //第一个Activity进入前台时发送应用启动日志
                resetParamsWhenAppStart(activity);
                UserActionLogItem logItem = new UserActionLogItem();
                logItem.setActionId(1002);
                logItem.setExtraInfo("1");
                LogManager.d(TAG, "App start log, url = 1002, memo = 1");
                Logger.log(logItem);
            }
        }
    }


    /**
     * App go to foreground
     */
    private void enterForeground(Activity activity) {
        LogManager.d(TAG, "enterForeground");

        isRunningForeground = true;
        TimerRegistry.getTimer("com.sohu.app.tag.app_runtime").resume();
        mActiveTime++;

        if (mActiveTime == 1 && activity != null) {
            LogManager.d(TAG, "activity:" + activity.getClass().getName());
        }


        //为1时，启动日志已在checkToSendAppStartLog中发送
        if (mForegroundActivityCount == 1) {
            return;
        }

        int actionId = 2002;

        /** 1.如果播放曾被中断，使用另一个actionId */
        if (VideoPlayFlowTracker.getInstance().consumePendingFlush()) {
            actionId = 2003;
            VideoPlayFlowTracker.getInstance().onPlayBreakoff();
        }

        /**	2.发送进入前台日志 */
        UserActionLogItem logItem = new UserActionLogItem();
        logItem.setActionId(actionId);
        Logger.log(logItem);
        LogManager.d(TAG, "enterForeground, actionid:" + logItem.getActionId());


    }


    /**
     * App进入后台
     */
    private void enterBackground() {
        isRunningForeground = false;
        //进入后台时，暂停app_runtime计时
        TimerRegistry.getTimer("com.sohu.app.tag.app_runtime").pause();

        UserActionLogItem logItem = new UserActionLogItem();
        //用户活动切换统计
        logItem.setActionId(2001);
        Logger.log(logItem);
        LogManager.d(TAG, "enterBackground, actionid:" + logItem.getActionId());

        //用户行为切换后添加清空enterid 相关逻辑
        resetEnterIdWhenEnterBackgroud();

        LogManager.d(TAG, "duration:" + TimerRegistry.getTimer("com.sohu.app.tag.app_runtime").getDuration());
    }


    /**
     * Foreground time from the runtime timer, which pauses in the background;
     * ForegroundUpdateRunnable divides it by 1000 and logs it as seconds.
     */
    public long getAppRunTime() {
        return TimerRegistry.getTimer("com.sohu.app.tag.app_runtime").getDuration();
    }

    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Returns null when no running process has this pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;

    }

    public void onActivityDestory(Activity activity, boolean isActivityException) {
        onActivityStateChanged(activity, false, true);
        if (isAppNormalStart && !isActivityException) {
        }
    }


    /**
     * 当Activity进入或离开前台时调用，用于记录应用的前后台状态
     *
     * @param isForegroundActivity 是否是前台的Activity
     */
    public void onActivityStateChanged(Activity activity, boolean isForegroundActivity) {
        onActivityStateChanged(activity, isForegroundActivity, false);
    }


    /**
     * 应用在后台时从推送进入，设置enterId
     */
    public void updateEnterIdIfNeed(int entrance) {
        // Only a push entrance while the app is in the background sets the enterId;
        // enterBackground clears it back to empty.
        if (!isRunningForeground && entrance == APP_ENTRANCE_PUSH) {
            setEnterId("1");
        }
    }

    private void sendBroadcastForApp(Context context) {
        if (context != null) {
            // Any exception from building the intent or starting the service is caught and
            // ignored.
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("svaction://action.cmd?openservice://open_refer=1012");
                intent.setData(content_url);
                startService(intent);
            } catch (Exception e) {

            }
        }
    }

    public static void startService(Intent intent) {
        getInstance()._context.startService(intent);
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public void setNewUser(boolean mIsNewUser) {
        this.mIsNewUser = mIsNewUser;
    }

    public String getStartId() {
        return mStartId;
    }

    public void setStartId(String mStartId) {
        this.mStartId = mStartId;
    }

    public boolean isAppNormalStart() {
        return isAppNormalStart;
    }


    /**
     * Resets the first-start logic: the next foreground report counts as 1 again, and the start
     * parameters are set once more.
     */
    public void resetForegroundActivityCountWhenNeed() {
        mForegroundActivityCount = 0;
        hasSetAppStartParams = false;
        isAppNormalStart = false;
    }

    /**
     * Unlike the log sent from checkToSendAppStartLog, this one carries a start time and extra
     * info "0", and it marks the app as started normally.
     */
    public void sendAppStartLog(Activity activity) {
        resetParamsWhenAppStart(activity);
        buildAppStartLogItem();
        if (mAppStartLogItem != null) {
            LogManager.d(TAG, "App start log, url = 1002, memo = 0");
            Logger.log(mAppStartLogItem);
            mAppStartLogItem = null;
            /** 标志App是正常启动，而并非从后台而来 */
            isAppNormalStart = true;
        }
    }

    private void buildAppStartLogItem() {
        mAppStartLogItem = new UserActionLogItem();
        mAppStartLogItem.setActionId(1002);
        mAppStartLogItem.setStartTime(StringUtils2.longToString(System.currentTimeMillis()));
        mAppStartLogItem.setExtraInfo("0");
    }

    //仅设置一次
    private void resetParamsWhenAppStart(Activity activity) {
        // Only the first caller after a reset sets newUser and startId; later calls keep those
        // values until resetForegroundActivityCountWhenNeed runs.
        if (!hasSetAppStartParams) {
            // newUser is true for any uid source other than 2.
            setNewUser(DeviceConstants.getInstance().getUidSource() != 2);
            setStartId(StringUtils2.longToString(System.currentTimeMillis()));
            hasSetAppStartParams = true;
        }
    }

    public String getEnterId() {
        return mEnterId;
    }

    public void setEnterId(String enterId) {
        mEnterId = enterId;
    }


    private void resetEnterIdWhenEnterBackgroud() {
        setEnterId("");
    }

    public static UserLimit getUserLimit() {
        return userLimit;
    }

    public static void setUserLimit(UserLimit userLimit) {
        AppContext.userLimit = userLimit;
    }

    /**
     * 是否受IP限制
     */
    public static boolean isIPLimit() {
        // Returns false until a limit has been stored.
        UserLimit userLimit = getUserLimit();
        if (userLimit != null) {
            return userLimit.isIPLimit();
        } else {
            return false;
        }
    }


}
