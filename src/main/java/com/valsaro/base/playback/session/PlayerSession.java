/*
 * Pairs a position in a play sequence with a media resource, and builds a VideoPlayer2 for itself
 * through PlayerFactory.
 */
package com.valsaro.base.playback.session;

import com.valsaro.base.adplayer.MediaResource;
import com.valsaro.base.player.PlayerFactory;
import com.valsaro.base.player.VideoPlayer2;

/**
 * 源信息封装。
 * 
 */
public class PlayerSession {
	
    /**
     * 播放序列中的索引
     */
    public int index;
    
    /**
     * 媒体资源
     */
    public MediaResource info;
    
    /**
     * 构造函数。
     * @param index		播放序列索引
     * @param info		媒体资源，保存其副本
     */
    public PlayerSession(int index, MediaResource info) {
        this.index = index;
        // A null info throws NullPointerException here.
        this.info = info.copy();
    }
    
    /**
     * 创建播放器。
     */
    public VideoPlayer2 createPlayer() {
        // Each call asks the factory again, passing this session.
        return PlayerFactory.create(this);
    }
}
