package com.oppo.upgrade.model;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.util.UpgradePrefs;

import java.io.Serializable;

/**
 * 升级信息
 */
public class UpgradeInfo implements Serializable
{
	
	/**
	 * 0：新版本
	 */
	public static final int FLAG_NEW = 0;
	/**
	 * 1：老版本更新(无需强制)
	 */
	public static final int FLAG_OLD = 1;
	/**
	 * 2：老版本更新(需要强制)
	 */
	public static final int FLAG_FORCE = 2;

	/**
	 * 升级标记
	 * 
	 * @see #FLAG_NEW
	 * @see #FLAG_OLD
	 * @see #FLAG_FORCE
	 */
	public int upgradeFlag;
	/**
	 * 当前升级版本号
	 */
	public int versionCode;
	/**
	 * 当前升级版本名
	 */
	public String versionName;
	/**
	 * 下载地址
	 */
	public String downloadUrl;
	/**
	 * 升级明细，可为空
	 */
	public String upgradeComment;
	/**
	 * 整包文件MD5
	 */
	public String fileMD5;

	/**
	 * 差分包大小，单位：byte
	 */
	public long patchSize;
	/**
	 * 整包文件大小，单位：byte
	 */
	public long newApkFileSize;
	/**
	 * 差分包地址
	 */
	public String patchUrl;
	/**
	 * 差分包MD5
	 */
	public String patchMD5;

	/**
	 * <br>功能： 判断是否下载差分包
	 * <br>@return true: 差分包地址和MD5都不为空
	 */
	public boolean isDownloadPatch()
	{
		// Both the patch URL and its MD5 must be non-empty, and null counts as empty. If either is
		// missing, the full package is the one to download.
		return (!TextUtils.isEmpty(patchUrl) && !TextUtils.isEmpty(patchMD5));
	}
	/**
	 * <br>功能：判断是否为强制升级
	 * <br>@return
	 */
	public boolean isForceUpgrade()
	{
		// Compares with FLAG_FORCE (2). FLAG_NEW, FLAG_OLD and any value
		// outside 0..2 all count as not forced.
		return FLAG_FORCE == upgradeFlag;
	}

	/**
	 * <br>功能： 格式化文件大小，封装CommonUtils里面的formatSize
	 * <br>@param size
	 * <br>@return
	 */
	public String formatSize(long size){
		// Takes a byte count, such as patchSize or newApkFileSize, and formats it as CommonUtils
		// does.
		return CommonUtils.formatFileSize(size);
	}
	/**
	 * <br>功能： 获取下载进度
	 * <br>@param context
	 * <br>@return
	 */
	public String getDownloadProgress(Context context){
		// The progress is read through UpgradePrefs with the given context. No field of this
		// object is used.
		return UpgradePrefs.getDownloadProgress(context);
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UpgradeInfo:{");
		sb.append("upgradeFlag:").append(upgradeFlag);
		sb.append(", versionCode:").append(versionCode);
		sb.append(", versionName:").append(versionName);
		sb.append(", downloadUrl:").append(downloadUrl);
		sb.append(", upgradeComment:").append(upgradeComment);
		sb.append(", fileMD5:").append(fileMD5);
		sb.append(", patchSize:").append(patchSize);
		sb.append(", newApkFileSize:").append(newApkFileSize);
		sb.append(", patchUrl:").append(patchUrl);
		sb.append(", patchMD5:").append(patchMD5);
		sb.append("}");
		return sb.toString();
	}
}
