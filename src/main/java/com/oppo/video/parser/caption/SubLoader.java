/*
 * Base for subtitle loaders. It holds the subtitle path, the current cue index and the two public
 * flags that callers read, plus the millisecond constants subclasses use to convert timestamps.
 */
package com.oppo.video.parser.caption;

import android.content.Context;

import java.util.List;

public abstract class SubLoader {
    protected static final int INDEX_NO_SUB = -1;
    protected String mSubPath;
    protected int miCurIndex = INDEX_NO_SUB;
    /** 标志是否有字幕 */
    public boolean mbResult = false;
    /** 当前位置是否有字幕内容 */
    public boolean mShowSub = false;
    
    /**
     * Multipliers to milliseconds: 01:02:03 gives 3,600,000 + 120,000 + 3,000 = 3,723,000.
     */
    protected static final int HOUR = 60 * 60 * 1000;
    protected static final int MINUTE = 60 * 1000;
    protected static final int SECOND = 1000;
    /**
     * SrtSubLoader accepts only blocks of 3 to 6 lines and reads text starting at this index.
     */
    protected static final int MIN_LINE = 2; // 最小有效行号
    protected static final int MAX_LINE = 7; // 最大有效行号

    public SubLoader(Context context, String filePath) {
        mSubPath = filePath;
        miCurIndex = INDEX_NO_SUB;
        mbResult = false;
        mShowSub = false;
    }
    
    public abstract List<String> seek(int curTime);
    public abstract void setSubFile(String filePath);
    
    /**
     * @return the color to show
     */
    public abstract int getDefaultTextColor();
    
    /**
     * @return the string to show
     */
    public abstract String getCurSub();
}
