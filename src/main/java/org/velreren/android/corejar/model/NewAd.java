package org.velreren.android.corejar.model;

/**
 * Text fields default to empty strings, so an unset value reads as empty, not null.
 */
public class NewAd {
	
	public int from_type; //0 图片 1 视频
	public int from_subtype;
	public int app_type; //业务类型
	public String list_logo = ""; //列表页显示图
	public String ad_name = ""; //Ad名称
	public String ad_desc = ""; //Ad描述
	public String movie_level = ""; //电影评级
	public String score = ""; //电影打分
	public String now_price = ""; //现价
	public String movie_id = ""; //电影id
	public String ad_link = ""; //点击后链接
	public String game_id = ""; //游戏id
	public String pack_name = ""; //包名
	public String pack_version = ""; //包版本
	public String ad_ico = ""; //广告图表
	public String log = ""; //统计数据
	
}
