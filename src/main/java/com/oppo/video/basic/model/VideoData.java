package com.oppo.video.basic.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One episode of a video detail: its ids in the chosen source and in every source that carries it.
 */
public class VideoData {
    public String albumId;
    public String tvId;
    public String album_qipuId;
    public String video_qipuId;
    public SourceType source;
    public String videoName;
    public String videoDesc;
    public String horImg;
    public String tab;
    public String eSort;
    public int duration;
    public String playUrl;
    public List<SourceToId> albumTvIds;

    public void parse(JSONObject jObject) {
        albumId = jObject.optString("album_id");
        tvId = jObject.optString("tv_id");
        album_qipuId = jObject.optString("album_qipu_id");
        video_qipuId = jObject.optString("video_qipu_id");
        source = new SourceType(jObject.optInt("source"));
        videoName = jObject.optString("video_name");
        videoDesc = jObject.optString("video_desc");
        horImg = jObject.optString("hor_img");
        tab = jObject.optString("tab");
        eSort = jObject.optString("e_sort");
        duration = jObject.optInt("duration");
        playUrl = jObject.optString("play_url", null);
        albumTvIds = new ArrayList<SourceToId>();
        JSONArray sources = jObject.optJSONArray("sources");
        if (sources != null) {
            for (int i = 0; i < sources.length(); i++) {
                JSONObject s = sources.optJSONObject(i);
                if (s != null) {
                    albumTvIds.add(SourceToId.parse(s));
                }
            }
        }
        if (albumTvIds.isEmpty()) {
            albumTvIds.add(new SourceToId(source, albumId, tvId, playUrl));
        }
    }

    /**
     * A copy of this episode's ids in the given source (the episode's own ids when no source list
     * names it), so the caller may change it without touching the list.
     */
    public SourceToId getAlbumTvId(SourceType type) {
        if (albumTvIds != null && type != null) {
            for (SourceToId sid : albumTvIds) {
                if (sid.source.getType() == type.getType()) {
                    return new SourceToId(sid.source, sid.albumId, sid.tvId, sid.playUrl);
                }
            }
        }
        return new SourceToId(type, albumId, tvId, playUrl);
    }
}
