/*
 * Represents a downloaded video as a play item. The item is built from a download task id. When no
 * uri was supplied, load() fills in the local play path, title and video id from the download task
 * store. toPlaySource() turns that path into a PlayInfo, buildParams() supplies advert request
 * parameters, and toBuilder() converts the item back into a builder carrying the same task fields.
 * Run load() before toPlaySource() when the uri starts empty.
 */
package com.valsaro.base.media.advert;

import com.valsaro.base.download.DownloadTaskDao;
import com.valsaro.base.adplayer.PlayInfo;
import com.valsaro.base.params.RequestParams;
import com.valsaro.base.utils.StringUtils2;
import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.HashMap;

/**
 * 下载项
 */
public class DownloadPlayItem extends PlayItem {
    private final String appKey;
    public final long taskInfoId;
    /**
     * Not final because load() may replace an empty value with the stored task path.
     */
    private String uri;
    private final long sid;
    private long vid;

    public DownloadPlayItem(String itemId, String appKey, long taskInfoId, String uri, long sid, long vid) {
        this.id = itemId;
        this.appKey = appKey;
        this.taskInfoId = taskInfoId;
        this.uri = uri;
        this.sid = sid;
        this.vid = vid;

        this.type = 1;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public PageResult<PlayItem> loadPage(int pageNum, int pageSize, PlayItemListener listener) {
        return null;
    }

    @Override
    public void load(PlayItemListener listener) {
        // A non-positive task id fails at once with code 4006, and no progress is reported.
        if (taskInfoId <= 0) {
            if (listener != null) {
                listener.onFailed(LoadType.PLAYINFO, 4006,
                        "taskInfoId is invalid");
            }
        } else {
            if (listener != null) {
                listener.onProgress(this, 1);
            }
            // Only an empty uri triggers the lookup. The returned paths array is read as uri at
            // index 0, title at 1 and video id at 2.
            if (StringUtils2.isEmpty(this.uri)) {
                DownloadTaskDao downloadTaskDao = new DownloadTaskDao();
                String[] taskPaths = downloadTaskDao.getTaskPaths(appKey, taskInfoId);
                if (taskPaths != null && taskPaths.length > 1) {
                    this.uri = taskPaths[0];
                    this.title = taskPaths[1];
                    this.vid = Long.parseLong(taskPaths[2]);
                }
            }
        }
    }

    @Override
    public boolean fetchPlayUrl(boolean refresh, PlayItemListener listener) {
        return true;
    }

    @Override
    public HashMap<String, String> buildParams(int showTipType) {
        // getTvId and getVid are not overridden in this class, so they return the base value 0
        // here; the uri is the only item-specific value sent.
        return new RequestParams(showTipType, 0).setVideoId(getTvId()).setUrl(this.getUri())
                .setAlbumId(this.getVid()).setVideoCode(this.getChannelName())
                .setDuration(this.getSubCategory()).getParams();
    }

    @Override
    public PlayInfo toPlaySource() {
        PlayInfo data = PlayInfo.fromUrl(this.uri, title);
        if (data != null) {
            data.position = startPosition;
            // The long video id is narrowed to int for PlayInfo.
            data.setVid((int) this.vid);
        }
        return data;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        boolean isUserPlay = ("1300020001".equals(getChanneled()));
        SohuPlayerItemBuilder builder = new SohuPlayerItemBuilder(id, appKey, taskInfoId, uri, sid, vid)
                .setTitle(title).setPoster(poster).setStartPosition(startPosition).setReserved(reserved)
                .setVideoSource(videoSource);

        return isUserPlay ? builder.setUserPlay() : builder;
    }

}
