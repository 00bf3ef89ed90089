package com.valsaro.base.media.advert;

import com.valsaro.base.adplayer.PlayInfo;

/**
 * 播放项变更监听器
 */
public interface PlayItemChangeListener {

    /**
     * 播放内容切换
     * 
     * @param currentItem 已经切换成新的item
     * @param changeIndex 切换前的index
     */
    void onItemChanged(PlayItem currentItem, int changeIndex);

    /**
     * 播放地址加载完毕
     * 
     * @param playInfo
     */
    void onDataReady(PlayInfo playInfo);

}
