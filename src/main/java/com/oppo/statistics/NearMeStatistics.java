/*
 * Static entry points turn app lifecycle and event calls into records that are queued on
 * RecordThread, and a default uncaught-exception handler writes crash traces through DBHandler.
 * onResume and onPause share static state. onPause records a page visit measured from the last
 * onResume. onResume uses the last pause time to decide whether a return counts as a new app
 * start, and a start may also queue a server config request on UploadThread.
 */
package com.oppo.statistics;

import android.app.Activity;
import android.content.Context;

import com.oppo.statistics.data.AppLogBean;
import com.oppo.statistics.data.AppStartBean;
import com.oppo.statistics.data.DataConstants;
import com.oppo.statistics.data.ExceptionBean;
import com.oppo.statistics.data.PageVisitBean;
import com.oppo.statistics.data.UserActionBean;
import com.oppo.statistics.storage.DBHandler;
import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.upload.StrategyManager;
import com.oppo.statistics.upload.thread.RecordThread;
import com.oppo.statistics.upload.thread.UploadThread;
import com.oppo.statistics.util.AccountUtil;
import com.oppo.statistics.util.ApkInfoUtil;
import com.oppo.statistics.util.ConstantsUtil;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.TimeInfoUtil;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 统计SDK入口：用户行为、页面访问、应用启动、自定义事件与异常先记录到数据库，再按上传策略批量上传
 */
public class NearMeStatistics {

    /** 服务器配置一天更新一次 */
    private static final long CONFIG_UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * Start time of the open page, or 0 when none is open; onPause resets it to 0 after recording
     * a visit.
     */
    private static long sResumeTime = 0;
    /**
     * Time of the last onPause; it stays 0 until the first pause, so the first onResume counts as
     * an app start.
     */
    private static long sPauseTime = 0;
    private static String sPageName = "";
    /**
     * Guards onError so its handler is installed once and never wraps itself as the previous
     * handler.
     */
    private static boolean sErrorHandlerSet = false;

    public static void onDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

    /**
     * 用户行为：同一天同一行为的次数累加
     */
    public static void onUserAction(Context context, int actionCode) {
        long now = TimeInfoUtil.getCurrentTime();
        RecordThread.addTask(context, new UserActionBean(actionCode, TimeInfoUtil.getFormatDate(now), 1));
    }

    /**
     * 页面开始；离开应用超过 appPauseTimeout 秒后回来算一次新的启动
     */
    public static void onResume(Context context) {
        long now = TimeInfoUtil.getCurrentTime();
        // Example: with a 30 second timeout, a pause at 1000000 ms and a resume at 1040000 ms
        // differ by 40000 > 30000, so a start is recorded.
        if (0 == sPauseTime || now - sPauseTime > StrategyManager.getAppPauseTimeout(context) * 1000L) {
            RecordThread.addTask(context,
                    new AppStartBean(AccountUtil.getSsoId(context), TimeInfoUtil.getFormatTime(now)));
            updateServerConfig(context, now);
        }
        sResumeTime = now;
        // An Activity is named by its simple class name; any other context is named by its package
        // name.
        sPageName = context instanceof Activity ? context.getClass().getSimpleName() : context.getPackageName();
    }

    /**
     * 页面结束：记录一次页面访问（页面名、开始时间、停留时长）
     */
    public static void onPause(Context context) {
        long now = TimeInfoUtil.getCurrentTime();
        sPauseTime = now;
        // A pause with no open page records no visit, though sPauseTime above is still updated.
        if (0 == sResumeTime) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("page", sPageName);
            body.put("startTime", TimeInfoUtil.getFormatTime(sResumeTime));
            // Whole seconds, truncated: a 2999 ms stay gives 2.
            body.put("duration", (now - sResumeTime) / 1000);
            RecordThread.addTask(context, new PageVisitBean(sPageName, body, sResumeTime));
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
        }
        // Reset even when building the record failed, so a repeated onPause does not report the
        // same visit twice.
        sResumeTime = 0;
    }

    /**
     * 自定义事件，作为一条应用日志记录
     */
    public static void onEvent(Context context, String eventId, String label, int flag, long duration) {
        try {
            JSONObject body = new JSONObject();
            body.put("eventID", eventId);
            body.put("eventTag", label);
            body.put("flag", flag);
            body.put("duration", duration);
            RecordThread.addTask(context, new AppLogBean(eventId, body, TimeInfoUtil.getCurrentTime()));
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
        }
    }

    /**
     * 捕获未处理的异常：记录到数据库（下次按策略上传），再交给原来的处理器
     */
    public static void onError(Context context) {
        if (sErrorHandlerSet) {
            return;
        }
        sErrorHandlerSet = true;
        // The handler keeps the application context rather than the caller's context, which may be
        // an Activity.
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                recordException(appContext, ex);
                // The earlier handler still runs after the trace is recorded, so the platform's
                // usual crash handling is kept.
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    static void recordException(Context context, Throwable ex) {
        try {
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            // Unlike the other records, this one goes to DBHandler directly instead of being
            // queued on RecordThread.
            DBHandler.addExcepiton(context, new ExceptionBean(trace.toString(), 1, TimeInfoUtil.getCurrentTime(),
                    ApkInfoUtil.getVersionName(context)));
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
        }
    }

    private static void updateServerConfig(Context context, long now) {
        // Asks for new config only when more than 24 hours have passed since the stored update
        // time; the preference delay is in seconds, converted to milliseconds.
        if (now - PreferenceHandler.getUpdateConfigTime(context) > CONFIG_UPDATE_INTERVAL) {
            UploadThread.addTask(context, DataConstants.TYPE_CONFIG, PreferenceHandler.getUploadDelayTime(context) * 1000L);
        }
    }
}
