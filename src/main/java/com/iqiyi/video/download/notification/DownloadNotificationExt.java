package com.iqiyi.video.download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.basecore.utils.StringUtils;

/**
 * Singleton that posts download notifications under three fixed ids: 20 for the running download,
 * 21 for per-item results, 22 for network or storage notices. Each id has one reused builder, so a
 * newer post under an id replaces the one shown before.
 */
public class DownloadNotificationExt
{
  private static final String ACTIVITY_PACKAGE_NAME = "org.velreren.android.video.ui.phone.download.PhoneDownloadActivity";
  public static final String GO_DOWNLOAD_UI_FLAG = "GO_DOWNLOAD_PAGE_FLAG";
  public static final int NOTIFY_DONE = 21;
  public static final int NOTIFY_ENVIRONMENT = 22;
  public static final int NOTIFY_UNDONE = 20;
  /**
   * Created by the first getInstance call and kept for the life of the process. Contexts passed to
   * later calls are ignored.
   */
  private static DownloadNotificationExt instance=null;
  private static final String TAG=DownloadNotificationExt.class.getSimpleName();
  private Context mAppContext;
  private PendingIntent mEmptyIntent;
  private Notification.Builder mDoneBuilder;
  private Notification.Builder mEnvironmentBuilder;
  private NotificationManager mNotifyMgr;
  /**
   * While false, every notify method posts nothing and returns null. It is set false by
   * clearAndClose and true again by open.
   */
  private boolean mSwitch;
  private Notification.Builder mUndoneBuilder;

  /**
   * The context is held for as long as the singleton lives, so callers should pass the application
   * context rather than an activity.
   */
  private DownloadNotificationExt(Context paramContext)
  {
    this.mAppContext = paramContext;
    this.mNotifyMgr = ((NotificationManager)paramContext.getSystemService("notification"));
    this.mUndoneBuilder = new Notification.Builder(paramContext);
    this.mDoneBuilder = new Notification.Builder(paramContext);
    this.mEnvironmentBuilder = new Notification.Builder(paramContext);
    this.mSwitch = true;
    // Fallback content intent for the deleted notice. It carries no action or component, so
    // tapping it does not lead to the download page.
    this.mEmptyIntent = PendingIntent.getActivity(paramContext, 0, new Intent(), 134217728);
  }

  private PendingIntent createEnterDownloadIntent()
  {
    Intent localIntent = new Intent();
    localIntent.addCategory("android.intent.category.LAUNCHER");
    localIntent.setFlags(404750336);
    localIntent.setComponent(new ComponentName(this.mAppContext.getPackageName(), "org.velreren.android.video.ui.phone.download.PhoneDownloadActivity"));
    localIntent.putExtra("fromType", 1);
    return PendingIntent.getActivity(this.mAppContext, 0, localIntent, 134217728);
  }

  /**
   * Synchronized so that two first calls cannot create two instances with separate builders.
   */
  public static synchronized DownloadNotificationExt getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new DownloadNotificationExt(paramContext);
    return instance;
  }

  public void cancelDone()
  {
    this.mNotifyMgr.cancel(21);
  }

  public void cancelEnvironment()
  {
    this.mNotifyMgr.cancel(22);
  }

  public void cancelUndone()
  {
    this.mNotifyMgr.cancel(20);
  }

  /**
   * Cancels all three ids as well as switching off, so nothing stays on screen after this call.
   */
  public void clearAndClose()
  {
    this.mSwitch = false;
    this.mNotifyMgr.cancel(20);
    this.mNotifyMgr.cancel(21);
    this.mNotifyMgr.cancel(22);
  }

  /**
   * Returns null when the switch is off or the build fails. Callers that start a foreground
   * service must handle null.
   */
  public Notification createForegroundNotification(DownloadObject paramDownloadObject)
  {
    return startUndone(paramDownloadObject);
  }

  public PendingIntent createSettingIntent()
  {
    Intent localIntent = new Intent("android.settings.WIRELESS_SETTINGS");
    return PendingIntent.getActivity(this.mAppContext, 0, localIntent, 134217728);
  }

  /**
   * Builders are reused and keep every field from their last use. Each method therefore sets the
   * fields it depends on again, such as the content intent here, which overrides the download-page
   * intent set by errorDone or successDone.
   */
  public Notification deleteDone(String paramString, DownloadObject paramDownloadObject)
  {
    Notification localNotification1 = null;
    if (this.mSwitch)
    {
      Notification.Builder localBuilder1 = this.mDoneBuilder;
      Notification.Builder localBuilder2 = localBuilder1.setWhen(System.currentTimeMillis());
      String str = "qiyi_icon_notification";
      int i = ResourcesTool.getResourceIdForDrawable(str);
      localBuilder2.setSmallIcon(i);
      localBuilder2.setTicker(paramString + "已删除");
      Notification.Builder localBuilder3 = this.mDoneBuilder;
      Notification.Builder localBuilder4 = localBuilder3.setContentTitle(paramString);
      localBuilder4.setContentText("已删除该缓存");
      Notification.Builder localBuilder5 = this.mDoneBuilder.setOngoing(false);
      localBuilder5.setAutoCancel(true);
      // Without this line, a tap would open whatever intent the previous result notice left on the
      // shared builder.
      this.mDoneBuilder.setContentIntent(this.mEmptyIntent);
      // The Notification is assigned only after notify succeeds. If either build or notify throws,
      // the method returns null, even when the notification was already built.
      try
      {
        Notification localNotification2 = this.mDoneBuilder.build();
        this.mNotifyMgr.notify(21, localNotification2);
        localNotification1 = localNotification2;
      }
      catch (Exception localException)
      {
        // a failed build or notify leaves the result null
      }
    }
    return localNotification1;
  }

  public Notification errorDone(DownloadObject paramDownloadObject, String paramString)
  {
    Notification localNotification1 = null;
    if (this.mSwitch)
    {
      Notification.Builder localBuilder1 = this.mDoneBuilder;
      Notification.Builder localBuilder2 = localBuilder1.setWhen(System.currentTimeMillis());
      String str1 = "qiyi_icon_notification";
      int i = ResourcesTool.getResourceIdForDrawable(str1);
      localBuilder2.setSmallIcon(i);
      localBuilder2.setTicker(paramDownloadObject.getFullName() + " " + paramString);
      Notification.Builder localBuilder3 = this.mDoneBuilder.setContentTitle(paramDownloadObject.getFullName());
      localBuilder3.setContentText(paramString);
      Notification.Builder localBuilder5 = this.mDoneBuilder.setOngoing(false);
      localBuilder5.setAutoCancel(true);
      PendingIntent localPendingIntent = createEnterDownloadIntent();
      this.mDoneBuilder.setContentIntent(localPendingIntent);
      try
      {
        Notification localNotification2 = this.mDoneBuilder.build();
        this.mNotifyMgr.notify(21, localNotification2);
        localNotification1 = localNotification2;
      }
      catch (Exception localException)
      {
      }
    }
    return localNotification1;
  }

  /**
   * Unlike the other builders, this one ignores mSwitch and does not post. It only prepares a
   * blank ongoing notification for id 20, to be handed to a foreground service.
   */
  public Notification getForegroundNotification()
  {
    Notification localNotification1 = null;
    Notification.Builder localBuilder1 = this.mUndoneBuilder;
    Notification.Builder localBuilder2 = localBuilder1.setWhen(0L);
    String str1 = "qiyi_icon_notification";
    int i = ResourcesTool.getResourceIdForDrawable(str1);
    localBuilder2.setSmallIcon(i);
    // Clearing these removes the text left on the shared builder by the last progress update.
    localBuilder2.setTicker(null);
    localBuilder2.setContentTitle(null);
    localBuilder2.setContentText(null);
    Notification.Builder localBuilder3 = this.mUndoneBuilder;
    boolean bool1 = true;
    Notification.Builder localBuilder4 = localBuilder3.setOngoing(bool1);
    int j = 1;
    localBuilder4.setPriority(j);
    PendingIntent localPendingIntent = createEnterDownloadIntent();
    this.mUndoneBuilder.setContentIntent(localPendingIntent);
    try
    {
      localNotification1 = this.mUndoneBuilder.build();
    }
    catch (Exception localException)
    {
    }
    return localNotification1;
  }

  /**
   * Must equal the id used by startUndone and updateUndone, so that progress posts replace the
   * foreground notification instead of adding a second one.
   */
  public int getForegroundNotificationId()
  {
    return 20;
  }

  public Notification notifyNetwork3G()
  {
    Notification localNotification1 = null;
    if (this.mSwitch)
    {
      Context localContext1 = this.mAppContext;
      String str1 = "phone_download_toast_pause_download_not_under_wifi_title";
      int i = ResourcesTool.getResourceIdForString(str1);
      CharSequence localCharSequence = localContext1.getText(i);
      Context localContext2 = this.mAppContext;
      String str2 = "phone_download_toast_pause_download_not_under_wifi";
      int j = ResourcesTool.getResourceIdForString(str2);
      CharSequence localCharSequence1 = localContext2.getText(j);
      Notification.Builder localBuilder1 = this.mEnvironmentBuilder;
      Notification.Builder localBuilder2 = localBuilder1.setWhen(System.currentTimeMillis());
      String str3 = "qiyi_icon_notification";
      int k = ResourcesTool.getResourceIdForDrawable(str3);
      localBuilder2.setSmallIcon(k);
      localBuilder2.setTicker(localCharSequence);
      Notification.Builder localBuilder3 = this.mEnvironmentBuilder.setContentTitle(localCharSequence);
      localBuilder3.setContentText(localCharSequence1);
      Notification.Builder localBuilder5 = this.mEnvironmentBuilder.setOngoing(false);
      localBuilder5.setAutoCancel(true);
      PendingIntent localPendingIntent = createSettingIntent();
      this.mEnvironmentBuilder.setContentIntent(localPendingIntent);
      try
      {
        Notification localNotification2 = this.mEnvironmentBuilder.build();
        // Shares id 22 with the no-network and storage notices, so only the most recent
        // environment notice is visible.
        this.mNotifyMgr.notify(22, localNotification2);
        localNotification1 = localNotification2;
      }
      catch (Exception localException)
      {
      }
    }
    return localNotification1;
  }

  public Notification notifyNetworkOff()
  {
    Notification localNotification1 = null;
    if (this.mSwitch)
    {
      Context localContext1 = this.mAppContext;
      String str1 = "phone_download_notification_no_net";
      int i = ResourcesTool.getResourceIdForString(str1);
      CharSequence localCharSequence = localContext1.getText(i);
      Context localContext2 = this.mAppContext;
      String str2 = "phone_download_notification_no_net_content";
      int j = ResourcesTool.getResourceIdForString(str2);
      CharSequence localCharSequence1 = localContext2.getText(j);
      Notification.Builder localBuilder1 = this.mEnvironmentBuilder;
      Notification.Builder localBuilder2 = localBuilder1.setWhen(System.currentTimeMillis());
      String str3 = "qiyi_icon_notification";
      int k = ResourcesTool.getResourceIdForDrawable(str3);
      localBuilder2.setSmallIcon(k);
      localBuilder2.setTicker(localCharSequence);
      Notification.Builder localBuilder3 = this.mEnvironmentBuilder.setContentTitle(localCharSequence);
      localBuilder3.setContentText(localCharSequence1);
      Notification.Builder localBuilder5 = this.mEnvironmentBuilder.setOngoing(false);
      localBuilder5.setAutoCancel(true);
      PendingIntent localPendingIntent = createSettingIntent();
      this.mEnvironmentBuilder.setContentIntent(localPendingIntent);
      try
      {
        Notification localNotification2 = this.mEnvironmentBuilder.build();
        this.mNotifyMgr.notify(22, localNotification2);
        localNotification1 = localNotification2;
      }
      catch (Exception localException)
      {
      }
    }
    return localNotification1;
  }

  public Notification notifySDCardUnavailable()
  {
    Notification localNotification1 = null;
    if (this.mSwitch)
    {
      Context localContext1 = this.mAppContext;
      String str1 = "phone_download_scard_not_available_notification";
      int i = ResourcesTool.getResourceIdForString(str1);
      CharSequence localCharSequence = localContext1.getText(i);
      Context localContext2 = this.mAppContext;
      String str2 = "phone_download_notification_loading_content";
      int j = ResourcesTool.getResourceIdForString(str2);
      CharSequence localCharSequence1 = localContext2.getText(j);
      Notification.Builder localBuilder1 = this.mEnvironmentBuilder;
      Notification.Builder localBuilder2 = localBuilder1.setWhen(System.currentTimeMillis());
      String str3 = "qiyi_icon_notification";
      int k = ResourcesTool.getResourceIdForDrawable(str3);
      localBuilder2.setSmallIcon(k);
      localBuilder2.setTicker(localCharSequence);
      Notification.Builder localBuilder3 = this.mEnvironmentBuilder.setContentTitle(localCharSequence);
      localBuilder3.setContentText(localCharSequence1);
      Notification.Builder localBuilder5 = this.mEnvironmentBuilder.setOngoing(false);
      localBuilder5.setAutoCancel(true);
      try
      {
        PendingIntent localPendingIntent = createSettingIntent();
        this.mEnvironmentBuilder.setContentIntent(localPendingIntent);
        Notification localNotification2 = this.mEnvironmentBuilder.build();
        this.mNotifyMgr.notify(22, localNotification2);
        localNotification1 = localNotification2;
      }
      catch (Exception localException)
      {
      }
    }
    return localNotification1;
  }

  public void open()
  {
    this.mSwitch = true;
  }

  /**
   * Every value is clamped before it is shown. A negative fileSize becomes 0, and the completed
   * size is held within the range 0 to fileSize. Example: fileSize 100 MB with 120 MB reported
   * complete is shown as 100 MB/100 MB. Progress is cast, which truncates: 45.7 becomes 45%.
   */
  public Notification startUndone(DownloadObject paramDownloadObject)
  {
    Notification localNotification1 = null;
    if (this.mSwitch)
    {
      long l1 = 0L;
      long l2 = Math.max(l1, paramDownloadObject.fileSize);
      long l3 = Math.max(0L, paramDownloadObject.getCompleteSize());
      long l4 = Math.min(l3, l2);
      int i = (int)paramDownloadObject.progress;
      String str1 = StringUtils.byte2XB(l4);
      String str2 = str1 + "/" + StringUtils.byte2XB(l2) + " (" + i + "%)";
      Notification.Builder localBuilder1 = this.mUndoneBuilder;
      // A fixed when of 0, instead of the current time used by the other notices, keeps the
      // timestamp unchanged across repeated progress posts.
      Notification.Builder localBuilder2 = localBuilder1.setWhen(l1);
      String str3 = "qiyi_icon_notification";
      int j = ResourcesTool.getResourceIdForDrawable(str3);
      localBuilder2.setSmallIcon(j);
      // The ticker is set only here. updateUndone clears it, so periodic updates do not announce
      // the download again.
      localBuilder2.setTicker(paramDownloadObject.getFullName() + " 开始缓存");
      Notification.Builder localBuilder3 = this.mUndoneBuilder.setContentTitle(paramDownloadObject.getFullName());
      localBuilder3.setContentText("正在缓存 " + str2);
      Notification.Builder localBuilder5 = this.mUndoneBuilder.setOngoing(true);
      localBuilder5.setPriority(1);
      PendingIntent localPendingIntent = createEnterDownloadIntent();
      this.mUndoneBuilder.setContentIntent(localPendingIntent);
      try
      {
        Notification localNotification2 = this.mUndoneBuilder.build();
        this.mNotifyMgr.notify(20, localNotification2);
        localNotification1 = localNotification2;
      }
      catch (Exception localException)
      {
      }
    }
    return localNotification1;
  }

  public Notification successDone(DownloadObject paramDownloadObject)
  {
    Notification localNotification1 = null;
    if (this.mSwitch)
    {
      Notification.Builder localBuilder1 = this.mDoneBuilder;
      Notification.Builder localBuilder2 = localBuilder1.setWhen(System.currentTimeMillis());
      String str1 = "qiyi_icon_notification";
      int i = ResourcesTool.getResourceIdForDrawable(str1);
      localBuilder2.setSmallIcon(i);
      localBuilder2.setTicker(paramDownloadObject.getFullName() + "缓存完成");
      Notification.Builder localBuilder3 = this.mDoneBuilder.setContentTitle(paramDownloadObject.getFullName());
      localBuilder3.setContentText("缓存完成");
      Notification.Builder localBuilder4 = this.mDoneBuilder.setOngoing(false);
      localBuilder4.setAutoCancel(true);
      PendingIntent localPendingIntent = createEnterDownloadIntent();
      this.mDoneBuilder.setContentIntent(localPendingIntent);
      try
      {
        Notification localNotification2 = this.mDoneBuilder.build();
        this.mNotifyMgr.notify(21, localNotification2);
        localNotification1 = localNotification2;
      }
      catch (Exception localException)
      {
      }
    }
    return localNotification1;
  }

  /**
   * This method does not set a content intent. It relies on the download-page intent left on the
   * builder by startUndone or getForegroundNotification.
   */
  public Notification updateUndone(DownloadObject paramDownloadObject)
  {
    Notification localNotification1 = null;
    AppLog.log(TAG, "通知updateUndone()");
    if (this.mSwitch)
    {
      long l1 = 0L;
      long l2 = Math.max(l1, paramDownloadObject.fileSize);
      long l3 = Math.max(0L, paramDownloadObject.getCompleteSize());
      long l4 = Math.min(l3, l2);
      int i = (int)paramDownloadObject.progress;
      String str1 = StringUtils.byte2XB(l4);
      String str2 = str1 + "/" + StringUtils.byte2XB(l2) + " (" + i + "%)";
      Notification.Builder localBuilder1 = this.mUndoneBuilder;
      Notification.Builder localBuilder2 = localBuilder1.setWhen(l1);
      String str3 = "qiyi_icon_notification";
      int j = ResourcesTool.getResourceIdForDrawable(str3);
      localBuilder2.setSmallIcon(j);
      // With a null ticker, a progress refresh updates the text silently.
      localBuilder2.setTicker(null);
      Notification.Builder localBuilder3 = this.mUndoneBuilder.setContentTitle(paramDownloadObject.getFullName());
      localBuilder3.setContentText("正在缓存 " + str2);
      Notification.Builder localBuilder5 = this.mUndoneBuilder.setOngoing(true);
      localBuilder5.setPriority(1);
      try
      {
        Notification localNotification2 = this.mUndoneBuilder.build();
        this.mNotifyMgr.notify(20, localNotification2);
        localNotification1 = localNotification2;
      }
      catch (Exception localException)
      {
      }
    }
    return localNotification1;
  }
}
