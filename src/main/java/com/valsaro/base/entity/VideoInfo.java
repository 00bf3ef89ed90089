/*
 * Holds one video as the open API gives it: its ids, name, order, duration, start and end times,
 * fee and download flag. It also has one play address in two forms and one file size for each of
 * four definitions: normal, high, super and original. The fields have no setters and are read only
 * through the getters.
 */
package com.valsaro.base.entity;

/** A video of the open API (video info request): names, play and download addresses per definition. */
public class VideoInfo {
    private long vid;
    private long aid;
    private int cid;
    private String video_name;
    private int video_order;
    private double total_duration;
    private int start_time;
    private int end_time;
    private int fee;
    private int is_download;
    private String download_url;
    /**
     * One play address per definition, from normal up to original; the _mp4 fields below hold a
     * second address for each of the same four definitions.
     */
    private String url_nor;
    private String url_high;
    private String url_super;
    private String url_original;
    private String url_nor_mp4;
    private String url_high_mp4;
    private String url_super_mp4;
    private String url_original_mp4;
    /**
     * File sizes are named after the same four definitions as the addresses above.
     */
    private long file_size_nor;
    private long file_size_high;
    private long file_size_super;
    private long file_size_original;

    /**
     * The getters keep the snake_case field names, for example getVideo_name and getIs_download.
     */
    public long getVid() { return vid; }
    public long getAid() { return aid; }
    public int getCid() { return cid; }
    public String getVideo_name() { return video_name; }
    public int getVideo_order() { return video_order; }
    public double getTotal_duration() { return total_duration; }
    public int getStart_time() { return start_time; }
    public int getEnd_time() { return end_time; }
    public int getFee() { return fee; }
    public int getIs_download() { return is_download; }
    public String getDownload_url() { return download_url; }
    public String getUrl_nor() { return url_nor; }
    public String getUrl_high() { return url_high; }
    public String getUrl_super() { return url_super; }
    public String getUrl_original() { return url_original; }
    public String getUrl_nor_mp4() { return url_nor_mp4; }
    public String getUrl_high_mp4() { return url_high_mp4; }
    public String getUrl_super_mp4() { return url_super_mp4; }
    public String getUrl_original_mp4() { return url_original_mp4; }
    public long getFile_size_nor() { return file_size_nor; }
    public long getFile_size_high() { return file_size_high; }
    public long getFile_size_super() { return file_size_super; }
    public long getFile_size_original() { return file_size_original; }
}
