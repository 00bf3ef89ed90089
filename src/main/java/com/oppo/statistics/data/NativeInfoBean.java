/*
 * Snapshots the values sent when asking the server for configuration: the stored config MD5, the
 * package name and the version name, all read at the moment getNativeInfo runs.
 */
package com.oppo.statistics.data;

import android.content.Context;

import com.oppo.statistics.storage.PreferenceHandler;
import com.oppo.statistics.util.ApkInfoUtil;

/**
 * 请求服务器配置时上报的本地信息：当前配置的 MD5、包名、版本
 */
public class NativeInfoBean {
    private String mConfigMd5 = "";
    private String mAppPackage = "";
    private String mAppVersion = "";

    public static NativeInfoBean getNativeInfo(Context context) {
        NativeInfoBean bean = new NativeInfoBean();
        // This is an empty string until PreferenceHandler.setConfigMd5 has stored a value.
        bean.mConfigMd5 = PreferenceHandler.getConfigMd5(context);
        bean.mAppPackage = context.getPackageName();
        bean.mAppVersion = ApkInfoUtil.getVersionName(context);
        return bean;
    }

    public String getConfigMd5() {
        return mConfigMd5;
    }

    public String getAppPackage() {
        return mAppPackage;
    }

    public String getAppVersion() {
        return mAppVersion;
    }
}
