/*
 * Defines the common state and contract of a playable entry. Public fields hold position, poster,
 * title, the passthrough bundle and the queue index, and abstract hooks let subclasses load data,
 * build a PlayInfo, build advert request parameters and convert back to a builder. The shared
 * advert methods check server-side switches before delegating to the subclass's buildParams,
 * passing 0 for the pre-roll request and 1 for the pause request. Fluent setters return the item
 * so construction can chain, and the site value is static, so every item shares it.
 */
package com.valsaro.base.media.advert;

import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.base.api.ApiRequest;
import com.valsaro.base.config.ServerControlUtil;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.adplayer.PlayInfo;
import com.valsaro.base.params.RequestParams;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.NetworkUtils;
import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.HashMap;

/**
 * 播放项
 */
public abstract class PlayItem {

    /**
     * 站点，默认为1
     */
    static int site = 1;

    /**
     * 当前position
     */
    public int startPosition;

    /**
     * Item类型
     */
    public int type;

    /**
     * Item封面图
     */
    public String poster;

    /**
     * Item标题
     */
    public String title;

    /**
     * 特殊信息，透传的参数
     */
    public Bundle reserved;

    /**
     * 摘要
     */
    public String summary;

    /**
     * 渠道号
     */
    private String channeled = null;

    /**
     * 播放源位置
     */
    public String videoSource = null;

    /**
     * 当前播放项在队列里位置
     */
    public int index = -1;

    /**
     * 播放项id
     */
    public String id;

    /**
     * Builds a one-line debug string. Null fields appear as the text null, and channeled,
     * videoSource and site are not included.
     */
    public String describe() {
        StringBuffer describe = new StringBuffer();
        describe.append("PlayItem");
        describe.append(" id:").append(id);
        describe.append(" title:").append(title);
        describe.append(" startPosition:").append(startPosition);
        describe.append(" poster:").append(poster);
        describe.append(" reserved:").append(reserved);
        describe.append(" summary:").append(summary);
        describe.append(" index:").append(index);
        describe.append(" type:").append(type);
        return describe.toString();
    }

    /**
     * 填充广告请求参数
     * 
     * @param showTipType 请求类型
     * @return
     */
    public abstract HashMap<String, String> buildParams(int showTipType);

    /**
     * 加载
     */
    public abstract void load(PlayItemListener listener);

    /**
     * 执行
     * 
     * @param request
     * @return
     */
    protected <T> T execute(ApiRequest<T> request) {
        // Delegates the request to the player client obtained from the AppContext singleton and
        // returns its result unchanged.
        return AppContext.getInstance().getPlayerClient().execute(request);
    }

    /**
     * 重新获取播放源
     * 
     * @return
     */
    public abstract boolean fetchPlayUrl(boolean refresh, PlayItemListener listener);

    /**
     * @return 转换为播放源
     */
    public abstract PlayInfo toPlaySource();

    /**
     * 获取下一页等Item
     * 
     * @return
     */
    protected abstract PageResult<PlayItem> loadPage(int pageNum, int pageSize, PlayItemListener listener);

    /**
     * 获取下一页等Item
     * 
     * @return
     */
    PageResult<PlayItem> loadPageDefault(int pageNum, int pageSize, PlayItemListener listener) {
        // Package-private fallback that yields no page; the live and download items also return
        // null from loadPage.
        return null;
    }

    /**
     * 是否支持下一个
     * 
     * @return
     */
    public boolean isAutoPlayable() {
        return false;
    }

    /**
     * 是否需要登录验证
     * 
     * @return
     */
    public boolean needsLogin() {
        return false;
    }

    /**
     * 是否可以缓存下载
     * 
     * @return
     */
    public boolean canDownload() {
        return false;
    }

    /**
     * 是否是可播性
     * 
     * @return
     */
    public boolean isPlayable() {
        return false;
    }

    /**
     * 是否可以跳转到指定位置
     * 
     * @param seektime
     * @return
     */
    public boolean canSeekTo(int seektime) {
        return false;
    }

    /**
     * @return 是否是特殊项
     */
    public boolean isSpecialType() {
        // Type 3 marks a special item; DownloadPlayItem sets 1 and LivePlayItem sets 2 in their
        // constructors.
        return type == 3;
    }

    /**
     * 获取OAD广告请求参数
     * 
     * @return
     */
    public HashMap<String, String> getOadAdvertParams() {
        // Starts as an empty string so the later log lines can print it even when no partner url
        // was read.
        String oadAdvertUrl = "";
        HashMap<String, String> resultParams = null;
        // Three server gates are checked in order: advertising enabled at all, pre-roll wanted on
        // the current network type (mobile or not), and adverts open for this item's type. The
        // first gate that fails logs a message and leaves the result null.
        if (!ServerControlUtil.canDisplayAdvert()) {
            LogManager.d(PlayItem.class.getSimpleName(), "getOadAdvertUrl :: can't display advert ");
        } else if (!ServerControlUtil.needRequestOAD(NetworkUtils.isMobileNetwork(AppContext.getContext()))) {
            LogManager.d(PlayItem.class.getSimpleName(), "getOadAdvertUrl ::need't RequestOAD : false");
        } else if (!ServerControlUtil.isAdvertOpen(type)) {
            LogManager.d(PlayItem.class.getSimpleName(),
                    "getOadAdvertUrl ::can't display advert because ServerControl&videotype=" + type);
        } else {
            // Partner adverts take priority: a non-empty oad_advert_url in the reserved bundle
            // becomes the only parameter, built with RequestParams(0, 1).
            if (ServerControlUtil.canPlayPartnerAdvert()) {
                // 如果可以显示开放平台广告, 请求开放平台OAD url.
                if (reserved != null) {
                    oadAdvertUrl = reserved.getString("oad_advert_url");
                }
                LogManager.d(PlayItem.class.getSimpleName(), "getOadAdvertUrl :: third app requestOADAdvert url : "
                        + oadAdvertUrl);
                if (!TextUtils.isEmpty(oadAdvertUrl)) {
                    resultParams = new RequestParams(0, 1).setUrl(oadAdvertUrl)
                            .getParams();
                }
            }
            // Falls back to the subclass parameters with showTipType 0 only when the partner step
            // produced nothing. For example, a missing reserved bundle or an empty url leaves
            // resultParams null, so buildParams(0) is used if Sohu adverts are allowed; otherwise
            // null is returned.
            if (ServerControlUtil.canPlaySohuAdvert() && resultParams == null) {
                // 如果可以显示搜狐广告，并且开放平台OAD的参数为空，则默认使用SDK封装的OAD参数.
                resultParams = buildParams(0);
                LogManager.d(PlayItem.class.getSimpleName(),
                        "getOadAdvertUrl :: can play sohuAdvert , SDK default requestOADAdvert url :" + oadAdvertUrl);
            }

            LogManager.d(PlayItem.class.getSimpleName(), "getOadAdvertUrl :: return advert :" + resultParams);
        }
        return resultParams;
    }

    /**
     * 获取暂停广告
     * 
     * @return
     */
    public HashMap<String, String> getPadAdParams() {
        // Pause adverts must pass both the general advert gate and the stop-advert gate, then use
        // buildParams(1); if either gate fails, the result is null.
        HashMap<String, String> resultParams = null;
        if (!ServerControlUtil.canDisplayAdvert()) {
            LogManager.d(PlayItem.class.getSimpleName(), "getPadAdParam :: can't display advert ");
        } else if (!ServerControlUtil.canDisplayStopAdvert()) {
            LogManager.d(PlayItem.class.getSimpleName(), "getPadAdParam :: can't display pad advert ");
        } else {
            resultParams = buildParams(1);
        }
        return resultParams;
    }

    /**
     * 转成播放构造器
     * 
     * @return
     */
    public abstract SohuPlayerItemBuilder toBuilder();

    /**
     * 设置播放源位置
     * 
     * @param videoSource
     */
    public final PlayItem setVideoSource(String videoSource) {
        this.videoSource = videoSource;
        return this;
    }

    /**
     * 站点ID
     * 
     * @param site
     * @return
     */
    public final PlayItem setSite(int site) {
        // Writes the static field, so the new site applies to every PlayItem, not just this one.
        PlayItem.site = site;
        return this;
    }

    /**
     * 渠道号
     * 
     * @param channeled
     */
    public final PlayItem setChanneled(String channeled) {
        this.channeled = channeled;
        return this;
    }

    /**
     * 设置标题
     * @param title
     * @return
     */
    public PlayItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置开始播放位置
     * @param startPosition
     * @return
     */
    public PlayItem setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    /**
     * 设置poster地址
     * @param poster
     */
    public PlayItem setPoster(String poster) {
        this.poster = poster;
        return this;
    }

    /**
     * 设置摘要
     * @param summary
     * @return
     */
    public PlayItem setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    /**
     * 设置透传参数
     * @param reserved
     * @return
     */
    public PlayItem setReserved(Bundle reserved) {
        this.reserved = reserved;
        return this;
    }

    /**
     * 解除关联时调用，默认不做处理
     */
    public void onDetached() {
    }

    /**
     * @return 视频ID，默认0
     */
    public long getTvId() {
        return 0L;
    }

    /**
     * @return 视频栏目category，默认空
     */
    public String getCategory() {
        return "";
    }

    /**
     * @return 默认0
     */
    public long getVid() {
        return 0L;
    }

    /**
     * @return 专辑名字，默认空
     */
    public String getAlbumName() {
        return "";
    }

    /**
     * @return 视频的图片URL，默认空
     */
    public String getCoverUrl() {
        return "";
    }

    /**
     * @return 默认空
     */
    public String getSubCategory() {
        return "";
    }

    /**
     * @return channel名字，默认空
     */
    public String getChannelName() {
        return "";
    }

    /**
     * @return 播放地址
     */
    public String getUri() {
        // Subclasses that hold a play address override this; the base returns an empty string, not
        // null.
        return "";
    }

    /**
     * @return 渠道号
     */
    public String getChanneled() {
        // Null until setChanneled is called; toBuilder in the subclasses compares it with a fixed
        // constant to mark user play.
        return channeled;
    }

    /**
     * @return 站点
     */
    public final int getSite() {
        // Reads the shared static site, which starts at 1.
        return site;
    }

}
