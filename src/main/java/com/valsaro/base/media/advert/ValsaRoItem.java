/*
 * An item identified by an album id (sid) and a video id (vid), whose play information comes from
 * the open API video info request. The result is cached in videoInfo until a refresh is asked for.
 * load reports progress 0 and then fetches synchronously on the calling thread. toPlaySource
 * converts whatever info is cached, so a fetch has to come first for it to have data.
 */
package com.valsaro.base.media.advert;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.base.adplayer.PlayInfo;
import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.entity.VideoInfo;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.params.RequestParams;

import java.util.HashMap;

/** A video of the open API (album sid, video vid); its play addresses come from the video info request. */
public class ValsaRoItem extends PlayItem {
    private final long sid;
    private final long vid;
    private VideoInfo videoInfo;

    public ValsaRoItem(String itemId, long sid, long vid) {
        this.id = itemId;
        this.sid = sid;
        this.vid = vid;
        this.type = 3;
    }

    @Override
    public void load(PlayItemListener listener) {
        if (listener != null) {
            listener.onProgress(this, 0);
        }
        fetchPlayUrl(false, listener);
    }

    @Override
    public synchronized boolean fetchPlayUrl(boolean refresh, PlayItemListener listener) {
        // A request is made only when nothing is cached or a refresh is asked for; a failed
        // request clears the cache, and the server's video name replaces the title when present.
        if (videoInfo == null || refresh) {
            OpenAPIWrap.VideoInfoWrap wrap = execute(OpenApiClient.getVideoInfo(vid, getSite()));
            videoInfo = wrap == null ? null : wrap.getData();
            if (videoInfo != null && videoInfo.getVideo_name() != null) {
                title = videoInfo.getVideo_name();
            }
        }
        // A missing result is reported to the listener as PLAYINFO failure 4006; the return value
        // tells whether info is now cached.
        if (videoInfo == null && listener != null) {
            listener.onFailed(LoadType.PLAYINFO, 4006, "no video info for vid " + vid);
        }
        return videoInfo != null;
    }

    @Override
    public PageResult<PlayItem> loadPage(int pageNum, int pageSize, PlayItemListener listener) {
        return null;
    }

    @Override
    public HashMap<String, String> buildParams(int showTipType) {
        // getTvId gives vid and getVid gives sid, so the video id parameter carries vid and the
        // album id parameter carries sid.
        return new RequestParams(showTipType, 0).setVideoId(getTvId()).setAlbumId(getVid())
                .setVideoCode(getChannelName()).setDuration(getSubCategory()).getParams();
    }

    @Override
    public PlayInfo toPlaySource() {
        PlayInfo data = PlayInfo.fromVideoInfo(videoInfo);
        if (data != null) {
            data.position = startPosition;
            // The item's own vid and sid are copied into the play info after conversion.
            data.setVid((int) vid);
            data.setSid((int) sid);
        }
        return data;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public long getTvId() {
        return vid;
    }

    @Override
    public long getVid() {
        return sid;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        SohuPlayerItemBuilder builder = new SohuPlayerItemBuilder(id, sid, vid).setSite(getSite()).setTitle(title)
                .setPoster(poster).setStartPosition(startPosition).setSummary(summary).setReserved(reserved)
                .setVideoSource(videoSource);
        // The builder is marked as user play only when the channel equals this exact code.
        return "1300020001".equals(getChanneled()) ? builder.setUserPlay() : builder;
    }
}
