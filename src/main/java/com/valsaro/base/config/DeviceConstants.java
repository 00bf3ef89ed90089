package com.valsaro.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/** Device and SDK identity used by the request and log parameters. */
public class DeviceConstants {
    private static DeviceConstants instance;

    public String sdkVersion = "5.0";
    public String osVersion = Build.VERSION.RELEASE;
    public String model = Build.MODEL;
    public String imei = "";
    private String uid = "";
    /** 1: uid created on this start, 2: uid read back from the preferences */
    private int uidSource = 1;

    public static synchronized void init(Context context) {
        DeviceConstants d = new DeviceConstants();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        d.imei = androidId == null ? "" : androidId;
        SharedPreferences prefs = context.getSharedPreferences("sohu_device", Context.MODE_PRIVATE);
        d.uid = prefs.getString("uid", null);
        if (d.uid == null) {
            d.uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", d.uid).commit();
            d.uidSource = 1;
        } else {
            d.uidSource = 2;
        }
        instance = d;
    }

    public static synchronized DeviceConstants getInstance() {
        if (instance == null) {
            instance = new DeviceConstants();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public int getUidSource() {
        return uidSource;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModelKey() {
        return (getManufacturer() + "_" + getModel()).replaceAll(" ", "");
    }
}
