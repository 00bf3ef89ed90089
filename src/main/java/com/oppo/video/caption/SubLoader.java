/*
 * Base type for subtitle loaders. It holds the file path, the parse-success flag, the index of the
 * current node and whether a line should be shown, plus millisecond unit constants. Subclasses
 * fill these fields and answer seek and getCurSub.
 */
package com.oppo.video.caption;

import android.content.Context;

import java.util.List;

public abstract class SubLoader {
    protected static final int HOUR = 1000 * 60 * 60;
    protected static final int MINUTE = 1000 * 60;
    protected static final int SECOND = 1000;
    protected static final int MIN_LINE = 2;
    protected static final int MAX_LINE = 7;
    protected static final int INDEX_NO_SUB = -1;

    protected String mSubPath;
    public boolean mShowSub;
    /**
     * INDEX_NO_SUB (-1) means no node is selected.
     */
    protected int miCurIndex = INDEX_NO_SUB;
    public boolean mbResult = false;

    public SubLoader(Context context, final String path) {
        mSubPath = path;
        miCurIndex = INDEX_NO_SUB;
        mbResult = false;
        mShowSub = false;
    }
    
    public abstract void setSubFile(final String path);
    
    public abstract int getDefaultTextColor();
    
    public abstract List<String> seek(final int curTime);

    public abstract String getCurSub();
}
