/*
 * Works out where a plugin's files sit on disk: one directory per package under the installer's
 * root, and versioned component files inside a component folder. It also forwards package events
 * to a single static listener.
 */
package org.velreren.plugin.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.velreren.pluginlibrary.install.PluginInstaller;
import org.velreren.pluginlibrary.utils.PluginDebugLog;
import org.velreren.pluginnew.service.PluginServiceWrapper;

public class PluginFiles	{
	public static final String TAG = PluginFiles.class.getSimpleName();
    
  /**
   * While this is null, notifyListener drops events silently.
   */
  private static  PluginEventListener listener;
	private static HashMap<String, PluginFiles> instances = new HashMap<String, PluginFiles>();
    public static ConcurrentMap<String, PluginServiceWrapper> runningServices = new ConcurrentHashMap<String, PluginServiceWrapper>(1);
    private static Map<String, List<Intent>> pendingIntents = new HashMap<String, List<Intent>>();

	  public static void notifyListener(boolean state , String packageName ,int code) {
	        if(listener != null) {
	            listener.onPackageEvent(state, packageName,code);
	        }
	    }
	  
	  public static File getPluginFile(Context ctx, String packageName) {
		  PluginDebugLog.log("plugin", "packageName:" + packageName +  " context:" + ctx);
	       File pluginFile = null;
		  // An empty or null package name reports failure code 4127 for the host package and
		  // returns null. Any exception is swallowed and also yields null, so callers must check
		  // the result.
		  try {
	            if (TextUtils.isEmpty(packageName)) {
	                notifyListener(false,ctx.getPackageName(),4127);
	            } else {
	                pluginFile = new File(PluginInstaller.getPluginappRootPath(ctx), packageName);
	            }
	        } catch (Exception e) {
	        }
		  return pluginFile;
	  }
	  
	    public static File getComponentDexFile(File pluginDir, String packageName, String component) {
	        File baseDir = new File(pluginDir.getAbsolutePath() + "/component/");
	        // Creates the component folder on every call. If the folder already exists, this does
	        // nothing.
	        baseDir.mkdirs();
	        final int version = 1;
	        final String suffix;
	        // Devices before Honeycomb load components from .jar files
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	            suffix = ".jar";
	        } else {
	            suffix = ".dex";
	        }
	        // The version is fixed at 1. For example, component "foo" on Honeycomb or later maps
	        // to component/foo-1.dex under pluginDir.
	        return new File(baseDir, String.format("%s-%d%s", component, version, suffix));
	    }

}
