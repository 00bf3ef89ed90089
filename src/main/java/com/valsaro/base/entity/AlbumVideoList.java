/*
 * Holds one page of an album's video listing: a total count, the page number, a list of trailer
 * entries and a list of regular album videos. Each getter hands back the stored value and each
 * setter replaces it, with no checks, copying or defaults beyond Java's zero and null. The nested
 * TrailerVideo only holds fields, and because it is not static, every instance is tied to an
 * enclosing AlbumVideoList object.
 */
package com.valsaro.base.entity;

import java.util.List;

public class AlbumVideoList {

    /** 总数*/
    private int count;

    /** 当前页码*/
    private int page;

    /** 预览视频*/
    private List<TrailerVideo> trailers;

    /** 视频列表*/
    private List<AlbumVideo> videos;

    /**
     * Returns the stored total as set. It is zero until setCount is called and is not derived from
     * the size of either list.
     */
    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns the list object itself, so changes a caller makes to it show up in this object. It
     * is null until setTrailers is called.
     */
    public List<TrailerVideo> getTrailers() {
        return trailers;
    }

    /**
     * Same sharing as getTrailers: the stored list, or null if never set.
     */
    public List<AlbumVideo> getVideos() {
        return videos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Accepts any int, including zero or negative values, and makes no range check against count.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Stores the given reference rather than a copy, so the caller and this object share one list.
     * Passing null clears it.
     */
    public void setTrailers(List<TrailerVideo> trailers) {
        this.trailers = trailers;
    }

    public void setVideos(List<AlbumVideo> videos) {
        this.videos = videos;
    }

    /**
     * As an inner class rather than a static nested one, a TrailerVideo can only be created
     * through an existing AlbumVideoList, e.g. outer.new TrailerVideo(), and it keeps a hidden
     * reference to that object. Its fields start as zero or null and change only through the
     * setters below.
     */
    public class TrailerVideo {

        /** 所属专辑编号*/
        private long aid;

        /** 三级分类*/
        private String cate_code;

        /** 所属频道编号*/
        private int cid;

        /** 原始上传日期*/
        private long create_date;

        /** 播出结束时间*/
        private long end_time;

        /** 嘉宾*/
        private String guest;

        /** 图片地址：横版大图*/
        private String hor_big_pic;

        /** 图片地址：横版高清*/
        private String hor_high_pic;

        /** 当前播放期*/
        private String period;

        /** 播放次数*/
        private long play_count;

        /** 播出日期*/
        private String show_date;

        /** 站点编号*/
        private int site;

        /** 播出开始时间*/
        private long start_time;

        /** 注记*/
        private String tip;

        /** 总播放时长*/
        private long total_duration;

        /** 高清视频链接*/
        private String url_high;

        /** 普清视频链接*/
        private String url_nor;

        /** 原画视频链接*/
        private String url_original;

        /** 超清视频链接*/
        private String url_super;

        /** 图片地址：竖版大图*/
        private String ver_big_pic;

        /** 图片地址：竖版高清*/
        private String ver_high_pic;

        /** 视频编号*/
        private long vid;

        /** 视频首字*/
        private String video_first_name;

        /** 视频名称*/
        private String video_name;

        /** 视频期数*/
        private int video_order;

        /** 视频短标题*/
        private String video_short_name;

        /** 视频副标题*/
        private String video_sub_name;

        /**
         * aid ties the trailer to its album and vid identifies the trailer itself. Both are long
         * and stay zero until set.
         */
        public long getAid() {
            return aid;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        public String getCate_code() {
            return cate_code;
        }

        public void setCate_code(String cate_code) {
            this.cate_code = cate_code;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public long getCreate_date() {
            return create_date;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

        /**
         * start_time, end_time and create_date are raw long values. No unit or time zone is
         * applied or checked here, and end_time is not required to come after start_time.
         */
        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getGuest() {
            return guest;
        }

        public void setGuest(String guest) {
            this.guest = guest;
        }

        public String getHor_big_pic() {
            return hor_big_pic;
        }

        public void setHor_big_pic(String hor_big_pic) {
            this.hor_big_pic = hor_big_pic;
        }

        public String getHor_high_pic() {
            return hor_high_pic;
        }

        public void setHor_high_pic(String hor_high_pic) {
            this.hor_high_pic = hor_high_pic;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public long getPlay_count() {
            return play_count;
        }

        public void setPlay_count(long play_count) {
            this.play_count = play_count;
        }

        /**
         * Unlike the long time fields, show_date is kept as text and returned exactly as stored.
         */
        public String getShow_date() {
            return show_date;
        }

        public void setShow_date(String show_date) {
            this.show_date = show_date;
        }

        public int getSite() {
            return site;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public long getTotal_duration() {
            return total_duration;
        }

        public void setTotal_duration(long total_duration) {
            this.total_duration = total_duration;
        }

        /**
         * Each quality level has its own URL field. None falls back to another, so any of them may
         * be null while others are set.
         */
        public String getUrl_high() {
            return url_high;
        }

        public void setUrl_high(String url_high) {
            this.url_high = url_high;
        }

        public String getUrl_nor() {
            return url_nor;
        }

        public void setUrl_nor(String url_nor) {
            this.url_nor = url_nor;
        }

        public String getUrl_original() {
            return url_original;
        }

        public void setUrl_original(String url_original) {
            this.url_original = url_original;
        }

        public String getUrl_super() {
            return url_super;
        }

        public void setUrl_super(String url_super) {
            this.url_super = url_super;
        }

        public String getVer_big_pic() {
            return ver_big_pic;
        }

        public void setVer_big_pic(String ver_big_pic) {
            this.ver_big_pic = ver_big_pic;
        }

        public String getVer_high_pic() {
            return ver_high_pic;
        }

        public void setVer_high_pic(String ver_high_pic) {
            this.ver_high_pic = ver_high_pic;
        }

        public long getVid() {
            return vid;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }

        public String getVideo_first_name() {
            return video_first_name;
        }

        public void setVideo_first_name(String video_first_name) {
            this.video_first_name = video_first_name;
        }

        public String getVideo_name() {
            return video_name;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        /**
         * video_order is an int while period is a String. The two are set separately and never
         * compared.
         */
        public int getVideo_order() {
            return video_order;
        }

        public void setVideo_order(int video_order) {
            this.video_order = video_order;
        }

        public String getVideo_short_name() {
            return video_short_name;
        }

        public void setVideo_short_name(String video_short_name) {
            this.video_short_name = video_short_name;
        }

        /**
         * Like every field here, the subtitle is independent of video_name and video_short_name
         * and may be null on its own.
         */
        public String getVideo_sub_name() {
            return video_sub_name;
        }

        public void setVideo_sub_name(String video_sub_name) {
            this.video_sub_name = video_sub_name;
        }
    }
}
