/*
 * Record of one played video, with ids, progress, names and images, that implements BaseData.
 * getID picks its key by keyType. isUpload holds one of the three UPLOAD_ constants and starts at
 * UPLOAD_UNDO.
 */
package org.velreren.android.corejar.model;

public class RC implements BaseData{
	public String id;
	public long addtime;

	public String userId;

	public String videoId;
	public String videoName;
	public long videoPlayTime;
	public long videoDuration;
	public String videoOrder;
	/**
	 * albumId, tvId and nextTvid default to "-1" rather than null, so a fresh record still yields
	 * "-1" from getID.
	 */
	public String albumId = "-1";
	public String tvId ="-1";
	public String albumName;	
	public String _sc;
	public String sourceName;
	public int terminalId;
	/** 图片地址 */
	public String _img;
	public String tvfcs;
	public int allSet;// 全集
	public String pps_url;
	
	public String img220124;
	public String img180236;
	public String nextVideoUrl;
	public String nextTvid = "-1";
	public String tvYear;
	public int channelId;
	/** RC的类型 */
	public int keyType;

	/** 以专辑id为标识 */
	public static final int KEY_TYPE_ALBUM_ID = 0;
	/** 以tvId为标识 */
	public static final int KEY_TYPE_TV_ID = 1;
	
	public int isUpload = 0;
	public static final int UPLOAD_UNDO = 0;//复用本地数据
	public static final int UPLOAD_DONE = 1;//续播成功
	public static final int UPLOAD_UNDO_TO_DEL = 2;//需要从服务端删除
	
	public int _pc = -1;
	/** 总集数 */
	public int t_pc = -1;
	public String v2_img = "";
	
	public int com = 1;


	/**
	 * Builds a one-line dump of most fields; null fields print as "null".
	 */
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
		// keyType 1 with tvId "123" returns "123"; any value other than 0 or 1 falls back to
		// albumId, the same as 0.
		switch (keyType) {
		case KEY_TYPE_ALBUM_ID:
			// String.valueOf turns a null id into the text "null" instead of throwing.
			return String.valueOf(albumId);
		case KEY_TYPE_TV_ID:
			return String.valueOf(tvId);
		default:
			return String.valueOf(albumId);
		}
	}
}
