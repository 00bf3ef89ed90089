package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * <pre>
 * "id": "话题 id",
 * "topicTitle": "话题标题",
 * "topicCoverUrl": "话题封面 URL",
 * "topicDetailUrl": "话题详情页 URL",
 * "topicShowListUrl": "话题示例列表页 URL",
 * "topicExampleUrl": "秀出我的话题 URL",
 * </pre>
 */
public class TopicInfo implements Serializable {
	
	private static final long serialVersionUID = -2381274369854135875L;
	private String id;
	private String topicTitle;
	private String topicCoverUrl;
	private String topicDetailUrl;
	private String topicShowListUrl;
	private String topicExampleUrl;

	public String getId() {
		return id;
	}

	public String getTopicCoverUrl() {
		return topicCoverUrl;
	}

	public String getTopicDetailUrl() {
		return topicDetailUrl;
	}

	public String getTopicExampleUrl() {
		return topicExampleUrl;
	}

	public String getTopicShowListUrl() {
		return topicShowListUrl;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTopicCoverUrl(String topicCoverUrl) {
		this.topicCoverUrl = topicCoverUrl;
	}

	public void setTopicDetailUrl(String topicDetailUrl) {
		this.topicDetailUrl = topicDetailUrl;
	}

	public void setTopicExampleUrl(String topicExampleUrl) {
		this.topicExampleUrl = topicExampleUrl;
	}

	public void setTopicShowListUrl(String topicShowListUrl) {
		this.topicShowListUrl = topicShowListUrl;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	@Override
	public String toString() {
		return "TopicInfo [id=" + id + ", topicTitle=" + topicTitle
				+ ", topicCoverUrl=" + topicCoverUrl + ", topicDetailUrl="
				+ topicDetailUrl + ", topicShowListUrl=" + topicShowListUrl
				+ ", topicExampleUrl=" + topicExampleUrl + "]";
	}
}
