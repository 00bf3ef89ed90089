package com.nearme.feedback.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One feedback log entry: time, level (FbLog.VERBOSE/INFO/ERROR), the caller's class name and the
 * text, cut to FbLog.CONTENTLENGTH characters.
 */
public class FbLogData {
    private final long time;
    private final int level;
    private final String tag;
    private final String content;

    public FbLogData(long time, int level, String tag, String content) {
        this.time = time;
        this.level = level;
        this.tag = tag;
        this.content = content == null ? "" : content.length() > FbLog.CONTENTLENGTH
                ? content.substring(0, FbLog.CONTENTLENGTH) : content;
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS L/Tag: content" */
    public String toLine() {
        String levelName = level == FbLog.ERROR ? "E" : level == FbLog.INFO ? "I" : "V";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)) + " "
                + levelName + "/" + tag + ": " + content;
    }
}
