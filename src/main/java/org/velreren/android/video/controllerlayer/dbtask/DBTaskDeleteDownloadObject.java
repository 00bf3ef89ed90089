/*
 * Background queue task that passes the given list to the download operator's
 * delete-by-album-and-tv-id call. It sets no response data for the callback.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskDeleteDownloadObject extends AbstractTask {

	List<DownloadObject> mList;

	public DBTaskDeleteDownloadObject(List<DownloadObject> list, CallBack callBack) {
		super(callBack);
		mList = list;
	}

	@Override
	protected void doInBackground() {
		DataBaseFactory.mDownloadOp.deleteDownloadRecordByAlbumIdAndTvId(mList);
	}

}
