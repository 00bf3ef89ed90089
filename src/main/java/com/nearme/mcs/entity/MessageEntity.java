/*
 * Carries one pushed message between the message table, the MCS service and an app's receiver.
 * fromCursor builds it from a table row. The Parcelable methods let MCSService put it into a
 * broadcast extra, which MCSMessageReceiver reads back through CREATOR. The public constructor
 * sets every field, and after that the fields are only read through the getters.
 */
package com.nearme.mcs.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.nearme.mcs.util.McsConstants;

/**
 * One pushed message, a row of the message table. start is the delay after pastTime (the time it
 * was pulled) at which it is shown, and expire how long it stays valid after that; both in ms.
 */
public class MessageEntity implements Parcelable {

    /**
     * Rebuilds entities from a parcel, as getParcelableExtra does when the receiver reads the
     * message.
     */
    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel source) {
            return new MessageEntity(source);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    /**
     * Ties the row to its alarm: when an alarm of the message type fires, MCSService looks the
     * message up by this code.
     */
    private int requestCode;
    /**
     * Key MCSService uses to update the row's status after delivery or expiry.
     */
    private String globalId;
    private String rule;
    private String pkgName;
    private String title;
    private String content;
    private long pastTime;
    private long start;
    private long expire;

    public MessageEntity(int requestCode, String globalId, String rule, String pkgName, String title,
            String content, long pastTime, long start, long expire) {
        this.requestCode = requestCode;
        this.globalId = globalId;
        this.rule = rule;
        this.pkgName = pkgName;
        this.title = title;
        this.content = content;
        this.pastTime = pastTime;
        this.start = start;
        this.expire = expire;
    }

    /**
     * Java evaluates arguments left to right, so the nine reads run in the order writeToParcel
     * writes the fields; changing only one side shifts every later value.
     */
    private MessageEntity(Parcel source) {
        this(source.readInt(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readLong(), source.readLong(), source.readLong());
    }

    /**
     * Every column is read as a string and then parsed, so a null or non-numeric request code or
     * time in the row makes Integer.parseInt or Long.parseLong throw NumberFormatException out of
     * this method.
     */
    public static MessageEntity fromCursor(Cursor cursor) {
        return new MessageEntity(Integer.parseInt(cursor.getString(cursor.getColumnIndex(McsConstants.REQUEST_CODE_COLUMN))),
                cursor.getString(cursor.getColumnIndex(McsConstants.GLOBAL_ID_COLUMN)),
                cursor.getString(cursor.getColumnIndex(McsConstants.RULE_COLUMN)),
                cursor.getString(cursor.getColumnIndex(McsConstants.PKG_NAME_COLUMN)),
                cursor.getString(cursor.getColumnIndex(McsConstants.TITLE_COLUMN)),
                cursor.getString(cursor.getColumnIndex(McsConstants.CONTENT_COLUMN)),
                Long.parseLong(cursor.getString(cursor.getColumnIndex(McsConstants.PAST_TIME_COLUMN))),
                Long.parseLong(cursor.getString(cursor.getColumnIndex(McsConstants.START_COLUMN))),
                Long.parseLong(cursor.getString(cursor.getColumnIndex(McsConstants.EXPIRED_COLUMN))));
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getRule() {
        return rule;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getPastTime() {
        return pastTime;
    }

    public long getStart() {
        return start;
    }

    public long getExpire() {
        return expire;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel format; keep it in step with the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeString(globalId);
        dest.writeString(rule);
        dest.writeString(pkgName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(pastTime);
        dest.writeLong(start);
        dest.writeLong(expire);
    }

    /**
     * Leaves out pkgName, content and pastTime.
     */
    @Override
    public String toString() {
        return "MessageEntity{globalId=" + globalId + ", requestCode=" + requestCode + ", rule=" + rule
                + ", title=" + title + ", start=" + start + ", expire=" + expire + "}";
    }
}
