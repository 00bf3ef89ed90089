package org.velreren.android.video.controllerlayer.dbtask;

import android.content.Context;

import org.velreren.android.video.controllerlayer.database.ADinfoRecordOperator;
import org.velreren.android.video.controllerlayer.database.AlbumIdListRecordOperator;
import org.velreren.android.video.controllerlayer.database.AlbumRecordOperator;
import org.velreren.android.video.controllerlayer.database.DownloadRecordOperator;
import org.velreren.android.video.controllerlayer.database.FavorRecordOperator;
import org.velreren.android.video.controllerlayer.database.LikeRecordOperator;
import org.velreren.android.video.controllerlayer.database.LocalSearchRecordOperator;
import org.velreren.android.video.controllerlayer.database.ObjectRecordOperator;
import org.velreren.android.video.controllerlayer.database.RCRecordOperator;
import org.velreren.android.video.controllerlayer.database.TvRecordOperator;
import org.velreren.android.video.controllerlayer.database.UserRecordOperator;

public class DataBaseFactory {
	
	private static DataBaseFactory mInstance = null;
	public static AlbumIdListRecordOperator mAlbumListOp = null;
	public static ObjectRecordOperator mObjectOp = null;
	public static AlbumRecordOperator mAlbumOp = null;
	public static TvRecordOperator mTvOp = null;
	public static DownloadRecordOperator mDownloadOp = null;
	public static FavorRecordOperator mFavorOp = null;
	public static UserRecordOperator mUserOp = null;
	public static RCRecordOperator mRCOp = null;
	public static LocalSearchRecordOperator mLSOp = null;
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
	
	private boolean init = false;
	public void init(Context _ctx)
	{
		if(!init)
		{
			init = true;
			mAlbumListOp = new AlbumIdListRecordOperator(_ctx);
			mAlbumOp = new AlbumRecordOperator(_ctx);
			mObjectOp = new ObjectRecordOperator(_ctx);
			mTvOp = new TvRecordOperator(_ctx);
			mDownloadOp = new DownloadRecordOperator(_ctx);
			mFavorOp = new FavorRecordOperator(_ctx);
			mUserOp = new UserRecordOperator(_ctx);
			mRCOp = new RCRecordOperator(_ctx);
			mLSOp = new LocalSearchRecordOperator(_ctx);
			mLikeOp = new LikeRecordOperator(_ctx);
			mADoP = new ADinfoRecordOperator(_ctx);
		}
	}
	
	public void clear()
	{
		mInstance = null;
		init = false;
	}
}
