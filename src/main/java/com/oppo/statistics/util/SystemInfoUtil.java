/*
 * Reads device identity and build values. Build fields come straight from android.os.Build.
 * Telephony values come from TelephonyManager, with a fallback when they are null or the call
 * throws.
 */
package com.oppo.statistics.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息：机型、IMEI、手机号、运营商、平台、ROM 版本
 */
public class SystemInfoUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getImei(Context context) {
        try {
            // A null TelephonyManager or a thrown exception both end in the catch. The IMEI falls
            // back to "0", while the number and the operator fall back to an empty string.
            String imei = getTelephony(context).getDeviceId();
            return imei == null ? "0" : imei;
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
            return "0";
        }
    }

    public static String getMobile(Context context) {
        try {
            String number = getTelephony(context).getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
            return "";
        }
    }

    /** 运营商编号（MCC+MNC），取不到为空串 */
    public static String getOperatorId(Context context) {
        try {
            String operator = getTelephony(context).getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
            return "";
        }
    }

    public static String getPlatForm() {
        // getPlatForm returns the hardware name from Build.HARDWARE.
        return Build.HARDWARE;
    }

    public static String getRomVersion() {
        return Build.VERSION.RELEASE;
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
