/*
 * Starts and drives a native P2P download kernel and rewrites play URLs so the player fetches
 * through the kernel's local port. initP2P must run first: it loads the native libraries, starts
 * the kernel and sets mIsOpen, and the other kernel calls are skipped while mIsOpen is false. The
 * static fields are shared state, since the port, open flag and cache paths set during init are
 * read by the URL, cache and memory helpers. checkMemory chooses the cache directory, external or
 * internal, by free space.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.util.Log;

import com.media.ffmpeg.FFMpegPlayer;

import java.io.File;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class P2PTools
{
    public static final String ROOT_FILE_PATH = "/";
    public static final String P2P_CACHE_FILE_PATH = "QIYIVideoP2P";
    private static final int MODE_302 = 1;
    private static final int MODE_HTTP = 2;
    private static final int MODE_P2P = 3;
    private static final int MODE_HTTP_AND_P2P = 4;
    private static final String LOCALHOST = "127.0.0.1";
    public static final String P2P_FIRST_START = "P2P_FIRST_START";
    /**
     * 700 * 1024 * 1024 is 734003200 bytes, which still fits in an int before widening to long.
     */
    public static final long P2P_LOWEST_MEMORY_SIZE = 700 * 1024 * 1024;
    
    private static boolean sLoaded=false;
    private static String mQiyiAppTag= "Gphone";
    private static boolean mIsOpen;
    private static int mPort;
    private static String mP2PFilePathSdCard;
    private static String mP2PFilePathInternal;
    private static String mP2PFilePath;
    private static final int mTimeOut = 10;
    
    private static boolean loadLibs()
    {
         if (!sLoaded) {
         boolean err = false;         
         try {
             DebugLog.log("P2PTools", "p2p libs");
             System.loadLibrary("ffmpeg");            
             System.loadLibrary("kernel");
         } catch (UnsatisfiedLinkError e) {
             Log.d("FFMpeg", "Couldn't load lib: " + e.getMessage());
             err = true;
         }
         // Only a successful load is remembered; after a failure, the next call tries again.
         if (!err) sLoaded=true;
         return sLoaded;}
         else return sLoaded;
     }
    
    
    public static void initP2P(Context context)
    {
        if (!mIsOpen)
        {
            // Clock readings at or below 1000000 skip P2P entirely, leaving mIsOpen false.
            if (Utility.getCpuClock()<=1000000){
                DebugLog.log("P2PTools", "p2p not supported due to cpu clock is lower than 1.0GHz");
            }
            else{
                try
                {
                    mP2PFilePathSdCard = ROOT_FILE_PATH + "mnt" + ROOT_FILE_PATH + "sdcard" + ROOT_FILE_PATH + P2P_CACHE_FILE_PATH;
                    mP2PFilePathInternal = context.getFilesDir().getAbsolutePath() + ROOT_FILE_PATH + P2P_CACHE_FILE_PATH;
                    // The internal path is the default; checkMemory may later switch mP2PFilePath
                    // to the external one.
                    mP2PFilePath = mP2PFilePathInternal;
                    
                    QYVedioLib.getPlayTypeUseInitApp();
                    if (QYVedioLib.mInitApp.open_p2p == 1 && loadLibs())
                    {
                        mQiyiAppTag = "Gphone" + "-" + QYVedioLib.getClientVersion(context) + "-" + Utility.getIMEI(context);
                        
                        // The P2P_FIRST_START preference starts at 0, so the first start passes 1
                        // as the last kernel_start argument and stores 1; all later starts pass 0.
                        try
                        {
                        	//读取之前存储的数据
                            if (SharedPreferencesFactory.get(QYVedioLib.s_globalContext, P2P_FIRST_START, 0) == 0)
                            {
                            	//如果值为0的话，那么只有第一次执行
                                FFMpegPlayer.kernel_start(mP2PFilePath, mTimeOut, mQiyiAppTag, 1);
                                SharedPreferencesFactory.set(QYVedioLib.s_globalContext, P2P_FIRST_START, 1);
                            }
                            else
                            {
                                FFMpegPlayer.kernel_start(mP2PFilePath, mTimeOut, mQiyiAppTag, 0);
                            }
                            
                            FFMpegPlayer.kernel_setmode(MODE_HTTP_AND_P2P);    
                            //设置任务预加载偏移
                            FFMpegPlayer.kernel_settaskpreloadoffset(QYVedioLib.mInitApp.p2p_pa);

                            // The open flag comes from the kernel's own support check after start,
                            // not from the config; a missing native method is caught below and
                            // keeps it false.
                            mPort = FFMpegPlayer.kernel_getPort();
                            mIsOpen = FFMpegPlayer.kernel_p2pSupported();
                            DebugLog.log("P2PTools", "doinit:::" + mPort + "::" + mP2PFilePath + "::");
                        }
                        catch (UnsatisfiedLinkError e)
                        {
                            mIsOpen = false;
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } 
        }
    }
    
    public static String getLocalPlayAddr(String playUrl)
    {
       
        // The URL is only rewritten when P2P is open, the port is not -1 and the fixed host
        // appears in it; otherwise it comes back unchanged.
        if (mIsOpen && mPort != -1 && playUrl.indexOf("meta.video.velreren.com") > -1)
        {
            playUrl = playUrl.replace("meta.video.velreren.com", LOCALHOST + ":" + mPort);
        }
        
        return playUrl;
    }
    
    public static String getLocalPlayAddr(String playUrl , long adstime, long startime, long endtime, long recordtime, boolean vip)
    {
        
        if (mIsOpen) 
        {
            String[] domainName = getHostName(playUrl);
            if (!StringUtils.isEmptyArray(domainName) && mPort != -1)
            {
                playUrl = playUrl.replace(domainName[0], LOCALHOST + ":" + mPort); 
                if (vip)
                {
                    setVipInfoP2P(domainName);
                }               
                // The original host, the timing values and the vip flag are appended as extra
                // query parameters, with vip sent as 1 or 0.
                playUrl += "&host=" + domainName[0] +
                        "&at=" + adstime  + "&bt=" + startime + "&et=" + endtime +
                        "&ht=" + recordtime + "&vip=" + (vip? 1:0);
                DebugLog.log("P2P getLocalPlayAddr", playUrl);
            }
        }
        
        return playUrl;
    }
    
    public static void pauseP2P()
    {
        if (mIsOpen)
        {
            FFMpegPlayer.kernel_pause();
        }
    }
    
    public static void stopP2P()
    {
    	DebugLog.log("p2p", "stopp2p");
        if (mIsOpen) 
        {
            FFMpegPlayer.kernel_stop();        
        }
    }

    public static void stopPlayP2P(String vvid)
    {
        DebugLog.log("p2p", "stopPlayP2P");
        if (mIsOpen) 
        {
            FFMpegPlayer.kernel_stopPlay(vvid);
        }
    }
    
    public static void clearCacheP2P()
    {
        if (mIsOpen) 
        {
            FFMpegPlayer.kernel_clearCache();
            // Deletes the cache directory that is not the current mP2PFilePath: the internal one
            // when the external path is in use, otherwise the external one.
            String cacheFilePath = mP2PFilePathSdCard;
            if (mP2PFilePath.equals(mP2PFilePathSdCard))
            {
                cacheFilePath = mP2PFilePathInternal;
            }
            File f = new File(cacheFilePath);
            if (f.exists() && f.isDirectory())
            {
                deleteFileTree(f);
            }
        }
    }
    
    private static void deleteFileTree(File f)
    {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // gives null for a plain file, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                deleteFileTree(child);
            }
        }
        f.delete();
    }
    
    private static void setVipInfoP2P(String[] domainName)
    {
        // At least eight path segments are needed, since indexes 3, 4, 5 and 7 are read.
        if (mIsOpen && domainName.length > 7) 
        {
            String vipInfo = "&vid=" + domainName[3] +
                                "&cid=" + domainName[4] +
                                "&t=" + domainName[5] +
                                "&QY00001=" + domainName[7];
            DebugLog.log("P2PTools setVipInfoP2P", vipInfo);
            FFMpegPlayer.kernel_setVIPInfo(vipInfo);
        }
    }
    
    public static int removeOfflineP2P(String playUrl)
    {
        // Returns 0 without calling the kernel when P2P is not open.
        return mIsOpen ? FFMpegPlayer.kernel_removeOffline(playUrl) : 0;
    }
    
    public static void preloadNextTVP2P(String playUrl, int read_len, int width, int height,int offset,int bitrate)
    {
        if (mIsOpen) 
        {
            FFMpegPlayer.kernel_preload(playUrl, read_len, width, height, offset, bitrate);
        }
    }

    public static boolean isOpen()
    {
        return mIsOpen;
    }

    public static void setOpen(boolean isOpen)
    {
        // Sets the flag directly, and every kernel call guarded by it follows the new value.
        P2PTools.mIsOpen = isOpen;
    }
    
    private static String[] getHostName(String playUrl)
    {
        // Returns null for an empty URL; with no scheme separator the whole URL is split on
        // slashes.
        if (StringUtils.isEmpty(playUrl))
            return null;
        
        String pathName = playUrl;
        if (playUrl.indexOf("://") > -1) 
        {
            pathName = playUrl.substring(
                    playUrl.indexOf("://") + 3, playUrl.lastIndexOf("."));
        }
        
        return pathName.split(ROOT_FILE_PATH);
    }

    public static boolean checkMemory(Context context)
    {
        long sdCardAvailMemSize = StorageCheckor.getAvailableExternalMemorySize();
        DebugLog.log("P2PTools", "sdCard memory size:" + sdCardAvailMemSize / 1024/1024 + "MB");
        // External storage is tried first; if it lacks space or its directory cannot be made,
        // internal storage is tried. mP2PFilePath keeps the last path tried even when false is
        // returned.
        if (sdCardAvailMemSize >= P2P_LOWEST_MEMORY_SIZE)
        {
            mP2PFilePath = mP2PFilePathSdCard;
            if (checkP2PFileDir())
            {
                return true;
            }
        }
        long internalAvailMemSize = StorageCheckor.getAvailableInternalMemorySize();
        DebugLog.log("P2PTools", "internal memory size:" + internalAvailMemSize / 1024/1024 + "MB");
        if (internalAvailMemSize >= P2P_LOWEST_MEMORY_SIZE && context != null)
        {
            mP2PFilePath = mP2PFilePathInternal;
            return checkP2PFileDir();
        }
        return false;
    }
    
    /**
     * 检查cache目录是否存在，不存在则创建
     */
    private static boolean checkP2PFileDir()
    {
        File f = new File(mP2PFilePath);
        if (!f.exists())
        {
            return f.mkdirs();
        }
        else if (f.isDirectory()) 
        {
            return true;
        }			
        else
        {
            // A plain file sitting on the path is deleted and replaced by a directory; false comes
            // back if it cannot be deleted or the directories cannot be created.
            if (f.delete())
            {
                return f.mkdirs();
            }
        }
        return false;
    }
    

    public static boolean ifMemoryEnoughForP2P(Context context)
    {
        if (context == null)    
            return false;
        // On failure the kernel cache and the unused cache directory are cleared and the check
        // runs once more; the clearing only happens while P2P is open.
        boolean p2PExist=checkMemory(context);
        if (!p2PExist)
        {
           clearCacheP2P();    
           p2PExist = checkMemory(context);
        }
        return p2PExist;
    }    
    
    public static boolean ifShowCleanMemoryToast(Context context)
    {
        // True only when P2P is open and space is still short after the cache was cleared; this
        // call itself may clear the cache.
        return context != null && mIsOpen && !ifMemoryEnoughForP2P(context);
    }
}
