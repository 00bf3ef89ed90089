/*
 * Runs an app's self-upgrade through one process-wide instance: it gathers device details, asks a
 * server whether it is up, queries for a newer version, then shows dialogs or a notification and
 * runs the download. A check starts at checkUpgrade, which launches ServerStatusTask;
 * CheckServerStatusListener then calls checkUpgradeImpl, whose UpgradeCheckTask reports through an
 * UpgradeResultHandler. With m_bUseDefaultView true the built-in UpgradeActivity dialogs appear;
 * otherwise each stage goes to listeners registered through the set and remove pairs. Download
 * events from UpgradeDownloadTask pass through this class's own download callbacks to the app's
 * listener.
 */
package com.oppo.upgrade;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.oppo.statistics.open.MobileClickAgent;
import com.oppo.upgrade.activity.UpgradeActivity;
import com.oppo.upgrade.check.ServerStatusTask;
import com.oppo.upgrade.check.StatUploadTask;
import com.oppo.upgrade.check.UpgradeCheckTask;
import com.oppo.upgrade.check.UpgradeDownloadTask;
import com.oppo.upgrade.model.PhoneInfo;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.util.GlobalConfig;
import com.oppo.upgrade.util.ResourceUtils;
import com.oppo.upgrade.util.UpgradePrefs;
import com.oppo.upgrade.http.HttpPostSender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UpgradeManager implements IUpgradeDownloadListener{

	/**
	 * Created on the first getInstance call. NotificationReceiver reads it directly and ignores a
	 * notification click that arrives before getInstance has run in this process.
	 */
	static UpgradeManager m_instance = null;
	/**
	 * Overwritten on every getInstance call, so it holds whichever context asked last; the
	 * download task gets the application context instead.
	 */
	Context mContext;
	
	public static final int UPGRADE_TYPE_AUTO = 0;
	public static final int UPGRADE_TYPE_MANUAL = 1;
	/**
	 * Static, so it holds the mode of the latest checkUpgrade call; the status listener and
	 * handleUpgradeInfo read it to decide what to show.
	 */
	static int s_iUpgradeType;
	

	private int m_iIconResId = 0;
	private int m_iNotifIconResId = 0;
	private String m_iAppName = "";
	private PhoneInfo m_phoneInfo = new PhoneInfo();
	
	/**
	 * Read from the statistics agent at each check unless setExtSystem or setExtUser set them;
	 * those calls raise the flags below, which stop the overwrite.
	 */
	String extSystem = "";
	String extUser = "";
	
	boolean extSystemFlag = false;
	boolean extUserFlag = false;
	
	/**
	 * When true, a check does not start unless external storage is mounted.
	 */
	boolean isCheckSdCard = true;
	/**
	 * Milliseconds; handleUpgradeInfo divides it by 1000 before comparing it with seconds. A value
	 * of 0 shows the dialog on every automatic check.
	 */
	int remindTime = 0;
	/**
	 * With remindTimes this caps the extra reminder dialogs: at most remindTimes of them, at least
	 * remindInteralDay days apart; a value of 0 days skips the gap test.
	 */
	int remindInteralDay = 1;
	int remindTimes = 3;

	boolean m_bIsCanceled = false;						// 标志检查升级被取消

	/**
	 * formatTime stamps the last notice to the second; formatDate stamps the day a reminder dialog
	 * was counted.
	 */
	private final SimpleDateFormat formatTime = new SimpleDateFormat("yyyyMMddHHmmss");
	private final SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
    
	private boolean m_bPushNotification = true;			// 控制notification的显示与否
	boolean m_bUseDefaultView = true;					// 控制用户试使用预置的升级View还是用自定义View
	/**
	 * Package-visible so CheckServerStatusListener can clear it once the result arrives.
	 */
	ServerStatusTask checkServerStatusTask;
	private UpgradeCheckTask checkUpgradeTask;			// 检查升级任务
	private UpgradeDownloadTask m_downloadTask = null;	// 下载任务
	private IOnUpgradeCancelListener m_listenerUpgradeCancel = null;	// 确认取消升级检查的回调
	ICheckUpgradeListener m_listenerCheckUpgrade = null;		// 使用自定义View(即m_bUseDefaultView=false)时升级检查的回调
	private IUpgradeDownloadListener m_listenerUpgradeDownload = null;	// 使用自定义View(即m_bUseDefaultView=false)时下载升级包的回调
	INotificationListener m_listenerNotification = null;		// 使用自定义View时消息栏自定义回调
	/**
	 * When null, cancellations report a non-forced upgrade.
	 */
	UpgradeInfo m_upgradeInfo = null;		// 远程检查升级返回的升级信息
	private String m_strInstallRootDir = "";						//app 安装根目录
	// for default dialog
	Dialog dialogProgress;								// 检查升级过程中的loading框

	public static final int DOWNLOADING = 0;			// 正在下载
	public static final int PAUSE = 1;					// 暂停下载
	public static final int COMPLETE = 2;				// 下载完成
	public static final int DOWNLOAD_RECOVER = 3;		// 下载完成，文件恢复
	public static final int PATCHING_FILE = 4;			// 合成patch
	
	public static final String ACTION_CLICK_UPGRADE_NOTIFICATION = "com.oppo.upgrade.action.CLICK_UPGRADE_NOTIFICATION";
	public static final String ACTION_CLICK_DOWNLOAD_NOTIFICATION = "com.oppo.upgrade.action.CLICK_DOWNLOAD_NOTIFICATION";
	
	/**
	 * One id serves as the notification id, as the PendingIntent request code and in every cancel
	 * call, so each new notice replaces the last.
	 */
	public static final int NOTIFY_UPGRADE = 19191;
	
	/**
	 * Used on the custom-view path: a tapped notification sends a broadcast, and this forwards it
	 * with the current upgrade info to the registered INotificationListener.
	 */
	public static class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		    final String action = intent.getAction();
		    CommonUtils.logDebug("NotificationBroadcastReceiver action = " + action);
		    if(m_instance == null) {
		    	return;
		    }
		    if(ACTION_CLICK_UPGRADE_NOTIFICATION.equals(action)) {
		    	if(m_instance.m_listenerNotification!=null)
		    		m_instance.m_listenerNotification.onClickUpgradeNotification(context,m_instance.getUpgradeInfo());
		    } else if(ACTION_CLICK_DOWNLOAD_NOTIFICATION.equals(action)) {
		    	if(m_instance.m_listenerNotification!=null)
		    		m_instance.m_listenerNotification.onClickDownloadNotification(context,m_instance.getUpgradeInfo());
		    }
		}
	}

	/**
	 * Private so that callers go through getInstance; initInfo runs once for each instance
	 * created.
	 */
	private UpgradeManager(Context context) {
		mContext = context;
		initInfo(context);
	}

	/**
	 * Creation is not synchronized. The stored context is replaced even when the instance already
	 * exists.
	 */
	public static UpgradeManager getInstance(Context context) {
		if(m_instance == null) {
			m_instance = new UpgradeManager(context);
		}
		m_instance.mContext = context;
		return m_instance;
	}
	
	/**
	 * Stops any check and any download, then removes the upgrade notification and notification
	 * 10011; a null context does nothing.
	 */
	public static void cancelAllMission(Context context) {
		if(context!=null) {
			getInstance(context).cancelUpgrade();
			getInstance(context).cancelDownload();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFY_UPGRADE);
			notificationManager.cancel(10011);
		}
	}

	// 异步调用开始检查升级
	public void checkUpgrade(Context context, int iUpgradeType, String system_type,String strInstallRootDir) {
		// The system type and install dir are kept so checkUpgradeAgain can repeat the call; the
		// dir is also saved through UpgradePrefs.
		m_phoneInfo.system_type = system_type;
		m_strInstallRootDir = strInstallRootDir;
		UpgradePrefs.setAppDir(context, strInstallRootDir);
		GlobalConfig.packageName = context.getPackageName();
		CommonUtils.logDebug("packageName:" + GlobalConfig.packageName);
		// Set before the storage test, so even a check that is refused changes the mode later
		// callbacks read.
		s_iUpgradeType = iUpgradeType;

		// A failure here is only printed; the check goes on with the ext values already held.
		try {
			if (!extSystemFlag) {
				extSystem = MobileClickAgent.getExtSystem(context);
			}
			if (!extUserFlag) {
				extUser = MobileClickAgent.getExtUser(context);
			}

			HttpPostSender.extSystem = extSystem;
			HttpPostSender.extUser = extUser;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 需要检测外部存储，但是外部存储设备不可用
		if (isCheckSdCard
				&& !Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			// Missing storage ends the check: the default view shows a toast in either mode, and
			// the custom path reports code 13 if a listener is set.
			if (m_bUseDefaultView) {
				// 默认的升级view的处理
				Toast.makeText(context, context.getString(ResourceUtils.getStringId(mContext,"upgrade_no_sdcard")),
						Toast.LENGTH_SHORT).show();
			} else {
				// 自定义升级view的处理
				if (m_listenerCheckUpgrade != null)
					m_listenerCheckUpgrade
							.onCheckUpgradeError(13);
			}
		} else {
			// Cleared before each new status check; cancelUpgrade sets it.
			m_bIsCanceled = false;
			checkServerStatusImpl(context);		// 调用服务器状态检查
		}
	}

	// 使用默认的检测机制检测升级
	public void checkUpgradeAgain(){
		// Reuses the stored mode, system type and install dir; before any checkUpgrade these are
		// mode 0 (automatic) and an empty dir.
		checkUpgrade(mContext, s_iUpgradeType, m_phoneInfo.system_type,m_strInstallRootDir);
	}

	// 检测服务器可不可用
	private void checkServerStatusImpl(Context context) {
		// A new listener is made for each check; it calls checkUpgradeImpl when the server is
		// available.
		CheckServerStatusListener listener = new CheckServerStatusListener(this);
		checkServerStatusTask = new ServerStatusTask(context,m_phoneInfo.product_code,listener);
		checkServerStatusTask.execute();
	}
		
	// 轮询远程，检查升级
	final void checkUpgradeImpl(Context context) {
		// The task is kept in checkUpgradeTask so cancelUpgrade can stop it.
		UpgradeResultHandler handler = new UpgradeResultHandler(this);
		checkUpgradeTask = new UpgradeCheckTask(context, m_phoneInfo, handler);
		checkUpgradeTask.execute();
	}
	
	// 升级远程检查的结果处理
	final void handleUpgradeInfo(Context context, UpgradeInfo upgradeInfo) {
		
		// The notification goes up before any dialog logic, in both views and both modes, whenever
		// pushing is on.
		if(m_bPushNotification) {
			pushNotification(context,upgradeInfo);
		}
		
		// 升级类型
		if (m_bUseDefaultView) {
			// 使用默认的view来处理升级过程
			if (s_iUpgradeType == UPGRADE_TYPE_AUTO) {	//自动检测升级流程处理
				// 强制升级 信息
				if (upgradeInfo.upgradeFlag == UpgradeInfo.FLAG_FORCE) {
					// A forced upgrade ignores every remind limit and shows each time.
					showUpgradeInfoDialog(context, upgradeInfo);
				} else {
					boolean bShown = false;
					if (remindTime != 0) {
						// Example: remindTime 86400000 ms gives 86400 s; the dialog shows if more
						// than 86400 s passed since the last notice, or if
						// getSecondsSinceLastNotice returns 0.
						int remindInteralSec = remindTime / 1000; 
						int nSpaceTime = CommonUtils.getSecondsSinceLastNotice(context);
						if (remindInteralSec < nSpaceTime || nSpaceTime == 0) {
							 showUpgradeInfoDialog(context, upgradeInfo);
							 bShown = true;
							 // Saved only when shown, so the interval counts from the last real
							 // showing.
							 UpgradePrefs.setLastNoticeTime(context, formatTime.format(Calendar.getInstance().getTime()));
						}
					} else { // 本地没有设置提醒时间。
						showUpgradeInfoDialog(context, upgradeInfo);
						bShown = true;
						UpgradePrefs.setLastNoticeTime(context, formatTime.format(Calendar.getInstance().getTime()));
					}
						// start 防骚扰提醒
					int nRemindTimes = UpgradePrefs.getShowDialogTimes(context); // 获取已提醒次数 
					if (nRemindTimes < remindTimes) { // 当提醒数少于提醒次数，就可以进行接口是否大于间隔天数。 
						if (remindInteralDay == 0
								|| CommonUtils.getDaysSinceLastShowDialog(context) >= remindInteralDay) {
							UpgradePrefs.setLastShowDialogDay(context, formatDate.format(Calendar.getInstance().getTime())); 
							UpgradePrefs.setShowDialogTimes(context, ++nRemindTimes);
							if (!bShown)
								showUpgradeInfoDialog(context, upgradeInfo); 
						}
					} 
					// end 防骚扰提醒
				}
			} else { //手动检测处理
				// Manual checks always show the result dialog, whatever the remind settings.
				showUpgradeInfoDialog(context, upgradeInfo);
			}
		} else {
			// 使用自定义的界面来处理升级流程
			if(m_listenerCheckUpgrade!=null) {				
				// Custom views get the raw info and do their own reminding; nothing happens
				// without a listener.
				m_listenerCheckUpgrade.onUpgrade(upgradeInfo);
			}
		}
	}
	
	//错误弹出框
	final void showErrorDialog(Context context,int iMessageId) {
		// The "dialog" extra is 3 here, with the message resource id in "hint", and 1 for upgrade
		// info. NEW_TASK is needed because the context may not be an Activity.
		Intent i = new Intent(context, UpgradeActivity.class);
		i.putExtra("dialog", 3);
		i.putExtra("hint", iMessageId);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
	//远程检测到信息弹出框
	private void showUpgradeInfoDialog(Context context,UpgradeInfo upgradeInfo) {
		Intent i = new Intent(context, UpgradeActivity.class);
		i.putExtra("dialog", 1);
		i.putExtra("UpgradeInfo", upgradeInfo);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);	
	}

	/**
	 * A new formatter on each call; it gives the hour and minute shown in the notification.
	 */
	private String getNowTime() {
		return new SimpleDateFormat("HH:mm")
				.format(new Date(System.currentTimeMillis()));
	}
	
	private void pushNotification(Context context,UpgradeInfo upgradeInfo) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Built through the Notification field API with a custom RemoteViews layout;
		// FLAG_AUTO_CANCEL removes it when tapped.
		Notification notification = new Notification();
		// Stays 0 if setIconResId never set a notification icon.
		notification.icon = m_iNotifIconResId;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The title is the app name followed directly by the label string, with no separator.
		String title = this.getAppName()+ context.getString(ResourceUtils.getStringId(mContext,"upgrade_notify_upgrade_label"));
		String content = context.getString(
				ResourceUtils.getStringId(mContext,"upgrade_notify_upgrade_content"),
				upgradeInfo.versionName);

		notification.contentView = new RemoteViews(context.getPackageName(),ResourceUtils.getLayoutId(mContext,"upgrade_notification_info"));
		// The large image falls back to the notification icon when no app icon was set.
		if (m_iIconResId > 0)
		{
			notification.contentView.setImageViewResource(ResourceUtils.getViewId(mContext,"icon"), m_iIconResId);
		}
		else 
			notification.contentView.setImageViewResource(ResourceUtils.getViewId(mContext,"icon"), m_iNotifIconResId);
		
		notification.contentView.setTextViewText(ResourceUtils.getViewId(mContext,"title"), title);
		notification.contentView.setTextViewText(ResourceUtils.getViewId(mContext,"subTitle"), content);
		notification.contentView.setTextViewText(ResourceUtils.getViewId(mContext,"time"),getNowTime());
		
		// Default view: a tap opens UpgradeActivity directly. Custom view: a tap sends
		// ACTION_CLICK_UPGRADE_NOTIFICATION to this package only, and NotificationReceiver
		// forwards it. FLAG_UPDATE_CURRENT makes the pending intent carry the newest extras.
		if(m_bUseDefaultView) {			
			Intent i = new Intent(context, UpgradeActivity.class);
			i.putExtra("dialog", 1);
			i.putExtra("UpgradeInfo", upgradeInfo);
			notification.contentIntent = PendingIntent.getActivity(context, NOTIFY_UPGRADE, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
        else
        {
        	notification.contentIntent = PendingIntent.getBroadcast(context, NOTIFY_UPGRADE, new Intent(ACTION_CLICK_UPGRADE_NOTIFICATION).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        }

		notificationManager.notify(NOTIFY_UPGRADE, notification);
	}

	/**
	 * Fills m_phoneInfo from the package and the device. When the version code saved in
	 * UpgradePrefs equals the installed one, it also wipes every saved reminder and download
	 * record and deletes the stored info, patch and sys-dir files.
	 */
	private void initInfo(Context context) {
		
		try {
			m_phoneInfo.product_code = CommonUtils.getProductCode(mContext);
			m_phoneInfo.version_code = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
			m_phoneInfo.screen_size = CommonUtils.getScreenResolution(context);
			int api=Build.VERSION.SDK_INT; 
	    	m_phoneInfo.platform = String.valueOf(api);
	    	m_phoneInfo.rom_version = Build.VERSION.RELEASE;
	    	m_phoneInfo.mobile_name = Build.MODEL;
	    	String brandStr= Build.BRAND;
	    	// The brand is kept only when non-empty; otherwise PhoneInfo keeps its own value.
	    	if(!TextUtils.isEmpty(brandStr)) {
	    		m_phoneInfo.brand = brandStr;
	    	}
	    	
	    	int type=CommonUtils.getRomType(mContext);
	    	m_phoneInfo.rom_type= String.valueOf(type);
	    	// 保存的版本号与当前安装的版本号相同时，清除保存的升级记录和下载的文件
			if (UpgradePrefs.getNewVersionCode(context) == context.getPackageManager().getPackageInfo(CommonUtils.getPackageName(mContext), 0).versionCode) {
				UpgradePrefs.clearNotifyCount(context);
				UpgradePrefs.clearNotifyTime(context);
				UpgradePrefs.clearRemindRecord(context);
				UpgradePrefs.removeNewVersionCode(context);
				UpgradePrefs.clearDownloadStartTime(context);
				UpgradePrefs.clearRemindTime(context);
				UpgradePrefs.clearRemindDate(context);
				UpgradePrefs.clearScanInterrupted(context);
				UpgradePrefs.clearDownloadTotal(context);
				
				// 删除存储的升级信息和下载的文件
				File file = new File(CommonUtils.getUpgradeInfoPath(context));
				// Delete results are not checked; a file that fails to delete stays on disk.
				if (file.exists()) {
					file.delete();
				}
				file = new File(CommonUtils.getPatchFilePath(context));
				if (file.exists()) {
					file.delete();
				}
				file = new File(CommonUtils.getSysDirFilePath(context));
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each download callback below goes to the app's listener when one is set and is dropped
	 * otherwise.
	 */
	@Override
	public void downloadSuccess() {
		CommonUtils.logDebug("UpgradeManager downloadSuccess");
        if(m_listenerUpgradeDownload!=null)
    		m_listenerUpgradeDownload.downloadSuccess();
	}

	@Override
	public void updateDownloadProgress(long progress) {
		CommonUtils.logDebug("UpgradeManager updateDownloadProgress: progress="+progress);
        if(m_listenerUpgradeDownload!=null)
        	m_listenerUpgradeDownload.updateDownloadProgress(progress);
	}
	
	@Override
	public void downloadFail(int failCode) {
		CommonUtils.logDebug("UpgradeManager downloadFail");
        if(m_listenerUpgradeDownload!=null)
    		m_listenerUpgradeDownload.downloadFail(failCode);
	}

	@Override
	public void onDownloadCancel() {
		CommonUtils.logDebug("UpgradeManager onDownloadCancel");
        if(m_listenerUpgradeDownload!=null)
    		m_listenerUpgradeDownload.onDownloadCancel();
        // A cancelled download also counts as a cancelled upgrade, and reports whether the upgrade
        // was forced.
        if(m_listenerUpgradeCancel!=null)
        	m_listenerUpgradeCancel.onUpgradeCancel(m_upgradeInfo==null?false:m_upgradeInfo.isForceUpgrade());
	}
	
	@Override
	public void onStartDownload() {
        if(m_listenerUpgradeDownload!=null)
        	m_listenerUpgradeDownload.onStartDownload();
	}

	@Override
	public void onPauseDownload() {
        if(m_listenerUpgradeDownload!=null)
        	m_listenerUpgradeDownload.onPauseDownload();
	}

	// 开始下载升级包
	public boolean startDownload() {
		// The download fails with code 21 only when both space checks fail; if either one passes,
		// it goes ahead.
		if(!CommonUtils.hasInternalSpace(mContext)&&!CommonUtils.hasEnoughStorage()) {
			if(m_listenerUpgradeDownload!=null) {
				m_listenerUpgradeDownload.downloadFail(21);
			}
			return false;
		}
		
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The upgrade notice is removed before downloading begins.
		notificationManager.cancel(NOTIFY_UPGRADE);

		// The task gets the application context rather than the caller's context.
		m_downloadTask = new UpgradeDownloadTask(
				mContext.getApplicationContext(), this);
		m_downloadTask.execute();
		// Listeners hear onStartDownload right after the task is launched, not when the first
		// bytes arrive.
		onStartDownload();
		
		// A stat upload runs each time a download starts.
		StatUploadTask task = new StatUploadTask(mContext);
		task.execute();
		
		return true;
	}
	
	// 取消升级
	public void cancelUpgrade() {
		// Both tasks are cancelled and their references cleared, so a second call skips them.
		m_bIsCanceled = true;
		if(checkServerStatusTask!=null) {
			checkServerStatusTask.cancel(true);
			checkServerStatusTask = null;
		}
		if(checkUpgradeTask!=null) {
			checkUpgradeTask.cancel(true);
			checkUpgradeTask = null;
		}
		boolean bForceUpgrade = m_upgradeInfo==null?false:m_upgradeInfo.isForceUpgrade();
		// Only a forced upgrade removes its notification here; a normal one stays posted.
		if(bForceUpgrade){
			NotificationManager notificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFY_UPGRADE);
		}
		if(m_listenerUpgradeCancel!=null)
			m_listenerUpgradeCancel.onUpgradeCancel(bForceUpgrade);
	}
	
	// 取消下载
	public void cancelDownload() {
		// Cancel and pause both call stopDownload and differ only in the callback sent;
		// m_downloadTask is kept afterwards.
		if (m_downloadTask!=null) {
			m_downloadTask.stopDownload();
			onDownloadCancel();
		}
	}
	
	// 暂停下载
	public void pauseDownload() {
		if (m_downloadTask!=null) {
			m_downloadTask.stopDownload();
			onPauseDownload();
		}
	}

	// 监听器回调函数add/remove
	public void setOnUpgradeCancelListener(IOnUpgradeCancelListener listener) {
		// A null listener is ignored, so the remove method must be used to clear one; remove
		// clears it only when the same object is passed.
		if(listener!=null)
			m_listenerUpgradeCancel = listener;
	}
	
	public void removeOnUpgradeCancelListener(IOnUpgradeCancelListener listener) {
		if(listener==m_listenerUpgradeCancel)
			m_listenerUpgradeCancel = null;
	}
	
	public void setCheckUpgradeListener(ICheckUpgradeListener listener) {
		if(listener!=null)
			m_listenerCheckUpgrade = listener;
	}
	
	public void removeCheckUpgradeListener(ICheckUpgradeListener listener) {
		if(listener==m_listenerCheckUpgrade)
			m_listenerCheckUpgrade = null;
	}
	
	public void setUpgradeDownloadListener(IUpgradeDownloadListener listener) {
		if(listener!=null)
			m_listenerUpgradeDownload = listener;
	}
	
	public void removeUpgradeDownloadListener(IUpgradeDownloadListener listener) {
		if(listener==m_listenerUpgradeDownload)
			m_listenerUpgradeDownload = null;
	}
	
	public void setNotificationListener(INotificationListener listener) {
		if(listener!=null)
			m_listenerNotification = listener;
	}
	
	public void removeNotificationListener(INotificationListener listener) {
		if(listener==m_listenerNotification)
			m_listenerNotification = null;
	}
	
	//==========================getter&setter===========================
	
	public void setIconResId(int iconResId,int iNotifIconResId) {
		// Ids of zero or less are ignored, and the earlier value stays.
		if(iconResId>0)
			m_iIconResId = iconResId;
		if(iNotifIconResId>0)
			m_iNotifIconResId = iNotifIconResId;
	}

	public int getIconResId() {
		return m_iIconResId;
	}
	
	public int getNotifIconResId() {
		return m_iNotifIconResId;
	}
	
	public void setAppName(String appName) {
		if(!TextUtils.isEmpty(appName))
			m_iAppName=appName;
	}
	
	/**
	 * The int is a string resource id, resolved with the current context.
	 */
	public void setAppName(int appName) {
		if(appName>0)
			m_iAppName=mContext.getString(appName);
	}
	
	public String getAppName() {
		// Falls back to the app label and stores it, so the label sticks until a non-empty name is
		// set.
		if(TextUtils.isEmpty(m_iAppName))
			m_iAppName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
		return m_iAppName;
	}
	
	public void setIsCheckSdCard(boolean bCheckSdCard) {
		isCheckSdCard = bCheckSdCard;
	}
	
	//设置弹框提醒检查时间
	public void setRemindTime(int time) {
		// Takes milliseconds; handleUpgradeInfo turns them into seconds.
		remindTime = time;
	}
	
	//设置防骚扰提醒的次数
	public void setRemindTimes(int times) {
		remindTimes = times;
	}
	
	//设置防骚扰提醒的间隔天数，为0时不检查间隔
	public void setRemindIntervalDay(int checkInteralDay) {
		remindInteralDay = checkInteralDay;
	}
	
	//设置外部渠道
	public void setExtSystem(String setExtSystem) {
		// The flag stops checkUpgrade from replacing this with the agent's value, and nothing in
		// this class lowers it again.
		this.extSystemFlag = true;
		this.extSystem = setExtSystem;
	}
	
	//设置扩展用户信息
	public void setExtUser(String setExtUser) {
		this.extUserFlag = true;
		this.extUser = setExtUser;
	}
	
	/**
	 * Turns CommonUtils.debugEnabled on even when phoneInfo is null. Only non-empty fields replace the
	 * device values.
	 */
	public void setDebugInfo(PhoneInfo phoneInfo) {
		CommonUtils.debugEnabled = true;
		if(phoneInfo!=null) {
			if(!TextUtils.isEmpty(phoneInfo.product_code)) {
				m_phoneInfo.product_code = phoneInfo.product_code;
			}
			
			if(!TextUtils.isEmpty(phoneInfo.version_code)) {
				m_phoneInfo.version_code = phoneInfo.version_code;
			}
			
			if(!TextUtils.isEmpty(phoneInfo.screen_size)) {
				m_phoneInfo.screen_size = phoneInfo.screen_size;
			}
			
			if(!TextUtils.isEmpty(phoneInfo.platform)) {
				m_phoneInfo.platform = phoneInfo.platform;
			}
			
			if(!TextUtils.isEmpty(phoneInfo.system_type)) {
				m_phoneInfo.system_type = phoneInfo.system_type;
			}
			
			if(!TextUtils.isEmpty(phoneInfo.rom_version)) {
				m_phoneInfo.rom_version = phoneInfo.rom_version;
			}
			
			if(!TextUtils.isEmpty(phoneInfo.mobile_name)) {
				m_phoneInfo.mobile_name = phoneInfo.mobile_name;
			}
			
			if(!TextUtils.isEmpty(phoneInfo.brand)) {
				m_phoneInfo.brand = phoneInfo.brand;
			}
			
			if(!TextUtils.isEmpty(phoneInfo.rom_type)) {
				m_phoneInfo.rom_type = phoneInfo.rom_type;
			}
		}	
	}
	
	public String getProductCode() {
		return m_phoneInfo!=null?m_phoneInfo.product_code:CommonUtils.getProductCode(mContext);
	}

	public void setUseDefaultView(boolean bUse) {
		m_bUseDefaultView = bUse;
	}
	
	public boolean isUseDefaultView() {
		return m_bUseDefaultView;
	}
	
	public void setPushNotification(boolean bPush) {
		m_bPushNotification = bPush;
	}
	
	public boolean isPushNotification() {
		return m_bPushNotification;
	}
	
	public UpgradeInfo getUpgradeInfo() {
		return m_upgradeInfo;
	}
	
	public boolean isDownloading() {
		// True only while a task exists and reports that it is downloading; the task reference
		// outlives cancel and pause.
		return m_downloadTask!=null&&m_downloadTask.downloading;
	}
	
	 public void setRomVersion(String romVersion){
		 // Unlike setDebugInfo, this also stores null or empty values.
		 m_phoneInfo.rom_version= romVersion;
	    }
	//==========================getter&setter===========================

}
