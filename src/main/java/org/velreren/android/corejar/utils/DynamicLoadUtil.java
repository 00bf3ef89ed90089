/*
 * Decides whether the downloaded player core libraries can be used. It returns true only when
 * isQiyiPlay is set and the stored start-download value is 1. Each of four library files under the
 * app's files directory must also exist, be readable and be non-empty.
 */
package org.velreren.android.corejar.utils;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.c.PrefsStore;

public class DynamicLoadUtil {
	/**
	 * Public and false by default, so checkPlayCore returns false until some code sets it to true.
	 */
	public static boolean isQiyiPlay = false;
	
	public static boolean checkPlayCore(){
		
		if(!isQiyiPlay)return false;
		
		int startDownloadSO = PrefsStore.getStartDownloadSoFile(QYVideoLib.s_globalContext,0);
		// Any stored value other than 1 skips the file checks and returns false.
		if(startDownloadSO == 1){
			// all player core libraries must be present and readable in the app's files directory
			String []FILE_PATH = {QYVideoLib.s_globalContext.getApplicationInfo().dataDir + "/files/libffmpeg_jni_neon.so" ,
					QYVideoLib.s_globalContext.getApplicationInfo().dataDir + "/files/libffmpeg_jni_vfp.so" ,
					QYVideoLib.s_globalContext.getApplicationInfo().dataDir + "/files/libffmpeg_qiyi_neon.so" ,
					QYVideoLib.s_globalContext.getApplicationInfo().dataDir + "/files/libffmpeg_qiyi_vfp.so"};
			for (int i = 0; i < FILE_PATH.length; i++) {
				File soFile = new File(FILE_PATH[i]);
				// The first missing, unreadable or empty file ends the check with false.
				if(soFile == null || !soFile.exists() || !soFile.canRead() || soFile.length() <= 0){
					return false;
				}
			}
			return true;
		}
		return false;
	}

}
