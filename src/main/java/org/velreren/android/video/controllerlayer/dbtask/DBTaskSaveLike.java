/*
 * Passes an integer-keyed album map and an integer-keyed map of _A values to
 * DataBaseFactory.mLikeOp.addAndUpdateAlbumByMore; this task assigns nothing to mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import hessian._A;

import java.util.Map;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveLike extends AbstractTask {
	private Map<Integer, Object> mAlbumArray;
	private Map<Integer, _A> mChangeAlbum;
	
	public DBTaskSaveLike(Map<Integer, Object> albumArray, Map<Integer, _A> changeAlbum, AbstractTask.CallBack callBack) {
		super(callBack);
		mAlbumArray = albumArray;
		mChangeAlbum = changeAlbum;
	}
	
	@Override
	protected void doInBackground() {
		DataBaseFactory.mLikeOp.addAndUpdateAlbumByMore(mAlbumArray, mChangeAlbum);
	}
}
