/*
 * Wraps a VideoData record for one episode together with the playback context around it: category,
 * prevue flag, album title, last play time and the SourceToId chosen for playback. Getters either
 * read VideoData directly or read the current SourceToId, which setCurrentSourceToId can swap
 * while videoData stays the same. Several lookups scan videoData.albumTvIds and take the first
 * entry whose source type matches. The download ids fall back from the qipu ids to that scan, then
 * to the plain VideoData ids.
 */
package com.oppo.video.onlineplayer.model;

import android.text.TextUtils;

import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.basic.model.SourceType;
import com.oppo.video.basic.model.VideoData;
import com.oppo.video.utils.MyLog;

import java.util.List;

/**
 * @description Video data model
 */
public class EpisodeInfo {

	private static final String TAG = EpisodeInfo.class.getSimpleName();

	private boolean isPrevue;
	private String albumTitle = null;
	private int categoryId;
	private VideoData videoData;
	private SourceToId currentSourceToId;
	private int mPlayTime;

	public EpisodeInfo(){
	    
	}
	public EpisodeInfo(VideoData videoData, int categoryId, SourceToId sourceToId) {
		this.videoData = videoData;
		this.categoryId = categoryId;
		this.currentSourceToId = sourceToId;
	}

	public EpisodeInfo(boolean isPrevue, VideoData videoData, int categoryId, SourceToId sourceToId) {
		this.isPrevue = isPrevue;
		this.videoData = videoData;
		this.categoryId = categoryId;
		this.currentSourceToId = sourceToId;
	}
	
	public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }
	
	public String getAlbumTitle() {
        return albumTitle;
    }

	public boolean isPrevue() {
		return isPrevue;
	}

	public void setPrevue(boolean isPrevue) {
		this.isPrevue = isPrevue;
	}

	public String getEpisodeOrder() {
		return videoData.eSort;
	}

	public String getTitle() {
		return videoData.videoName;
	}

	public String getSubTitle() {
		// Unlike getEpisodeOrder, a null eSort comes back here as the text "null".
		return String.valueOf(videoData.eSort);
	}

	public String getIconUrl() {
		return videoData.horImg;
	}

	public VideoData getVideoData() {
		return videoData;
	}

	/**
	 * Get the first iqiyi tvId from the source list
	 * 
	 * @return
	 */
	public String getIQiyiTvId() {
		String tvId = null;
		if (null != videoData.albumTvIds) {
			for (SourceToId sourceToId : videoData.albumTvIds) {
				// Type 1 is the value IQiyiPlayer.getType returns. The first matching entry wins,
				// and null is returned when none matches or the list is null.
				if (sourceToId.source.getType() == 1) {
					tvId = sourceToId.tvId;
					break;
				}
			}
		}
		return tvId;
	}

	/**
	 * Get the first iqiyi albumId from the source list
	 * 
	 * @return
	 */
	public String getIQiyiAlbumId() {
		String tvId = null;
		if (null != videoData.albumTvIds) {
			for (SourceToId sourceToId : videoData.albumTvIds) {
				if (sourceToId.source.getType() == 1) {
					tvId = sourceToId.albumId;
					break;
				}
			}
		}
		return tvId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getClm() {
		return null;
	}

	/**
	 * Get video source list, such as [QQVideo, IQiyi...]
	 * 
	 * @return Source list
	 */
	public List<SourceToId> getSourceToIdList() {
		return videoData.albumTvIds;
	}

	
	public SourceToId getCurrentSourceToId() {
        return currentSourceToId;
    }
	public void setCurrentSourceToId(SourceToId currentSourceToId) {
        MyLog.d(TAG, "setSourceToId, sourceToId=" + currentSourceToId);
		this.currentSourceToId = currentSourceToId;
	}
	
	public SourceType getCurrentSourceType(){
	    // These current-source getters read currentSourceToId, not videoData, so they reflect
	    // whichever source was last set.
	    return currentSourceToId.source;
	}
	public String getCurrentAlbumId(){
	    return currentSourceToId.albumId;
	}
	public String getCurrentTvId(){
	    return currentSourceToId.tvId;
	}
	public String getCurrentPlayUrl(){
	    return currentSourceToId.playUrl;
	}
	

    public void setPlayTime(int playTime) {
        this.mPlayTime = playTime;
    }
    
	public int getPlayTime() {
	    return this.mPlayTime;
	}
	
	/**
	 * Counts null, "" and the literal text "null" as empty; e.g. isEmpty("null") is true and
	 * isEmpty("0") is false.
	 */
	boolean isEmpty(String value){
		boolean empty = TextUtils.isEmpty(value);
		if(value != null && (empty || value.equals("null"))){
			empty = true;
		}
		return empty;
	}

	//download, album id
	public String getDownloadAlbumId(){
		// Prefers album_qipuId, then the first type-1 albumId, then videoData.albumId; e.g. an
		// album_qipuId of "null" with no type-1 entry falls through to albumId.
		String downloadAlbumId = isEmpty(videoData.album_qipuId) ? getIQiyiAlbumId() : videoData.album_qipuId;
		return downloadAlbumId != null ? downloadAlbumId : videoData.albumId;
	}

	//download, tv id, 选集id
	public String getDownloadTvId(){
		// Same fallback chain as getDownloadAlbumId, using video_qipuId, then the first type-1
		// tvId, then videoData.tvId.
		String tvId = isEmpty(videoData.video_qipuId) ? getIQiyiTvId() : videoData.video_qipuId;
		return tvId != null ? tvId : videoData.tvId;

	}
	
	public String getTvId(){
	    return videoData.tvId;
	}

	public String getTab(){
		return videoData.tab;
	}

	public int getSource(){
		return videoData.source.getType();
	}

	public String getAlbumIdBySource(int source){
		// Returns the albumId of the first entry whose source type equals source, or null when no
		// entry matches.
		String albumId = null;
		for(SourceToId sti: videoData.albumTvIds){
			if(sti.source.getType() == source){
				albumId = sti.albumId;
				break;
			}
		}
		return albumId;
	}

	public String getTvIdBySource(int source){
		String tvId = null;
		for(SourceToId sti: videoData.albumTvIds){
			if(sti.source.getType() == source){
				tvId = sti.tvId;
				break;
			}
		}
		return tvId;
	}

	@Override
	public String toString() {
		return super.toString() 
				+ " {isPrevue=" + isPrevue + ", eSort=" + videoData.eSort
				+ ", tvName=" + videoData.videoName + ", categoryId=" + categoryId
				+ ", currentSource=" + getCurrentSourceType() + ", currentAlbumId=" + getCurrentAlbumId()
				+ ", currentTvId=" + getCurrentTvId() 
				+ ", tab=" + getTab() + "}";
	}

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		else if(o == null){
			return false;
		}
		else if(getClass() != o.getClass()){
			return false;
		}
		else{
			EpisodeInfo info = (EpisodeInfo)o;

			// Equality uses only the VideoData source type and tvId; category, prevue flag, play
			// time and the current source are ignored.
			if(getSource() == info.getSource()
					&& getTvId().equals(info.getTvId())){
				return true;
			}
			return false;
		}
	}
}
