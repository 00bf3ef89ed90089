/*
 * A play item whose video is a plain address, so there is nothing to fetch: load only reports
 * progress 0, and fetchPlayUrl reports success. toPlaySource wraps the address, title and start
 * position into the PlayInfo that the data source hands to the player.
 */
package com.valsaro.base.media.advert;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.base.adplayer.PlayInfo;
import com.valsaro.base.params.RequestParams;

import java.util.HashMap;

/** A video given by its address. */
public class UriPlayItem extends PlayItem {
    private final String uri;

    public UriPlayItem(String itemId, String uri) {
        this.id = itemId;
        this.uri = uri;
        this.type = 2;
    }

    @Override
    public void load(PlayItemListener listener) {
        if (listener != null) {
            listener.onProgress(this, 0);
        }
    }

    @Override
    public boolean fetchPlayUrl(boolean refresh, PlayItemListener listener) {
        // The address is already known, so this reports success without a request and without
        // calling the listener.
        return true;
    }

    @Override
    public PageResult<PlayItem> loadPage(int pageNum, int pageSize, PlayItemListener listener) {
        return null;
    }

    @Override
    public HashMap<String, String> buildParams(int showTipType) {
        return new RequestParams(showTipType, 0).setUrl(uri).getParams();
    }

    @Override
    public PlayInfo toPlaySource() {
        PlayInfo data = PlayInfo.fromUrl(uri, title);
        // When fromUrl gives null, null is returned, and PlayerDataSource.applyItem then reports
        // the "no play address" failure.
        if (data != null) {
            data.position = startPosition;
        }
        return data;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        SohuPlayerItemBuilder builder = new SohuPlayerItemBuilder(id, uri).setTitle(title).setPoster(poster)
                .setStartPosition(startPosition).setSummary(summary).setReserved(reserved).setVideoSource(videoSource);
        // The builder is marked as user play only when the channel equals this exact code.
        return "1300020001".equals(getChanneled()) ? builder.setUserPlay() : builder;
    }
}
