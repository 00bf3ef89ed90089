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
	public String albumId;
	public String tvId;
	public String albumName;	
	public String _sc;
	public String sourceName;
	public int terminalId;
	public String _img;
	public String tvfcs;
	public int allSet;// 全集
	public String pps_url;
	
	public String img220124;
	public String img180236;
	public String nextVideoUrl;
	public String nextTvid;
	public String tvYear;
	public int channelId;
	public int keyType;

	public static final int KEY_TYPE_ALBUM_ID = 0;
	public static final int KEY_TYPE_TV_ID = 1;
	
	/**
	 * Holds one of the UPLOAD_* codes below and starts as UPLOAD_UNDO.
	 */
	public int isUpload = 0;
	public static final int UPLOAD_UNDO = 0;//复用本地数据
	public static final int UPLOAD_DONE = 1;//续播成功
	public static final int UPLOAD_UNDO_TO_DEL = 2;//需要从服务端删除
	
	public int _pc = -1;
	public int t_pc = -1;
	
	public int com = 1;


	@Override
	public String getID() {
		// keyType picks the key field. Any value other than KEY_TYPE_TV_ID falls back to albumId.
		// A null field comes back as the text "null", not null.
		switch (keyType) {
		case KEY_TYPE_ALBUM_ID:
			return String.valueOf(albumId);
		case KEY_TYPE_TV_ID:
			return String.valueOf(tvId);
		default:
			return String.valueOf(albumId);
		}
	}
}
