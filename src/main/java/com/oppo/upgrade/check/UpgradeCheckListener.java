/*
 * Receives the upgrade check outcome and parsed info, which is null when the request failed.
 */
package com.oppo.upgrade.check;

import com.oppo.upgrade.model.UpgradeInfo;

public interface UpgradeCheckListener {
	void onCheckResult(boolean result, UpgradeInfo upgradeInfo);
}
