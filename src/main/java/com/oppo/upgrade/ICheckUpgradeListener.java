/*
 * Callbacks reporting an upgrade check: a start, an available upgrade with its info, no upgrade,
 * or an error whose int codes are declared as constants here.
 */
package com.oppo.upgrade;

import com.oppo.upgrade.model.UpgradeInfo;

/**
 * @note 检查更新接口
 */
public interface ICheckUpgradeListener {

	/**
	 * 开始检测更新
	 */
	public void onCheckUpgradeStart();
	/**
	 * 有更新
	 */
	public void onUpgrade(UpgradeInfo info);
	
	/**
	 * 未更新
	 */
	public void onNoUpgrade();

	/**
	 * 检测更新出错
	 */
	public void onCheckUpgradeError(int errCode);
	
	public static final int ERROR_NETWORK = 11;//网络异常
	public static final int ERROR_SERVER = 12;//服务器异常
	public static final int ERROR_MEDIA_UNMOUNTED = 13;//存储设备不可用
}
