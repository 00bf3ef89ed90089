/*
 * Static helpers that report facts about the app and device: a version string read from a bundled
 * asset or the package info, a device identifier, a hashed Wi-Fi MAC address, the build model and
 * release, whether a package is installed, and a test-environment switch. The identifier and MAC
 * lookups cache their first non-empty result in static fields, so later calls skip the system
 * services. The MD5 helper turns text into 32 lowercase hex characters and is shared by both
 * lookups.
 */
package com.oppo.video.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.common.EnvConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.List;

public class AppInfoUtils {
    public static final String TAG = AppInfoUtils.class.getSimpleName();
    /**
     * Cached results of getIMEI and getMacAddress; only non-empty values are stored, so an empty
     * lookup is retried on the next call.
     */
    private static String mIMEI = null;
    private static String mMacAddress = null;

    /**
     * Get application version
     *
     * @param context context
     * @return versionName
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // Reads the whole about.txt asset; a missing asset is logged and falls through to the
            // package version below, which is also used when the asset is empty.
            versionName = getVersionFromAssert(context);
        } catch (IOException e) {
            Log.w(TAG,"IOException e = " + e);
        }

        if (TextUtils.isEmpty(versionName)) {
            versionName = getDeafultVersionName(context);
        }

        if (!TextUtils.isEmpty(versionName)) {
            /**
             * Cut the version name at the last "\n" character
             */
            int end = versionName.lastIndexOf('\n');
            MyLog.d(TAG, "getVersionName, end=" + end);
            // Example: "2.1.0\n" gives end=5 and "2.1.0"; "2.1.0\nbuild\n" keeps "2.1.0\nbuild",
            // since only the text from the last newline on is dropped.
            if (end > -1) {
                versionName = versionName.substring(0, end);
            }
        }

        return versionName;
    }

    private static String getVersionFromAssert(Context context) throws IOException {
        AssetManager am = context.getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        // Reads in chunks of up to 100 chars, decoding the asset as UTF-8, until read reports the
        // end of the stream.
        char[] in = new char[100];
        InputStream inputStream = am.open("about.txt");
        InputStreamReader reader = new InputStreamReader(inputStream, "utf-8");
        int getLength;
        while ((getLength = reader.read(in)) > 0) {
            stringBuilder.append(in, 0, getLength);
        }
        reader.close();
        return stringBuilder.toString();
    }

    /**
     * Returns the package's versionName, or an empty string if the lookup throws
     * NameNotFoundException.
     */
    public static String getDeafultVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG,"NameNotFoundException e = " + e);
        }
        return versionName;
    }

    public static String getIMEI(Context context) {
        String IMEI;
        if (!StringUtils.isEmptyStr(mIMEI)) {
            IMEI = mIMEI;
        } else {
            // A device id that is empty or "0" is replaced by the MD5 of the raw Wi-Fi MAC address
            // string; if no MAC is available, the original id is kept.
            IMEI = getTelephonyManager(context).getDeviceId();
            if (StringUtils.isEmptyStr(IMEI) || "0".equals(IMEI)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    if (!StringUtils.isEmptyStr(macAddress)) {
                        IMEI = AppInfoUtils.md5(macAddress);
                    }
                }
            }

            if (!StringUtils.isEmptyStr(IMEI)) {
                mIMEI = IMEI;
            }
            MyLog.d(TAG, "getIMEI, IMEI=" + IMEI);
        }
        return IMEI;
    }

    /**
     * Get the MD5 of the Wi-Fi MAC address
     *
     * @param context context
     * @return hashed MAC address
     */
    public static String getMacAddress(Context context) {
        String macAddress;
        if (!StringUtils.isEmptyStr(mMacAddress)) {
            macAddress = mMacAddress;
        } else {
            macAddress = null;
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && !StringUtils.isEmptyStr(wifiInfo.getMacAddress())) {
                // The MAC is upper-cased before hashing and the hex is lower-cased after, so the
                // digest does not depend on the case the platform reports.
                String mac = wifiInfo.getMacAddress().toUpperCase();
                if (!StringUtils.isEmptyStr(mac)) {
                    macAddress = AppInfoUtils.md5(mac).toLowerCase();
                } else {
                    macAddress = "0";
                }
            }

            if (!StringUtils.isEmptyStr(macAddress)) {
                mMacAddress = macAddress;
            }
            MyLog.d(TAG, "getMacAddress, macAddress=" + macAddress);
        }
        return macAddress;
    }

    /**
     * Returns the MD5 of the text's UTF-8 bytes as hex, or the text itself unchanged if hashing
     * throws.
     */
    public static String md5(String text) {
        String enStr = text;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(text.getBytes("UTF-8"));
            byte[] b = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < b.length; ++i) {
                // Pads single-digit bytes: 0x0A gives "a" from toHexString and is written as "0a",
                // so the 16 digest bytes always give 32 characters.
                if (Integer.toHexString(b[i] & 0xFF).length() == 1) {
                    sb.append("0").append(Integer.toHexString(b[i] & 0xFF));
                } else {
                    sb.append(Integer.toHexString(b[i] & 0xFF));
                }
            }

            enStr = sb.toString();
        } catch (Exception exp) {
            // ignore the exception then return origin text
        }
        return enStr;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getUA() {
        MyLog.d(TAG, "getUA, " + android.os.Build.MODEL);
        return android.os.Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        MyLog.d(TAG, "getDeviceAndroidVersion, sdk=" + android.os.Build.VERSION.SDK
                + ",sdk_int=" + android.os.Build.VERSION.SDK_INT
                + ",release=" + android.os.Build.VERSION.RELEASE);
        return android.os.Build.VERSION.RELEASE;
    }

    public static boolean checkAppExist(Context context, String packageName) {
        boolean result = false;
        // An empty or null name returns false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            result = false;
        } else {
            PackageManager pm = context.getPackageManager();
            // Scans every installed package for an exact name match and stops at the first hit.
            List<PackageInfo> pinfo = pm.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); ++i) {
                    String installPackageName = pinfo.get(i).packageName;
                    if (packageName.equals(installPackageName)) {
                        result = true;
                        MyLog.d(TAG, "checkAppExist, installPackageName=" + installPackageName
                                + ",packageName=" + packageName);
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static void setEnv(boolean testEnviroment) {
        MyLog.d(TAG, "setEnv, isTest=" + testEnviroment);
        // Writes the shared EnvConstants.ENV flag: 1 for the test environment, 0 otherwise.
        EnvConstants.ENV = testEnviroment ? 1 : 0;
    }

    public static boolean checkDeviceHasFrontCamera() {
        String uAModel = getUA();
        /**
         * A model name starting with 'N' has no front camera
         */
        MyLog.d(TAG, "checkDeviceHasFrontCamera, UA=" + uAModel + ", " + uAModel.charAt(0));
        // Reads only the first character of Build.MODEL, so the model name must be non-empty.
        return uAModel.charAt(0) != 'N';
    }
}
