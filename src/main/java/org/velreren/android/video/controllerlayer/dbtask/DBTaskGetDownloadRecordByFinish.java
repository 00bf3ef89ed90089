/*
 * Background task that queries download records by finish state through the download operator. The
 * caller's flag is passed straight through and decides whether the file-exists condition is
 * skipped. The result is returned as response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetDownloadRecordByFinish extends AbstractTask{
    private boolean isIgnoreConditionOfFileExist; //允许外界传入是否忽略 文件存在这个条件的判断
    public DBTaskGetDownloadRecordByFinish(boolean isIgnoreConditionOfFileExist , CallBack callBack) {
        super(callBack);
        this.isIgnoreConditionOfFileExist = isIgnoreConditionOfFileExist;
    }
    
    @Override
    protected void doInBackground() {
        mResponseData = DataBaseFactory.mDownloadOp.getDownloadRecordByFinish(isIgnoreConditionOfFileExist);
    }
}
