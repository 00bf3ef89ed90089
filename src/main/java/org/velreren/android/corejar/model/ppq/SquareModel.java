package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.List;

public class SquareModel implements Serializable {
	private static final long serialVersionUID = 6663480062514370658L;
	private String topImageUrl;
	private String nextCursor = null;
	private List<VideoModel> videoList;

	public String getNextCursor() {
		return nextCursor;
	}

	public String getTopImageUrl() {
		return topImageUrl;
	}

	public List<VideoModel> getVideoList() {
		return videoList;
	}

	public void setNextCursor(String nextCursor) {
		this.nextCursor = nextCursor;
	}

	public void setTopImageUrl(String topImageUrl) {
		this.topImageUrl = topImageUrl;
	}

	public void setVideoList(List<VideoModel> videoList) {
		this.videoList = videoList;
	}

}
