/*
 * Background task that queries album ids for a category string, a sort id and a page number, plus
 * an extra flag, through the album list operator. The sort id and page number arrive as strings
 * and are parsed in the constructor, with 0 as the toInt fallback.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetAlbumIdListUptm extends AbstractTask {

	int mSortId;
	int mPageNo;
	String mCategoryIdString;
	int mOtherFlag;
	
	public DBTaskGetAlbumIdListUptm(String categoryIdString, String sortId, String pageNo,int otherFlag, CallBack callBack) {
		super(callBack);
		this.mCategoryIdString = categoryIdString;
		this.mSortId = StringUtils.toInt(sortId,0);
		this.mPageNo = StringUtils.toInt(pageNo,0);
		this.mOtherFlag = otherFlag;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mAlbumListOp.getAlbumIdListUptm(mCategoryIdString,mSortId,mPageNo,mOtherFlag);
	}

}
