/*
 * Holds a storage layout that a static initializer reads once from a system XML file: the internal
 * and external paths, extra OTG mount paths, and the swap and hot-plug flags. Lookups then compare
 * paths against these fixed values or ask a lazily created StorageManager for a volume's state. No
 * method rewrites the parsed fields after the class loads, so a changed file is only seen in a new
 * process. If the file is missing, every path stays null and the OTG list stays empty.
 */
package com.oppo.video.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OppoUsbEnvironment extends Environment {
    private static final String TAG = "OppoUsbEnvironment";
        private static StorageManager mStorageManager = null;

        private static boolean mSwap = false;
        private static boolean mHotPlug = false;
        private static String mInternalSdDir = null;
        private static String mExternalSdDir = null;
        /**
         * Created before the file is opened, so getOtgPath returns a non-null list even when the
         * file is missing or parsing fails.
         */
        private static List<String> otgPathes = null;
        
        static {
            // Runs once when the class is first loaded, before any method can read the configured
            // fields.
            parsexml();
        }
        
        /**
         * Creates the manager only on the first call, and later Contexts are ignored.
         * getInternalPath and getPathType depend on it only through isVolumeMounted.
         */
        private static void update(Context context) {
            if(mStorageManager == null) {
            	mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE); 
            }
        }    
        
        public static File getInternalSdDirectory(Context context) {
           update(context);
           return mInternalSdDir == null ? null :new File(mInternalSdDir);
        }

        public static File getExternalSdDirectory(Context context) {
            update(context);
           return mExternalSdDir == null ? null :new File(mExternalSdDir);
        }
        
        
        /**
         * @param context
         * @return null if no internal storage path is configured
         */
        public static String getInternalSdState(Context context) {
            update(context);
            return  mInternalSdDir ==null? null : mStorageManager.getVolumeState(mInternalSdDir);
        }
        
        public static String getExternalSdState(Context context) {
            update(context);
            return  mExternalSdDir ==null? null : mStorageManager.getVolumeState(mExternalSdDir);
        }

        /**
         * A null configured external path counts as removed; otherwise the result is true only for
         * the exact "removed" state.
         */
        public static boolean isExternalSDRemoved(Context context) {
            update(context);
            boolean result ;
            if(mExternalSdDir == null){
            	result = true;
            } else {
                Log.i(TAG, "the state of volume is: " + mStorageManager.getVolumeState(mExternalSdDir));
                result = "removed".equals(mStorageManager.getVolumeState(mExternalSdDir));
            }
            return result;
        }
        
        /**
         * True when one configured path is a string prefix of the other, for example
         * "/storage/sdcard0" and "/storage/sdcard0/ext"; false when either is unset.
         */
        public static boolean isNestMounted() {
        	if(mInternalSdDir != null && mExternalSdDir != null) {
        		return mInternalSdDir.startsWith(mExternalSdDir) || mExternalSdDir.startsWith(mInternalSdDir);
        	}
        	return false;
        }
        
        /**
         * Returns the shared list itself, so changes a caller makes to it also change later
         * getPathType results.
         */
        public static List<String> getOtgPath(Context context) {
        	return otgPathes;
        }

	public static boolean isVolumeMounted(Context context, String path) {
		update(context);
		// Gives false for a null path or a missing manager instead of querying.
		return (path != null && mStorageManager != null)? Environment.MEDIA_MOUNTED.equals(mStorageManager
				.getVolumeState(path)) : false;
	}

	/**
	 * When the file requests swap and the external volume is not mounted, the external path is
	 * reported as internal: with swap on and external "/a" unmounted this returns "/a"; once "/a"
	 * is mounted it returns the configured internal path.
	 */
	public static String getInternalPath(Context context) {
		String temp = mInternalSdDir;
		if (OppoUsbEnvironment.mSwap
				&& !OppoUsbEnvironment.isVolumeMounted(context, OppoUsbEnvironment.mExternalSdDir)) {
			temp = OppoUsbEnvironment.mExternalSdDir;
		}
		return temp;
	}

	public static String getExternalPath(Context context) {
		return mExternalSdDir;
	}
    
    public static final int NONE = -1;
    public static final int INTERNAL = 1;
    public static final int EXTERNAL = 2;
    public static final int OTG = 3;
    
    /**
     * Uses exact string matches checked in the order internal, external, OTG, so a trailing slash
     * or a subdirectory yields NONE.
     */
    public static int getPathType(Context context, String path){
    	int type = NONE;
    	if(path != null){
    		if(path.equals(mInternalSdDir))
    			type = INTERNAL;
    		else if(path.equals(mExternalSdDir))
    			type = EXTERNAL;
    		else if(otgPathes != null && otgPathes.contains(path))
    			type = OTG;
    	}
    	return type;
    }

        
        /**
         * Reads each recognised start tag's text by advancing one event, so <swap>yes</swap> sets
         * mSwap. The flag values "true" and "yes" are accepted in any case, as is "1". An empty
         * element yields null text, which leaves a flag false and sets a path field to null.
         */
        private static void parsexml() {
            File usbsdXml =  new File("/system/etc/oppo_usbsd.xml");
            otgPathes = new ArrayList<String>();
            FileReader usbsdReader;
            try {
                usbsdReader = new FileReader(usbsdXml);
            } catch (FileNotFoundException e) {
                Log.w(TAG, "Couldn't find or open apk_install file " + usbsdXml);
                return;//exit
            }

            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(usbsdReader);
                int type;
                // The event type is re-read at the top of each pass. For a matched tag, the inner
                // next() lands on its text and the trailing next() moves past it. Repeated
                // internalsd or externalsd tags overwrite each other, while each otgpath tag is
                // appended.
                while ((type=parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
                    
                    switch (type) {
                    case XmlPullParser.START_TAG: {
                        if (parser.getName().equals("swap")) {
                            type = parser.next();
                            String temp = parser.getText();
                            if("true".equalsIgnoreCase(temp) || "yes".equalsIgnoreCase(temp) || "1".equals(temp)) {
                                mSwap = true;
                            }
                        } else if (parser.getName().equals("hotplug")) {
                            type = parser.next();
                            String temp = parser.getText();
                            if("true".equalsIgnoreCase(temp) || "yes".equalsIgnoreCase(temp) || "1".equals(temp)) {
                                mHotPlug = true;
                            }
                        } else if (parser.getName().equals("internalsd")) {
                            type = parser.next();
                            mInternalSdDir = parser.getText();
                        } else if (parser.getName().equals("externalsd")) {
                            type = parser.next();
                            mExternalSdDir = parser.getText();
                        } else if(parser.getName().equals("otgpath")) {
                        	type = parser.next();
                        	otgPathes.add(parser.getText());
                        }
                        break;
                    }
                    }
                    type = parser.next();
                }
            } catch (XmlPullParserException e) {
                Log.w(TAG, "Got execption parsing permissions.", e);
            } catch (IOException e) {
                Log.w(TAG, "Got execption parsing permissions.", e);
            }
            
            // Reached on both the success and the error path, so the reader opened above is closed
            // either way.
            try {
                if(usbsdReader != null){
                    usbsdReader.close();
                }
            } catch (IOException e) {
                /* ignore */
            }
        }
}
