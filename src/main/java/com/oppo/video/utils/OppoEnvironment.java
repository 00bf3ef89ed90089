/*
 * Resolves storage volume paths and mount states through the platform StorageManager, using static
 * helpers that each take a Context. The update helper fills the internal path from non-removable
 * volumes and the external path from removable ones, and it runs again on each path or state query
 * so that results follow the current volume list. When the device declares the USB host feature,
 * external-path queries take the path configured in OppoUsbEnvironment instead of the volume list.
 * The manager handle and both paths are shared static fields that each call overwrites, so callers
 * should read them only through these methods.
 */
package com.oppo.video.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import com.oppo.video.basic.model.FileWrapper;

import java.io.File;
import java.util.ArrayList;

public class OppoEnvironment {
    private static final String TAG = "OppoEnvironment";
        /**
         * Each method that reads this field assigns it first, so it holds the manager from
         * whichever Context was passed most recently.
         */
        private static StorageManager mStorageManager = null;
    
        /**
         * Both paths persist between calls: update only assigns them, so if no volume of a kind is
         * listed, the path found earlier stays.
         */
        private static String internalSdDir = null;
        private static String externalSdDir = null;
        
        /**
         * Walks the volumes in the manager's order, so when several volumes are of one kind the
         * last one wins; for example, with [built-in, card, usb] where card and usb are removable,
         * externalSdDir ends as the usb path. Mount state is not checked, so an unmounted card
         * still sets the external path.
         */
        private static void update(Context context) {
            mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE); 
            if (mStorageManager != null) {
                StorageVolume[] volumes = mStorageManager.getVolumeList();
                Log.i(TAG, "the length of volumes[] is: " + volumes.length + " ,expected is 1 or 2 !");
                if(volumes != null)
                {
                    for (int i = 0; i < volumes.length; i++) {
                        if (volumes[i].isRemovable()) {
                            externalSdDir = volumes[i].getPath();
                        } else {
                            internalSdDir = volumes[i].getPath();
                        }
                    }
                }
            }
        }    
        
        //get the real storage device number, 1 as left SDCARD only, 2 as SDCARD and OTG/External SDCARD
        public static int getVolumeCount(Context context)
        {
            // Returns 2 as soon as one removable volume reports MEDIA_MOUNTED, otherwise 1;
            // non-removable volumes are never inspected, so 1 comes back even if none exist.
            mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            
            StorageVolume[] volumes = mStorageManager.getVolumeList();
            boolean exist = false;
            if(volumes != null)
            {
                for (StorageVolume storageVolume : volumes) {
        			if (storageVolume.isRemovable()) {
        				String path = storageVolume.getPath();
        				if (path != null
        						&& Environment.MEDIA_MOUNTED.equals(mStorageManager.getVolumeState(path))) {
        				    exist = true;
                            break;
                        }
        			}
        		}
            }
            return exist?2:1;
        }
        
        /**
         * Wraps each mounted volume, removable or not, in a FileWrapper flagged as a storage root,
         * in the manager's order. Returns null when the manager lists no volumes, but an empty
         * list when volumes exist and none is mounted.
         */
        public static ArrayList<FileWrapper> getVolumeList(Context context)
        {
            mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            
            ArrayList<FileWrapper> list = null;                                    
            StorageVolume[] volumes = mStorageManager.getVolumeList();
            if(volumes != null && volumes.length>0)
            {
            	list = new ArrayList<FileWrapper>();
            	String path;
            	for(StorageVolume sv : volumes){
            		path = sv.getPath();
            		MyLog.v(TAG, "path = "+path);
            		if(path!=null && Environment.MEDIA_MOUNTED.equals(mStorageManager.getVolumeState(path))){
            			FileWrapper fw = new FileWrapper(path);
            			fw.setRootStorageFlag(true);
            			list.add(fw);
            		}
            	}
            }
            
            return list;
        }

        /**
         * True only for the exact MEDIA_MOUNTED state; every other state, such as unmounted or
         * shared, gives false.
         */
        public static boolean isMountedByPath(Context context, String path) {
        	 mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        	 
        	 return Environment.MEDIA_MOUNTED.equals(mStorageManager.getVolumeState(path));
        }
        
        /**
         * Rescans first, so the result is the last non-removable path now listed, or the one kept
         * from an earlier scan, or null if none was ever found.
         */
        public static String getInternalSdPath(Context context) {
            update(context);      
            return internalSdDir;
        }

        public static File getInternalSdDirectory(Context context) {
           update(context);
           return internalSdDir == null ? null :new File(internalSdDir);
        }

        public static File getExternalSdDirectory(Context context) {
            // The OTG branch skips update, so on such devices the internal path is not refreshed
            // by this call.
            if (isOTGVersion(context)) {
                externalSdDir = OppoUsbEnvironment.getExternalPath(context);
                mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            } else {
                update(context);
            }
           return externalSdDir == null ? null :new File(externalSdDir);
        }
        
        public static String getExternalSdPath(Context context) {
            if (isOTGVersion(context)) {
                externalSdDir = OppoUsbEnvironment.getExternalPath(context);
                mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
                MyLog.v(TAG, "getExternalSdPath externalSdDir = "+externalSdDir);
            } else {
                update(context);
            }
            return externalSdDir;
        }
        
        /**
         * @param context
         * @return null if there is no internal storage
         */
        public static String getInternalSdState(Context context) {
            update(context);
            return  internalSdDir ==null? null : mStorageManager.getVolumeState(internalSdDir);
        }
        
        public static String getExternalSdState(Context context) {
            if (isOTGVersion(context)) {
                externalSdDir = OppoUsbEnvironment.getExternalPath(context);
                // Assigned here because this branch skips update and the next line reads the
                // manager.
                mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            } else {
                update(context);
            }
            // Null when no external path is known; otherwise the manager's state string for that
            // path, for example MEDIA_MOUNTED.
            return  externalSdDir ==null? null : mStorageManager.getVolumeState(externalSdDir);
        }

        public static boolean isExternalSDRemoved(Context context) {
            if (isOTGVersion(context)) {
                externalSdDir = OppoUsbEnvironment.getExternalPath(context);
                // Needed because the non-OTG branch is what normally assigns the manager, and the
                // state query below relies on it.
                mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            } else {
                update(context);
            }
            boolean result ;
            // No known external path is treated as removed.
            if(externalSdDir == null){
                result = true;
            } else {
                MyLog.i(TAG, "the state of volume is: " + mStorageManager.getVolumeState(externalSdDir));
                // Only the exact "removed" state yields true; an unmounted or still-checking card
                // gives false.
                result = "removed".equals(mStorageManager.getVolumeState(externalSdDir));
            }
            return result;
        }

		   /**
		    * 判断系统是否支持OTG
		    * @param context
		    * @return 系统支持 返回true 系统不支持 返回false
		    */
		    public static boolean isOTGVersion(Context context) {
		        // Any device that declares the USB host feature takes the configured OTG paths
		        // above, even when nothing is plugged in.
		        if (context.getPackageManager().hasSystemFeature(SUPPORT_OTG))
		    	    return true;
		        else
		    	    return false;
		    }

    // 检测系统是否支持OTG所用的SystemFeature
    private static final String SUPPORT_OTG = "android.hardware.usb.host";
}
