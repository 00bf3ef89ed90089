package org.teldetix.video.datacontroller;

import java.util.Hashtable;
import java.util.List;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.GetAlbum;

/**
 * The episode blocks of the album that the old SDK's episode lists show (the album's tv map holds
 * them as "block", "block_now" and "other"): the block names, the episodes of each block fetched
 * so far, and the block that was open when the album came.
 */
public class AlbumOtherData {

	private static AlbumOtherData instance;

	private String albumId;
	private List<String> blockList;
	private Hashtable<String, List<String>> otherMaps = new Hashtable<String, List<String>>();
	private int expandGroupId;

	public static synchronized AlbumOtherData getInstance() {
		if (instance == null) {
			instance = new AlbumOtherData();
		}
		return instance;
	}

	public void setBlockList(String albumId, List<String> blockList, String blockNow, List<String> others) {
		this.blockList = blockList;
		expandGroupId = Math.max(0, blockList.indexOf(blockNow));
		addBlockOthers(blockNow, others);
	}

	public List<String> getBlockList() {
		return blockList;
	}

	public Hashtable<String, List<String>> getOtherMaps() {
		return otherMaps;
	}

	public int getExpandGroupId() {
		return expandGroupId;
	}

	public boolean containBlockData(int groupPosition) {
		return blockList != null && groupPosition < blockList.size() && otherMaps.containsKey(blockList.get(groupPosition));
	}

	/**
	 * Asks the album server for the episodes of one block; the callback gets the album, whose
	 * "block_now" and "other" go to addBlockOthers.
	 */
	public void getBlockOthersByBlockId(String albumId, int groupPosition, IDataTask.AbsOnAnyTimeCallBack callback) {
		String block = blockList.get(groupPosition);
		new GetAlbum(QYVedioLib.s_globalContext, block, callback).execute(albumId, null, null, "1", block);
	}

	public void addBlockOthers(String blockNow, List<String> others) {
		if (blockNow != null && others != null) {
			otherMaps.put(blockNow, others);
		}
	}

	/** The album whose episodes the list shows now; isSameAlbum compares with it. */
	public void setCurrentAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public boolean isSameAlbum(String albumId) {
		return this.albumId != null && this.albumId.equals(albumId);
	}

	public void destory() {
		albumId = null;
		blockList = null;
		otherMaps.clear();
		expandGroupId = 0;
	}
}
