/*
 * Holds a keyword search result: a total count and a list of KeywordVideo entries, each holding
 * one video's identifiers, pictures, title and flags. Values are stored and returned as given,
 * with no checks or copies, and unset fields stay zero or null.
 */
package com.valsaro.base.entity;

import java.util.List;

public class KeywordVideoList {

    /** 总数*/
    private int count;

    /** 视频列表*/
    private List<KeywordVideo> videos;

    /**
     * The count is stored apart from the list and is not derived from videos.size().
     */
    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, so edits through it change this object. It is null until
     * setVideos is called.
     */
    public List<KeywordVideo> getVideos() {
        return videos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later edits to that list show up here.
     */
    public void setVideos(List<KeywordVideo> videos) {
        this.videos = videos;
    }

    /**
     * As a static nested class, it can be created without a KeywordVideoList instance.
     */
    public static class KeywordVideo {

        /** 所属专辑编号*/
        private long aid;

        /** 三级分类*/
        private String cate_code;

        /** 所属频道编号*/
        private int cid;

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

        /** ugc切换标识*/
        private int isugc;

        /** 移动端支付限制*/
        private int mobile_limit;

        /** 站点编号*/
        private int site;

        /** 注记*/
        private String tip;

        /** 标题*/
        private String tv_name;

        /** 视频图片地址：原始图*/
        private String tv_original_pic;

        /** 视频图片地址：竖版高清*/
        private String ver_high_pic;

        /** 视频编号*/
        private long vid;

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

        /**
         * fee, fee_month, ip_limit, isugc and mobile_limit are plain ints. No particular value is
         * given a meaning here, and each is 0 until set.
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

        /**
         * Each picture field is independent, and none falls back to another when null.
         */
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

        public int getIsugc() {
            return isugc;
        }

        public void setIsugc(int isugc) {
            this.isugc = isugc;
        }

        public int getMobile_limit() {
            return mobile_limit;
        }

        public void setMobile_limit(int mobile_limit) {
            this.mobile_limit = mobile_limit;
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

        /**
         * tv_name is the only title field in this entry; there is no subtitle or short name beside
         * it.
         */
        public String getTv_name() {
            return tv_name;
        }

        public void setTv_name(String tv_name) {
            this.tv_name = tv_name;
        }

        public String getTv_original_pic() {
            return tv_original_pic;
        }

        public void setTv_original_pic(String tv_original_pic) {
            this.tv_original_pic = tv_original_pic;
        }

        public String getVer_high_pic() {
            return ver_high_pic;
        }

        public void setVer_high_pic(String ver_high_pic) {
            this.ver_high_pic = ver_high_pic;
        }

        /**
         * vid and aid are long identifiers, both 0 until set, and nothing here links them.
         */
        public long getVid() {
            return vid;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }
    }
}
