/*
 * Entry point for a standalone process that watches a service and a package. main checks both
 * arguments, and start creates a worker HandlerThread. It then schedules ServiceMonitor and
 * UninstallMonitor on that thread five seconds later, and each monitor reposts itself hourly
 * through the shared handler.
 */
package com.velreren.android.demomonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * 本类是推送的守护,主要用于监控推送的常驻
 *
 */
public class Daemon {
    /**
     * Bound to the worker thread's looper and stays null until start runs; the monitors reach it
     * through their daemon field to reschedule themselves.
     */
    public android.os.Handler handler;
    protected HandlerThread workerThread;

    private String serviceClassName;
    private String packageName;

    /**
     * 守护,进行服务和卸载的监控
     *
     * @param serviceClassName 推送的类名
     * @param packageName      监控包名
     */
    public Daemon(String serviceClassName, String packageName) {
        this.serviceClassName = serviceClassName;
        this.packageName = packageName;
    }

    public static void main(String[] args) {
        // Both the service class name and the package name are required; a missing or empty one
        // ends main before anything is scheduled.
        if (args == null || args.length < 2 || TextUtils.isEmpty(args[0])
                || TextUtils.isEmpty(args[1])) {
            Log.e(Daemon.class.getSimpleName(), "Start Daemon failed due to start main(String[] args) params are not correct");
            return;
        }
        Log.e(Daemon.class.getSimpleName(), "Start Daemon args: args[0] " + args[0] + " arg[1]: " + args[1] + " args.len: " + args.length);
        Daemon daemon = new Daemon(args[0], args[1]);
        daemon.start();
    }

    public void start() {
        workerThread = new HandlerThread("daemon");
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        /*后面五秒做是为了监控守护进程是否常驻*/
        handler.postDelayed(new ServiceMonitor(this, serviceClassName, packageName), 5 * 1000l);
        /*卸载监控守护进程是否存在*/
        handler.postDelayed(new UninstallMonitor(this, packageName), 5 * 1000l);

        /*主线程循环*/
        Looper.prepareMainLooper();
        // Blocks the calling thread indefinitely, which keeps the process alive while the monitors
        // run on the worker thread.
        Looper.loop();
    }
}
