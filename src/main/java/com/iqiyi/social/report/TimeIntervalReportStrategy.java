/*
 * Asks for an upload a fixed delay after logs start to accumulate. The first report added arms a
 * one-shot timer, and later reports do not reschedule it until it fires. When it fires, the
 * scheduled flag is cleared and notifyDoReport is called. Every report is accepted.
 */
package com.iqiyi.social.report;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基于时间堆积的日志策略，当日志时间间隔达到策略要求时，通知进行上报操作.
 *  
 */

public class TimeIntervalReportStrategy extends ReportStrategy {

    /**
     * Guards mIsTimerScheduled and mTimerTask together, so only one timer task is pending at a
     * time.
     */
    private Object mTimerOperationLock = new Object();

    /** 定时器是否已启动*/
    private volatile boolean mIsTimerScheduled = false;
    /**
     * One Timer, and so one background thread, per instance; every task runs on it.
     */
    private Timer mTimer = new Timer();    
    private TimerTask mTimerTask;
    
    /**
     * Delay in milliseconds; the factory converts the configured seconds by multiplying by 1000.
     */
    private int mReportTimeInterval;

    /**
     * 构造函数
     * @param reportInterval 定义的日志上报时间间隔
     */
    public TimeIntervalReportStrategy(int reportInterval){
        mReportTimeInterval = reportInterval;
    }

    @Override
    public boolean checkIfCanAddReport(String title0, String title1, String title2,
            String content) {
        return true;
    }
    
    @Override
    public void onReportAdded(String title0, String title1, String title2, String content) {
        synchronized (mTimerOperationLock) {
            if (!mIsTimerScheduled) {

                mTimerTask = new TimerTask() {
                    public void run() {                            
                        synchronized (mTimerOperationLock) {
                            // The flag is cleared before notifying, so a report added during the
                            // upload arms the next round.
                            mIsTimerScheduled = false;
                        }
                        notifyDoReport();
                    }
                };
                // A one-shot schedule: the task runs once after the delay and is not repeated.
                mTimer.schedule(mTimerTask, mReportTimeInterval);
                mIsTimerScheduled = true;
            }            
        }
    }
}
