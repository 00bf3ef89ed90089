/*
 * Lazy singleton. On its first init call it creates each table and DAO helper with the given
 * Context and publishes them in static fields for direct access. A flag guards init, so repeated
 * calls keep the existing objects.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

public class DataBaseFactory {

    private static DataBaseFactory mInstance;

    public static DataBaseFactory getInstance() {
        if (mInstance == null) {
            mInstance = new DataBaseFactory();
        }

        return mInstance;
    }

    /**
     * Static, so callers read them without the instance. They stay null until init runs.
     */
    public static AlbumIdListTable mAlbumListOp;
    public static AlbumTable mAlbumOp;
    public static DownloadBeanOperator mDownloadBeanOp;
    public static DownloadDao mDownloadOp;
    public static FavorDbBase mFavorOp;
    
    public static LsTableBase mLSOp;

    public static ObjectStore mObjectOp;

    public static RcDao mRCOp;

    public static TvDao mTvOp;

    public static UserDao mUserOp;
    
    private boolean init;

    /**
     * The static helpers are left in place. The next getInstance builds a new instance with its
     * flag false, so its init replaces every helper.
     */
    public void clear() {
        mInstance = null;
        init = false;
    }

    public void init(Context context) {
        if (!init){
            // The flag is set before construction, so if any constructor throws, later init calls
            // on this instance do not retry and the remaining fields stay null.
            init = true;
            mAlbumListOp = new AlbumIdListTable(context);
            mAlbumOp = new AlbumTable(context);
            mObjectOp = new ObjectStore(context);
            mTvOp = new TvDao(context);
            mDownloadOp = new DownloadDao(context);
            mDownloadBeanOp = new DownloadBeanOperator(context);
            mFavorOp = new FavorDbBase(context);
            mUserOp = new UserDao(context);
            mRCOp = new RcDao(context);
            mLSOp = new LsTableBase(context);
        }
    }
}
