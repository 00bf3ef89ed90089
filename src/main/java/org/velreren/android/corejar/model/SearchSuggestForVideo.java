/*
 * Video search suggestion that adds catalogue, link, episode and source details to SearchSuggest.
 * Each private field has one getter and one setter that pass the value straight through. No setter
 * checks or converts its input, so the getters return exactly what was last stored. Unset ints
 * read 0 and unset objects read null, including the two Boolean flags.
 */
package org.velreren.android.corejar.model;

public class SearchSuggestForVideo extends SearchSuggest {
    private int cid;
    private String cname;
    private String docid;
    /**
     * duration, sets, vid, first_vid, last_vid and year are plain ints that default to 0 and have
     * no unset sentinel.
     */
    private int duration;
    private String firstLink;
    /**
     * first_tv_unique_id and last_tv_unique_id pair with first_vid and last_vid. The unique ids
     * are strings and the vids are ints, so the two are stored and compared separately.
     */
    private String first_tv_unique_id;
    private int first_vid;
    /**
     * Boxed Boolean, unlike the int flags below, so it may be null. Unboxing it into a boolean
     * throws NullPointerException when it was never set.
     */
    private Boolean is_album_log;
    private Boolean is_from_log;
    /**
     * is_purchase and is_series are ints, not booleans, so any int value can be stored in them.
     */
    private int is_purchase;
    private int is_series;
    private String last_tv_unique_id;
    private int last_vid;
    /**
     * link, firstLink and recentLink are three separate strings. Setting one does not fill the
     * others.
     */
    private String link;
    private String normalize_query;
    private String picture_url;
    private String recentLink;
    private String region;
    private int sets;
    private int source_code;
    private String sys_platform;
    private String tv_unique_id;
    /**
     * Kept as a free string, with no fixed set of values enforced.
     */
    private String type;
    private String update;
    private int vid;
    private int year;

    public int getCid() {
        return this.cid;
    }

    public String getCname() {
        return this.cname;
    }

    public String getDocid() {
        return this.docid;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getFirstLink() {
        return this.firstLink;
    }

    public String getFirst_tv_unique_id() {
        return this.first_tv_unique_id;
    }

    public int getFirst_vid() {
        return this.first_vid;
    }

    /**
     * Can return null, so callers should test it with Boolean.TRUE.equals rather than unbox it.
     */
    public Boolean getIs_album_log() {
        return this.is_album_log;
    }

    /**
     * The same null case applies here as for getIs_album_log.
     */
    public Boolean getIs_from_log() {
        return this.is_from_log;
    }

    public int getIs_purchase() {
        return this.is_purchase;
    }

    public int getIs_series() {
        return this.is_series;
    }

    public String getLast_tv_unique_id() {
        return this.last_tv_unique_id;
    }

    public int getLast_vid() {
        return this.last_vid;
    }

    public String getLink() {
        return this.link;
    }

    public String getNormalize_query() {
        return this.normalize_query;
    }

    public String getPicture_url() {
        return this.picture_url;
    }

    public String getRecentLink() {
        return this.recentLink;
    }

    public String getRegion() {
        return this.region;
    }

    public int getSets() {
        return this.sets;
    }

    public int getSource_code() {
        return this.source_code;
    }

    public String getSys_platform() {
        return this.sys_platform;
    }

    public String getTv_unique_id() {
        return this.tv_unique_id;
    }

    public String getType() {
        return this.type;
    }

    public String getUpdate() {
        return this.update;
    }

    public int getVid() {
        return this.vid;
    }

    public int getYear() {
        return this.year;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFirstLink(String firstLink) {
        this.firstLink = firstLink;
    }

    public void setFirst_tv_unique_id(String first_tv_unique_id) {
        this.first_tv_unique_id = first_tv_unique_id;
    }

    public void setFirst_vid(int first_vid) {
        this.first_vid = first_vid;
    }

    /**
     * Accepts null, which puts the flag back in its unset state.
     */
    public void setIs_album_log(Boolean is_album_log) {
        this.is_album_log = is_album_log;
    }

    /**
     * Also accepts null, like setIs_album_log.
     */
    public void setIs_from_log(Boolean is_from_log) {
        this.is_from_log = is_from_log;
    }

    public void setIs_purchase(int is_purchase) {
        this.is_purchase = is_purchase;
    }

    public void setIs_series(int is_series) {
        this.is_series = is_series;
    }

    public void setLast_tv_unique_id(String last_tv_unique_id) {
        this.last_tv_unique_id = last_tv_unique_id;
    }

    public void setLast_vid(int last_vid) {
        this.last_vid = last_vid;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNormalize_query(String normalize_query) {
        this.normalize_query = normalize_query;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setRecentLink(String recentLink) {
        this.recentLink = recentLink;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public void setSource_code(int source_code) {
        this.source_code = source_code;
    }

    public void setSys_platform(String sys_platform) {
        this.sys_platform = sys_platform;
    }

    public void setTv_unique_id(String tv_unique_id) {
        this.tv_unique_id = tv_unique_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
