/*
 * Handles the outcome of an upgrade check. When the static upgrade type is 1, it first closes the
 * manager's progress dialog. On a positive result it records the info on UpgradeManager. If the
 * upgrade flag is not 1 and a download URL exists, it compares the stored MD5 (patch or full file)
 * with the server's. On a mismatch it deletes the cached file and clears the saved prefs, then
 * saves the new info and passes it to handleUpgradeInfo. On a negative result in type 1 it shows a
 * toast or calls the manager's no-upgrade listener.
 */
package com.oppo.upgrade;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.util.ResourceUtils;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.check.UpgradeCheckListener;
import com.oppo.upgrade.model.UpgradeInfo;

import java.io.File;

/**
 * 升级结果处理类
 */
final class UpgradeResultHandler implements UpgradeCheckListener {
	
	final UpgradeManager upgradeManager;
	
	UpgradeResultHandler(UpgradeManager upgradeManager) {
		this.upgradeManager = upgradeManager;
	}
	
	// 处理升级检查结果
	@Override
	public void onCheckResult(boolean result, UpgradeInfo upgradeInfo) {
		// The dialog is closed only when the static upgrade type is 1; other types leave it as it
		// is.
		if (UpgradeManager.s_iUpgradeType == 1) {
			if (null != upgradeManager.dialogProgress && upgradeManager.dialogProgress.isShowing()) {
				upgradeManager.dialogProgress.dismiss();
			}
		}
		if (result) {
			// Stored whenever the check succeeded, even if the info is null or flagged 1, so the
			// manager always holds the latest reply.
			upgradeManager.m_upgradeInfo = upgradeInfo;
			if (null != upgradeInfo) {
				// 新版本信息处理
				if (upgradeInfo.upgradeFlag != 1 
						&& !TextUtils.isEmpty(upgradeInfo.downloadUrl)) {
					File file = null;
					// With patch info present, the patch MD5 is compared and the patch file path
					// is targeted; otherwise the full file MD5 and the system-dir file path are
					// used.
					if (CommonUtils.hasPatchInfo(upgradeManager.mContext)) {
						if (!UpgradePrefs.getPatchFileMd5(upgradeManager.mContext).equals(upgradeInfo
								.patchMD5)) {
							file = new File(CommonUtils.getPatchFilePath(upgradeManager.mContext));
						}
					} else {
						if (!UpgradePrefs.getFileMd5(upgradeManager.mContext).equals(upgradeInfo
								.fileMD5)) {
							file = new File(CommonUtils.getSysDirFilePath(upgradeManager.mContext));
						}
					}
					// MD5不一致说明有新的升级文件，删除旧的升级文件
					if (null != file && file.exists()) {
						file.delete();
						// 清除保存的升级信息
						UpgradePrefs.clearAll(upgradeManager.mContext);
					}
					// 保存新的升级信息
					Context context = upgradeManager.mContext;
					if (null != upgradeInfo) {
						UpgradePrefs.setUpgradeFlag(context, upgradeInfo.upgradeFlag);
						UpgradePrefs.setNewVersionCode(context, upgradeInfo.versionCode);
						UpgradePrefs.setNewVersionName(context, upgradeInfo.versionName);
						UpgradePrefs.setDownloadUrl(context, upgradeInfo.downloadUrl);
						UpgradePrefs.setComment(context, upgradeInfo.upgradeComment);
						UpgradePrefs.setFileMd5(context, upgradeInfo.fileMD5);
						UpgradePrefs.setNewPatchFileSize(context, upgradeInfo.patchSize);
						UpgradePrefs.setApkFileSize(context, upgradeInfo.newApkFileSize);
						UpgradePrefs.setPatchFileUrl(context, upgradeInfo.patchUrl);
						UpgradePrefs.setPatchFileMd5(context, upgradeInfo.patchMD5);
					}
					// 响应升级事件
					upgradeManager.handleUpgradeInfo(upgradeManager.mContext, upgradeInfo);
				}
			}
		} else {
			// A negative result is surfaced to the user only in upgrade type 1; other types stay
			// silent.
			if (UpgradeManager.s_iUpgradeType == 1) {
				// 使用系统默认提示框
				if (upgradeManager.m_bUseDefaultView) {
					Toast.makeText(upgradeManager.mContext, ResourceUtils.getString(upgradeManager.mContext, "upgrade_update_already"),
							Toast.LENGTH_SHORT).show();
				} else {
					if (null != upgradeManager.m_listenerCheckUpgrade) {
						upgradeManager.m_listenerCheckUpgrade.onNoUpgrade();
					}
				}
			}
		}
	}
}
