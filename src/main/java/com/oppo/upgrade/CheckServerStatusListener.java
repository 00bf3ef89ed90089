/*
 * Receives the callbacks of the server status task that UpgradeManager.checkServerStatusImpl
 * starts, and turns them into the next step of an upgrade check. onStart shows a loading dialog,
 * or tells the custom check listener, and does so only for manual checks. onResult first clears
 * the manager's task reference. It then starts the upgrade query if the server is up; otherwise a
 * manual check gets an error dialog or an error code.
 */
package com.oppo.upgrade;

import com.oppo.upgrade.check.ServerStatusListener;
import com.oppo.upgrade.dialog.CheckingDialog;
import com.oppo.upgrade.model.ServerStatusInfo;
import com.oppo.upgrade.util.ResourceUtils;

final class CheckServerStatusListener implements ServerStatusListener {
	
	final UpgradeManager manager;
	
	CheckServerStatusListener(UpgradeManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onStart() {
		// Automatic checks run silently: neither a dialog nor the listener learns that checking
		// started.
		if(UpgradeManager.s_iUpgradeType==UpgradeManager.UPGRADE_TYPE_MANUAL) {
			if(manager.m_bUseDefaultView) {
				// Cancelling this dialog reaches UpgradeManager.cancelUpgrade through
				// DialogCancelListener, which stops the status task.
				manager.dialogProgress = new CheckingDialog(manager.mContext,new DialogCancelListener(this));
				manager.dialogProgress.show();
			} else {
				if(manager.m_listenerCheckUpgrade!=null)
					manager.m_listenerCheckUpgrade.onCheckUpgradeStart();
			}
		}
	}

	@Override
	public final void onResult(ServerStatusInfo status) {
		// Cleared first, so a later cancelUpgrade skips this task because it has already finished.
		manager.checkServerStatusTask = null;
		if (status.isServerAvailable()) {// 服务端可用
			manager.checkUpgradeImpl(manager.mContext);
		} else { //服务端不可用

			// A serverStatus of 2 counts as a network error; every other unavailable status counts
			// as a server error.
			boolean bIsNetworkError = 2 == status.serverStatus;
			
			// During automatic checks a failure is dropped with no message.
			if(UpgradeManager.s_iUpgradeType == UpgradeManager.UPGRADE_TYPE_MANUAL) {
				if(manager.m_bUseDefaultView) {
					if(manager.dialogProgress!=null&&manager.dialogProgress.isShowing())
						manager.dialogProgress.dismiss();
					String urlQueryKey = bIsNetworkError?"upgrade_network_error":"upgrade_dialog_server_error";
					int messageId = ResourceUtils.getStringId(manager.mContext, urlQueryKey);
					manager.showErrorDialog(manager.mContext, messageId);
				} else {					
					if(manager.m_listenerCheckUpgrade!=null) {
						// Custom views get code 11 for a network error and 12 otherwise; nothing
						// is reported when no listener is set.
						if(bIsNetworkError)
							manager.m_listenerCheckUpgrade.onCheckUpgradeError(11);
						else
							manager.m_listenerCheckUpgrade.onCheckUpgradeError(12);
					}
				}
			}
		}
	}

	

}
