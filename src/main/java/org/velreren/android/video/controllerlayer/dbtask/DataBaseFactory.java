/*
 * Holds one process-wide set of database operator objects in public static fields, which other
 * code such as the hot-key task and ViewObjectFactory reads directly. getInstance lazily creates
 * the single factory object, and init must be called with a Context before any operator is used,
 * because every static field stays null until then.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import android.content.Context;

import org.velreren.android.video.controllerlayer.database.ADinfoRecordOperator;
import org.velreren.android.corejar.database.AlbumIdListTable;
import org.velreren.android.corejar.database.AlbumTable;
import org.velreren.android.corejar.database.DownloadDao;
import org.velreren.android.video.controllerlayer.database.FavorRecordOperator;
import org.velreren.android.video.controllerlayer.database.LikeRecordOperator;
import org.velreren.android.corejar.database.LsTableBase;
import org.velreren.android.corejar.database.ObjectStore;
import org.velreren.android.corejar.database.RcDao;
import org.velreren.android.corejar.database.TvDao;
import org.velreren.android.corejar.database.UserDao;

public class DataBaseFactory {
	
	private static DataBaseFactory mInstance = null;
	public static AlbumIdListTable mAlbumListOp = null;
	public static ObjectStore mObjectOp = null;
	public static AlbumTable mAlbumOp = null;
	public static TvDao mTvOp = null;
	public static DownloadDao mDownloadOp = null;
	public static FavorRecordOperator mFavorOp = null;
	public static UserDao mUserOp = null;
	public static RcDao mRCOp = null;
	public static LsTableBase mLSOp = null;
	public static LikeRecordOperator mLikeOp = null;
	public static ADinfoRecordOperator mADoP = null;
	
	public static DataBaseFactory getInstance()
	{
		if(null == mInstance)
		{
			mInstance = new DataBaseFactory();
		}
		return mInstance;
	}
	
	/**
	 * Per-instance guard, so the operators are built only once; calling init again on the same
	 * instance does nothing.
	 */
	private boolean init = false;
	public void init(Context _ctx)
	{
		if(!init)
		{
			init = true;
			mAlbumListOp = new AlbumIdListTable(_ctx);
			mAlbumOp = new AlbumTable(_ctx);
			mObjectOp = new ObjectStore(_ctx);
			mTvOp = new TvDao(_ctx);
			mDownloadOp = new DownloadDao(_ctx);
			mFavorOp = new FavorRecordOperator(_ctx);
			mUserOp = new UserDao(_ctx);
			mRCOp = new RcDao(_ctx);
			mLSOp = new LsTableBase(_ctx);
			mLikeOp = new LikeRecordOperator(_ctx);
			mADoP = new ADinfoRecordOperator(_ctx);
		}
	}
	
	/**
	 * Drops the singleton and resets the flag, so the next getInstance().init(ctx) rebuilds every
	 * operator; until then the static fields keep the objects they already hold.
	 */
	public void clear()
	{
		mInstance = null;
		init = false;
	}
}
