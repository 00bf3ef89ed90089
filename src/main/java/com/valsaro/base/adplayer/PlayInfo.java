/*
 * Bundles what a player needs for one title: a list of candidate sources, start and end times, a
 * play index and position, and a Bundle of keyed extras. Three factory methods build it from a
 * live detail, a bare URL or a VideoInfo. Each returns null on missing input and otherwise adds
 * only non-empty URLs through addSource, which creates the list lazily. Extras are likewise
 * created on the first put. playType is 1 for network sources and 2 for local files, and only the
 * factories set it.
 */
package com.valsaro.base.adplayer;

import android.os.Bundle;
import android.text.TextUtils;

import com.sohu.player.SohuMediaPlayer;
import com.valsaro.base.entity.LiveDetail;
import com.valsaro.base.entity.VideoInfo;
import com.valsaro.base.log.LogManager;

public class PlayInfo {

    public String title = null;
    /**
     * Null until addSource first runs; it may stay empty if every URL passed in was empty.
     */
    public MediaResultList sources;
    /**
     * Created on the first put; getString returns "" while it is still null.
     */
    public Bundle extras;
    public int index = 0;
    public int startTime = 0;
    public int endTime = 0;
    public int position = 0;



    /**
     * Default 1; fromUrl sets 2 for local paths, and there is no setter.
     */
    private int playType = 1;

    public static PlayInfo fromLiveDetail(LiveDetail detail) {
        // A null detail or a missing live object yields null rather than an empty PlayInfo.
        if (detail == null || detail.getVideoLive() == null) {
            return null;
        }

        PlayInfo ret = new PlayInfo();
        ret.title = detail.getVideoLive().getName();
        // The high-definition URL is added first, then the lower one. This factory never sorts the
        // list, so that insertion order is kept, and an empty URL leaves one source or none.
        ret.addSource(detail.getVideoLive().getLiveUrl(), StreamType.M3U8, Definition.HIGH, SourceKind.LIVE);
        ret.addSource(detail.getVideoLive().getLowerUrl(), StreamType.M3U8, Definition.FLUENCY, SourceKind.LIVE);
        ret.playType = 1;
        return ret;
    }

    public static PlayInfo fromUrl(String videoUrl, String title) {
        // A null or empty URL returns null.
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }

        PlayInfo ret = new PlayInfo();
        ret.title = title;

        // Only a lowercase http:/ or https:/ prefix marks a network file. Any other string becomes
        // a LOCAL source with type UNCERTAINTY and playType 2.
        boolean isNetFile = videoUrl.startsWith("http:/") || videoUrl.startsWith("https:/");
        StreamType type = StreamType.UNCERTAINTY;
        if (isNetFile) {
            if (videoUrl.toLowerCase().contains("m3u8")) {
                type = StreamType.M3U8;
            }
        }
        ret.addSource(videoUrl, 
                type, 
                Definition.FLUENCY, 
                isNetFile ? SourceKind.SINGLE_NET : SourceKind.LOCAL);
        
        // The raw URL is also kept in extras under the key uri, next to the source list.
        ret.putString("uri", videoUrl);
        ret.playType = isNetFile ? 1 : 2;
        return ret;
    }

    public static PlayInfo fromVideoInfo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return null;
        }

        PlayInfo ret = new PlayInfo();
        ret.title = videoInfo.getVideo_name();
        ret.startTime = videoInfo.getStart_time();
        ret.endTime = videoInfo.getEnd_time();
        // A fresh PlayInfo has no list yet, so this call does nothing here.
        ret.clearSources();
        
        // 支持sohuplayer时可以播放多清晰度，否则只播放流畅
        if (SohuMediaPlayer.isSupportSohuPlayer()) {
            // Each definition gets an MPEG4 MULTI_NET candidate and an M3U8 SINGLE_NET candidate.
            // Empty URLs are dropped, and prepareSources then reorders the list through
            // sortResults.
            ret.addSource(videoInfo.getUrl_high_mp4(), StreamType.MPEG4, Definition.HIGH, SourceKind.MULTI_NET);
            ret.addSource(videoInfo.getUrl_high(), StreamType.M3U8, Definition.HIGH, SourceKind.SINGLE_NET);

            ret.addSource(videoInfo.getUrl_super_mp4(), StreamType.MPEG4, Definition.SUPER, SourceKind.MULTI_NET);
            ret.addSource(videoInfo.getUrl_super(), StreamType.M3U8, Definition.SUPER, SourceKind.SINGLE_NET);

            ret.addSource(videoInfo.getUrl_original_mp4(), StreamType.MPEG4, Definition.ORIGINAL, SourceKind.MULTI_NET);
            ret.addSource(videoInfo.getUrl_original(), StreamType.M3U8, Definition.ORIGINAL, SourceKind.SINGLE_NET);

            ret.addSource(videoInfo.getUrl_nor_mp4(), StreamType.MPEG4, Definition.FLUENCY, SourceKind.MULTI_NET);
            ret.addSource(videoInfo.getUrl_nor(), StreamType.M3U8, Definition.FLUENCY, SourceKind.SINGLE_NET);
            
        } else {
            // 不支持自有播放器情况下，只有免费视频才添加下载地址
            if (videoInfo.getFee() == 0) {
                // Paid videos add nothing on this branch and sources stays null, so callers should
                // check isSourcesEmpty.
                ret.addSource(videoInfo.getDownload_url(), StreamType.MPEG4, Definition.FLUENCY, SourceKind.SINGLE_NET);
            }
        }
        
        ret.prepareSources();
        ret.playType = 1;
        return ret;
    }

    private void clearSources() {
        if (sources != null) {
            sources.clear();
        }
    }

    /**
     * The list is created even when uri is empty. Any factory that reaches this call therefore
     * leaves sources non-null, even if nothing was added.
     */
    private void addSource(String uri, StreamType type, Definition def, SourceKind kind) {
        if (sources == null) {
            sources = new MediaResultList();
        }
        if (!TextUtils.isEmpty(uri)) {
            sources.addResult(uri, type, def, kind);
        }
    }

    private void prepareSources() {
        // Sorting is skipped when there is no list or nothing in it.
        if (sources == null || sources.isEmpty()) {
            return;
        }
        sources.sortResults();
    }

    /**
     * These setters wrap putInt and putString with fixed keys, so values must be read back with
     * the same key strings.
     */
    public void setVid(int vid) {
        putInt("vid", vid);
    }

    public void setPermissionKey(String key) {
        putString("permission_key", key);
    }

    public void setSid(int sid) {
        putInt("sid", sid);
    }

    public void setServerDuration(String duration) {
        putString("server_duration", duration);
    }

    public void setCateCode(String code) {
        putString("catecode", code);
    }

    public void setCid(int cid) {
        putInt("cid", cid);
    }

    /**
     * Bundle keys are shared across value types, so a later put with the same key replaces the
     * earlier value.
     */
    public void putInt(String key, int value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt(key, value);
    }

    public void putString(String key, String value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(key, value);
    }

    public void setNext(boolean exist) {
        LogManager.d("PlayInfo", "exist:" + exist);
        putBoolean("next", exist);
    }

    /**
     * Returns "" only when no extras exist at all. With extras present, a missing key yields null
     * from Bundle, so callers must handle both cases.
     */
    public String getString(String key) {
        return extras == null ? "" : extras.getString(key);
    }

    /**
     * True when the list was never created or holds nothing, as with a paid VideoInfo on a device
     * without the Sohu player.
     */
    public boolean isSourcesEmpty() {
        return sources == null || sources.isEmpty();
    }

    public int getPlayType() {
        return playType;
    }
    
}
