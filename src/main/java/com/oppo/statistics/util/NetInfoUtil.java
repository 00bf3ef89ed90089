/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. No
 * active network counts as not connected and not WAP, and gives "NONE" and -1.
 */
package com.oppo.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络信息：是否联网、是否 WAP 接入、网络类型名称与编号
 */
public class NetInfoUtil {

    public static boolean isConnectNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWapNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only mobile networks are checked, and the connected state is not tested here.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String extra = info.getExtraInfo();
        // Matches anywhere in the extra info and ignores case, so any extra info that contains wap
        // counts.
        return extra != null && extra.toLowerCase().contains("wap");
    }

    /** "WIFI"、移动网络的子类型名称，或未联网时的 "NONE" */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String name = info.getSubtypeName();
        // A mobile network reports its subtype name, for example LTE; an empty or missing subtype
        // falls back to the type name.
        return name == null || name.length() == 0 ? info.getTypeName() : name;
    }

    /** -1 未联网，其余为 ConnectivityManager 的网络类型 */
    public static int getNetTypeId(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Otherwise this is the ConnectivityManager type constant; for example, TYPE_WIFI is 1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
