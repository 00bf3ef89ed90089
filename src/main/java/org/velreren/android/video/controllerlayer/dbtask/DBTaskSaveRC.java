/*
 * Saves RC records through DataBaseFactory.mRCOp.saveAll, built with either one record or a list,
 * and keeps the returned value in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveRC extends AbstractTask {
	private List<RC> mRcList;
	private RC mRc;
	
	public DBTaskSaveRC(RC rc, AbstractTask.CallBack callBack) {
		super(callBack);
		mRc = rc;
	}
	public DBTaskSaveRC(List<RC> rc, AbstractTask.CallBack callBack) {
        super(callBack);
        mRcList = rc;
    }
	
	@Override
	protected void doInBackground() {
	    // The list wins if set; a single record is wrapped in a one-element immutable list so both
	    // paths share saveAll, and with neither set nothing runs.
	    if(mRcList != null){
	        mResponseData = DataBaseFactory.mRCOp.saveAll(mRcList);
	    }else if(mRc != null){
	        mResponseData = DataBaseFactory.mRCOp.saveAll(java.util.Collections.singletonList(mRc));
	    }
		
	}
}
