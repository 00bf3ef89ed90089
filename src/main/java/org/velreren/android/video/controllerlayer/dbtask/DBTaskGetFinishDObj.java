/*
 * Queries download records through DataBaseFactory.mDownloadOp, choosing one of three lookups by
 * KEY_TYPE: a finished check by album and episode, a finished check by album and tv id, or the
 * finished download object for a tv id alone.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetFinishDObj extends AbstractTask {
	private String mAlbumId;
	private String mKey;
	private KEY_TYPE mType;
	
	public static enum KEY_TYPE{
		episode, tvId, tvIdOnly;
	}
	public DBTaskGetFinishDObj(String albumId, String key, KEY_TYPE type, AbstractTask.CallBack callBack) {
		super(callBack);
		mAlbumId = albumId;
		mKey = key;
		mType = type;
	}
	
	public DBTaskGetFinishDObj(String tvId, AbstractTask.CallBack callBack) {
	    super(callBack);
	    mKey= tvId;
	    mType = KEY_TYPE.tvIdOnly;
	}
	
	@Override
	protected void doInBackground() {
		// mType must be non-null, since switching on a null enum throws NullPointerException; the
		// tv-id-only constructor leaves mAlbumId null.
		switch (mType) {
			case episode:
				mResponseData = DataBaseFactory.mDownloadOp.isFinishDownloadByAlbumIdAndEpisode(mAlbumId, mKey);
				break;
			case tvId:
				mResponseData = DataBaseFactory.mDownloadOp.isFinishDownloadByAlbumIdAndTvId(mAlbumId, mKey);
				break;
			case tvIdOnly:
			    mResponseData = DataBaseFactory.mDownloadOp.getFinishDownloadObjectByTvId(mKey);
			    break;
			default:
				break;
		}
	}
}
