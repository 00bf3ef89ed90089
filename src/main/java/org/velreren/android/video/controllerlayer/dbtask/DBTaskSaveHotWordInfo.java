/*
 * Writes hot words, grouped as string lists under integer keys, through
 * DataBaseFactory.mObjectOp.addAndUpdateHotWordInfo; mResponseData is not assigned by this task.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveHotWordInfo extends AbstractTask {
	private Map<Integer, List<String>> mHotwords;
	
	public DBTaskSaveHotWordInfo(Map<Integer, List<String>> hotwords, AbstractTask.CallBack callBack) {
		super(callBack);
		mHotwords = hotwords;
	}
	
	@Override
	protected void doInBackground() {
		DataBaseFactory.mObjectOp.addAndUpdateHotWordInfo(mHotwords);
	}
}
