/*
 * Plain mutable bean carrying a finished download's album and tv ids, title, image URL, file size
 * and video duration. No setter checks its value, and unset fields stay null or 0.
 */
package com.velreren.sdk.bean;

/**
 * A finished download as the SDK reports it to the host app.
 */
public class SDKDownloadedObject {
	private String albumId;
	private String tvId;
	private String title;
	private String imgUrl;
	private long fileSize;
	private long videoDuration;

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(long videoDuration) {
		this.videoDuration = videoDuration;
	}
}
