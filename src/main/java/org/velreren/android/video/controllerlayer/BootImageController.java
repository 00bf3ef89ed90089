/*
 * Copies the splash-image settings from QYVedioLib.mInitApp into shared preferences and later
 * decides from those preferences whether a splash image may be shown. There are two parallel
 * paths, a regular one and a channel one, and the channel path also stores APK details for a
 * download button. A show check passes only when today falls inside the stored date window and the
 * image for the stored URL is in QYVedioLib.mImageCacheManager. So the save methods must run
 * first, and the image must have reached the cache.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.thread.ImageDataAsyncTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 开机图片、运营即时更新版本图片控制类
 * @ClassName: BootImageController 
 */
public class BootImageController {
	
	private Context mContext;
	
	public BootImageController(Context mActivity){
		mContext = mActivity;
	}
	
	/**
	 * 更新开机图片信息
	 * @MethodName: saveBootImageInfo
	 */
	public void saveBootImageInfo() {
		
		//记录开机图片配置信息
		SharedPreferencesFactory.setBootPicStartDate(mContext, QYVedioLib.mInitApp.start.s_p_d);
		SharedPreferencesFactory.setBootPicEndDate(mContext, QYVedioLib.mInitApp.start.e_p_d);
		SharedPreferencesFactory.setBootPicUrl(mContext, QYVedioLib.mInitApp.start.p_3_url);
		
		//如果配置的图片尚未缓存，预先下载新图
		Bitmap bitmap = QYVedioLib.mImageCacheManager.getCache(QYVedioLib.mInitApp.start.p_3_url);
		// A null result means the configured image is not cached yet, so an asynchronous task is
		// started to fetch it; an image that is already cached starts no download.
		if (bitmap == null){
			ImageDataAsyncTask mImageTask = new ImageDataAsyncTask(mContext, null, null, null, true);
			mImageTask.execute(QYVedioLib.mInitApp.start.p_3_url, 0);
		}
	}
	
	/**
	 * 更新渠道开机图片信息
	 * @MethodName: saveBootImageInfoForChannel
	 */
	public void saveBootImageInfoForChannel() {
		
		//记录开机图片配置信息
		SharedPreferencesFactory.setBootPicStartDateForChannel(mContext, QYVedioLib.mInitApp.channelStart.c_s_p_d);
		SharedPreferencesFactory.setBootPicEndDateForChannel(mContext, QYVedioLib.mInitApp.channelStart.c_e_p_d);
		SharedPreferencesFactory.setBootPicUrlForChannel(mContext, QYVedioLib.mInitApp.channelStart.c_p_url);
		
		//记录开机图片所下载Apk信息
		SharedPreferencesFactory.setBootPackgeDateForChannel(mContext, QYVedioLib.mInitApp.channelStart.package_name);
		// Besides the picture, the channel path records the APK's package, download URL and name;
		// a non-empty download URL is what makes isShowBootPicDownloadBtnForChannel return true.
		SharedPreferencesFactory.setBootApkDownloadUrlForChannel(mContext, QYVedioLib.mInitApp.channelStart.c_apk_download_url);
		SharedPreferencesFactory.setBootApkNameForChannel(mContext, QYVedioLib.mInitApp.channelStart.apk_name);
		
		//如果配置的图片尚未缓存，预先下载新图
		Bitmap bitmap = QYVedioLib.mImageCacheManager.getCache(QYVedioLib.mInitApp.channelStart.c_p_url);
		if (bitmap == null){
			ImageDataAsyncTask mImageTask = new ImageDataAsyncTask(mContext, null, null, null, true);
			mImageTask.execute(QYVedioLib.mInitApp.channelStart.c_p_url, 0);
		}
	}
	
	/**
	 * Writes an empty string under the version key and under each regular and channel key;
	 * isShowADPic calls it on a version mismatch.
	 */
	public void eraseSharedPref()
	{
		SharedPreferencesFactory.set(mContext, "KEY_VERSION_UPGRADE", "");
		
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_START_DATE", "");
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_END_DATE", "");
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_URL", "");
		
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_START_DATE_CHANNEL", "");
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_END_DATE_CHANNEL", "");
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_URL_CHANNEL", "");
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_APK_PACKAGE_DATE_CHANNEL", "");
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL", "");
		SharedPreferencesFactory.set(mContext, "BOOT_PIC_APK_NAME_DATE_CHANNEL", "");
	}
	
	/**
	 * 开机图片是否显示
	 * @MethodName: isShowBootPic
	 */
	public boolean isShowBootPic() {
		
		boolean isShow = false;
		// The stored version falls back to "3.0" when absent; for example, a stored "3.0" against
		// a current "3.1" returns false without reading the dates or the cache.
		String old_version = SharedPreferencesFactory.get(mContext, "KEY_VERSION_UPGRADE", "3.0");
        String curr_version = QYVedioLib.getClientVersion(mContext);
		
		if (old_version.equals(curr_version))
		{
			// Today's yyyy-MM-dd string is checked against the stored start and end dates, which
			// default to "" when unset, and then a cached bitmap is also required.
			if (Utility.checkCurrentDay(getToday(), SharedPreferencesFactory.getBootPicStartDate(mContext, ""), 
					SharedPreferencesFactory.getBootPicEndDate(mContext, ""))){
				if( getCacheBootImageBitmap() != null){
					isShow = true;
				}
			}
		}
		
		return isShow;
	}
	
	/**
	 * 获取开机图片缓存Bitmap
	 * @MethodName: getCacheBootImageBitmap
	 */
	public Bitmap getCacheBootImageBitmap()
	{
		return QYVedioLib.mImageCacheManager.getCache(SharedPreferencesFactory.getBootPicUrl(mContext, ""));
	}
	
	/**
	 * 渠道开机图片是否显示
	 * @MethodName: isShowBootPicForChannel
	 */
	public boolean isShowBootPicForChannel()
	{
		boolean isShow = false;
		// Unlike isShowBootPic, there is no version comparison here; only the channel date window
		// and the cached channel image decide.
		if (Utility.checkCurrentDay(getToday(), SharedPreferencesFactory.getBootPicStartDateForChannel(mContext, ""), 
				SharedPreferencesFactory.getBootPicEndDateForChannel(mContext, ""))){
			if(getCacheBootImageBitmapForChannel() != null){
				isShow = true;
			}
		}
		
		return isShow;
	}
	
	/**
	 * 是否显示渠道开机图片下载按钮
	 * @MethodName: isShowBootPicDownloadBtnForChannel
	 */
	public boolean isShowBootPicDownloadBtnForChannel()
	{
		boolean isShow = false;
		// True whenever a non-empty APK download URL was stored, regardless of the dates or
		// whether the channel image is cached.
		if ( !StringUtils.isEmpty(SharedPreferencesFactory.getBootApkDownloadUrlForChannel(mContext, ""))){
			isShow = true;
		}
		
		return isShow;
	}
	
	/**
	 * 获取渠道开机图片缓存Bitmap
	 * @MethodName: getCacheBootImageBitmapForChannel
	 */
	public Bitmap getCacheBootImageBitmapForChannel()
	{
		return QYVedioLib.mImageCacheManager.getCache(SharedPreferencesFactory.getBootPicUrlForChannel(mContext, ""));
	}
	
	/**
	 * 返回当前系统时间
	 * 
	 * @MethodName: getToday
	 */
	public static String getToday() {
		
		// A new formatter on each call gives a zero-padded year-month-day string in the device's
		// default time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return sDateFormat.format(new Date()); 
	}
	
	/**
	 * 开机广告是否显示
	 * @MethodName: isShowADPic
	 */
	public boolean isShowADPic()
	{
		// Starts as true; a version mismatch turns it false and, as a side effect, clears the
		// stored boot-image settings through eraseSharedPref on every such call.
		boolean isShow = true;
		
        String old_version = SharedPreferencesFactory.get(mContext, "KEY_VERSION_UPGRADE", "3.0");
        String curr_version = QYVedioLib.getClientVersion(mContext);
		if (!old_version.equals(curr_version)){
			isShow = false;
			eraseSharedPref();
		}
		
		return isShow;
	}

}
