/*
 * Holds one video's data as a serializable bean: identifiers, playback and share URLs, like and
 * comment counters, the owner and topic, and publishing flags. Almost every member is a plain
 * getter or setter over its field. The logic sits in the like and comment counters, in the
 * ownership and visibility checks, and in equality. Two models are equal, and hash alike, exactly
 * when their fileId values match, so collections treat models with the same cloud video ID as one
 * entry whatever their other fields hold.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.QYVideoLib;

public class VideoModel implements Serializable {

	/**
	 * 视频数据
	 */
	private static final long serialVersionUID = 5056051201855323961L;
	// 视频信息ID
	private String id;
	//所发广播的标题
	private String titleByPPQ;
	// 云中心视频ID
	private String fileId;
	// 普通上传时的网浏分配ID
	private String tvId;
	// 创建时间
	private long createTime = 0;
	// m3u8地址
	private String m3u8Url;
	// 时长（单位s）
	private int durationInS;
	// mp4地址
	private String mp4Url;
	// 用户评论列表
	private List<CommentItem> commentList;
	// 视频点赞数
	private int likeNum = 0;
	//所点赞玩家列表
	private List<PPQUserInfo> likeUserList;
	// 视频评论数
	private int commentNum = 0;
	private String redirectUrl;
	// 视频播放URL
	private String playUrl;
	// 是否是空数据
	private boolean isEmpty = false;
	/**
	 * Unlike the other fields this one is protected, so subclasses and classes in the same package
	 * can read and write it directly without going through the accessors.
	 */
	protected boolean deleteStatus = false;
	/**
	 * Whether the current user has liked the video; addLikeNum does not change it, so callers must
	 * keep this flag and likeNum in step themselves.
	 */
	private boolean isLike;
	private String resolution;

	// 分享的URL
	private String shareUrl;
	/** 视频缩略图 */
	private String thumbnailUrl;
	private Category videoCategory;// 视频所属分类
	/** 本地视频路径 只本地上传时才有 **/
	private String localVideoPath;

	// 视频的所属用户信息
	private PPQUserInfo videoOwnerInfo;

	/**
	 * Visibility code read by isPublicVideo and isPrivateVideo; only the strings "1" and "3" are
	 * recognised there.
	 */
	private String open_status;
	private String file_status;

	/*** topic info */
	private TopicInfo topicInfo;
	/** play 点击次数 */
	private int finalVV;
	private String content;

	public int getFinalVV() {
		return finalVV;
	}

	public void setFinalVV(int finalVV) {
		this.finalVV = finalVV;
	}

	public TopicInfo getTopicInfo() {
		return topicInfo;
	}

	public void setTopicInfo(TopicInfo info) {
		this.topicInfo = info;
	}

	/*** 视频描述 */
	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		this.content = value;
	}

	public String getOpen_status() {
		return open_status;
	}

	public void setOpen_status(String open_status) {
		this.open_status = open_status;
	}

	public String getFile_status() {
		return file_status;
	}

	public void setFile_status(String file_status) {
		this.file_status = file_status;
	}

	/** 是否被点赞 */
	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}

	public String getTitleByPPQ() {
		return titleByPPQ;
	}

	public void setTitleByPPQ(String titleByPPQ) {
		this.titleByPPQ = titleByPPQ;
	}


	public boolean isDeleteStatus() {
		return deleteStatus;
	}

	public void setDeleteStatus(boolean deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	public VideoModel() {
	}


	public boolean isEmpty() {
		return isEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	/**
	 * Moves likeNum by exactly one, up when increase is true and down otherwise; no bound is
	 * checked, so the count follows whatever sequence of calls the caller makes.
	 */
	public void addLikeNum(boolean increase) {
		if (increase) {
			likeNum++;
		} else {
			likeNum--;
		}
	}

	/**
	 * Same one-step adjustment as addLikeNum, applied to commentNum; the commentList itself is not
	 * touched.
	 */
	public void addCommentNum(boolean increase) {
		if (increase) {
			commentNum++;
		} else {
			commentNum--;
		}
	}

	// 视频是否为我发布的
	public boolean isMyPublishVideo() {
		// Returns true only when an owner is set, a login response exists and the owner's uid
		// equals the logged-in user's id; the owner's uid is dereferenced with equals, so it must
		// be non-null once the first two checks pass.
		if (videoOwnerInfo != null && QYVideoLib.getUserInfo().getLoginResponse() != null && videoOwnerInfo.getUid().equals(QYVideoLib.getUserInfo().getLoginResponse().getUserId()))
			return true;
		return false;
	}

	//1：公开
	public boolean  isPublicVideo(){
		// String.valueOf turns a null open_status into the text "null", so an unset status is
		// neither public nor private; any code other than "1" or "3" also makes both methods
		// return false.
		return  String.valueOf(open_status).equals("1");
	}
	//3：私密
	public boolean  isPrivateVideo(){
		return  String.valueOf(open_status).equals("3");
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String newPlayUrl) {
		this.playUrl = newPlayUrl;
	}

	public int getDurationInS() {
		return durationInS;
	}

	public void setDurationInS(int newDurationInS) {
		this.durationInS = newDurationInS;
	}

	public List<CommentItem> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentItem> newCommentList) {
		this.commentList = newCommentList;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int newLikeNum) {
		this.likeNum = newLikeNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int newCommentNum) {
		this.commentNum = newCommentNum;
	}

	/**
	 * @return the videoOwnerInfo
	 */
	public PPQUserInfo getVideoOwnerInfo() {
		return videoOwnerInfo;
	}

	/**
	 * @param videoOwnerInfo
	 *            the videoOwnerInfo to set
	 */
	public void setVideoOwnerInfo(PPQUserInfo videoOwnerInfo) {
		this.videoOwnerInfo = videoOwnerInfo;
	}

	public Category getVideoCategory() {
		return videoCategory;
	}

	public void setVideoCategory(Category videoCategory) {
		this.videoCategory = videoCategory;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public List<PPQUserInfo> getLikeUserList() {
		return likeUserList;
	}

	public void setLikeUserList(List<PPQUserInfo> likeUserList) {
		this.likeUserList = likeUserList;
	}

	public String getLocalVideoPath() {
		return localVideoPath;
	}

	public void setLocalVideoPath(String localVideoPath) {
		this.localVideoPath = localVideoPath;
	}

	public String getM3u8Url() {
		return m3u8Url;
	}

	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getMp4Url() {
		return mp4Url;
	}

	public void setMp4Url(String mp4Url) {
		this.mp4Url = mp4Url;
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}


	@Override
	public boolean equals(Object obj) {
		// Only fileId takes part in the comparison, and two models whose fileId is null count as
		// equal; the exact class must match, so a subclass instance never equals a plain
		// VideoModel.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VideoModel other = (VideoModel) obj;
		if (fileId == null) {
			if (other.fileId != null)
				return false;
		} else if (!fileId.equals(other.fileId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes fileId alone, or returns 0 when it is null, which keeps hashCode consistent with
		// equals.
		return (fileId == null) ? 0 : fileId.hashCode();
	}

}
