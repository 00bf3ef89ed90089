/*
 * Hands a string-keyed album map and an integer-keyed map of _A values to
 * DataBaseFactory.mAlbumOp.addAndUpdateAlbumByMore; this task assigns nothing to mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import hessian._A;

import java.util.Map;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveAlbumByMore extends AbstractTask {
	private Map<String, Object> mAlbumArray;
	private Map<Integer, _A> mChangeAlbum;
	
	public DBTaskSaveAlbumByMore(Map<String, Object> albumArray, Map<Integer, _A> changeAlbum, AbstractTask.CallBack callBack) {
		super(callBack);
		mAlbumArray = albumArray;
		mChangeAlbum = changeAlbum;
	}
	
	@Override
	protected void doInBackground() {
		DataBaseFactory.mAlbumOp.addAndUpdateAlbumByMore(mAlbumArray, mChangeAlbum);
	}
}
