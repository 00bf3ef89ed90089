package com.valsaro.base.playflow;

import com.valsaro.base.adplayer.model.VideoSource;
import com.valsaro.base.logsystem.bean.VideoPlayLogItem;

/** The play flow's record of the video being played, made from the play list item and its play address. */
public class PlayItem {
    public long vid;
    public int site;
    public String uri;
    final VideoSource source;

    public PlayItem(VideoSource source, String uri) {
        this.source = source;
        this.vid = source.getTvId();
        this.site = source.getSite();
        this.uri = uri;
    }

    public VideoSource toVideoSource() {
        return source;
    }

    public VideoPlayLogItem toLogItem() {
        VideoPlayLogItem item = new VideoPlayLogItem();
        item.fillGlobleAppParams();
        item.setVideoId(String.valueOf(vid));
        item.setAlbumId(String.valueOf(source.getVid()));
        return item;
    }
}
