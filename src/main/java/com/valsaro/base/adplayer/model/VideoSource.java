package com.valsaro.base.adplayer.model;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.base.adplayer.PlayInfo;
import com.valsaro.base.media.advert.PlayItem;
import com.valsaro.base.media.advert.PageResult;
import com.valsaro.base.media.advert.PlayItemListener;

import java.util.HashMap;

/** The item being played with its play addresses; as a PlayItem it stands for that item. */
public class VideoSource extends PlayItem {
    private final PlayItem playItem;
    private final PlayInfo playInfo;

    public VideoSource(PlayItem playItem, PlayInfo playInfo) {
        this.playItem = playItem;
        this.playInfo = playInfo;
        if (playItem != null) {
            this.id = playItem.id;
            this.type = playItem.type;
            this.title = playItem.title;
            this.index = playItem.index;
        }
    }

    public PlayItem getPlayItem() {
        return playItem;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    @Override
    public HashMap<String, String> buildParams(int showTipType) {
        return playItem == null ? null : playItem.buildParams(showTipType);
    }

    @Override
    public void load(PlayItemListener listener) {
    }

    @Override
    public boolean fetchPlayUrl(boolean refresh, PlayItemListener listener) {
        return playInfo != null;
    }

    @Override
    protected PageResult<PlayItem> loadPage(int pageNum, int pageSize, PlayItemListener listener) {
        return null;
    }

    @Override
    public PlayInfo toPlaySource() {
        return playInfo;
    }

    @Override
    public long getTvId() {
        return playItem == null ? 0 : playItem.getTvId();
    }

    @Override
    public long getVid() {
        return playItem == null ? 0 : playItem.getVid();
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        return playItem == null ? null : playItem.toBuilder();
    }
}
