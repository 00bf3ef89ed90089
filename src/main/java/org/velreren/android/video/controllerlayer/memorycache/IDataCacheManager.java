/*
 * Holds the list index of each cache in DataCacheManager and their count.
 */
package org.velreren.android.video.controllerlayer.memorycache;

/**
 * 对所有的缓存进行封装
 */
public interface IDataCacheManager {
    public static final int DATA_TYPE_RC = 0; // 最近播放视频
    public static final int DATA_TYPE_TOTAL_NUMBER = 1; // 实现的数据缓存个数
}
