/*
 * Holds the fields of a pushed message's JSON content and carries them between components as a
 * Parcelable. Instances come either from parsing the JSON text or from reading a parcel. The order
 * that writeToParcel writes the fields must match the order in which the private constructor reads
 * them.
 */
package com.oppo.video.mcs;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.oppo.video.utils.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class MCSMessageContent.
 */
public class MCSMessageContent implements Parcelable {
    /**
     * Rebuilds instances from Intent extras, as when the notification's click broadcast hands the
     * parsed content back to the receiver.
     */
    public static final Creator<MCSMessageContent> CREATOR = new Creator<MCSMessageContent>() {
        public MCSMessageContent createFromParcel(Parcel source) {
            return new MCSMessageContent(source);
        }
        public MCSMessageContent[] newArray(int size) {
            return new MCSMessageContent[0];
        }
    };
    
    public final String largeIcon;
    public final boolean showSmallIcon;
    public final String content;
    public final String aid;
    /**
     * Not written to the parcel, so a copy read from a parcel always has this field null.
     */
    public Bitmap bmpLargeIcon;

    /**
     * Reads the fields in the same order writeToParcel writes them, with the flag carried as an
     * int where 1 means true. A null parcel leaves every field empty.
     */
    private MCSMessageContent(Parcel source) {
        if (source != null) {
            largeIcon = source.readString();
            showSmallIcon = 1 == source.readInt();
            content = source.readString();
            aid = source.readString();
        } else {
            largeIcon = null;
            showSmallIcon = false;
            content = null;
            aid = null;
        }
    }

    /**
     * Each missing key gives "" for strings and false for the flag. For example,
     * {"aid":"12","content":"hi"} yields aid "12", content "hi", largeIcon "" and showSmallIcon
     * false.
     */
    MCSMessageContent(String strContent) {
        JSONObject jobjContent = null;
        try {
            jobjContent = new JSONObject(strContent);
        } catch (JSONException e) {
            MyLog.e("MCSMessageContent", "MCSMessageContent JSONException: " + e.getMessage());
        }
        
        /* Malformed content falls back to empty values. */
        if (null == jobjContent) {
            jobjContent = new JSONObject();
        }
        
        largeIcon = jobjContent.optString("largeIcon");
        showSmallIcon = jobjContent.optBoolean("showSmallIcon");
        content = jobjContent.optString("content");
        aid = jobjContent.optString("aid");
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "MCSMessageContent:{" +
        "largeIcon:" + largeIcon  + 
        ",showSmallIcon:" + showSmallIcon +
        ",content:" + content +
        ",aid:" + aid +
        ",bmpLargeIcon:" + bmpLargeIcon +
        "}";
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (null != dest) {  
            dest.writeString(largeIcon);
            dest.writeInt(showSmallIcon ? 1 : 0);
            dest.writeString(content);
            dest.writeString(aid);
        }  
    }
}
