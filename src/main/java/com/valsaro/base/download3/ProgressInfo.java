/*
 * Value object sent in a Handler Message: position is the progress so far and duration the total,
 * both public and mutable.
 */
package com.valsaro.base.download3;

/**
 * 下载进度封装类。
 * Handler 可发送的 object 数据。
 */
public class ProgressInfo {
    
    public long position = 0l;
    public long duration = 0l;
    
    public ProgressInfo(long position, long duration) {
        super();
        this.position = position;
        this.duration = duration;
    }
}
