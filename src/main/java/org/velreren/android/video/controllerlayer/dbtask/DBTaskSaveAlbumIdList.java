/*
 * Saves one page of album ids for a category through
 * DataBaseFactory.mAlbumListOp.addAndUpdateAlbumIdList, after turning the sort id and page number
 * strings into ints; mResponseData is not assigned.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveAlbumIdList extends AbstractTask {
	int pageNo;
	int sortId ;
	String categoryIdString ;
	List<Map<String, Object>> albumIdList ;
	String up_tm ;
	int otherFlag  ;
			
	public DBTaskSaveAlbumIdList(String categoryIdString, String sortId, String pageNo,
			List<Map<String, Object>> albumIdList, String up_tm, int otherFlag,AbstractTask.CallBack callBack) {
		super(callBack);
		this.categoryIdString = categoryIdString;
		// Converted once in the constructor through StringUtils.toInt with 0 as the fallback
		// argument, so doInBackground works with plain ints.
		this.sortId = StringUtils.toInt(sortId, 0);
		this.pageNo = StringUtils.toInt(pageNo, 0);
		this.albumIdList = albumIdList;
		this.up_tm = up_tm;
		this.otherFlag = otherFlag ;
	}

	@Override
	protected void doInBackground() {
		DataBaseFactory.mAlbumListOp.addAndUpdateAlbumIdList(
				categoryIdString, sortId, pageNo, albumIdList, up_tm,otherFlag);
	}
}
