/*
 * Typed get and set helpers over one named preferences store obtained from ConfigurationHelper,
 * plus per-key wrappers that fix the key string for each stored setting. Every generic getter and
 * setter first checks the context: with null, setters do nothing and getters return the caller's
 * default, so callers need no null check of their own. The per-key wrappers only pick a key and
 * delegate to those generic methods. The exceptions are the rate-type pair, which goes through
 * QYVideoLib's global context, and the daily download count, which is kept as text.
 */
package org.velreren.android.corejar.c;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.utils.ConfigurationHelper;
import org.velreren.basecore.utils.StringUtils;

// Accessors for values kept in the default shared preferences file
public class PrefsStore
{
    /**
     * Theme key, written as an int through setCurrentTheme; any reader must use getInt with this
     * exact key.
     */
    private static final String JSON_KEY_CURRENT_THEME = "CURRENT_THEME";

    /**
     * Written as a long by setComValue, so any read of it must use getLong with the same key.
     */
    private final static String KEY_COM_VALUE = "KEY_QIYI_COM";

    /**
     * Store name passed to ConfigurationHelper.getInstance by every accessor, so all keys below
     * live in one store. Changing it points every read at a different store and leaves values
     * saved under the old name behind.
     */
    private static final String KEY_DEFAULT_PREFS_NAME = "default_sharePreference";

    /**
     * These three keys are read as strings, and AllowPolicy compares them with the literals "1"
     * and "3". They must therefore be written as strings such as "1", not as ints or booleans, for
     * those comparisons to match.
     */
    private static final String KEY_SETTING_ALLOW = "KEY_SETTING_ALLOW";
    private static final String KEY_SETTING_REMIND = "KEY_SETTING_REMIND";
    private static final String KEY_ALREADY_REMIND = "KEY_ALREADY_REMIND";
    private static final String KEY_SETTING_SKIP = "KEY_SETTING_SKIP";
    private static final String KEY_SETTING_MODE = "KEY_SETTING_MODE";

    /**
     * The day marker and that day's count are separate keys. The count is written as text by
     * setDailyDownloadCount, not as an int.
     */
    private static final String KEY_CURRENT_DAY = "KEY_CURRENT_DAY";
    private static final String KEY_CURRENT_DAY_DOWNLOAD_COUNT = "KEY_CURRENT_DAY_DOWNLOAD_COUNT";

    private static final String KEY_PLAYER_ADS_SLIENCE = "KEY_PLAYER_ADS_SLIENCE";
    private static final String KEY_DEVICE_TYPE = "KEY_DEVICE_TYPE";
    private static final String KEY_CACHE_VOLUME = "KEY_CACHE_VOLUME";

    private static final String PPS_IP_MESSAGE = "PPS_IP_MESSAGE";

    private static final String PRE_CLIENT_VERSION = "PRE_CLIENT_VERSION";

    private static final String VALUE_IDFV_INFO = "VALUE_IDFV_INFO";

    private static final String APP_VERION_FOR_DYNAMOCSO = "APP_VERION_FOR_DYNAMOCSO";
    private static final String START_DOWNLOAD_SO_FILE = "START_DOWNLOAD_SO_FILE";
    
    private static final String REGISTER_SMS_SEND_NUMBER = "REGISTER_SMS_SEND_NUMBER";
    private static final String AD_PPSGAME = "AD_PPSGAME";
    private static final String AD_PIBAO = "AD_PIBAO";

    private static final String IF_UPDATE_DOWNLOAD_ALBUMID_AND_TVID = "IF_UPDATE_DOWNLOAD_ALBUMID_AND_TVID";
    /**
     * Unlike the other keys this one is lower camel case. Keys are matched as exact strings, so
     * the case is part of the key.
     */
    private static final String USER_TABLE_TYPE = "userTableType";

    private static final String USER_CURRENT_RATE_TYPE = "USER_CURRENT_RATE_TYPE";

    private static final String VIP_VR = "VIP_VR";
    private static final String SHAKE_COUNT = "SHAKE_COUNT";

    /**
     * Generic setters: each obtains the shared store for the given context and writes one typed
     * value, passing false as the third argument. A null context turns the call into a no-op with
     * no error.
     */
    public static void setInt(Context context, String key, int value) {
        if (context != null)
        {
            ConfigurationHelper.getInstance(context, KEY_DEFAULT_PREFS_NAME).putInt(key, value, false);
        }
    }

    public static void setLong(Context context, String key, long value) {
        if (context != null)
        {
            ConfigurationHelper.getInstance(context, KEY_DEFAULT_PREFS_NAME).putLong(key, value, false);
        }
    }

    public static void setString(Context context, String key, String value) {
        if (context != null)
        {
            ConfigurationHelper.getInstance(context, KEY_DEFAULT_PREFS_NAME).putString(key, value, false);
        }
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (context != null)
        {
            ConfigurationHelper.getInstance(context, KEY_DEFAULT_PREFS_NAME).putBoolean(key, value, false);
        }
    }

    /**
     * Generic getters: with a null context the caller's default comes back without touching the
     * store.
     */
    public static int getInt(Context context, String key, int def) {
        if (context != null)
        {
            return ConfigurationHelper.getInstance(context, KEY_DEFAULT_PREFS_NAME).getInt(key, def);
        }
        return def;
    }

    public static long getLong(Context context, String key, long def) {
        if (context != null)
        {
            return ConfigurationHelper.getInstance(context, KEY_DEFAULT_PREFS_NAME).getLong(key, def);
        }
        return def;
    }

    public static String getString(Context context, String key, String def)
    {
        if (context != null)
        {
            return ConfigurationHelper.getInstance(context, KEY_DEFAULT_PREFS_NAME).getString(key, def);
        }
        return def;
    }

    public static boolean getBoolean(Context context, String key, boolean def)
    {
        if (context != null)
        {
            return ConfigurationHelper.getInstance(context, KEY_DEFAULT_PREFS_NAME).getBoolean(key, def);
        }
        return def;
    }

    /** The same values as getString, getInt and getLong, under the names the SDK's start reads them. */
    public static String getString2(Context context, String key, String def) {
        return getString(context, key, def);
    }

    public static int getInt2(Context context, String key, int def) {
        return getInt(context, key, def);
    }

    public static long getLong2(Context context, String key, long def) {
        return getLong(context, key, def);
    }

    /**
     * getCacheVolume and setCacheVolume share KEY_CACHE_VOLUME as an int value.
     */
    public static final int getCacheVolume(Context context, int def) {
        return getInt(context, KEY_CACHE_VOLUME, def);
    }

    public static final void setComValue(Context context, long value) {
        setLong(context, KEY_COM_VALUE, value);
    }

    public static final String getSettingAllow(Context context, String def) {
        return getString(context, KEY_SETTING_ALLOW, def);
    }

    public static final String getSettingRemind(Context context, String def) {
        return getString(context, KEY_SETTING_REMIND, def);
    }

    public static final String getAlreadyRemind(Context context, String def) {
        return getString(context, KEY_ALREADY_REMIND, def);
    }

    public static final String getSettingSkip(Context context, String def) {
        return getString(context, KEY_SETTING_SKIP, def);
    }

    public static final String getCurrentDay(Context context, String def) {
        return getString(context, KEY_CURRENT_DAY, def);
    }


    public static final void setAlreadyRemind(Context context, String value) {
        setString(context, KEY_ALREADY_REMIND, value);
    }

    public static final void setCurrentDay(Context context, String value) {
        setString(context, KEY_CURRENT_DAY, value);
    }

    public static final void setCacheVolume(Context context, int value) {
        setInt(context, KEY_CACHE_VOLUME, value);
    }


    public static final void setSettingSkip(Context context, String value) {
        setString(context, KEY_SETTING_SKIP, value);
    }


    public static final boolean isAdsSilenced(Context context, boolean def) {
        return getBoolean(context, KEY_PLAYER_ADS_SLIENCE, def);
    }

    public static final void setAdsSilenced(Context context, boolean value) {
        setBoolean(context, KEY_PLAYER_ADS_SLIENCE, value);
    }


    // an empty value is stored as "2"
    public static final void setDeviceType(Context context, String value) {
        setString(context, KEY_DEVICE_TYPE, StringUtils.isEmpty(value)? "2": value);
    }

    public static void setCurrentTheme(Context context, int value) {
        if (context != null)
        {
            // setInt repeats the null check, so this outer check only skips the call.
            setInt(context, JSON_KEY_CURRENT_THEME, value);
        }
    }

    // always reads through the global context, the passed one is not used
    public static int getRateType(Context context, int def) {
        // The context argument is ignored, so a null context here still reads the stored value
        // whenever the global context is set. The other getters fall back to the default in that
        // case.
        return getInt(QYVideoLib.s_globalContext, USER_CURRENT_RATE_TYPE, def);
    }

    public static void setRateType(int value) {
        // Writes under the same key and through the same global context that getRateType reads, so
        // the pair stays consistent whichever context callers hold.
        setInt(QYVideoLib.s_globalContext, USER_CURRENT_RATE_TYPE, value);
    }

    // the count is stored as a string; unparsable values read as 0
    public static final int getDailyDownloadCount(Context context, int def) {
        // The default travels as text. With def 5 and a null context, getString returns "5", which
        // parses to 5. A stored "abc" gives 0, not def, because the parse fallback is fixed at 0.
        return StringUtils.toInt(getString(context, KEY_CURRENT_DAY_DOWNLOAD_COUNT, "" + def), 0);
    }

    public static final void setDailyDownloadCount(Context context, int value) {
        // Stored as text with "" + value, so 12 becomes "12", matching the string read in
        // getDailyDownloadCount.
        setString(context, KEY_CURRENT_DAY_DOWNLOAD_COUNT, "" + value);
    }


    public static final String getPpsIpMessage(Context context, String def) {
        return getString(context, PPS_IP_MESSAGE, def);
    }


    public static final int getPreClientVersion(Context context, int def) {
        return getInt(context, PRE_CLIENT_VERSION, def);
    }

    public static final void setIdfvInfo(Context context, String value) {
        setString(context, VALUE_IDFV_INFO, value);
    }


    public static final void setAppVersionForDynamocso(Context context, int value) {
        setInt(context, APP_VERION_FOR_DYNAMOCSO, value);
    }


    public static final void setRegisterSmsSendNumber(Context context, String value) {
        setString(context, REGISTER_SMS_SEND_NUMBER, value);
    }


    /**
     * Boolean pair sharing one key: shouldUpdateAlbumAndTvid reads what setUpdateAlbumAndTvid
     * writes.
     */
    public static final boolean shouldUpdateAlbumAndTvid(Context context, boolean def) {
        return getBoolean(context, IF_UPDATE_DOWNLOAD_ALBUMID_AND_TVID, def);
    }

    public static final void setUpdateAlbumAndTvid(Context context, boolean value) {
        setBoolean(context, IF_UPDATE_DOWNLOAD_ALBUMID_AND_TVID, value);
    }

    public static final void setAdPpsGame(Context context, boolean value) {
        setBoolean(context, AD_PPSGAME, value);
    }


    public static final void setAdPibao(Context context, boolean value) {
        setBoolean(context, AD_PIBAO, value);
    }

    public static final String getSettingMode(Context context, String def) {
        return getString(context, KEY_SETTING_MODE, def);
    }

    /**
     * userTableType is written and read as an int by this pair.
     */
    public static final void setUserTableType(Context context, int value) {
        setInt(context, USER_TABLE_TYPE, value);
    }

    public static final int getUserTableType(Context context, int def) {
        return getInt(context, USER_TABLE_TYPE, def);
    }


    /**
     * Reads the string that setIdfvInfo stores under the same key.
     */
    public static final String getIdfvInfo(Context context, String def) {
        return getString(context, VALUE_IDFV_INFO, def);
    }

    /**
     * Int counterpart of setAppVersionForDynamocso, reading the same key.
     */
    public static final int getAppVersionForDynamocso(Context context, int def) {
        return getInt(context, APP_VERION_FOR_DYNAMOCSO, def);
    }

    public static final int getStartDownloadSoFile(Context context, int def) {
        return getInt(context, START_DOWNLOAD_SO_FILE, def);
    }


    public static final void setVipVr(Context context, String vip) {
        setString(context, VIP_VR, vip);
    }


    public static final int getShakeCount(Context context, int def) {
        return getInt(context, SHAKE_COUNT, def);
    }


}
