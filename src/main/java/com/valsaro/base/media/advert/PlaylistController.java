package com.valsaro.base.media.advert;

import android.os.Bundle;

import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.ArrayList;

/**
 * 播放项管理器
 */
public interface PlaylistController {
    /**
     * 设置播放项状态加载监听器
     * 
     * @param l
     */
    void setLoadingListener(LoadingListener l);

    /**
     * 设置播放项改变监听器
     * 
     * @param l
     */
    void addChangeListener(PlayItemChangeListener l);

    /**
     * 设置播放项消息监听器
     * 
     * @param l
     */
    void setPlayerListener(PlaylistListener l);

    /**
     * 设置播放项数据监听器
     * 
     * @param l
     */
    void setDataListener(DataListener l);

    /**
     * 添加播放项
     * 
     * @param item
     */
    void addItem(SohuPlayerItemBuilder item);

    /**
     * 设置播放内容项
     * 
     * @param items
     */
    void setItems(ArrayList<SohuPlayerItemBuilder> items);

    /**
     * 插入播放项
     * 
     * @param items 播放内容
     * @param index 下标
     */
    void insertItems(ArrayList<SohuPlayerItemBuilder> items, int index);

    /**
     * 删除一条播放项
     * 
     * @param id
     */
    void removeItemById(String id);

    /**
     * 查询是否为空
     * 
     * @return
     */
    boolean isEmpty();

    /**
     * 清空所有播放项
     */
    void clear();

    /**
     * 移除index位的播放项
     * 
     * @param index
     */
    void removeAt(int index);

    /**
     * 删除一个播放项
     * 
     * @param item
     */
    void removeItem(SohuPlayerItemBuilder item);

    /**
     * 移动到下个播放项
     */
    void moveToNext();

    /**
     * 获取播放项，一般用来显示
     * 
     * @param count 一次拉取的个数
     * @return
     */
    ArrayList<PlayItem> getPlayItems(int count);

    /**
     * 当前可播放的播放项
     * 
     * @return
     */
    PlayItem getCurrentItem();

    /**
     * 检查index位是否是可播放的
     * 
     * @param index 序号
     * @return
     */
    boolean canPlayAt(int index);

    /**
     * @param index 播放项的index
     * @param extras 附带的信息
     */
    void setExtras(int index, Bundle extras);
}
