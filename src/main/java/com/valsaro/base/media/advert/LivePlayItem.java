/*
 * Models a live stream play item. It either plays a uri that was set directly or, when none is
 * set, fetches live details for its tv id and derives the play source from them. The factory
 * builds it through the fluent setters, and load() performs the detail fetch when the uri is
 * empty. toPlaySource() reads either the uri or the cached details, so load() must run first on
 * the detail path. The title is kept in liveName rather than in the inherited title field.
 */
package com.valsaro.base.media.advert;

import android.text.TextUtils;

import com.valsaro.base.api.OpenApiClient;
import com.valsaro.base.entity.LiveDetail;
import com.valsaro.base.entity.openapi.OpenAPIWrap;
import com.valsaro.base.adplayer.PlayInfo;
import com.valsaro.base.params.RequestParams;
import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.HashMap;

/**
 * 直播项，如果没有设置播放地址，会通过TVID通过PlayInfo.fromLiveDetail转成播放项
 * 否则就使用指定的播放地址
 */
public class LivePlayItem extends PlayItem {
    /**
     * 直播详情数据
     */
    private LiveDetail liveDetail = null;
    private String uri;
    private int tvId;
    /**
     * 播放标题名称
     */
    private String liveName;

    public LivePlayItem(String itemId) {
        super();
        this.id = itemId;
        this.type = 2;
    }

    /**
     * Synchronized and guarded by the null check, so the details are fetched at most once per
     * item. If the request returns null, the field stays null and a later call tries again.
     */
    private synchronized void loadLiveDetail() {
        if (liveDetail == null) {
            OpenAPIWrap.LiveDetailWrap liveDetailWrap = this.execute(OpenApiClient.getDefaultLiveDetail(tvId));
            if (liveDetailWrap != null) {
                liveDetail = liveDetailWrap.getData();
            }
        }
    }

    /**
     * @param liveName 直播标题
     * @return
     */
    public LivePlayItem setLiveName(String liveName) {
        this.liveName = liveName;
        return this;
    }

    @Override
    public PlayItem setTitle(String title) {
        // Redirects to liveName, leaving the inherited title field untouched.
        return setLiveName(title);
    }

    /**
     * @param tvId 直播视频ID
     * @return
     */
    public LivePlayItem setTvId(int tvId) {
        this.tvId = tvId;
        return this;
    }

    /**
     * @param uri 直播播放源
     * @return
     */
    public LivePlayItem setUri(String uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public long getTvId() {
        return tvId;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void load(PlayItemListener listener) {
        if (listener != null) {
            // Reports progress 0 before any fetch, even when a uri is already set.
            listener.onProgress(this, 0);
        }
        if (TextUtils.isEmpty(uri)) {
            // 拉取直播
            loadLiveDetail();
        }
    }

    @Override
    public boolean fetchPlayUrl(boolean refresh, PlayItemListener listener) {
        return true;
    }

    @Override
    public PageResult<PlayItem> loadPage(int pageNum, int pageSize, PlayItemListener listener) {
        return null;
    }

    @Override
    public HashMap<String, String> buildParams(int showTipType) {
        // The tv id is sent both as the video id and as the list id.
        return new RequestParams(showTipType, 0).setVideoId(this.tvId)
                .setListId(tvId).setAlbumId(this.getVid()).setVideoCode(this.getChannelName())
                .setDuration(this.getSubCategory()).getParams();
    }

    @Override
    public PlayInfo toPlaySource() {
        PlayInfo data = null;
        // With no uri and no fetched details, the method returns null.
        if (TextUtils.isEmpty(uri)) {
            if (liveDetail != null) {
                data = PlayInfo.fromLiveDetail(liveDetail);
                if (data != null) {
                    data.setVid(tvId);
                    data.title = liveName;
                }
            }
        } else {
            data = PlayInfo.fromUrl(uri, liveName);
            if (data != null) {
                data.setVid(tvId);
            }
        }
        return data;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        boolean isUserPlay = ("1300020001".equals(getChanneled()));
        // liveName is passed both as the builder's first argument and as its title.
        SohuPlayerItemBuilder builder = new SohuPlayerItemBuilder(liveName, tvId).setUri(uri).setTitle(liveName)
                .setPoster(poster).setStartPosition(startPosition).setSummary(summary)
                .setReserved(reserved).setVideoSource(videoSource);
        return isUserPlay ? builder.setUserPlay() : builder;
    }

}
