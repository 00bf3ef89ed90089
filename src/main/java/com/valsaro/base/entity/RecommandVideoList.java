/*
 * Holds a list of recommended videos with a total count. Each RecommandVideo carries one video's
 * identifiers, album details, people, pictures, counts, flags and a recommendation reason. Getters
 * return stored values unchanged and setters replace them without checks, copies or conversion, so
 * text fields such as score and publish_time stay strings and unset numbers stay zero.
 */
package com.valsaro.base.entity;

import java.util.List;

public class RecommandVideoList {

    /** 总数*/
    private int count;

    /** 视频列表*/
    private List<RecommandVideo> videos;

    /**
     * Stored apart from videos; nothing here ties it to videos.size().
     */
    public int getCount() {
        return count;
    }

    /**
     * Returns the shared list object, or null until setVideos runs.
     */
    public List<RecommandVideo> getVideos() {
        return videos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Stores the reference itself, so later edits by the caller show up here.
     */
    public void setVideos(List<RecommandVideo> videos) {
        this.videos = videos;
    }

    /**
     * As a static nested class, its instances need no enclosing RecommandVideoList.
     */
    public static class RecommandVideo {

        /** 视频播放Scheme*/
        private String action_url;

        /** 所属专辑编号*/
        private long aid;

        /** 所属专辑名称*/
        private String album_name;

        /** 所属专辑副标题*/
        private String album_sub_name;

        /** 三级分类*/
        private String cate_code;

        /** 所属频道编号*/
        private int cid;

        /** 导演*/
        private String director;

        /** 收费免费标识*/
        private int fee;

        /** 月付费标识*/
        private int fee_month;

        /** 视频图片地址：横版大图*/
        private String hor_big_pic;

        /** 视频图片地址：横版高清*/
        private String hor_high_pic;

        /** 地区限制标识*/
        private int ip_limit;

        /** 专辑标识*/
        private int is_album;

        /** 原创标识*/
        private int is_original_code;

        /** 当前最新视频期数*/
        private int latest_video_count;

        /** 主演*/
        private String main_actor;

        /** 移动端支付限制*/
        private int mobile_limit;

        /** 播放次数*/
        private long play_count;

        /** 节目单编号*/
        private long program_id;

        /** 视频收录时间*/
        private String publish_time;

        /** 推荐理由*/
        private String recommend_reason;

        /** 评分*/
        private String score;

        /** 站点编号*/
        private int site;

        /** 注记*/
        private String tip;

        /** 专辑视频总期数*/
        private int total_video_count;

        /** 视频图片地址：竖版大图*/
        private String ver_big_pic;

        /** 视频图片地址：竖版高清*/
        private String ver_high_pic;

        /** 视频编号*/
        private long vid;

        /** 标题*/
        private String video_name;

        /** 标题副标题*/
        private String video_sub_name;

        /**
         * action_url is kept as raw text and is not parsed or checked here.
         */
        public String getAction_url() {
            return action_url;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }

        /**
         * aid, vid and program_id are separate long identifiers, each zero until set, and nothing
         * links them.
         */
        public long getAid() {
            return aid;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        /**
         * The album name and subtitle sit beside the video's own video_name and video_sub_name and
         * are set independently.
         */
        public String getAlbum_name() {
            return album_name;
        }

        public void setAlbum_name(String album_name) {
            this.album_name = album_name;
        }

        public String getAlbum_sub_name() {
            return album_sub_name;
        }

        public void setAlbum_sub_name(String album_sub_name) {
            this.album_sub_name = album_sub_name;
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

        /**
         * director and main_actor are single strings, so any list of names stays in whatever form
         * it was set.
         */
        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        /**
         * fee, fee_month, ip_limit, mobile_limit, is_album and is_original_code are plain int
         * flags, and no value is given a meaning here.
         */
        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public int getFee_month() {
            return fee_month;
        }

        public void setFee_month(int fee_month) {
            this.fee_month = fee_month;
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

        public int getIp_limit() {
            return ip_limit;
        }

        public void setIp_limit(int ip_limit) {
            this.ip_limit = ip_limit;
        }

        public int getIs_album() {
            return is_album;
        }

        public void setIs_album(int is_album) {
            this.is_album = is_album;
        }

        public int getIs_original_code() {
            return is_original_code;
        }

        public void setIs_original_code(int is_original_code) {
            this.is_original_code = is_original_code;
        }

        /**
         * latest_video_count and total_video_count are kept separately and never compared, so
         * latest can exceed total if set that way.
         */
        public int getLatest_video_count() {
            return latest_video_count;
        }

        public void setLatest_video_count(int latest_video_count) {
            this.latest_video_count = latest_video_count;
        }

        public String getMain_actor() {
            return main_actor;
        }

        public void setMain_actor(String main_actor) {
            this.main_actor = main_actor;
        }

        public int getMobile_limit() {
            return mobile_limit;
        }

        public void setMobile_limit(int mobile_limit) {
            this.mobile_limit = mobile_limit;
        }

        /**
         * play_count is a long, wider than the int counts beside it, so large totals fit.
         */
        public long getPlay_count() {
            return play_count;
        }

        public void setPlay_count(long play_count) {
            this.play_count = play_count;
        }

        public long getProgram_id() {
            return program_id;
        }

        public void setProgram_id(long program_id) {
            this.program_id = program_id;
        }

        /**
         * publish_time is text, not a timestamp, and no format is parsed or enforced.
         */
        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        public void setRecommend_reason(String recommend_reason) {
            this.recommend_reason = recommend_reason;
        }

        /**
         * score is a String, so any numeric use needs parsing by the caller.
         */
        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getSite() {
            return site;
        }

        public void setSite(int site) {
            this.site = site;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getTotal_video_count() {
            return total_video_count;
        }

        public void setTotal_video_count(int total_video_count) {
            this.total_video_count = total_video_count;
        }

        /**
         * The picture fields are independent, and none falls back to another when null.
         */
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

        /**
         * video_name and video_sub_name are returned exactly as stored and may each be null on
         * their own.
         */
        public String getVideo_name() {
            return video_name;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        public String getVideo_sub_name() {
            return video_sub_name;
        }

        public void setVideo_sub_name(String video_sub_name) {
            this.video_sub_name = video_sub_name;
        }
    }
}
