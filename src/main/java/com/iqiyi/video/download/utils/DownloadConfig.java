package com.iqiyi.video.download.utils;

import android.app.Notification;

import java.util.Map;

/**
 * Settings the download service is started with: the notification it shows while it downloads
 * in the foreground.
 */
public class DownloadConfig {
    public static Notification foregroundNotification;
    public static int foregroundNotificationId;

    /** Reads "notification" and "notificationId" from the map, when given. */
    public static void init(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        Object notification = params.get("notification");
        if (notification instanceof Notification) {
            foregroundNotification = (Notification) notification;
        }
        Object id = params.get("notificationId");
        if (id instanceof Integer) {
            foregroundNotificationId = (Integer) id;
        }
    }
}
