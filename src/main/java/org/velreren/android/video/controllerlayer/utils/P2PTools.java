package org.velreren.android.video.controllerlayer.utils;

import android.content.Context;
import android.util.Log;

import com.media.ffmpeg.FFMpegPlayer;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.jnimodule.localserver.EmsVodInterface;

public class P2PTools {
	/**
	 * Preference key: while it reads 0, kernel_start receives 1, and it is then set to 1 so later
	 * starts pass 0.
	 */
	public static final String P2P_FIRST_START = "P2P_FIRST_START";
	private static String mP2PFilePath = "";
	private static String mP2PFilePathSdCard = "";
	private static String mP2PFilePathInternal = "";
	
	/**
	 * Each initP2P that gets past its early returns rebuilds the tag from the version and IMEI.
	 */
	private static String mQiyiAppTag = "Gphone";
	private static boolean mIsOpen = false;
	
	/**
	 * Works out to 734,003,200 bytes (700 MiB), the free space each storage location needs before
	 * it is used.
	 */
	public static final long P2P_LOWEST_MEMORY_SIZE = 70 * 1024 * 1024 * 10;
	private static boolean sLoaded = false;
	
	private static final int MODE_302 = 1;
	private static final int MODE_HTTP = 2;
	private static final int MODE_P2P = 3;
	private static final int MODE_HTTP_AND_P2P = 4;
	private static final String LOCALHOST = "127.0.0.1";
	private static final int mTimeOut = 10;
	/**
	 * Refreshed from EmsVodInterface; -1 means no listening port, and URLs are then left
	 * unchanged.
	 */
	private static int mPort;
	
	public static final String ROOT_FILE_PATH = "/";
	public static final String P2P_CACHE_FILE_PATH =  "VideoAppP2P";
	
	public static void stopPlayP2P(String url)
	{
		AppLog.log("p2p", "stopPlayP2P");
		if (mIsOpen && !StringUtils.isEmpty(url))
		{
			FFMpegPlayer.kernel_stopPlay(url);
		}
	}
	
	// deletes an offline download task
	public static int removeOfflineP2P(String strVid)
	{
		if (mIsOpen)
		{
			// Returns 0 when P2P is not open, so callers cannot tell that case apart from a kernel
			// result of 0.
			return FFMpegPlayer.kernel_removeOffline(strVid);
		}
		return 0;
	}
	
	// pause one offline downloading task invoked by caller
	public static void pauseOfflineTask(String strVid)
	{
		if (mIsOpen)
		{
			FFMpegPlayer.kernel_pauseOfflineTask(strVid);
		}
	}
	
	public static void resumeOfflineTask(String strVid)
	{
		if (mIsOpen)
		{
			FFMpegPlayer.kernel_resumeOfflineTask(strVid);
		}
	}
	
	// returns -1 when p2p is not open
	public static int saveOfflineTask()
	{
		if (!mIsOpen)
		{
			return -1;
		}
		
		return FFMpegPlayer.kernel_keepOfflineTaskProgress();
	}
	
	// stops p2p when it is open
	public static void stopP2P()
	{
		AppLog.log("p2p", "stopp2p");
		if(!mIsOpen){
			return;
		}
        // The flag is cleared before the native stop, so other methods stop reaching the kernel at
        // once.
        mIsOpen = false;		
		FFMpegPlayer.kernel_stop();
	}
		
	public static boolean isOpen(){
		return mIsOpen;
	}
	
	public static long clearCacheP2P(){
		long totalSize = 0;
		if(mIsOpen){
			FFMpegPlayer.kernel_clearCache();

			String innerPath;
			// Picks the directory that is not currently active: when the SD-card path is in use,
			// the internal one is deleted, and the reverse.
			if(mP2PFilePath.equals(mP2PFilePathSdCard)){
				innerPath = mP2PFilePathInternal;
			}else{
				innerPath = mP2PFilePathSdCard;
			}
			
			File file = new File(innerPath);
			if(file.exists() && file.isDirectory()){
				totalSize = totalSize + deleteFileTree(file);
			}
		}

		// The deleted byte total is divided by 8 before it is returned, so 800 deleted bytes are
		// reported as 100.
		return totalSize/8;
	}

	/**
	 * Deletes depth-first so directories are empty before their own delete, and only counts a
	 * file's length when its delete succeeds; the root directory passed in is removed too.
	 */
	private static long deleteFileTree(File f){
		long size = 0;
		File[] children = f.listFiles();
		if(children != null){
			for(File child : children){
				size += deleteFileTree(child);
			}
		}
		long length = f.isDirectory() ? 0 : f.length();
		return f.delete() ? size + length : size;
	}

	public static boolean checkMemory(Context context)
	{

		// memory
		long myFilesPos = 0;
		boolean errorFlag = false;

		myFilesPos = StorageCheckor.getAvailableExternalMemorySize();

		AppLog.log("P2PTools", "sdCard memory size:" + myFilesPos / 1024 / 1024
				+ "MB");

		// The SD card is preferred. If it lacks space or its directory cannot be made, internal
		// storage is tried, which also needs a non-null context. The result is true only when the
		// chosen directory is usable.
		if (myFilesPos >= P2P_LOWEST_MEMORY_SIZE) {
			errorFlag = false;
			// This assignment stays even when the directory check fails and internal space is also
			// short.
			mP2PFilePath = mP2PFilePathSdCard;
			if(checkP2PFileDir()){
				return true;
			}

		}
		myFilesPos = StorageCheckor.getAvailableInternalMemorySize();

		AppLog.log("P2PTools", "internal memory size:" + myFilesPos / 1024 / 1024
				+ "MB");
		if (myFilesPos >= P2P_LOWEST_MEMORY_SIZE && null != context) {
			mP2PFilePath = mP2PFilePathInternal;
			errorFlag = checkP2PFileDir();
		}

		return errorFlag;
	}

	private static boolean checkP2PFileDir(){
		boolean rc = false;

		if(!StringUtils.isEmpty(mP2PFilePath)){
			File file = new File(mP2PFilePath);
			if(!file.exists()){
				rc = file.mkdirs();
			}else if(file.isDirectory()){
				rc = true;
			}else{
				// A plain file sitting on the cache path is deleted and replaced by a directory;
				// if the delete fails, the result stays false.
				if(file.delete()){
					rc = file.mkdirs();
				}
			}
		}
		
		return rc;
	}

	public static void initP2P(Context context, long tsType)
	{
		if (mIsOpen)
		{
			return;
		}
		
		// Values up to and including 1,000,000 are rejected, so exactly 1,000,000 does not start
		// P2P.
		if (tsType <= 1000 * 1000)
		{
			AppLog.log("P2PTools", "p2p not supported due to cpu clock is lower than 1.0GHz");
			return;
		}
		
		try {
			mP2PFilePathSdCard = "/mnt/sdcard/" + P2P_CACHE_FILE_PATH;
			mP2PFilePathInternal = context.getFilesDir().getAbsolutePath() + "/" + P2P_CACHE_FILE_PATH;
			// Start-up always uses the internal path; checkMemory may later point mP2PFilePath at
			// the SD card.
			mP2PFilePath = mP2PFilePathInternal;
			mQiyiAppTag = "Gphone" + "-" + QYVideoLib.getClientVersion(context) + "-"
					+ Utility.getIMEI(context);

			
			try {
				int isFirst = PrefsStore.getInt2(context, P2P_FIRST_START, 0);
				
				if(0 == isFirst){
					FFMpegPlayer.kernel_start(mP2PFilePath, mTimeOut, mQiyiAppTag, 1);
					PrefsStore.setInt(context, P2P_FIRST_START, 1);
				}else{
					FFMpegPlayer.kernel_start(mP2PFilePath, mTimeOut, mQiyiAppTag, 0);
				}

				FFMpegPlayer.kernel_setmode(MODE_HTTP_AND_P2P);
				
				mPort = EmsVodInterface.getInstance().getEmsListeningPort();
				// The open state comes from the kernel's support check, not from kernel_start, so
				// a start that cannot do P2P leaves mIsOpen false.
				mIsOpen = FFMpegPlayer.kernel_p2pSupported();
				AppLog.log("P2PTools", "doinit:::" + mPort+ "::" + mP2PFilePath + "::");
			}catch(UnsatisfiedLinkError e){
				mIsOpen = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getLocalPlayAddr(String origin_url) {
		// Replaces every occurrence of the fixed host text; a null origin_url throws.
		if (mIsOpen && mPort != -1 && origin_url.indexOf("meta.video.example") > -1) {
			return origin_url.replace("meta.video.example", LOCALHOST + ":" + mPort);
		}
		return origin_url;
	}
	
	public static String getLocalPlayAddr(String origin_url, long fe, long rs,
			long bs, long ft, boolean isvip, String fid, String isgc,
			int useP2P, String tvid, String rid, String p2pargs, String taskpreloadoffset) {
		if (!mIsOpen) {
			return origin_url;
		}
		String host[] = getHostName(origin_url);
		if(StringUtils.isEmptyArray(host)){
			return origin_url;
		}
		// The port is read again on each call because the local server may have moved or stopped.
		mPort = EmsVodInterface.getInstance().getEmsListeningPort();
		if (mPort == -1) {
			return origin_url;
		}
		
		// Uses 3 when the value is empty, otherwise StringUtils.toInt with 3 as its fallback.
		int s_taskpreloadoffset = StringUtils.isEmpty(taskpreloadoffset) ? 3 : StringUtils.toInt(taskpreloadoffset, 3);
		FFMpegPlayer.kernel_settaskpreloadoffset(s_taskpreloadoffset);
		
		String url = origin_url.replace(host[0], LOCALHOST + ":" + mPort);

		if(isvip){
			setVipInfoP2P(host);
		}
		StringBuilder sb = new StringBuilder();
		// Uses "&" when the rewritten URL already has a query string, otherwise "?", so the
		// appended parameters always form a valid query.
		if (url.indexOf("?") > -1) {
			sb.append("&");
		}
		else {
			sb.append("?");
		}
		sb.append("host=").append(host[0]).append("&at=").append(fe)
				.append("&bt=").append(rs).append("&et=").append(bs)
				.append("&ht=").append(ft).append("&vip=")
				.append(isvip ? 1 : 0).append("&fid=").append(fid)
				.append("&ps=").append(isgc).append("&useppsp2p=")
				.append(useP2P).append("&tvid=").append(tvid)
				.append("&vid=").append(rid).append("&p2plog=")
				.append(AppLog.isDebug()?1:0).append("&p2pargs=").append(p2pargs);
		url += sb.toString();
		AppLog.log("P2P getLocalPlayAddr",url);
		return url;
	}
	
	private static void setVipInfoP2P(String[] host){
		// Needs at least 8 segments, because it reads indexes 3, 4, 5 and 7 from the split path;
		// shorter paths send no VIP info.
		if(mIsOpen && host.length > 7){
			StringBuilder sb = new StringBuilder();
			sb.append("&vid=").append(host[3]).append("&cid=").append(host[4])
					.append("&t=").append(host[5]).append("&QY00001=").append(host[7]);
			String VIP =sb.toString();
			AppLog.log("P2PTools setVipInfoP2P", VIP);
			FFMpegPlayer.kernel_setVIPInfo(VIP);
		}
	}

	public static void pauseP2P(){
		if(mIsOpen){
			FFMpegPlayer.kernel_pause();
		}
	}
	
	public static void preloadNextTVP2P(String url, int useP2P, int Offset, int baseVod, int baseBk, int bkCount){
		if(mIsOpen){
			FFMpegPlayer.kernel_preload(url, useP2P, Offset, baseVod, baseBk, bkCount);
		}
	}
	
	private static String[] getHostName(String origin_url) {
		String result = null;
		if (StringUtils.isEmpty(origin_url))
			return null;
		int idx = origin_url.indexOf("://");
		if (idx > -1)
			result = origin_url.substring(idx + 3, origin_url.lastIndexOf("."));
		else
			result = origin_url;
		String[] host = result.split("/");
		return host;
	}
	
	public static int getOfflinePort(){
		if(!mIsOpen){
			AppLog.log("b364", "----> P2PTools  getOffLinePort() failed !!! because mIsOpen is : " + mIsOpen + "<----");
			// Returns the fixed port 7766 when P2P is not open.
			return 7766;
		}
		return EmsVodInterface.getInstance().getEmsListeningPort();
	}

	
	public static boolean ifMemoryEnoughForP2P(Context context){

    	if(null == context){
    		return false;
    	}
    	
    	// After a failed check, the inactive cache is cleared and the check is retried once.
    	if(!checkMemory(context)){
    		clearCacheP2P();
    		return checkMemory(context);
    	}

		return true;
	}
	
	/**
	 * 是否弹出清理缓存提示
	 */
	public static boolean ifShowCleanMemoryToast(Context context){
		// Checking memory here can delete cache files as a side effect; true means P2P is open and
		// space is still short after that cleanup.
		if(null == context || !mIsOpen|| ifMemoryEnoughForP2P(context)){
			return false;
		}

		return true;
	}

	private static boolean loadLibs()
	{
		boolean rc = true;
		// Once sLoaded is true, later calls return true without doing any work.
		if (!sLoaded)
		{
			try {
				AppLog.log("P2PTools", "p2p libs File");
				sLoaded = true;
			} catch (UnsatisfiedLinkError e) {
				Log.d("FFMpeg", "Couldn't load lib File: " + e.getMessage());
			}
			boolean failed = false;
			if (!sLoaded) {
				try {
					AppLog.log("P2PTools", "p2p libs System");
					System.loadLibrary("ffmpeg");
					System.loadLibrary("kernel");
				} catch (UnsatisfiedLinkError e) {
					Log.d("FFMpeg", "Couldn't load lib System: " + e.getMessage());
					failed = true;
				}
			}
			if (!failed) {
				sLoaded = true;
			}
			rc = sLoaded;
		}
		return rc;
	}
}
