/*
 * Checks hourly whether a package is still installed and ends the process once it is gone. run
 * queries the package manager through the hidden ServiceManager and IPackageManager calls. While
 * the package is present, run reposts itself on the Daemon's handler.
 */
package com.velreren.android.demomonitor;

import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 本类是实现卸载的监控
 */
public class UninstallMonitor implements Runnable {

    private String packageName;
    public Daemon daemon;

    public UninstallMonitor(Daemon daemon, String packageName) {
        this.daemon = daemon;
        this.packageName = packageName;
    }

    /**
     * 使用反射检测应用是否安装
     */
    public boolean isPackageInstalled() {
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        try {
            Class serviceManagerClass = classLoader.loadClass("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", new Class[]{String.class});
            Object iBinder = getServiceMethod.invoke(null, new Object[]{"package"});

            Method asInterfaceMethod = classLoader.loadClass("android.content.pm.IPackageManager$Stub").getMethod("asInterface", new Class[]{IBinder.class});
            Object iPackageManager = asInterfaceMethod.invoke(null, new Object[]{iBinder});

            Method getPackageInfoMethod = classLoader.loadClass("android.content.pm.IPackageManager").getMethod("getPackageInfo", new Class[]{String.class, Integer.TYPE, Integer.TYPE});
            Object packageInfo = getPackageInfoMethod.invoke(iPackageManager, new Object[]{packageName, Integer.valueOf(0), Integer.valueOf(0)});
            return packageInfo != null;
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

        return true;
    }

    @Override
    public void run() {
        if (!isPackageInstalled()) {
            Log.e("UninstallDaemon", packageName + " has uninstalled, exit monitor!");
            // Exiting also stops the ServiceMonitor, which shares this process.
            System.exit(0);
        }
        Log.e("UninstallDaemon", packageName + " check UninstallDaemon!");
        // daemon isn't null-checked here, so this monitor needs a Daemon whose start has already
        // created the handler.
        daemon.handler.postDelayed(this, 60 * 60 * 1000l);
    }
}
