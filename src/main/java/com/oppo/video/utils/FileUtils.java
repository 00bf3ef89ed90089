/*
 * Formats byte counts as text, converts dp to pixels, and measures free and total space on storage
 * paths through StatFs. getFileSystemNowAvailableSize adds the free space of whichever internal
 * and external cards the Environment checks report mounted. That figure can be saved to the
 * "record" preferences file by writeNowAvailableSizeToFile and read back by
 * getFileSystemLastAvailableSize, which share one key. The size and date formatters are single
 * static instances shared by all callers.
 */
package com.oppo.video.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StatFs;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FileUtils {
    private static final String TAG = "FileUtils";
       
    public static final float ONE_GB = 1024 * 1024 * 1024.0f;
    public static final float ONE_MB = 1024 * 1024.0f;
    public static final float ONE_KB = 1024f;

    public static final String DATE_FORMAT_STR = "yyyy-MM-dd";
    public static final String SIZE_FORMAT_STR = "#0.00";

    /**
     * Single shared instances; DecimalFormat and SimpleDateFormat are not synchronized, so calls
     * from several threads at once need outside locking.
     */
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat(SIZE_FORMAT_STR);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_FORMAT_STR);

    public static final String STORAGE_SIZE_RECORD = "record";

    public static final String MEDIA_STATE_INT = "media_state_int";
    public static final String MEDIA_STATUS_STR = "media_status_str";
    public static final String RECORD_LAST_FILE_SYSTEM_AVAILABLE_SIZE = "last_file_system_size";
    private static int mPlayIndex;
  
    private static boolean mOperating = false;

    private static int mFirstPosition = 0;

    /**
     * Picks the largest unit whose quotient is strictly above 1, falling back to plain bytes. For
     * 1536 the KB quotient is 1.5, giving "1.50KB"; for exactly 1024 the KB quotient is 1.0, not
     * above 1, so it reaches the byte branch and gives "1024.00B".
     */
    public static String byteCountToDisplaySize(long size) {
        float data = size / ONE_GB;
        String display = null;
        if (data > 1) {
            display = format(SIZE_FORMAT.format(data) + "GB", "GB");
        } else {
            data = size / ONE_MB;
            if (data > 1) {
                display = format(SIZE_FORMAT.format(data) + "MB", "MB");
            } else {
                data = size / ONE_KB;
                if (data > 1) {
                    display = format(SIZE_FORMAT.format(data) + "KB", "KB");
                } else {
                    // Zero is written as "0.00" directly; other byte counts are whole numbers
                    // without a point, so format appends ".00", turning 500 into "500.00B".
                    display = format((0 == size ? "0.00" : String.valueOf(size)) + "B", "B");
                }
            }
        }
        return display;
    }

    /**
     * Inserts ".00" just before the unit suffix when the text has no decimal point, and returns
     * text that already has one unchanged. Every caller passes a display ending in flag; if flag
     * were absent, indexOf would give -1 and substring would throw.
     */
    private static String format(String display, String flag) {
        if (!display.contains(".")) {
            display = display.substring(0, display.indexOf(flag)) + ".00" + flag;
        }
        return display;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative results: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
    
    public static long getStorageAvailableSize(String path) {

        // count starts at 1 and both factors are multiplied into this long, so the product is
        // computed in 64 bits: 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000,
        // beyond int range.
        long count = 1;
        long size = 0;
        try {
            android.os.StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            size = sf.getAvailableBlocks();
            count *= blockSize;
            count *= size;
        } catch (IllegalArgumentException e) {
            MyLog.e(TAG, "getStorageAvailableSize exception catch");
            e.printStackTrace();
            count = 0;
        }

        return count;
    }
    
    /**
     * Same calculation as getStorageAvailableSize but with the total block count, giving capacity
     * rather than free space; it also returns 0 when StatFs rejects the path.
     */
    public static long getStorageTotalSize(String path) {
        long count = 1;
        long size = 0;
        try {
            android.os.StatFs sf = new StatFs(path);
            long blockSize = sf.getBlockSize();
            size = sf.getBlockCount();
            count *= blockSize;
            count *= size;
        } catch (IllegalArgumentException e) {
            MyLog.e(TAG, "getStorageTotalSize exception catch");
            e.printStackTrace();
            count = 0;
        }
        
        return count;
    }

    public static long getFileSystemLastAvailableSize(Context context) {
        // Reads the value stored by writeNowAvailableSizeToFile, or 0 if nothing has been written
        // yet.
        SharedPreferences mPreferences = context.getSharedPreferences(
            STORAGE_SIZE_RECORD, Context.MODE_PRIVATE);
        return mPreferences.getLong(RECORD_LAST_FILE_SYSTEM_AVAILABLE_SIZE, 0);
    }

    public static void writeNowAvailableSizeToFile(Context context, long nowAvailableSize) {

        SharedPreferences mPreferences = context.getSharedPreferences(
            STORAGE_SIZE_RECORD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(RECORD_LAST_FILE_SYSTEM_AVAILABLE_SIZE, nowAvailableSize);
        // commit writes to disk synchronously on the calling thread before returning; its boolean
        // result is ignored here.
        editor.commit();
    }

    /**
     * Each mounted card contributes its free bytes; an unmounted card adds nothing, so with
     * neither mounted the result is 0. A card path that StatFs rejects also adds 0.
     */
    public static long getFileSystemNowAvailableSize(Context context) {
        long rtnvalue = 0;
        String internalPath = null;
        String externalPath = null;
        if ( Environment.isInternalSDMounted(context) ) {
            internalPath = Environment.getInternalSdPath(context);
            rtnvalue += getStorageAvailableSize(internalPath);
        }
        if ( Environment.isExternalSDMounted(context) ) {
            externalPath = Environment.getExternalSdPath(context);
            rtnvalue = rtnvalue + getStorageAvailableSize(externalPath);
        }
        return rtnvalue;
    }

}
