/*
 * Adds or updates a list of _T values for an album through
 * DataBaseFactory.mTvOp.addAndUpdateTvByMore; the constructor takes the list before the album id,
 * and mResponseData is not assigned.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import hessian._T;

import java.util.List;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveTvByMore extends AbstractTask {
    String mAlbumId;
    List<_T> mList ;
    public DBTaskSaveTvByMore(List<_T> mList, String mAlbumId,AbstractTask.CallBack callBack) {
        super(callBack);
        this.mList = mList;
        this.mAlbumId = mAlbumId;
    }

    @Override
    protected void doInBackground() {
        DataBaseFactory.mTvOp.addAndUpdateTvByMore(mList, mAlbumId);
    }
}
