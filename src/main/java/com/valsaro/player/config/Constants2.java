/*
 * Holds process-wide player settings as mutable static fields, most of them filled in when the
 * class is first initialized. The static block fills partnerIds first, then checkPlayDownloadInApp
 * reads that list and initChannelId picks channelId, so that order must stay. Two helpers build a
 * partner code from the fixed prefix and ownerId, trimming or zero-padding the owner part to four
 * digits.
 */
package com.valsaro.player.config;

import android.text.TextUtils;

import com.valsaro.player.util.Logger;

import java.util.ArrayList;

/**
 * Player常量类
 *
 */
public class Constants2 {

    /*
     * Global setting for whether the debug mode is on or off.
     */
    public static boolean debug = false;

    public static String platformId = "6";

    public static boolean playDownloadInApp = false;

    public static String channelId = "0";

    public static boolean enableStatistics = true;

    /**
     * Cleared and then filled in the static block; it is public and mutable, so other code can
     * change it after initialization.
     */
    public static ArrayList<String> partnerIds = new ArrayList<String>();

    /**
     * Empty by default, which makes getPartnerCode return the bare prefix and getPaddedPartnerCode
     * return the prefix plus "0000".
     */
    public static String ownerId = "";

    public static String packageName = "com.sohu.valsaro";

    static {
        Logger.info("Constants", "start init constants");
        partnerIds.clear();
        partnerIds.add("130003");
        partnerIds.add("130017");
        partnerIds.add("130020");
        partnerIds.add("130022");
        partnerIds.add("130023");
        partnerIds.add("130024");
        partnerIds.add("130025");
        partnerIds.add("130027");
        partnerIds.add("130030");
        partnerIds.add("130031");
        partnerIds.add("130033");
        partnerIds.add("130034");
        partnerIds.add("130036");
        partnerIds.add("130037");
        partnerIds.add("130041");
        partnerIds.add("130042");


        Logger.info("Constants", "PARTNER = 130003");
        Logger.info("Constants", "DEBUG = " + debug);
        checkPlayDownloadInApp();
        initChannelId();
    }

    /**
     * Has no body; calling it only forces class initialization, which runs the static block once
     * if it has not run yet.
     */
    public static void init() {

    }

    /**
     * "42" gives "0042" and "123456" keeps its last four digits as "3456". Empty text and "0" give
     * "", and so does non-numeric or out-of-int-range text, through the caught exception.
     */
    private static final String padToFourDigits(String str) {
        String tmpString = "";
        if (TextUtils.isEmpty(str)) {
            return tmpString;
        }
        try {
            int value = Integer.parseInt(str);
            if (value == 0) {
                return tmpString;
            }
            int len = str.length();
            if (len > 4) {
                tmpString = str.substring(len - 4);
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < (4 - len); i++) {
                    sb.append("0");
                }
                tmpString = sb.append(str).toString();
            }
        } catch (Exception e) {
        }
        return tmpString;
    }

    /**
     * With ownerId "7" this returns "1300030007", while an empty ownerId returns just "130003".
     */
    public static final String getPartnerCode() {
        return "130003" + padToFourDigits(ownerId);
    }

    /**
     * Unlike getPartnerCode, the owner part is always four characters or more. An empty, zero or
     * unparsable ownerId yields "1300030000", since tmp_ownerid keeps "0000" when parseInt throws.
     * "123456" yields "1300033456" because the padding loop runs zero times when len is over 4.
     */
    public static final String getPaddedPartnerCode() {

        String ownerStr = ownerId;
        if (TextUtils.isEmpty(ownerId)) {
            ownerStr = "0000";
        }
        String tmp_ownerid = "0000";
        try {
            int owner_id = Integer.parseInt(ownerStr);
            if (owner_id == 0) {
                return ("130003" + tmp_ownerid);
            }
            int len = ownerStr.length();
            if (len > 4) {
                tmp_ownerid = ownerStr.substring(len - 4);
            } else {
                tmp_ownerid = ownerStr;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < (4 - len); i++) {
                sb.append("0");
            }
            tmp_ownerid = sb.append(tmp_ownerid).toString();
        } catch (Exception e) {
        }
        return ("130003" + tmp_ownerid);
    }

    private static void checkPlayDownloadInApp() {
        // The static block adds "130003" before calling this, so the flag ends up true.
        if (partnerIds.contains("130003")) {
            playDownloadInApp = true;
        }
        Logger.info("Constants", "PLAY_DOWNLOAD_INAPP = "
                + playDownloadInApp);
    }

    private static void initChannelId() {
        // Every branch compares two fixed strings, and the first pair that matches is "130003"
        // with itself, so channelId becomes "1000120044".
        if ("130041".equals("130003")) {
            channelId = "1000120050";
        } else if ("130020".equals("130003")) {
            channelId = "1000120016";
        } else if ("130025".equals("130003")) {
            channelId = "1000120026";
        } else if ("130014".equals("130003")) {
            channelId = "1000120027";
        } else if ("130027".equals("130003")) {
            channelId = "1000120029";
        } else if ("130022".equals("130003")) {
            channelId = "1000120032";
        } else if ("130023".equals("130003")) {
            channelId = "1000120033";
        } else if ("130029".equals("130003")) {
            channelId = "1000120034";
        } else if ("130030".equals("130003")) {
            channelId = "1000120035";
        } else if ("130031".equals("130003")) {
            channelId = "1000120036";
        } else if ("130017".equals("130003")) {
            channelId = "1000120038";
        } else if ("130033".equals("130003")) {
            channelId = "1000120039";
        } else if ("130034".equals("130003")) {
            channelId = "1000120041";
        } else if ("130003".equals("130003")) {
            channelId = "1000120044";
        } else if ("130036".equals("130003")) {
            channelId = "1000120045";
        } else if ("130037".equals("130003")) {
            channelId = "1000120046";
        } else if ("130042".equals("130003")) {
            channelId = "1000120052";
        } else {
            channelId = "0";
        }
        Logger.info("Constants", "CHANNELID = " + channelId);
    }
}
