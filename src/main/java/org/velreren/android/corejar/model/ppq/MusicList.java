/*
 * Serializable list of MusicSettingNetItem entries plus a saveTime value supplied by callers. The
 * list is null until setMusicList is called.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.List;

/**
 * 背景音乐列表数据.<br>
 */
public class MusicList implements Serializable {
	
	private static final String TAG = "MusicList";
	
	private static final long serialVersionUID = 5623733955712055801L;
	
	private long saveTime;

	private List<MusicSettingNetItem> mMusicList;
	
	public List<MusicSettingNetItem> getMusicList() {
		return mMusicList;
	}

	public long getSaveTime() {
		return saveTime;
	}
	
	public void setMusicList(List<MusicSettingNetItem> mMusicList) {
		this.mMusicList = mMusicList;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}
}
