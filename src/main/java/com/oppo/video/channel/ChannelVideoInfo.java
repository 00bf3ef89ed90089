/*
 * Plain data holder for one channel video entry. Every field is a String with no parsing or
 * checks, and nothing sets a default, so any field that is never set reads back as null. The list
 * adapters hand these values straight to TextView.setText and ImgUtils.loadImg.
 */
package com.oppo.video.channel;

public class ChannelVideoInfo 
{	
	/**
	 * No field is converted to a number, so values such as duration, score, year or episode_count
	 * are shown exactly as they were stored.
	 */
	private String duration;
	private String playtime;
	private String channel_id;
	private String title;
	private String tag;
	private String description;
	private String imgUrl;
	private String horiImgUrl;
	private String score;
	private String mainActors;
	private String album_id;
	private String tv_id;
	private String order;
	private String video_url;
	private String continueType;
	private String episode_count;
	private String tv_sets;
	private String year;
	
	public ChannelVideoInfo()
	{
		
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getHoriImgUrl() {
		return horiImgUrl;
	}
	public void setHoriImgUrl(String horiImgUrl) {
		this.horiImgUrl = horiImgUrl;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getMainActors() {
		return mainActors;
	}
	public void setMainActors(String mainActors) {
		this.mainActors = mainActors;
	}
	public String getAlbum_id() {
		return album_id;
	}
	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}
	public String getTv_id() {
		return tv_id;
	}
	public void setTv_id(String tv_id) {
		this.tv_id = tv_id;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getContinueType() {
		return continueType;
	}
	public void setContinueType(String continueType) {
		this.continueType = continueType;
	}
	/**
	 * These accessors use camel-case names (getEpisodeCount, getTvSets), while the fields they
	 * wrap keep the underscore form used by the other fields.
	 */
	public String getEpisodeCount() {
		return episode_count;
	}
	public void setEpisodeCount(String episode_count) {
		this.episode_count = episode_count;
	}
	public String getTvSets() {
		return tv_sets;
	}
	public void setTvSets(String tv_sets) {
		this.tv_sets = tv_sets;
	}
	/**
	 * Both list adapters read year as the text for their episode label: NewsListAdapter formats it
	 * into a resource string, and VarietyListAdapter shows it as it is.
	 */
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	
}
