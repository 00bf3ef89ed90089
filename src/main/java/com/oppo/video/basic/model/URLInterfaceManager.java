package com.oppo.video.basic.model;

import android.content.Context;

import com.oppo.video.channel.model.ChannelDetailViewDataInfo;

/**
 * Builds the URL of every request to the app's JSON server. The server's base address is the
 * setting video.server.base (e.g. http://127.0.0.1:8080); no host is named here.
 */
public class URLInterfaceManager {
    /** Raised when the URLs change; HomeTabFragment then drops its cached home page. */
    public static int VERSION = 1;

    private static final int CATEGORY_LIST_PAGE_SIZE = 24;

    private static String base() {
        String base = System.getProperty("video.server.base", "http://127.0.0.1");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String getVersionUrl() {
        return base() + "/api/channel/version";
    }

    public static String getAllChannelUrl() {
        return base() + "/api/channel/all";
    }

    public static String getHomePageUrl(Context context) {
        return base() + "/api/home";
    }

    /** One page (from 1) of a channel's albums, sorted and filtered by leaf, area and year (0 = all). */
    public static String getCategoryListURL(Context context, ChannelDetailViewDataInfo info, int page) {
        return base() + "/api/channel/list?cid=" + info.channelId + "&sort=" + info.sort
                + "&leaf=" + info.firstLeafId + "&area=" + info.secondLeafId + "&year=" + info.thirdLeafId
                + "&page=" + page + "&size=" + CATEGORY_LIST_PAGE_SIZE;
    }

    /** keyword is URL-encoded already; categoryId 0 searches every channel. */
    public static String getSearchUrl(String keyword, int categoryId, int pageSize, int page) {
        return base() + "/api/search?key=" + keyword + "&cid=" + categoryId + "&size=" + pageSize
                + "&page=" + page;
    }

    public static String getSearchHotWordsUrl() {
        return base() + "/api/search/hot";
    }

    /** keyword is URL-encoded already. */
    public static String getSearchAssWordsUrl(String keyword) {
        return base() + "/api/search/suggest?key=" + keyword;
    }

    public static String getSouhuTvUrl() {
        return base() + "/api/tv/list";
    }

    /** day as yyyy-MM-dd. */
    public static String getSouhuTvVideosUrl(String day, int tvId) {
        return base() + "/api/tv/programs?tvId=" + tvId + "&date=" + day;
    }

    public static String getVideoDetailUrlByAid(String aid) {
        return base() + "/api/video/detail?aid=" + aid;
    }

    public static String getVideoDetailUrlByAidPage(String aid, int page) {
        return getVideoDetailUrlByAid(aid) + "&page=" + page;
    }

    public static String getVideoDetailUrlByAidTab(String aid, String tab) {
        return getVideoDetailUrlByAid(aid) + "&tab=" + tab;
    }

    /** The episodes paged for the download list, of the given source only. */
    public static String getVideoDetailUrlForDownload(String aid, int page, int download, int source) {
        return getVideoDetailUrlByAidPage(aid, page) + "&download=" + download + "&source=" + source;
    }

    public static String getPlayErrorReportUrl(String albumId, String aid, int source) {
        return base() + "/api/video/error?album_id=" + albumId + "&aid=" + aid + "&source=" + source;
    }
}
