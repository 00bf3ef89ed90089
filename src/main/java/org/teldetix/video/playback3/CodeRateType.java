package org.teldetix.video.playback3;

/**
 * 播放码率类型
 */
public enum CodeRateType {
    /**基础视频  施工日志+ TS + 码率*/
    CONSTRUCTION_TS_CODERATE, 
    /**基础视频  施工日志+ PPS + 码率*/
    CONSTRUCTION_PPS_CODERATE, 
    /**基础视频  施工日志+ MP4 + 码率*/
    CONSTRUCTION_MP4_CODERATE, 
    /**基础视频  施工日志+ 本地 + 码率*/
    CONSTRUCTION_LOCAL_CODERATE, 
    /**基础视频  大core + TS + 码率*/
    BIGCORE_TS_CODERATE, 
    /**基础视频  大core + PPS + 码率*/
    BIGCORE_PPS_CODERATE, 
    /**基础视频  大core + MP4 + 码率*/
    BIGCORE_MP4_CODERATE, 
    /**基础视频  大core + 本地 + 码率*/
    BIGCORE_LOCAL_CODERATE, 
    /**杜比 + 本地*/
    DUBI_LOCA_CODERATE, 
    /**没有码率*/
    NO_CODERATE;
}
