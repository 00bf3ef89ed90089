package com.oppo.upgrade;

/**
 * @note 取消更新接口
 */
public interface IOnUpgradeCancelListener {
	/**
	 * 
	 * @param isAlarmUpgrade 是否是将升级延期
	 */
    public void onUpgradeCancel(boolean isAlarmUpgrade);
}
