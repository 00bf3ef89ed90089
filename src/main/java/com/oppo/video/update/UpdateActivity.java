/*
 * Runs the app's upgrade flow as a dialog-styled activity on top of the shared UpgradeManager.
 * onCreate registers this activity's listeners, then either starts an upgrade check or shows the
 * dialog named by the launch intent's extras. Manager callbacks then swap dialogs as the check and
 * download move on: checking, upgrade info, download progress, error. Notification clicks relaunch
 * this activity with the same extras. mIsAvailable is false before onCreate and turns false once
 * the activity is finishing, so late callbacks do nothing. closeActivity ends the activity after a
 * short delay.
 */
package com.oppo.video.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.INotificationListener;
import com.oppo.upgrade.IOnUpgradeCancelListener;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.VideoActivity;
import com.oppo.video.update.view.UpgradeBaseDialog;
import com.oppo.video.update.view.UpgradeCheckingDialog;
import com.oppo.video.update.view.UpgradeDownloadDialog;
import com.oppo.video.update.view.UpgradeErrorDialog;
import com.oppo.video.update.view.UpgradeInfoDialog;
import com.oppo.video.utils.UserActionStatistics;

public class UpdateActivity extends BaseActivity{

	private static final boolean DEBUG = true;
	private static final String TAG = "UpdateActivity";
	
	/**
	 * Values of the "dialog" intent extra; when the extra is absent, DIALOG_UPGRADE_INFO is used.
	 */
	private static final int DIALOG_UPGRADE_INFO = 1;
	private static final int DIALOG_DOWNLOAD = 2;
	private static final int DIALOG_ERROR = 3;
	private UpgradeCheckingDialog m_dialogUpgradeChecking = null;
	private UpgradeErrorDialog m_dialogUpgradeError = null;
	private UpgradeInfoDialog m_dialogUpgradeInfo = null;
	private UpgradeDownloadDialog m_dialogUpgradeDownload = null;
	
	/**
	 * Comes from the intent extra, from the manager, or from onUpgrade; whether it is null decides
	 * whether the error dialog's retry checks again or restarts the download.
	 */
	private UpgradeInfo m_upgradeInfo = null;
	private UpgradeManager m_upgradeManager = null;

	/**
	 * Gates every check callback and download callback that touches the UI; notification clicks
	 * are not gated.
	 */
	private boolean mIsAvailable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any listener is registered, so callbacks fired by the check started below are
		// already handled.
		mIsAvailable = true;
		Intent intent = getIntent();
		// For the info and download dialogs this value is replaced below by the manager's own
		// info; only the error path keeps the extra.
		m_upgradeInfo = (UpgradeInfo)intent.getSerializableExtra("UpgradeInfo");
		
		// The manager is a shared instance, so the listeners must be set here and taken off again
		// in onDestroy.
		m_upgradeManager = UpgradeManager.getInstance(this);
		m_upgradeManager.setCheckUpgradeListener(m_listenerCheckUpgrade);
		m_upgradeManager.setUpgradeDownloadListener(m_listenerUpgradeDownload);
		m_upgradeManager.setNotificationListener(m_listenerNotification);
		m_upgradeManager.setUseDefaultView(false);
		m_upgradeManager.setOnUpgradeCancelListener(m_listenerUpgradeCancel);
		
		// An operation of "check" starts a fresh check; any other value, or none, shows a dialog.
		String operation = intent.getStringExtra("operation");
		if("check".equals(operation)){
			// user click check upgrade menu 
			String channel = "0";
			int gpuType = 1;

			m_upgradeManager.setAppName(R.string.app_name);
			m_upgradeManager.setIconResId(0, R.drawable.ic_video_notif);
			m_upgradeManager.checkUpgrade(this, gpuType,channel,"video");
		}else{
			// Both non-error cases finish at once when the manager holds no upgrade info, since
			// there is nothing to show.
			int dialogType = intent.getIntExtra("dialog", DIALOG_UPGRADE_INFO);
			switch(dialogType){
			case DIALOG_UPGRADE_INFO:
			{
				m_upgradeInfo = m_upgradeManager.getUpgradeInfo();
				if(m_upgradeInfo == null){
					finish();
				}else{
					showUpgradeInfoDialog(UpdateActivity.this, m_upgradeInfo);
				}
			}
				break;
			case DIALOG_DOWNLOAD:
			{
				m_upgradeInfo = m_upgradeManager.getUpgradeInfo();
				if(m_upgradeInfo == null){
					finish();
				}else{
					showUpgradeDownloadDialog(UpdateActivity.this, m_upgradeInfo);
				}
				
			}
				break;
			case DIALOG_ERROR:
			{
				// With no "hint" extra, the server-error string is shown.
				int hint = intent.getIntExtra("hint", R.string.upgrade_dialog_server_error);
				showErrorDialog(UpdateActivity.this, hint);
			}
				break;
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		UserActionStatistics.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Only a finishing pause clears the flag; an ordinary pause, such as going to the
		// background, keeps callbacks active.
		if(isFinishing()){
			mIsAvailable = false;
		}
		UserActionStatistics.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Null only if onCreate never reached the manager; the check, download and cancel
		// listeners are removed here.
		if(m_upgradeManager != null){
			
			//clear listeners
			m_upgradeManager.removeCheckUpgradeListener(m_listenerCheckUpgrade);
			m_upgradeManager.removeUpgradeDownloadListener(m_listenerUpgradeDownload);
			m_upgradeManager.removeOnUpgradeCancelListener(m_listenerUpgradeCancel);
		}
		
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{ 
		super.onNewIntent(intent);
		String operation = intent.getStringExtra("operation");
		// A check request reaching a running instance is dropped, since any check in progress
		// already reports to this activity.
		if("check".equals(operation)){
				//ignore
		}else{
			// Unlike onCreate, the info comes only from the extra and is not looked up in the
			// manager.
			m_upgradeInfo = (UpgradeInfo)intent.getSerializableExtra("UpgradeInfo");
			int dialogType = intent.getIntExtra("dialog", DIALOG_UPGRADE_INFO);
			switch(dialogType){
			case DIALOG_UPGRADE_INFO:
				showUpgradeInfoDialog(UpdateActivity.this, m_upgradeInfo);
					break;
			case DIALOG_DOWNLOAD:
				showUpgradeDownloadDialog(UpdateActivity.this, m_upgradeInfo);
					break;
			case DIALOG_ERROR:
			{
				int hint = intent.getIntExtra("hint", R.string.upgrade_dialog_server_error);
				showErrorDialog(UpdateActivity.this, hint);
			}
				break;
			}
		} 
	}

	/**
	 * Handles a declined upgrade; only a forced upgrade exits the app, otherwise nothing happens
	 * here.
	 */
	private IOnUpgradeCancelListener m_listenerUpgradeCancel = new IOnUpgradeCancelListener() {
		
		@Override
		public void onUpgradeCancel(boolean forceUpgrade) {
			if(forceUpgrade){
				//if forceUpgrade, user click cancel,total app exit
				Intent intent = new Intent(UpdateActivity.this, VideoActivity.class);
				intent.putExtra("exit", true);
				// CLEAR_TOP removes the activities above an existing VideoActivity in the task, so
				// the "exit" extra reaches it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Drives the checking dialog: shown when the check starts, dismissed when a result or error
	 * arrives.
	 */
	private ICheckUpgradeListener m_listenerCheckUpgrade = new ICheckUpgradeListener() {
		
		@Override
		public void onCheckUpgradeStart(){
			if(mIsAvailable){
				if(DEBUG){
					Log.i(TAG, "UpdateActivity onCheckUpgradeStart");
				}
				//show checking dialog
				showCheckingDialog(UpdateActivity.this);
			}
			
		}

		@Override
		public void onCheckUpgradeError(int errorCode) {
			if(mIsAvailable){
				if(DEBUG){
					Log.i(TAG, "UpdateActivity onCheckUpgradeError errorCode="+errorCode);
				}
				//close checking dialog
				if(m_dialogUpgradeChecking != null && m_dialogUpgradeChecking.isShowing()){
					m_dialogUpgradeChecking.dismiss();
				}
				// Each of the three known codes shows its own hint; any other code leaves only the
				// checking dialog dismissed and shows nothing.
				switch(errorCode){
				case 13:
					showErrorDialog(UpdateActivity.this, R.string.upgrade_no_sdcard);
					break;
				case 11:
					showErrorDialog(UpdateActivity.this, R.string.upgrade_network_error);
					break;
				case 12:
					showErrorDialog(UpdateActivity.this, R.string.upgrade_dialog_server_error);
					break;
				}
			}
		}

		@Override
		public void onUpgrade(UpgradeInfo upgradeInfo) {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity onUpgrade "+upgradeInfo.toString());
			}
			// The info is stored before the dialog opens, because the info dialog's confirm action
			// and a later error retry read the field.
			if(mIsAvailable){
				//close checking dialog and show upgradeInfo dialog
				m_upgradeInfo = upgradeInfo;
				if(m_dialogUpgradeChecking != null && m_dialogUpgradeChecking.isShowing()){
					m_dialogUpgradeChecking.dismiss();
				}
				showUpgradeInfoDialog(UpdateActivity.this, upgradeInfo);
			}
		}

		@Override
		public void onNoUpgrade() {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity onNoUpgrade");
			}
			// showNoUpdateDialog dismisses the checking dialog itself.
			if(mIsAvailable){
				//close checking dialog and show no update dialog
				showNoUpdateDialog(UpdateActivity.this);
			}
		}

	};
	
	/**
	 * Forwards download events to the download dialog when one exists; failures with a known
	 * reason get an error dialog instead.
	 */
	private IUpgradeDownloadListener m_listenerUpgradeDownload = new IUpgradeDownloadListener() {
		
		@Override
		public void onStartDownload() {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity onStartDownload");
			}
			if(mIsAvailable){
				if(m_dialogUpgradeDownload != null){
					m_dialogUpgradeDownload.onStartDownload();
				}else{
					// no download dialog yet: only show one for a forced upgrade
					if(m_upgradeInfo.isForceUpgrade()){
						// After a forced upgrade is confirmed the activity stays open, so this is
						// where its download dialog first appears.
						showUpgradeDownloadDialog(UpdateActivity.this, m_upgradeInfo);
					}
				}
			}
		}

		@Override
		public void onPauseDownload() {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity onPauseDownload");
			}
			if(mIsAvailable){
				if(m_dialogUpgradeDownload != null){
					m_dialogUpgradeDownload.onPauseDownload();
				}
			}
		}

		@Override
		public void updateDownloadProgress(long progress) {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity updateDownloadProgress progress="+progress);
			}
			if(mIsAvailable){
				if(m_dialogUpgradeDownload != null){
					m_dialogUpgradeDownload.updateDownloadProgress(progress);
				}
			}
		}

		@Override
		public void downloadFail(int reason) {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity downloadFail, reason="+reason);
			}
			if(mIsAvailable){
				// Reasons 21 and 22 both show the storage-space hint, and 41 shows the checksum
				// hint; these never reach the download dialog.
				switch(reason){
				case 21:
				{
					showErrorDialog(UpdateActivity.this, R.string.upgrade_no_enough_space);
				}
					break;
				case 22:
				{
					showErrorDialog(UpdateActivity.this, R.string.upgrade_no_enough_space);
				}
					break;
				case 41:
				{
					showErrorDialog(UpdateActivity.this, R.string.upgrade_error_md5);
				}
					break;
				// Other reasons are left for the download dialog to show; with no dialog, the
				// failure is only logged.
				default:
				{
					if(m_dialogUpgradeDownload != null){
						m_dialogUpgradeDownload.downloadFail(reason);
					}
				}
					break;
				}
				
			}
		}

		@Override
		public void downloadSuccess() {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity downloadSuccess");
			}
			if(mIsAvailable){
				// The download dialog is told of success before the delayed close.
				UserActionStatistics.addUserAction(UpdateActivity.this, 200060032);
				if(m_dialogUpgradeDownload != null){
					m_dialogUpgradeDownload.downloadSuccess();
				}
				closeActivity();
			}
		}

		@Override
		public void onDownloadCancel() {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity onDownloadCancel");
			}
			if(mIsAvailable){
				if(m_dialogUpgradeDownload != null){
					m_dialogUpgradeDownload.onDownloadCancel();
				}
				closeActivity();
			}
		}
		
	};
	
	/**
	 * Each click opens this activity with an extra naming the dialog; a running instance receives
	 * it through onNewIntent.
	 */
	private INotificationListener m_listenerNotification = new INotificationListener() {
		
		@Override
		public void onClickUpgradeNotification(Context context, UpgradeInfo upgradeInfo) {
        	
			if(DEBUG){
				Log.i(TAG, "UpdateActivity onClickUpgradeNotification "+upgradeInfo.toString());
			}
			// startActivity is called on this activity, so the given context only sets the
			// intent's target package.
			Intent intent = new Intent(context, UpdateActivity.class);
        	intent.putExtra("dialog", DIALOG_UPGRADE_INFO);
        	intent.putExtra("UpgradeInfo", upgradeInfo);
        	startActivity(intent);
		}
		
		@Override
		public void onClickDownloadNotification(Context context, UpgradeInfo upgradeInfo) {
			if(DEBUG){
				Log.i(TAG, "UpdateActivity onClickDownloadNotification "+upgradeInfo.toString());
			}
			Intent intent = new Intent(context, UpdateActivity.class);
        	intent.putExtra("dialog", DIALOG_DOWNLOAD);
        	intent.putExtra("UpgradeInfo", upgradeInfo);
        	startActivity(intent);
		}
	};
	
	/*
	 * Description show dialog
	 */
	
	private void showUpgradeInfoDialog(Context context, UpgradeInfo upgradeInfo){
		if(upgradeInfo == null){
			// something wrong ...
			finish();
		}else{
			// Built once and reused, so a later call shows the same dialog, still holding the info
			// passed the first time.
			if(m_dialogUpgradeInfo == null){
				m_dialogUpgradeInfo = new UpgradeInfoDialog(context
						, upgradeInfo
						, new UpgradeBaseDialog.IDialogListener() {

							@Override
							public void comfirm() {
								// Nothing happens if startDownload returns false, and the dialog
								// stays open.
								if(m_upgradeManager.startDownload()){
									m_dialogUpgradeInfo.dismiss();
									// A forced upgrade keeps the activity open, so onStartDownload
									// can show a download dialog.
									if(!m_upgradeInfo.isForceUpgrade()){
										closeActivity();
									}
								}
							}

							@Override
							public void cancel() {
								// The close is delayed, so cancelUpgrade still runs while the
								// activity is alive.
								closeActivity();
								m_upgradeManager.cancelUpgrade();
							}
				});
			}
			m_dialogUpgradeInfo.show();
		}
		
	}
	
	private void showUpgradeDownloadDialog(Context context, UpgradeInfo upgradeInfo){
		
		// Built once; its callbacks look up the shared manager instead of using the field.
		if(m_dialogUpgradeDownload == null){
			m_dialogUpgradeDownload = new UpgradeDownloadDialog(context
					, upgradeInfo
					, new UpgradeDownloadDialog.IDownloadListener() {
						
						@Override
						public void onControl() {
							// One control toggles the download: pause when running, otherwise
							// start or resume.
							UpgradeManager manager = UpgradeManager.getInstance(UpdateActivity.this);
							if(manager.isDownloading()){
								manager.pauseDownload();
							}else{
								manager.startDownload();
							}
						}
						
						@Override
						public void onCancel() {
							UpgradeManager manager = UpgradeManager.getInstance(UpdateActivity.this);
							// Cancels only a download in progress; a paused download is left as it
							// is, and the activity closes either way.
							if(manager.isDownloading()){
								manager.cancelDownload();
							}
							closeActivity();
						}

						@Override
						public void onBackground() {
							// Closes the activity without touching the download.
							closeActivity();
						}
			});
		}
		m_dialogUpgradeDownload.show();
	}
	
	private void showCheckingDialog(Context context){
		// Cancelling this dialog, for example with the back key, stops the check and closes the
		// activity.
		if(m_dialogUpgradeChecking == null){
			m_dialogUpgradeChecking = new UpgradeCheckingDialog(context, new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					m_upgradeManager.cancelUpgrade();
					closeActivity();
				}
			});
		}
		m_dialogUpgradeChecking.show();
	}
	
	private void showNoUpdateDialog(Context context){
		if (m_dialogUpgradeChecking != null
				&& m_dialogUpgradeChecking.isShowing()) {
			m_dialogUpgradeChecking.dismiss();
		}
		// The Toast is tied to the application, so it stays visible after the finish below.
		Toast toast = Toast.makeText(context, R.string.latest_version, Toast.LENGTH_SHORT);
		toast.show();
		// A zero delay still runs finish on a later turn of the main looper, after the current
		// callback returns.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 0);
	}
	
	private void showErrorDialog(Context context, int hint){
		// Created once with the first hint; setHint below updates the text on every later call.
		if(m_dialogUpgradeError == null){
			m_dialogUpgradeError = new UpgradeErrorDialog(context, hint);
			m_dialogUpgradeError.setDialogListener(new UpgradeBaseDialog.IDialogListener() {
				
				@Override
				public void comfirm() {
					//retry
					if (m_upgradeInfo == null) {
						//if no archived upgrade info,check upgrade again
						m_upgradeManager.checkUpgradeAgain();
					}else{
						// Retry restarts the download when info is held; this listener does not
						// dismiss the dialog.
						m_upgradeManager.startDownload();
					}
				}
				
				@Override
				public void cancel() {
					closeActivity();
				}
			});
		}
		m_dialogUpgradeError.setHint(hint);
		m_dialogUpgradeError.show();
	}
	
	/**
	 * finish the activity after a delay of 300ms
	 * 
	 */
	private void closeActivity(){
		// The Handler uses the looper of the calling thread, so this must be called from the main
		// thread; callbacks may still arrive during the delay.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 300);
	}
	
	@Override
	public boolean isDialogStyle() {
		return true;
	}
}
