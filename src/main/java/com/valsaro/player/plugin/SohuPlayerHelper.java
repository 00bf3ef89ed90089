package com.valsaro.player.plugin;

import android.content.Context;
import android.text.TextUtils;

public class SohuPlayerHelper {

	private final SohuPlayerApkHelper mApkHelper;
	
	/**
     * 创建播放器安装辅助类
     *
     * @param context 
     */
    public SohuPlayerHelper(Context context) {
    	mApkHelper = new SohuPlayerApkHelper(context);
    }

    /**
     *	只检查搜狐视频App是否安装<br>
     *
     * @return
     * 		true 搜狐视频播放器SDK安装<br>
     * 		false 搜狐视频播放器SDK未安装
     */
	public boolean checkPlayerIsInstalled(){
        return mApkHelper.checkPlayerIsInstalled();
	}
	
	/**
     * 	如果本地没有搜狐视频SDK，调用此方法时，会自动从网络上下载SDK<br>
     * 	下载之前，会检测本地是否已有安装包，若有，则会使用该安装包<br>
     *
     * @param apiKey
     *		 开发者申请的apikey
     * @param partner
     * 		 合作者id
     * @param listener
     * 		 设置进度监听器
     */
    public void downloadApk(String apiKey, String partner, IDownloadListener listener) {
        mApkHelper.downloadApk(apiKey, partner, listener);
    }
    
    /**
     * 如果本地没有搜狐视频SDK，调用此方法时，会自动从网络上下载SDK
     * @param apiKey
     *          开发者注册的apikey
     * @param sdkVer
     *          开发者调用该SDK的版本号
     * @param versionUrl
     *          开发者指定的checkversion参数
     * @param apkSaveFileName
     *          开发者指定的从网络上下载的apk文件保存路径
     * @param packageName
     *          该apk安装包的包名标识
     * @param listener
     *         设置进度监听器
     */
    public void downloadApk(String apiKey, String partner, String sdkVer, String versionUrl, String apkSaveFileName, String packageName, IDownloadListener listener) {
    	if(!TextUtils.isEmpty(apkSaveFileName)){
    		mApkHelper.setFileSaveName(apkSaveFileName);
    	}
    	if(!TextUtils.isEmpty(packageName)){
    		mApkHelper.setPackageName(packageName);
    	}
        mApkHelper.downloadApk(apiKey, partner, sdkVer, versionUrl, listener);
    }
    
    /**
     * 删除apk文件
     */
    public void deleteApkFile(){
    	mApkHelper.deleteApkFile();
    }

}
