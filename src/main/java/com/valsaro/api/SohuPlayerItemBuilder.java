/*
 * Describes one item for the player. The constructor used fixes its source type: a video by sid
 * and vid, a plain or live URI, a live channel by tvId, or a local download task. Optional display
 * and ad fields are set through chained setters that return this. The item is Parcelable, and the
 * constructor and writeToParcel handle the fields in one fixed order. Two items are equal by id,
 * sid, vid, tvId, uri and taskInfoId only, so title, position, site, lId and the other extras do
 * not affect equality or hashing.
 */
package com.valsaro.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Map;

public class SohuPlayerItemBuilder implements Parcelable {

    public static final int TYPE_SOHU = 1;

    public static final int TYPE_URI = 2;

    public static final int TYPE_LIVE_URI = 3;

    public static final int TYPE_LOCAL_DOWNLOAD = 4;

    /**
     * Fixed by the constructor; no setter changes it.
     */
    private final int type;

    /**
     * In equals and hashCode an empty id counts the same as a null id.
     */
    private final String id;

    private long sid;

    private long vid;

    private int tvId;

    private String uri;

    private long taskInfoId;

    private String taskAppkey;

    public String title;

    public int startPosition;

    public String poster;

    public String summary;

    public Bundle reserved;

    /**
     * Defaults to 1; only the four-argument sid/vid constructor and setSite change it.
     */
    private int site = 1;
    
    public static final String VIDEO_SOURCE_SOHU = "sohu" ;
    
    public static final String VIDEO_SOURCE_LOCAL = "local" ;

    /**
     * setVideoSource accepts any string; the two constants above are not checked against it.
     */
    private String videoSource = null;

    /**
     * Null until setUserPlay sets its fixed code; no method clears it again.
     */
    private String channeled = null;
    private Map<String, String> partnerAdParams = null;
    
    
    
    public SohuPlayerItemBuilder setPartnerAdParams(Map<String, String> partnerAdParams) {
		this.partnerAdParams = partnerAdParams;
		return this;
	}
    
	public final SohuPlayerItemBuilder setVideoSource(String videoSource) {
		this.videoSource = videoSource;
		return this;
	}

    public final SohuPlayerItemBuilder setUserPlay() {
        channeled = "1300020001";
        return this;
    } 
    
    /**
     * Delegates with isLive false, so the type is TYPE_URI.
     */
    public SohuPlayerItemBuilder(String id, String uri) {
        this(id, uri, false);
    }

    public SohuPlayerItemBuilder(String id, String uri, boolean isLive) {
        this.type = isLive ? TYPE_LIVE_URI : TYPE_URI;
        this.id = id;
        this.uri = uri;
    }

    /**
     * A tvId item is always TYPE_LIVE_URI. Its uri stays null unless the (id, tvId, uri) form is
     * used.
     */
    public SohuPlayerItemBuilder(String id, int tvId) {
        this.type = TYPE_LIVE_URI;
        this.id = id;
        this.tvId = tvId;
    }

    /**
     * site keeps its default of 1 here.
     */
    public SohuPlayerItemBuilder(String id, long sid, long vid) {
        this.type = TYPE_SOHU;
        this.id = id;
        this.sid = sid;
        this.vid = vid;
    }

    public SohuPlayerItemBuilder(String id, long sid, long vid, int site) {
        this(id, sid, vid);
        this.site = site;
    }

    public SohuPlayerItemBuilder(String id, int tvId, String uri) {
        this(id, tvId);
        this.uri = uri;
    }

    /**
     * A local download keeps both the task keys and sid/vid, so equality still compares sid and
     * vid.
     */
    public SohuPlayerItemBuilder(String id, String taskAppkey, long taskInfoId, String uri, long sid, long vid) {
        this.type = TYPE_LOCAL_DOWNLOAD;
        this.id = id;
        this.taskAppkey = taskAppkey;
        this.taskInfoId = taskInfoId;
        this.uri = uri;
        this.sid = sid;
        this.vid = vid;
    }

    /**
     * Not part of equals or hashCode, so items that differ only in lId are equal.
     */
    private long lId;

    public long getlId() {
        return lId;
    }

    public SohuPlayerItemBuilder setlId(long lId) {
        this.lId = lId;
        return this;
    }

    public SohuPlayerItemBuilder(String id, String uri, long lId, boolean isLive) {
        this.type = isLive ? TYPE_LIVE_URI : TYPE_URI;
        this.id = id;
        this.uri = uri;
        this.lId = lId;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. A field added to one
     * method must be added at the same place in the other, or every later value is read from the
     * wrong slot.
     */
    public SohuPlayerItemBuilder(Parcel parcel) {
        type = parcel.readInt();
        id = parcel.readString();
        sid = parcel.readLong();
        vid = parcel.readLong();
        tvId = parcel.readInt();
        uri = parcel.readString();
        taskInfoId = parcel.readLong();
        taskAppkey = parcel.readString();
        title = parcel.readString();
        startPosition = parcel.readInt();
        poster = parcel.readString();
        summary = parcel.readString();
        reserved = parcel.readBundle();
        site = parcel.readInt();
        lId = parcel.readLong();
        channeled = parcel.readString();
        videoSource = parcel.readString();
        // readHashMap returns a raw HashMap; its entries are not checked to be strings.
        partnerAdParams = parcel.readHashMap(SohuPlayerItemBuilder.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public long getSid() {
        return sid;
    }

    public int getTvId() {
        return tvId;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public long getVid() {
        return vid;
    }

    public String getTaskAppkey() {
        return taskAppkey;
    }

    public long getTaskInfoId() {
        return taskInfoId;
    }

    public Bundle getReserved() {
        return reserved;
    }

    public final String getChanneled() {
        return channeled;
    }

    public Map<String, String> getPartnerAdParams() {
		return partnerAdParams;
	}
    
    public final String getVideoSource() {
        return videoSource;
    }

    public int getSite() {
        return site;
    }

    public SohuPlayerItemBuilder setSite(int site) {
        this.site = site;
        return this;
    }

    public SohuPlayerItemBuilder setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public SohuPlayerItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public SohuPlayerItemBuilder setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public SohuPlayerItemBuilder setPoster(String poster) {
        this.poster = poster;
        return this;
    }

    public SohuPlayerItemBuilder setReserved(Bundle reserved) {
        this.reserved = reserved;
        return this;
    }

    public SohuPlayerItemBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeLong(sid);
        dest.writeLong(vid);
        dest.writeInt(tvId);
        dest.writeString(uri);
        dest.writeLong(taskInfoId);
        dest.writeString(taskAppkey);
        dest.writeString(title);
        dest.writeInt(startPosition);
        dest.writeString(poster);
        dest.writeString(summary);
        // A null bundle is allowed and reads back as null.
        dest.writeBundle(reserved);
        dest.writeInt(site);
        dest.writeLong(lId);
        dest.writeString(channeled);
        dest.writeString(videoSource);
        // A null map is written as a marker and reads back as null.
        dest.writeMap(partnerAdParams);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal items get equal hashes. Longs are
        // folded as x ^ (x >>> 32). For example, sid 4294967299 (2^32 + 3) gives (2^32 + 3) ^ 1,
        // whose int value is 2.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((TextUtils.isEmpty(id)) ? 0 : id.hashCode());
        result = prime * result + ((int) (sid ^ (sid >>> 32)));
        result = prime * result + (int) (taskInfoId ^ (taskInfoId >>> 32));
        result = prime * result + tvId;
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        result = prime * result + (int) (vid ^ (vid >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SohuPlayerItemBuilder other = (SohuPlayerItemBuilder) obj;
        // Treats empty and null ids as equal, in step with hashCode adding 0 for both.
        if (TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(other.id)) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }

        if (sid != other.sid)
            return false;
        if (taskInfoId != other.taskInfoId)
            return false;
        if (tvId != other.tvId)
            return false;
        if (uri == null) {
            if (other.uri != null)
                return false;
        } else if (!uri.equals(other.uri))
            return false;
        if (vid != other.vid)
            return false;
        return true;
    }

    /**
     * Rebuilds an item through the Parcel constructor.
     */
    public static final Parcelable.Creator<SohuPlayerItemBuilder> CREATOR = new Creator<SohuPlayerItemBuilder>() {
        @Override
        public SohuPlayerItemBuilder[] newArray(int size) {
            return new SohuPlayerItemBuilder[size];
        }

        @Override
        public SohuPlayerItemBuilder createFromParcel(Parcel source) {
            return new SohuPlayerItemBuilder(source);
        };
    };

}
