/*
 * Tracks the device's storage volumes and answers free-space and path questions about them.
 * scanSDCards fills two shared static lists: sdCardItems, the volumes from SdCardUtils, and
 * sdCards, up to two paths. Index 0 of sdCards is the first item and index 1 the first item of
 * type 2. With USE_NEW_INTERFACE set, the size and path getters read those lists, so they return 0
 * or "" until a scan has run. checkSdcard and chekSdcard2 trigger one scan on first use through
 * isScannedBefore. The other branches query Environment, StatFs and the output of the mount
 * command directly.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.StringUtils;

public class StorageCheckor {
    /**
     * Index 0 is the primary card and index 1, when present, the second.
     * getAlternativeDestinationPath and isDestinationPathAvailable map a path to these indices by
     * substring match.
     */
    public static List<String> sdCards = new ArrayList<String>();
    public static List<SdCardItem> sdCardItems = new ArrayList<SdCardItem>();
    /**
     * 2 * 1024 * 1024 bytes is 2 MiB. getAlternativeDestinationPath treats a card with at most
     * this much free space as full.
     */
    private static final int MIN_SIZE = 2 * 1024 * 1024;
    /**
     * 是否扫描过，未扫描前，强制扫描一次
     */
    private static boolean isScannedBefore = false;
    
    /**
     * Private and never assigned in this class, so each getter takes the SdCardUtils branch.
     */
    private static boolean USE_NEW_INTERFACE = true;
    
    /**
     * True only when the second card reports free space and the request meets or exceeds it.
     * Example: 500 bytes free and a 500-byte request gives true. A card reporting 0 never counts
     * as exceeded.
     */
    public static boolean checkExceedSDCard2Size(long preDownloadFileByteSize) {
        long SDCard2Size = getAvailableSDCard2MemorySize();
        if (SDCard2Size > 0 && preDownloadFileByteSize >= SDCard2Size) {
            return true;
        }
        return false;
    }

    /**
     * The same rule against the first card: with 0 bytes reported, the answer is always false.
     */
    public static boolean checkExceedSdcardSize(long preDownloadFileByteSize) {
        long totalSize = getAvailableExternalMemorySize();
        if (totalSize > 0 && preDownloadFileByteSize >= totalSize) {
            return true;
        }
        return false;
    }

    public static boolean checkSdcard(Context context) {
        return checkSdcard(context, false);
    }

    /**
     * With containsSize0 true, a card that merely has a path passes even with 0 free bytes.
     * Otherwise the first card must also report free space.
     */
    public static boolean checkSdcard(Context context, boolean containsSize0) {
        if (!isScannedBefore) {
            scanSDCards(context);
        }
        if (!StringUtils.isEmpty(getExternalMemoryPath())) {
            if (containsSize0) {
                return true;
            }
            long totalSize = getAvailableExternalMemorySize();
            if (totalSize > 0) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean chekSdcard2(Context context) {
        return chekSdcard2(context, false);
    }

    /**
     * The same as checkSdcard, applied to the second card, which is the first item of type 2.
     */
    public static boolean chekSdcard2(Context context, boolean containsSize0) {
        if (!isScannedBefore) {
            scanSDCards(context);
        }
        if (!StringUtils.isEmpty(getSdcard2MemoryPath())) {
            if (containsSize0) {
                return true;
            }
            long availableSize0 = getAvailableSDCard2MemorySize();
            if(availableSize0 > 0 ) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the other card's path when only the path's own card is at or below MIN_SIZE. Returns
     * the first card's path when the path matches neither card. Otherwise it returns null.
     * Example: a path on card 0 with 1 MiB free and card 1 with 10 MiB free gives sdCards.get(1).
     */
    public static String getAlternativeDestinationPath(String storePath) {
        String altPath = null;
        try {
            int indexinPathSDCards = -1;
            
            // The first sdCards entry contained anywhere in storePath wins. A null storePath
            // throws here, and the catch returns null.
            for (int i = 0; i < sdCards.size(); i++) {
                if (storePath.contains(sdCards.get(i))) {
                    indexinPathSDCards = i;
                    break;
                }
            }
            
            switch (indexinPathSDCards) {
            case 0:
                //SDCard 0 有问题
                if (getAvailableExternalMemorySize() <= MIN_SIZE && getAvailableSDCard2MemorySize() > MIN_SIZE) {
                    altPath = sdCards.get(1);
                }
                break;
            case 1:
                //SDCard 1 有问题
                if (getAvailableExternalMemorySize() > MIN_SIZE && getAvailableSDCard2MemorySize() <= MIN_SIZE) {
                    altPath = sdCards.get(0);
                }
                break;
            default:
                //路径不在已知的SD卡上，直接用默认路径
                altPath = getExternalMemoryPath();
                break;                
            }
        } catch (Exception e) {
            altPath = null;
            e.printStackTrace();
        }        
        return altPath;
    }
    
    /**
     * 获取SDCard 0可用大小
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableExternalMemorySize() {
        if (USE_NEW_INTERFACE) {
            // Reads sdCardItems directly, so this is 0 before any scan or when the scan found
            // nothing.
            SdCardItem defaultSdCardItem = sdCardItems.size() > 0 ? sdCardItems.get(0) : null;
            
            return  defaultSdCardItem == null ? 0 : SdCardUtils.getAvailableSize(defaultSdCardItem.path); 
            
        } else {
            long availableSize = 0;
            try {
               if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                   String sdCard = Environment.getExternalStorageDirectory().getPath();
                   StatFs statFs = new StatFs(sdCard);
                   // The int results of the deprecated getters are held in longs before
                   // multiplying, so the product is computed in long and does not overflow int.
                   long blockSize = statFs.getBlockSize();
                   long blocks = statFs.getAvailableBlocks();
                   availableSize = blocks * blockSize;
               } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                          
               }
            } catch (Exception e) {
            }
            return availableSize;        
        }
    }

    /**
     * Free bytes of the data partition. Unlike the card getters, it does not depend on the scan or
     * on USE_NEW_INTERFACE.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取SDCard 1可用大小
     */
    public static long getAvailableSDCard2MemorySize() {
        if (USE_NEW_INTERFACE) {
            // The second card is the first sdCardItems entry of type 2, not necessarily
            // sdCardItems.get(1).
            SdCardItem defaultSdCardItem = getDefaultExternalSDCardItem();

            return defaultSdCardItem == null ? 0 : SdCardUtils.getAvailableSize(defaultSdCardItem.path);
        } else {
            String sdcard2MemoryPath = getSdcard2MemoryPath();
            if (!StringUtils.isEmpty(sdcard2MemoryPath)) {
                File file = new File(sdcard2MemoryPath);
                // An unreadable or unwritable directory counts as 0 free bytes.
                if (file.canRead() && file.canWrite()) {
                    File path = new File(sdcard2MemoryPath);
                    StatFs stat = new StatFs(path.getPath());

                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    return availableBlocks * blockSize;
                }
            }
            return 0;
        }
    }
    
    /**
     * 获取第一个外置可移动SD卡
     */
    private static SdCardItem getDefaultExternalSDCardItem() {
        return getExternalSDCardItem(0);
    }

    public static String getExternalMemoryPath() {
        if (USE_NEW_INTERFACE) {
            // The path of the first scanned item, returned without a writability check; "" before
            // a scan or when no items were found.
            return sdCardItems.size() > 0 ? sdCardItems.get(0).path : "";
        } else {
            if (Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState())) {
                File sdcardDir = null;

                try {
                    sdcardDir = Environment.getExternalStorageDirectory();
                } catch (Exception e) {
                    sdcardDir = null;
                }

                if (sdcardDir == null) {
                    return "";
                }

                // This branch returns the directory only when it exists and is writable; otherwise
                // it falls through to "".
                if (sdcardDir.exists() && sdcardDir.canWrite()) {
                    return sdcardDir.getAbsolutePath();
                }
            }

            return "";
        }
    }

    /**
     * Collects type-2 items in scan order and returns the one at pos, or null when pos is past the
     * end. When USE_NEW_INTERFACE is false, the result is always null.
     */
    private static SdCardItem getExternalSDCardItem(int pos) {
        SdCardItem one = null;

        List<SdCardItem> externalSdCards = new ArrayList<SdCardItem>();
        if (USE_NEW_INTERFACE) {
            for (SdCardItem sdCardItem : sdCardItems) {
                if (sdCardItem.type == 2) {
                    externalSdCards.add(sdCardItem);
                }
            }
            
            if (pos < externalSdCards.size()) {
                one = externalSdCards.get(pos);
            }
        }
        
        return one;
    }

    /** The first SD card's path with links resolved; "" without one. */
    public static String getRealSdcard() {
        return realPath(getExternalMemoryPath());
    }

    /** The second SD card's path with links resolved; "" without one. */
    public static String getRealSdcard2Path() {
        return realPath(getSdcard2MemoryPath());
    }

    /**
     * getCanonicalPath resolves symbolic links and relative parts. On IOException the unresolved
     * path is returned. Empty input returns "" without touching the file system.
     */
    private static String realPath(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return path;
        }
    }

    /**
     * 获取第二个SDCard的路径
     */
    public static String getSdcard2MemoryPath() {
        if (USE_NEW_INTERFACE) {
            SdCardItem defaultSdCardItem = getDefaultExternalSDCardItem();
            return defaultSdCardItem == null ? "" : defaultSdCardItem.path;
        } else {
            return StringUtils.isEmptyList(sdCards, 2) ? "" : sdCards.get(1);
        }
    }

    /**
     * 获得SDCard 0总大小
     */
    @SuppressWarnings("deprecation")
    public static long getTotalExternalMemorySize() {
        // Uses the same sdCardItems.get(0) selection as getAvailableExternalMemorySize, but
        // reports total capacity.
        if (USE_NEW_INTERFACE) {
            SdCardItem defaultSdCardItem = sdCardItems.size() > 0 ? sdCardItems.get(0) : null;
            
            return  defaultSdCardItem == null ? 0 : SdCardUtils.getTotalSize(defaultSdCardItem.path); 
        } else {
            
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                return totalBlocks * blockSize;
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                
            }
            return 0;            
        }
    }

    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获得SDCard 1总大小
     */
    public static long getTotalSDCard2MemorySize() {
        // Uses the same type-2 item as getAvailableSDCard2MemorySize.
        if(USE_NEW_INTERFACE) {
            SdCardItem defaultSdCardItem = getDefaultExternalSDCardItem();

            return defaultSdCardItem == null ? 0 : SdCardUtils.getTotalSize(defaultSdCardItem.path);
        } else {
            String sdcard2MemoryPath = getSdcard2MemoryPath();
            if (!StringUtils.isEmpty(sdcard2MemoryPath)) {
                File file = new File(sdcard2MemoryPath);
                if (file.canRead() && file.canWrite()) {
                    File path = new File(sdcard2MemoryPath);
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSize();
                    long totalBlocks = stat.getBlockCount();
                    return totalBlocks * blockSize;
                }
            }
            return 0;
        }
    }
    
    /**
     * A path on card 0 is available when the first card has any free byte, and a path on card 1
     * when the second does. A path matching no sdCards entry is never available. There is no try
     * block here, so a null destPath throws NullPointerException.
     */
    public static boolean isDestinationPathAvailable(String destPath) {
        boolean isAvailable = false;
        int indexinPathSDCards = -1;
        
        for (int i = 0; i < sdCards.size(); i++) {
            if (destPath.contains(sdCards.get(i))) {
                indexinPathSDCards = i;
                break;
            }
        }
        
        switch (indexinPathSDCards) {
        case 0:
            if (getAvailableExternalMemorySize() > 0)
                isAvailable = true;
            else
                isAvailable = false;
            break;
        case 1:
            if (getAvailableSDCard2MemorySize() > 0)
                isAvailable = true;
            else
                isAvailable = false;
            break;
        default:
            isAvailable = false;
            break;
        }
        
        return isAvailable;
    }

    /**
     * check the sdcard amount
     */
    public static void scanSDCards(Context context) {

        // The flag is set before scanning, so a scan that throws is not repeated by checkSdcard or
        // chekSdcard2.
        isScannedBefore = true;
        sdCards.clear();
        if(USE_NEW_INTERFACE) {
            // If SdCardUtils throws, sdCards stays empty after the clear above and sdCardItems
            // keeps its earlier contents.
            try {
                sdCardItems = SdCardUtils.getSdCardItems(context);
                
                // Several items without any type-2 item leave only the first item in sdCards.
                if (sdCardItems.size() == 1) {
                    // Example: items [A(type 1), B(type 2), C(type 2)] give sdCards [A, B]. A
                    // single item gives [A] even when it has type 2. When the first of several
                    // items has type 2, it is also the default external item, so the same path is
                    // added twice.
                    sdCards.add(sdCardItems.get(0).path);
                } else if (sdCardItems.size() > 1) {
                    sdCards.add(sdCardItems.get(0).path);
                    if (getDefaultExternalSDCardItem() != null) {
                        sdCards.add(getDefaultExternalSDCardItem().path);
                    }
                }
            } catch (Exception e) {
                if (AppLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        } else {
            String sdcard2Path = "";

            //获得SD卡默认路径
            File defaultSdcard = Environment.getExternalStorageDirectory();
            // The default directory is listed only if it exists, is a directory and is writable.
            // Otherwise the mount-scan result, if any, becomes index 0.
            if (defaultSdcard.exists() && defaultSdcard.isDirectory() && defaultSdcard.canWrite()) {
                sdCards.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            try {
                Runtime runtime = Runtime.getRuntime();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        runtime.exec("mount").getInputStream()));
                String line;
                // stop at the first writable mount point other than the default one
                readLines:
                while ((line = bufferedReader.readLine()) != null) {
                    // Only lines mentioning fat, fuse or storage are considered, and lines with
                    // any of the keywords below are skipped. Within a kept line, each
                    // space-separated token containing "/" is tried as a directory.
                    if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                        if (line.contains("secure"))
                            continue;
                        if (line.contains("asec"))
                            continue;
                        if (line.contains("firmware"))
                            continue;
                        if (line.contains("shell"))
                            continue;
                        if (line.contains("obb"))
                            continue;
                        if (line.contains("legacy"))
                            continue;
                        if (line.contains("data"))
                            continue;
                        
                        String[] parts = line.split(" ");
                        for (String part : parts) {
                            if (part.contains("/") && !part.contains("data") && !part.contains("Data")) {
                                File sd = new File(part);
                                if (sd.exists() && sd.isDirectory() && sd.canWrite()
                                        && !part.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                                    sdcard2Path = part;
                                    break readLines;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Added only when one was found and it is not already listed.
            if (!StringUtils.isEmpty(sdcard2Path) && !sdCards.contains(sdcard2Path)) {
                sdCards.add(sdcard2Path);
            }
        }
        AppLog.log("StorageCheckor", sdCards);
    }
}
