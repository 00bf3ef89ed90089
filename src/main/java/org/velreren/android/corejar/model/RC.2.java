package org.velreren.android.corejar.model;

public class RC implements BaseData {
	public int id;
	public String tvId ="-1";
	public String tvYear;
	public String sourceName;
	public String videoOrder;
	public String videoId;
	public String videoName;
	public long videoPlayTime;
	public long videoDuration;
	public String albumId = "-1";
	public String albumName;
	public long addtime;
	public int terminalId;
	public int channelId;

	public int isUpload = UPLOAD_UNDO;
	public String userId;
	public String nextVideoUrl;
	public int allSet;
	public String nextTvid = "-1";
	/** 图片地址 */
	public String _img;
	public String _sc;
	public String tvfcs;
	public int _pc = -1;
	/** 总集数 */
	public int t_pc = -1;
	public String v2_img = "";
	/** RC的类型 */
	public int keyType;

	/** 以专辑id为标识 */
	public static final int KEY_TYPE_ALBUM_ID = 0;
	/** 以tvId为标识 */
	public static final int KEY_TYPE_TV_ID = 1;
	
	public static final int UPLOAD_UNDO = 0;
	public static final int UPLOAD_DONE = 1;

	@Override
	public String toString() {
		return "RC [id=" + id + ", tvId=" + tvId + ", tvYear=" + tvYear
				+ ", sourceName=" + sourceName + ", videoOrder=" + videoOrder
				+ ", videoId=" + videoId + ", videoName=" + videoName
				+ ", videoPlayTime=" + videoPlayTime + ", videoDuration="
				+ videoDuration + ", albumId=" + albumId + ", albumName="
				+ albumName + ", addtime=" + addtime + ", terminalId="
				+ terminalId + ", channelId=" + channelId + ", isUpload="
				+ isUpload + ", userId=" + userId + ", nextVideoUrl="
				+ nextVideoUrl + ", allSet=" + allSet + ", nextTvid="
				+ nextTvid + ", _img=" + _img + ", _sc=" + _sc + ", tvfcs="
				+ tvfcs + ", _pc=" + _pc + ", t_pc=" + t_pc + ", v2_img="
				+ v2_img + ", keyType=" + keyType + "]";
	}

	@Override
	public String getID() {
		String id;
		switch (keyType) {
		case KEY_TYPE_ALBUM_ID:
			id = String.valueOf(albumId);
			break;

		case KEY_TYPE_TV_ID:
			id = String.valueOf(tvId);
			break;

		default:
			id = String.valueOf(albumId);
			break;
		}
		return id;
	}
}
