/*
 * Builds and posts download status notifications through three reused Notification.Builder
 * objects, each tied to one fixed id: ongoing progress (20), finished, failed or deleted items
 * (21), and network or storage problems (22). One lazily created shared instance holds an on/off
 * switch, and while it is off the posting methods build nothing and return null until open() turns
 * it back on. Because the builders are reused, a field set by one call stays in place for later
 * calls on the same builder unless it is overwritten. The foreground helpers return a Notification
 * and its id for a caller to show.
 */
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

public class DownloadNotificationExt
{
  private static final String ACTIVITY_PACKAGE_NAME = "org.velreren.android.video.ui.phone.download.PhoneDownloadActivity";
  public static final String GO_DOWNLOAD_UI_FLAG = "GO_DOWNLOAD_PAGE_FLAG";
  /**
   * The three ids are the only ones used, so each new notice of a kind replaces the previous one
   * of that kind rather than stacking.
   */
  public static final int NOTIFY_DONE = 21;
  public static final int NOTIFY_ENVIRONMENT = 22;
  public static final int NOTIFY_UNDONE = 20;
  /**
   * Created on the first getInstance call and kept for the life of the process.
   */
  private static DownloadNotificationExt instance=null;
  private static final String TAG=DownloadNotificationExt.class.getSimpleName();
  private Context mAppContext;
  /**
   * Content intent for the deleted notice; it wraps an Intent with no action or component, unlike
   * the other notices, which open a screen.
   */
  private PendingIntent mEmptyIntent;
  private Notification.Builder mDoneBuilder;
  private Notification.Builder mEnvironmentBuilder;
  private NotificationManager mNotifyMgr;
  /**
   * Gate for every posting method except getForegroundNotification; cleared by clearAndClose and
   * set by open.
   */
  private boolean mSwitch;
  private Notification.Builder mUndoneBuilder;

  private DownloadNotificationExt(Context context)
  {
    this.mAppContext = context;
    // "notification" is the value of Context.NOTIFICATION_SERVICE.
    this.mNotifyMgr = ((NotificationManager)context.getSystemService("notification"));
    this.mUndoneBuilder = new Notification.Builder(context);
    this.mDoneBuilder = new Notification.Builder(context);
    this.mEnvironmentBuilder = new Notification.Builder(context);
    this.mSwitch = true;
    this.mEmptyIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Explicit intent for the download screen in this app's package, with the extra fromType = 1.
   * Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent and
   * refresh its extras instead of creating new ones.
   */
  private PendingIntent createEnterDownloadIntent()
  {
    Intent intent = new Intent();
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setFlags(404750336);
    intent.setComponent(new ComponentName(this.mAppContext.getPackageName(), "org.velreren.android.video.ui.phone.download.PhoneDownloadActivity"));
    intent.putExtra("fromType", 1);
    return PendingIntent.getActivity(this.mAppContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Only the first caller's context is stored; contexts passed on later calls are ignored.
   * Synchronized so two threads cannot both create an instance.
   */
  public static synchronized DownloadNotificationExt getInstance(Context context)
  {
    if (instance == null)
      instance = new DownloadNotificationExt(context);
    return instance;
  }

  public void cancelDone()
  {
    this.mNotifyMgr.cancel(NOTIFY_DONE);
  }

  public void cancelEnvironment()
  {
    this.mNotifyMgr.cancel(NOTIFY_ENVIRONMENT);
  }

  public void cancelUndone()
  {
    this.mNotifyMgr.cancel(NOTIFY_UNDONE);
  }

  /**
   * The switch goes off before the cancels, so later posting calls return null instead of
   * re-posting what was just removed.
   */
  public void clearAndClose()
  {
    this.mSwitch = false;
    this.mNotifyMgr.cancel(NOTIFY_UNDONE);
    this.mNotifyMgr.cancel(NOTIFY_DONE);
    this.mNotifyMgr.cancel(NOTIFY_ENVIRONMENT);
  }

  /**
   * Returns null when the switch is off, since it delegates to startUndone, which also posts the
   * notice under id 20.
   */
  public Notification createForegroundNotification(DownloadObject downloadObject)
  {
    return startUndone(downloadObject);
  }

  /**
   * Also uses request code 0, but its action differs from the download-screen intent, so the two
   * PendingIntents stay distinct.
   */
  public PendingIntent createSettingIntent()
  {
    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
    return PendingIntent.getActivity(this.mAppContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Shows the caller's title plus fixed text on the done id, replacing any success or error notice
   * still shown there.
   */
  public Notification deleteDone(String title, DownloadObject downloadObject)
  {
    Notification result = null;
    if (this.mSwitch)
    {
      // The when field uses the current time here, while the progress builder uses 0.
      Notification.Builder builder = this.mDoneBuilder.setWhen(System.currentTimeMillis());
      builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
      builder.setTicker(title + "已删除");
      this.mDoneBuilder.setContentTitle(title).setContentText("已删除该缓存");
      this.mDoneBuilder.setOngoing(false).setAutoCancel(true);
      this.mDoneBuilder.setContentIntent(this.mEmptyIntent);
      try
      {
        Notification notification = this.mDoneBuilder.build();
        this.mNotifyMgr.notify(NOTIFY_DONE, notification);
        result = notification;
      }
      catch (Exception e)
      {
        // a failed build or notify leaves the result null
      }
    }
    return result;
  }

  /**
   * Ticker and body both carry the caller's message, and tapping opens the download screen. For
   * example, a name "A" and message "failed" give the ticker "A failed".
   */
  public Notification errorDone(DownloadObject downloadObject, String message)
  {
    Notification result = null;
    if (this.mSwitch)
    {
      Notification.Builder builder = this.mDoneBuilder.setWhen(System.currentTimeMillis());
      builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
      builder.setTicker(downloadObject.getFullName() + " " + message);
      this.mDoneBuilder.setContentTitle(downloadObject.getFullName()).setContentText(message);
      this.mDoneBuilder.setOngoing(false).setAutoCancel(true);
      this.mDoneBuilder.setContentIntent(createEnterDownloadIntent());
      try
      {
        Notification notification = this.mDoneBuilder.build();
        this.mNotifyMgr.notify(NOTIFY_DONE, notification);
        result = notification;
      }
      catch (Exception e)
      {
      }
    }
    return result;
  }

  /**
   * Builds without posting and without checking the switch. It blanks ticker, title and text so no
   * stale download details from earlier startUndone or updateUndone calls carry over. Returns null
   * if build throws.
   */
  public Notification getForegroundNotification()
  {
    Notification result = null;
    Notification.Builder builder = this.mUndoneBuilder.setWhen(0L);
    builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
    builder.setTicker(null);
    builder.setContentTitle(null);
    builder.setContentText(null);
    this.mUndoneBuilder.setOngoing(true).setPriority(Notification.PRIORITY_HIGH);
    this.mUndoneBuilder.setContentIntent(createEnterDownloadIntent());
    try
    {
      result = this.mUndoneBuilder.build();
    }
    catch (Exception e)
    {
    }
    return result;
  }

  /**
   * Same id that startUndone and updateUndone post under, so a foreground notification shown with
   * it is replaced by their progress updates.
   */
  public int getForegroundNotificationId()
  {
    return NOTIFY_UNDONE;
  }

  /**
   * Shares id 22 with the no-network and storage notices, so whichever ran last is the one shown.
   * Tapping opens the wireless settings screen.
   */
  public Notification notifyNetwork3G()
  {
    Notification result = null;
    if (this.mSwitch)
    {
      CharSequence title = this.mAppContext.getText(ResourcesTool.getResourceIdForString("phone_download_toast_pause_download_not_under_wifi_title"));
      CharSequence content = this.mAppContext.getText(ResourcesTool.getResourceIdForString("phone_download_toast_pause_download_not_under_wifi"));
      Notification.Builder builder = this.mEnvironmentBuilder.setWhen(System.currentTimeMillis());
      builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
      builder.setTicker(title);
      this.mEnvironmentBuilder.setContentTitle(title).setContentText(content);
      this.mEnvironmentBuilder.setOngoing(false).setAutoCancel(true);
      this.mEnvironmentBuilder.setContentIntent(createSettingIntent());
      try
      {
        Notification notification = this.mEnvironmentBuilder.build();
        this.mNotifyMgr.notify(NOTIFY_ENVIRONMENT, notification);
        result = notification;
      }
      catch (Exception e)
      {
      }
    }
    return result;
  }

  /**
   * Same flow as notifyNetwork3G, with the no-network strings.
   */
  public Notification notifyNetworkOff()
  {
    Notification result = null;
    if (this.mSwitch)
    {
      CharSequence title = this.mAppContext.getText(ResourcesTool.getResourceIdForString("phone_download_notification_no_net"));
      CharSequence content = this.mAppContext.getText(ResourcesTool.getResourceIdForString("phone_download_notification_no_net_content"));
      Notification.Builder builder = this.mEnvironmentBuilder.setWhen(System.currentTimeMillis());
      builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
      builder.setTicker(title);
      this.mEnvironmentBuilder.setContentTitle(title).setContentText(content);
      this.mEnvironmentBuilder.setOngoing(false).setAutoCancel(true);
      this.mEnvironmentBuilder.setContentIntent(createSettingIntent());
      try
      {
        Notification notification = this.mEnvironmentBuilder.build();
        this.mNotifyMgr.notify(NOTIFY_ENVIRONMENT, notification);
        result = notification;
      }
      catch (Exception e)
      {
      }
    }
    return result;
  }

  /**
   * The settings intent is created inside the try, so a failure while building it also ends in a
   * null result.
   */
  public Notification notifySDCardUnavailable()
  {
    Notification result = null;
    if (this.mSwitch)
    {
      CharSequence title = this.mAppContext.getText(ResourcesTool.getResourceIdForString("phone_download_scard_not_available_notification"));
      CharSequence content = this.mAppContext.getText(ResourcesTool.getResourceIdForString("phone_download_notification_loading_content"));
      Notification.Builder builder = this.mEnvironmentBuilder.setWhen(System.currentTimeMillis());
      builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
      builder.setTicker(title);
      this.mEnvironmentBuilder.setContentTitle(title).setContentText(content);
      this.mEnvironmentBuilder.setOngoing(false).setAutoCancel(true);
      try
      {
        this.mEnvironmentBuilder.setContentIntent(createSettingIntent());
        Notification notification = this.mEnvironmentBuilder.build();
        this.mNotifyMgr.notify(NOTIFY_ENVIRONMENT, notification);
        result = notification;
      }
      catch (Exception e)
      {
      }
    }
    return result;
  }

  public void open()
  {
    this.mSwitch = true;
  }

  /**
   * Posts the first progress notice, with a ticker and a tap target, on the ongoing id.
   */
  public Notification startUndone(DownloadObject downloadObject)
  {
    Notification result = null;
    if (this.mSwitch)
    {
      // Negative sizes are clamped to 0, and the shown size is capped at the file size. For
      // example, fileSize 1000 and completeSize 1200 give 1000/1000, and fileSize -1 gives 0/0.
      long fileSize = Math.max(0L, downloadObject.fileSize);
      long completeSize = Math.max(0L, downloadObject.getCompleteSize());
      long shownSize = Math.min(completeSize, fileSize);
      // Narrowed to int, so a fractional percent is truncated toward zero. For example, 42.9 shows
      // as 42.
      int progress = (int)downloadObject.progress;
      String progressText = StringUtils.byte2XB(shownSize) + "/" + StringUtils.byte2XB(fileSize) + " (" + progress + "%)";
      // A when of 0 is kept on every progress update, so the timestamp does not change as progress
      // changes.
      Notification.Builder builder = this.mUndoneBuilder.setWhen(0L);
      builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
      builder.setTicker(downloadObject.getFullName() + " 开始缓存");
      this.mUndoneBuilder.setContentTitle(downloadObject.getFullName()).setContentText("正在缓存 " + progressText);
      this.mUndoneBuilder.setOngoing(true).setPriority(Notification.PRIORITY_HIGH);
      this.mUndoneBuilder.setContentIntent(createEnterDownloadIntent());
      try
      {
        Notification notification = this.mUndoneBuilder.build();
        this.mNotifyMgr.notify(NOTIFY_UNDONE, notification);
        result = notification;
      }
      catch (Exception e)
      {
      }
    }
    return result;
  }

  /**
   * Auto-cancel removes the notice on tap, after it opens the download screen.
   */
  public Notification successDone(DownloadObject downloadObject)
  {
    Notification result = null;
    if (this.mSwitch)
    {
      Notification.Builder builder = this.mDoneBuilder.setWhen(System.currentTimeMillis());
      builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
      builder.setTicker(downloadObject.getFullName() + "缓存完成");
      this.mDoneBuilder.setContentTitle(downloadObject.getFullName()).setContentText("缓存完成");
      this.mDoneBuilder.setOngoing(false).setAutoCancel(true);
      this.mDoneBuilder.setContentIntent(createEnterDownloadIntent());
      try
      {
        Notification notification = this.mDoneBuilder.build();
        this.mNotifyMgr.notify(NOTIFY_DONE, notification);
        result = notification;
      }
      catch (Exception e)
      {
      }
    }
    return result;
  }

  /**
   * Refreshes progress on id 20 without changing the tap target, so the content intent set earlier
   * on this builder by startUndone or getForegroundNotification stays in effect. The log line runs
   * even while the switch is off.
   */
  public Notification updateUndone(DownloadObject downloadObject)
  {
    Notification result = null;
    AppLog.log(TAG, "通知updateUndone()");
    if (this.mSwitch)
    {
      long fileSize = Math.max(0L, downloadObject.fileSize);
      long completeSize = Math.max(0L, downloadObject.getCompleteSize());
      long shownSize = Math.min(completeSize, fileSize);
      int progress = (int)downloadObject.progress;
      String progressText = StringUtils.byte2XB(shownSize) + "/" + StringUtils.byte2XB(fileSize) + " (" + progress + "%)";
      Notification.Builder builder = this.mUndoneBuilder.setWhen(0L);
      builder.setSmallIcon(ResourcesTool.getResourceIdForDrawable("qiyi_icon_notification"));
      // A null ticker stops each progress refresh from being announced again as new.
      builder.setTicker(null);
      this.mUndoneBuilder.setContentTitle(downloadObject.getFullName()).setContentText("正在缓存 " + progressText);
      this.mUndoneBuilder.setOngoing(true).setPriority(Notification.PRIORITY_HIGH);
      try
      {
        Notification notification = this.mUndoneBuilder.build();
        this.mNotifyMgr.notify(NOTIFY_UNDONE, notification);
        result = notification;
      }
      catch (Exception e)
      {
      }
    }
    return result;
  }
}
