package com.oppo.video.mcs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The Class NotificationManagerHelper.
 */
public abstract class NotificationManagerHelper {
    /**
     * Gets the notification manager.
     * 
     * @param context the context
     * @return the notification manager
     */
    private static NotificationManager getNotificationManager(Context context) {
        // Stays null for a null context. Every caller then skips its call, so a null context does
        // nothing.
        NotificationManager notificationManager = null;
        if (null != context) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Post notify.
     * 
     * @param context the context
     * @param id      the id
     * @param tag     the tag
     * @param notification    the notification
     */
    public static void postNotify(Context context, int id, String tag,  Notification notification) {
        // Tag and id together identify a notification, so posting the same pair replaces the one
        // already shown.
        NotificationManager notificationManager = getNotificationManager(context);
        if (null != notificationManager) {
            notificationManager.notify(tag, id, notification);
        }
    }

    /**
     * Cancel notify.
     * 
     * @param context the context
     * @param id      the id
     * @param tag     the tag
     */
    public static void cancelNotify(Context context, int id, String tag) {
        NotificationManager notificationManager = getNotificationManager(context);
        if (null != notificationManager) {
            // Only removes a notification posted with this same tag and id.
            notificationManager.cancel(tag, id);
        }
    }
    
    /**
     * Cancel all notify.
     * 
     * @param context the context
     */
    public static void cancelAllNotify(Context context) {
        NotificationManager notificationManager = getNotificationManager(context);
        if (null != notificationManager) {
            // Removes every notification this app has posted, not only the message ones.
            notificationManager.cancelAll();
        }
    }
}
