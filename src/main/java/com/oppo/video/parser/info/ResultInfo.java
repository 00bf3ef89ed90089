/*
 * Holds parsed results as typed key/value entries in an Android Bundle, so a whole result tree can
 * travel through a Parcel. Nested results are stored as their inner Bundle (putResultInfo) or as a
 * Parcelable array, and the getters build ResultInfo wrappers around them again. The KEY_
 * constants name the sections that parsers fill. writeToParcel writes only the Bundle, which
 * createFromParcel reads back into a fresh instance.
 */
package com.oppo.video.parser.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultInfo implements Parcelable {
    private int sourceType;
    /**
     * The only source-type constant defined here, for use with setSourceType.
     */
    public static final int SOURCE_TYPE_IQIYI = 0x01;
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_SEARCH = "search";
    public static final String KEY_ONLINETV = "onlinetv";
    public static final String KEY_VIDEOS = "video";
    public static final String KEY_FOCUS = "focus";
 
    public static final String KEY_CHANNEL_VIDEOS = "channel_videos";

    public static final String KEY_ASSOCIATE = "associate";
    public static final String KEY_HOTWORD = "hotword";
    public static final String KEY_ONLINETV_VIDEOS = "onlivetv_videos";
    public static final String KEY_WEIGHT = "weight";
    
    public static final String KEY_PREFECTURES = "prefectures";
    public static final String KEY_PREFECTURE_NAME = "prefecture_name";
    /**
     * Backing store for every put and get below; it is final, so each ResultInfo keeps one Bundle
     * for its lifetime.
     */
    protected final Bundle mResult = new Bundle();
    
    /**
     * data source type
     */
    public int getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    public void putInt(String key, int value) {
        mResult.putInt(key, value);
    }

    public int getInt(String key) {
        // Bundle returns 0 when the key is missing.
        return mResult.getInt(key);
    }

    public void putLong(String key, int value) {
        // The int is widened and stored as a long, so read it back with getLong rather than
        // getInt.
        mResult.putLong(key, value);
    }

    public long getLong(String key) {
        return mResult.getLong(key);
    }

    public void putBoolean(String key, boolean value) {
        mResult.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return mResult.getBoolean(key, defaultVal);
    }

    public void putString(String key, String value) {
        mResult.putString(key, value);
    }

    public String getString(String key) {
        return mResult.getString(key);
    }

    public String[] getStringArray(String key) {
        return mResult.getStringArray(key);
    }

    public void putStringArray(String key, String[] value) {
        mResult.putStringArray(key, value);
    }

    public void putResultInfo(String key, ResultInfo value) {
        mResult.putBundle(key, value.mResult);
    }

    public void putIntArray(String key, int[] value) {
        this.mResult.putIntArray(key, value);
    }

    public int[] getIntArray(String key) {
        return this.mResult.getIntArray(key);
    }

    public ResultInfo getResultInfo(String key) {
        // Copies the nested Bundle's entries into a new wrapper, so adding keys to the returned
        // object leaves this one's entry unchanged; returns null when the key is absent.
        ResultInfo value = new ResultInfo();
        Bundle bundle = mResult.getBundle(key);
        if (bundle == null) {
            value = null;
        } else {
            value.mResult.putAll(bundle);
        }

        return value;
    }

    public void putResultInfoArray(String key, ResultInfo[] value) {
        mResult.putParcelableArray(key, value);
    }

    public ResultInfo[] getResultInfoArray(String key) {
        // Never returns null, because a missing key gives an empty array; System.arraycopy checks
        // each element's type, so the stored array must hold only ResultInfo objects.
        Parcelable[] parcels = mResult.getParcelableArray(key);

        ResultInfo[] infos = null;
        if (parcels != null) {
            final int length = parcels.length;
            infos = new ResultInfo[length];
            System.arraycopy(parcels, 0, infos, 0, length);
        } else {
            infos = new ResultInfo[0];
        }

        return infos;
    }

    public static final Parcelable.Creator<ResultInfo> CREATOR = new Parcelable.Creator<ResultInfo>() {
        public ResultInfo createFromParcel(Parcel in) {
            ResultInfo info = new ResultInfo();
            // Uses this class's loader so that nested ResultInfo arrays inside the Bundle can be
            // recreated.
            info.mResult.putAll(in.readBundle(ResultInfo.class.getClassLoader()));
            return info;
        }

        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mResult);
    }

}
