/*
 * Carries the fields of one album as plain data, with a getter and setter for its fields and no
 * logic of its own. Every setter assigns its argument without checks and every getter returns the
 * field as stored. Until they are set, numeric fields read 0 and string, list and array fields
 * read null. The nested Yms class pairs a year with an int array.
 */
package com.valsaro.base.entity;

import java.util.List;

/**
 * <br>
 * 专辑单信息选项描述类<br>
 */
public class Album {
	/**
	 * 导演
	 */
	private String director;
	/**
	 * 影片专辑名称
	 */
	private String album_name;
	/**
	 * 专辑描述
	 */
	private String album_desc;
	/**
	 * 子标题
	 */
	private String album_sub_name;
	/**
	 * 点击数
	 */
	private long  play_count;
	/**
	 * Kept as a string, so this class does no numeric parsing or range check on it.
	 */
	private String score;
	private String actor;
	private String moderator;
	private String tv_station;
	private String show_date;
	/**
	 * aid, trailer_aid, program_id and play_count are long while cid and area_id are int, so
	 * values copied between them need the matching width.
	 */
	private long  aid;
	private int cid;
	private String award;
	private long trailer_aid;
	private String hor_big_pic;
	private String ver_high_pic;
	private String company_logo;
	/**
	 * Flags such as this one and is_download are plain ints; this class gives no meaning to
	 * particular values.
	 */
	private int is_trailer;
	private String  cate_code;
	private int area_id;
	private String area;
	/**
	 * This field and the date fields are strings here, unlike the int year in Yms.
	 */
	private String  year;
	private String bg_high_pic;
	private String dubbing;
	private String bg_small_pic;
	private String  original_album_url;
	private String  album_publish_time;
	private String ver_big_pic;
	private String hor_high_pic;
	private String bg_pic;
	private String  tv_source;
	private int total_video_count;
	/**
	 * fee, fee_month, mobile_limit and ip_limit are stored as given, with no range or sign check.
	 */
	private int fee;
	private int is_download;
	private int fee_month;
	private int mobile_limit;
	private int ip_limit;
	private long program_id;
	// 二级栏目名
	private String second_cate_name;
	/**
	 * Separate from total_video_count; no setter keeps the two related to each other.
	 */
	private int latest_video_count;
	private int is_original_code;
	private String updateNotification;
	private String main_actor;
	/**
	 * Null until setYms is called, so callers that iterate it must check for null first.
	 */
	private List<Yms> yms;
	public String getActor() {
		return actor;
	}
	public long getAid() {
		return aid;
	}
	public String getAlbum_desc() {
		return album_desc;
	}
	public String getAlbum_name() {
		return album_name;
	}
	public String getAlbum_publish_time() {
		return album_publish_time;
	}
	public String getAlbum_sub_name() {
		return album_sub_name;
	}
	public String getArea() {
		return area;
	}
	public int getArea_id() {
		return area_id;
	}
	public String getAward() {
		return award;
	}
	public String getBg_high_pic() {
		return bg_high_pic;
	}
	public String getBg_pic() {
		return bg_pic;
	}
	public String getBg_small_pic() {
		return bg_small_pic;
	}
	public String getCate_code() {
		return cate_code;
	}
	public int getCid() {
		return cid;
	}
	public String getCompany_logo() {
		return company_logo;
	}
	public String getDirector() {
		return director;
	}
	public String getDubbing() {
		return dubbing;
	}
	public int getFee() {
		return fee;
	}
	public int getFee_month() {
		return fee_month;
	}
	public String getHor_big_pic() {
		return hor_big_pic;
	}
	public String getHor_high_pic() {
		return hor_high_pic;
	}
	public int getIp_limit() {
		return ip_limit;
	}
	public int getIs_download() {
		return is_download;
	}
	public int getIs_original_code() {
		return is_original_code;
	}
	public int getIs_trailer() {
		return is_trailer;
	}
	public int getLatest_video_count() {
		return latest_video_count;
	}
	public String getMain_actor() {
		return main_actor;
	}
	public int getMobile_limit() {
		return mobile_limit;
	}
	public String getModerator() {
		return moderator;
	}
	public String getOriginal_album_url() {
		return original_album_url;
	}
	public long getPlay_count() {
		return play_count;
	}
	public long getProgram_id() {
		return program_id;
	}
	public String getScore() {
		return score;
	}
	public String getSecond_cate_name() {
		return second_cate_name;
	}
	public String getShow_date() {
		return show_date;
	}
	public int getTotal_video_count() {
		return total_video_count;
	}
	public long getTrailer_aid() {
		return trailer_aid;
	}
	public String getTv_source() {
		return tv_source;
	}
	public String getTv_station() {
		return tv_station;
	}
	public String getUpdateNotification() {
		return updateNotification;
	}
	public String getVer_big_pic() {
		return ver_big_pic;
	}
	public String getVer_high_pic() {
		return ver_high_pic;
	}
	public String getYear() {
		return year;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this album.
	 */
	public List<Yms> getYms() {
		return yms;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public void setAid(long aid) {
		this.aid = aid;
	}
	public void setAlbum_desc(String album_desc) {
		this.album_desc = album_desc;
	}
	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}
	public void setAlbum_publish_time(String album_publish_time) {
		this.album_publish_time = album_publish_time;
	}
	public void setAlbum_sub_name(String album_sub_name) {
		this.album_sub_name = album_sub_name;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}
	public void setAward(String award) {
		this.award = award;
	}
	public void setBg_high_pic(String bg_high_pic) {
		this.bg_high_pic = bg_high_pic;
	}
	public void setBg_pic(String bg_pic) {
		this.bg_pic = bg_pic;
	}
	public void setBg_small_pic(String bg_small_pic) {
		this.bg_small_pic = bg_small_pic;
	}
	public void setCate_code(String cate_code) {
		this.cate_code = cate_code;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setCompany_logo(String company_logo) {
		this.company_logo = company_logo;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public void setDubbing(String dubbing) {
		this.dubbing = dubbing;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
	public void setFee_month(int fee_month) {
		this.fee_month = fee_month;
	}
	public void setHor_big_pic(String hor_big_pic) {
		this.hor_big_pic = hor_big_pic;
	}
	public void setHor_high_pic(String hor_high_pic) {
		this.hor_high_pic = hor_high_pic;
	}
	public void setIp_limit(int ip_limit) {
		this.ip_limit = ip_limit;
	}
	public void setIs_download(int is_download) {
		this.is_download = is_download;
	}
	public void setIs_original_code(int is_original_code) {
		this.is_original_code = is_original_code;
	}
	public void setIs_trailer(int is_trailer) {
		this.is_trailer = is_trailer;
	}
	public void setLatest_video_count(int latest_video_count) {
		this.latest_video_count = latest_video_count;
	}
	public void setMain_actor(String main_actor) {
		this.main_actor = main_actor;
	}
	public void setMobile_limit(int mobile_limit) {
		this.mobile_limit = mobile_limit;
	}
	public void setModerator(String moderator) {
		this.moderator = moderator;
	}
	public void setOriginal_album_url(String original_album_url) {
		this.original_album_url = original_album_url;
	}
	public void setPlay_count(long play_count) {
		this.play_count = play_count;
	}
	public void setProgram_id(long program_id) {
		this.program_id = program_id;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setSecond_cate_name(String second_cate_name) {
		this.second_cate_name = second_cate_name;
	}
	public void setShow_date(String show_date) {
		this.show_date = show_date;
	}
	public void setTotal_video_count(int total_video_count) {
		this.total_video_count = total_video_count;
	}
	public void setTrailer_aid(long trailer_aid) {
		this.trailer_aid = trailer_aid;
	}
	public void setTv_source(String tv_source) {
		this.tv_source = tv_source;
	}
	public void setTv_station(String tv_station) {
		this.tv_station = tv_station;
	}
	public void setUpdateNotification(String updateNotification) {
		this.updateNotification = updateNotification;
	}
	public void setVer_big_pic(String ver_big_pic) {
		this.ver_big_pic = ver_big_pic;
	}
	public void setVer_high_pic(String ver_high_pic) {
		this.ver_high_pic = ver_high_pic;
	}
	public void setYear(String year) {
		this.year = year;
	}
	/**
	 * Stores the caller's list by reference, so later changes to that list show up here.
	 */
	public void setYms(List<Yms> yms) {
		this.yms = yms;
	}
	
	/**
	 * 专辑年份及月份
	 */
	public class Yms {
		/**
		 * Yms is a non-static inner class, so each instance is tied to an enclosing Album, and
		 * code that builds it by reflection must supply one.
		 */
		private int[] ms;
		private int year;

		/**
		 * Returns the array itself, so writes to its elements change this object; null until setMs
		 * is called.
		 */
		public int[] getMs() {
			return ms;
		}
		public int getYear() {
			return year;
		}
		/**
		 * Keeps the caller's array, so the caller and this object share the same elements.
		 */
		public void setMs(int[] ms) {
			this.ms = ms;
		}
		/**
		 * An int here, whereas the album's own year field is a String.
		 */
		public void setYear(int year) {
			this.year = year;
		}
	}
	
}
