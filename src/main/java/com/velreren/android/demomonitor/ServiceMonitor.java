/*
 * Checks that a named service is running for a package. When the service is absent, it relaunches
 * it with an am shell command, counts the relaunch in a per-package config file and sends a GET to
 * a log endpoint. monitor first reads an on/off file and ends the process if that file doesn't
 * enable it. Otherwise it reposts itself hourly on the Daemon's handler, and run is how the
 * handler enters it.
 */
package com.velreren.android.demomonitor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.basecore.storage.FileConfig;
import org.velreren.basecore.utils.FileRecorderHelper;
import org.velreren.basecore.utils.StringUtils;

/**
 * 本类是推送服务存活的监控
 *
 */
public class ServiceMonitor implements Runnable {

    /**
     * Supplies the handler for rescheduling; when it is null, monitor does one pass and does not
     * repost itself.
     */
    public Daemon daemon;
    private String serviceClassName;
    private String packageName;

    public ServiceMonitor(Daemon daemon, String serviceClassName, String packageName) {
        this.daemon = daemon;
        this.serviceClassName = serviceClassName;
        this.packageName = packageName;
    }

    /**
     * Enabled only when the conf file's content equals "enable_daemon" exactly; any other text, or
     * a null result from the read, counts as disabled and makes monitor exit.
     */
    private boolean isDaemonEnabled() {
        File daemonConfFile = new File("/data/data/" + packageName + File.separator + "app_daemon_conf" + File.separator + "pushservice_daemon.conf");
        String switchStr = FileRecorderHelper.file2String(daemonConfFile, null);
        Log.d("ServiceDaemon", "checkHostConfig result: " + switchStr + " " + daemonConfFile.getAbsolutePath());
        AppLog.log("ServiceDaemon", "checkHostConfig result: " + switchStr + " " + daemonConfFile.getAbsolutePath());
        return TextUtils.equals(switchStr, "enable_daemon");
    }

    /**
     * Sends one GET with 20-second connect and read timeouts. A non-200 status is only logged and
     * exceptions are only printed, so monitor carries on either way.
     */
    private void reportStatus() {
        HttpGet request = null;
        try {
            String url = buildReportUrl();
            request = new HttpGet(url);
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);

            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse res = httpClient.execute(request);
            if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                AppLog.log("ServiceDaemon", "Send record failed!");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (request != null) {
                // Runs on success and failure alike, because the response body is never read.
                request.abort();
            }
        }
    }

    /**
     * Parameters go in the fixed order deviceid, ua, version, os. Empty values are skipped. The
     * first present one gets "?" and the rest get "&". Values are URI-encoded. For example,
     * deviceid d1 and os a give "?deviceid=d1&os=a".
     */
    private String buildReportUrl() {
        String url = "http://mbdlog.iqiyi.com/reset.gif";
        boolean hasParam = false;
        // Same app_daemon_conf directory as the on/off file but a different file, which monitor
        // also uses to store the restart count.
        String dirPath = "/data/data/" + packageName + File.separator + "app_daemon_conf" + File.separator + "pushservice_other_daemon.conf";
        FileConfig sharedPreferencesFactory = new FileConfig(dirPath);
        String deviceId = sharedPreferencesFactory.getString("qiyi.deviceid");
        if (!StringUtils.isEmpty(deviceId)) {
            hasParam = true;
            url += "?deviceid=" + Uri.encode(deviceId);
        }

        String userAgent = sharedPreferencesFactory.getString("qiyi.ua");
        if (!StringUtils.isEmpty(userAgent)) {
            if (!hasParam) {
                hasParam = true;
                url += "?ua=";
            } else {
                url += "&ua=";
            }
            url += Uri.encode(userAgent);
        }

        String version = sharedPreferencesFactory.getString("qiyi.version");
        if (!StringUtils.isEmpty(version)) {
            if (!hasParam) {
                hasParam = true;
                url += "?version=";
            } else {
                url += "&version=";
            }
            url += Uri.encode(version);
        }

        String os = sharedPreferencesFactory.getString("qiyi.os");
        if (!StringUtils.isEmpty(os)) {
            if (!hasParam) {
                // hasParam isn't updated here because os is the last parameter appended.
                url += "?os=";
            } else {
                url += "&os=";
            }
            url += Uri.encode(os);
        }
        AppLog.log("ServiceDaemon", url);
        return url;
    }

    /**
     * One pass: exit if disabled, relaunch and report when the service is missing, then schedule
     * the next pass an hour later.
     */
    public void monitor() {
        if (!isDaemonEnabled()) {
            Log.d("ServiceDaemon", "Daemon exit for host change config!");
            AppLog.log("ServiceDaemon", "Daemon exit for host change config!");
            // Ends the whole process, so the UninstallMonitor sharing it stops too and no further
            // passes run.
            System.exit(0);
        } else {
            if (!isServiceRunning()) {
                String staCmd;
                // Only from API 17 (JELLY_BEAN_MR1) does the command name user 0 with --user; both
                // branches otherwise build the same intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // --ei passes this daemon's own pid as an int extra named by the second
                    // argument.
                    staCmd = String.format("am startservice --user 0 -a %s --ei %s %s",
                            "com.iqiyi.sdk.android.pushservice.PushService", "com.velreren.android.demomonitor.EXTRA_PID",
                            Integer.valueOf(android.os.Process.myPid()).toString());
                } else {
                    staCmd = String.format("am startservice -a %s --ei %s %s",
                            "com.iqiyi.sdk.android.pushservice.PushService", "com.velreren.android.demomonitor.EXTRA_PID",
                            Integer.valueOf(android.os.Process.myPid()).toString());
                }

                AppLog.log("ServiceDaemon", "Start monitorService sta: " + staCmd);
                try {
                    // The started process isn't waited on, so this pass can't tell whether the
                    // service actually started.
                    Runtime.getRuntime().exec(staCmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String dirPath = "/data/data/" + packageName + File.separator + "app_daemon_conf" + File.separator + "pushservice_other_daemon.conf";
                FileConfig sharedPreferencesFactory = new FileConfig(dirPath);
                // The count is read as an int, incremented and written back as text; for example,
                // a stored 2 becomes "3".
                int times = sharedPreferencesFactory.getInt("qiyi.service.times");
                AppLog.log("ServiceDaemon_my", "monitor times:" + String.valueOf(times));
                times++;
                sharedPreferencesFactory.putString("qiyi.service.times", String.valueOf(times));
                AppLog.log("ServiceDaemon_my", "set monitor times:" + String.valueOf(times));

                // Runs on the handler's worker thread, so its timeouts can delay the
                // UninstallMonitor task queued on the same looper.
                reportStatus();

            }

            // Reached whether or not a relaunch happened in this pass.
            Log.d("ServiceDaemon", "check monitorService paess!");
            if (daemon!=null) {
                // Reposting this same Runnable keeps a single hourly chain, in which each pass
                // schedules the next.
                daemon.handler.postDelayed(this, 60 * 60 * 1000l);
            }
        }

    }

    /**
     * 检查推送服务是否存活
     */
    public boolean isServiceRunning() {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class activityManagerNativeClass = classLoader.loadClass("android.app.ActivityManagerNative");
            Object activityManager = activityManagerNativeClass.getMethod("getDefault", new Class[0]).invoke(null, new Object[0]);

            Class iActivityManagerClass = classLoader.loadClass("android.app.IActivityManager");
            Object services = iActivityManagerClass.getMethod("getServices", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(activityManager, new Object[]{60, Integer.valueOf(0)});
            List<ActivityManager.RunningServiceInfo> runningServiceInfoList = (List<ActivityManager.RunningServiceInfo>) services;
            if (runningServiceInfoList != null && runningServiceInfoList.size() > 0) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfoList) {
                    ComponentName component = runningServiceInfo.service;
                    String className = component.getClassName();
                    // Only the class name is compared; the package part of the component plays no
                    // role.
                    if (className.equals(this.serviceClassName)) {
                        AppLog.log("ServiceDaemon_my", " is live");
                        return true;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void run() {
        monitor();
    }
}
