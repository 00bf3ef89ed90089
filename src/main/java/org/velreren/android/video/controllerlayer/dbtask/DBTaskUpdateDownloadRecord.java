/*
 * Updates a download record through DataBaseFactory.mDownloadOp, either from a whole
 * DownloadObject or from album id, tv id, request URL and file name; whether dobj is non-null
 * decides the path.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskUpdateDownloadRecord extends AbstractTask {
	private DownloadObject dobj;
	private String albumId  = "-1";
	private String tvId  = "-1";
	private String downloadRequestUrl;
    private String fileName;
    
	public DBTaskUpdateDownloadRecord(String albumId, String tvId, String downloadRequestUrl,
            String fileName, AbstractTask.CallBack callBack) {
        super(callBack);
        this.albumId = albumId ;
        this.tvId = tvId ;
        this.downloadRequestUrl = downloadRequestUrl;
        this.fileName = fileName;
    }
	public DBTaskUpdateDownloadRecord(DownloadObject dobj, AbstractTask.CallBack callBack) {
		super(callBack);
		this.dobj = dobj;
	}
	
	@Override
	protected void doInBackground() {
		if(dobj != null){
			mResponseData = DataBaseFactory.mDownloadOp.updateDownloadRecord(dobj);
		}else{
			// fileName must be non-null here; every colon is removed and every slash becomes "~",
			// so "Ep:1/2.mp4" is stored as "Ep1~2.mp4".
			mResponseData = DataBaseFactory.mDownloadOp.updateDownloadRecordByOneWithDownloadRequestUrl(albumId, tvId, downloadRequestUrl, fileName.replace(":", "").replaceAll("/", "~"));
		}
	}
}
