package com.valsaro.base.entity;

/**
 * 一个专辑中可能有多集，高清，普清，超清等视频
 */
public class  AlbumVideo {
		
	/** 专辑ID */
	private long aid;
	/** 一级栏目代码 */
	private String cate_code;
	/** 二级栏目ID */
	private int cid;
	/** 生成日期 */
	private String create_date;
	/** 周期 */
	private String period;
	/** 视频标识 */
	private long vid;
	/** 版本名称 */
	private String video_name;
	/** 子标题 */
	private String video_sub_name;
	/** 所在专辑中排序 */
	private	int video_order;
	/** 来源 */
	private int site;
	/** 小高清视频地址 */
	private String url_high;
	/** 大高清视频地址 */
	private String url_super;
	/** 原画视频地址 */
	private String url_original;
	/** 普通视频地址 */
	private String url_nor;
	/** 竖版大图 */
	private String ver_big_pic;
	/** 竖版小图 */
	private String ver_high_pic;
	/** 横版大图*/
	private String hor_big_pic;
	/** 横版小图 */
	private String hor_high_pic;
	/** 开始时间 */
	private long start_time;
	/** 结束时间 */
	private long end_time;
	/** 简介 */
	private String tip;
	/** 视频总时长 */
	private String total_duration;
	/** 修饰版本信息 */
	private String video_first_name;
	/** 嘉宾 */
	private String guest;
	/** 视频短信息 */
	private String video_short_name;
	/** 播放数量 */
	private long play_count;
	/** 下载地址 */
	private String download_url;		
	/** 播出日期 */
	private String show_date;

	/** 专辑 ID */
	public long getAid() {
		return aid;
	}

	/** 一级栏目代码 */
	public String getCate_code() {
		return cate_code;
	}

	/** 二级栏目ID */
	public int getCid() {
		return cid;
	}

	/** 生成日期 */
	public String getCreate_date() {
		return create_date;
	}
	
	/**下载地址*/
	public String getDownload_url() {
		return download_url;
	}

	/** 周期 */
	public String getPeriod() {
		return period;
	} 

	/** 播放数量 */
	public long getPlay_count() {
		return play_count;
	}

	/** 播出日期 */
	public String getShow_date() {
		return show_date;
	}

	/** 来源  */
	public int getSite() {
		return site;
	}

	/** 开始时间 */
	public long getStart_time() {
		return start_time;
	}

	/** 简介 */
	public String getTip() {
		return tip;
	}

	/** 视频总时长 */
	public String getTotal_duration() {
		return total_duration;
	}



	/** 视频的普清地址  */
	public String getUrl_nor() {
		return url_nor;
	}




	/** 修饰版本信息 */
	public String getVideo_first_name() {
		return video_first_name;
	}

	/** 版本名称 */
	public String getVideo_name() {
		return video_name;
	}

	/** 所在专辑中排序 */
	public int getVideo_order() {
		return video_order;
	}

	/** 视频短信息 */
	public String getVideo_short_name() {
		return video_short_name;
	}

	/** 子标题 */
	public String getVideo_sub_name() {
		return video_sub_name;
	}

	/** 原画视频地址 */
	public String getUrl_original() {
		return url_original;
	}

	/** 大高清视频地址 */
	public String getUrl_super() {
		return url_super;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	
	public void setCate_code(String cate_code) {
		this.cate_code = cate_code;
	}

	
	public void setCid(int cid) {
		this.cid = cid;
	}

	
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	
	public void setPeriod(String period) {
		this.period = period;
	}

	
	public void setPlay_count(long play_count) {
		this.play_count = play_count;
	}

	
	public void setShow_date(String show_date) {
		this.show_date = show_date;
	}

	
	public void setSite(int site) {
		this.site = site;
	}

	
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	
	public void setTip(String tip) {
		this.tip = tip;
	}

	
	public void setTotal_duration(String total_duration) {
		this.total_duration = total_duration;
	}

	
	public void setUrl_nor(String url_nor) {
		this.url_nor = url_nor;
	}

	
	public void setVideo_first_name(String video_first_name) {
		this.video_first_name = video_first_name;
	}

	
	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	
	public void setVideo_order(int video_order) {
		this.video_order = video_order;
	}

	
	public void setVideo_short_name(String video_short_name) {
		this.video_short_name = video_short_name;
	}

	
	public void setVideo_sub_name(String video_sub_name) {
		this.video_sub_name = video_sub_name;
	}

	
	public void setUrl_original(String url_original) {
		this.url_original = url_original;
	}

	
	public void setUrl_super(String url_super) {
		this.url_super = url_super;
	}

	/**
	 * 小高清视频地址
	 * @return the url_high
	 */
	public String getUrl_high() {
		return url_high;
	}

	/**
	 * 小高清视频地址
	 * @param urlHigh 小高清视频地址
	 */
	public void setUrl_high(String urlHigh) {
		url_high = urlHigh;
	}

	/**
	 * 标识
	 * @return the vid
	 */
	public long getVid() {
		return vid;
	}

	/**
	 * 标识
	 * @param vid 标识
	 */
	public void setVid(long vid) {
		this.vid = vid;
	}

	/**
	 * 竖版大图
	 * @return the ver_big_pic
	 */
	public String getVer_big_pic() {
		return ver_big_pic;
	}

	/**
	 * 竖版大图 
	 * @param verBigPic 竖版大图
	 */
	public void setVer_big_pic(String verBigPic) {
		ver_big_pic = verBigPic;
	}

	/**
	 * 竖版小图 
	 * @return the ver_high_pic
	 */
	public String getVer_high_pic() {
		return ver_high_pic;
	}

	/**
	 * 竖版小图
	 * @param verHighPic 竖版小图 
	 */
	public void setVer_high_pic(String verHighPic) {
		ver_high_pic = verHighPic;
	}

	/**
	 * 横版大图
	 * @return the hor_big_pic
	 */
	public String getHor_big_pic() {
		return hor_big_pic;
	}

	/**
	 * 横版大图
	 * @param horBigPic 横版大图
	 */
	public void setHor_big_pic(String horBigPic) {
		hor_big_pic = horBigPic;
	}

	/**
	 * 横版小图
	 * @return the hor_high_pic
	 */
	public String getHor_high_pic() {
		return hor_high_pic;
	}

	/**
	 * 横版小图
	 * @param horHighPic 横版小图
	 */
	public void setHor_high_pic(String horHighPic) {
		hor_high_pic = horHighPic;
	}

	/**
	 * 结束时间
	 * @return the end_time
	 */
	public long getEnd_time() {
		return end_time;
	}

	/**
	 *  结束时间
	 * @param endTime 结束时间
	 */
	public void setEnd_time(long endTime) {
		end_time = endTime;
	}

	/**
	 * 嘉宾
	 * @return the guest
	 */
	public String getGuest() {
		return guest;
	}

	/**
	 * 嘉宾 
	 * @param guest 嘉宾
	 */
	public void setGuest(String guest) {
		this.guest = guest;
	}
}
