/*
 * Binds a cursor of videos to list rows, each showing a name, a duration text, a thumbnail, a
 * last-played marker and, in mark mode, a checkbox. Selection lives in mIsSelected, keyed by the
 * video id from cursor column 0. seleteAll, cancelAll, setMarkStateById and refreshSelectedList
 * edit it, while the batch operations act only on entries whose value is true. Thumbnails missing
 * from the cache are loaded on the application ThreadPool and handed back through
 * VideoThumbListener. The listener posts to the Handler created in the constructor and sets the
 * image only if the row still shows the same id. While mIsScroll is true, no new thumbnail jobs
 * start.
 */
package com.oppo.video.mycenter.view;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.oppo.util.OppoMultiSelectHelper;
import com.oppo.video.R;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.mycenter.Future;
import com.oppo.video.mycenter.FutureListener;
import com.oppo.video.mycenter.SparseLongBooleanArray;
import com.oppo.video.mycenter.model.ThreadPool;
import com.oppo.video.mycenter.utils.VideoThumbUtils;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

@SuppressWarnings("deprecation")
public class LocalVideoAdapter extends ResourceCursorAdapter {
    private static final String TAG = "LocalVideoAdapter";

    /**
     * Maps video id to marked state. cancelAll stores false instead of removing entries, so size()
     * also counts unmarked ids, which is why every batch method tests each value.
     */
    private SparseLongBooleanArray mIsSelected;
    private Context mContext;
    /**
     * Whether rows show checkboxes; setMarkState clears all marks whenever this changes.
     */
    private boolean mMarkState = false;
    private Handler mHandler;
    private ThreadPool mThreadPool;
    private boolean mIsScroll = false;
    private OppoMultiSelectHelper mMultiSelectHelper;

    public LocalVideoAdapter(Context context, int layout, Cursor c) {
        // The true flag asks CursorAdapter to requery automatically when the data changes; this
        // constructor is deprecated.
        super(context, layout, c, true);
        mContext = context;
        mHandler = new Handler();
        mIsSelected = new SparseLongBooleanArray();
        // Requires the application context to be a VideoApplication; any other class makes the
        // cast throw ClassCastException.
        mThreadPool = ((VideoApplication)mContext.getApplicationContext()).getThreadPool();
        
    }

    /**
     * Walks every row from before the first and marks each id true. It does not notify the
     * adapter, so visible checkboxes change only after the caller triggers a redraw.
     */
    public void seleteAll() {
        Cursor currentCursor = getCursor();
        if (VideoUtils.checkCursorValid(currentCursor)) {
            currentCursor.moveToPosition(-1);
            while (currentCursor.moveToNext()) {
                final long videoId = currentCursor.getLong(0);
                mIsSelected.put(videoId, true);
            }
        }
    }

    /**
     * Stores false for every id, so getMarkedNum drops to 0 while mIsSelected keeps its size.
     */
    public void cancelAll() {
        Cursor currentCursor = getCursor();
        if (VideoUtils.checkCursorValid(currentCursor)) {
            currentCursor.moveToPosition(-1);
            while (currentCursor.moveToNext()) {
                final long videoId = currentCursor.getLong(0);
                mIsSelected.put(videoId, false);
            }
        }
    }
    
    public void setMultiSelecthelper(OppoMultiSelectHelper m){
        mMultiSelectHelper = m;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Caches the row's child views in a ViewHolder tag, so bindView does no lookups on
        // recycled rows.
        View v = super.newView(context, cursor, parent);
        ViewHolder vh = new ViewHolder();
        vh.videoImage = (ImageView)v.findViewById(R.id.thumb_icon);
        vh.videoName = (TextView)v.findViewById(R.id.videoname);
        vh.bookmark = (TextView)v.findViewById(R.id.bookmark);
        vh.checkBox = (CheckBox)v.findViewById(R.id.mark);
        vh.lastPlayVideo = (ImageView)v.findViewById(R.id.bookmarkicon);
        v.setTag(vh);      
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder)view.getTag();
        // A row without a holder, meaning one not built by newView, is left untouched.
        if (null == viewHolder) {
            return;
        }
        final long videoId = cursor.getLong(0);       
        // The holder records the id it now shows; VideoThumbListener compares against it to drop
        // results meant for a row that has since been rebound.
        viewHolder.videoId = videoId;
    
        viewHolder.videoName.setText(VideoUtils.getFileNameWithNoSuffix(cursor));

        String txtTime = null;
        // Column 6 gives the first part and column 5 the second. With both positive, the two
        // formatted values are joined by "/"; with column 6 at 0, only the second appears; with
        // column 5 at 0, the text is empty even if column 6 is set.
        final int pos = cursor.getInt(6);
        if (pos > 0) {
            txtTime = MenuHelper.formatDuration(context, pos);
        }
        final int time = cursor.getInt(5);
        if (time > 0) {
            txtTime = (txtTime != null ? (txtTime + "/") : "") + MenuHelper.formatDuration(context, time);
            viewHolder.bookmark.setText(txtTime);
        } else {
            viewHolder.bookmark.setText("");
        }
        // Checks the cache first. A miss starts a background job only while not scrolling, and the
        // job checks mIsScroll again, so a job queued before scrolling began returns null.
        Bitmap bitmap = VideoThumbUtils.getCachedVideoThumb(videoId, 1);
        if(null == bitmap && !mIsScroll){   
            mThreadPool.submit(new ThreadPool.Job<Bitmap>(){
                public Bitmap run(ThreadPool.JobContext jc) {
                    if (mIsScroll) {
                       return null; 
                    }
                    return VideoThumbUtils.getVideoThumbById(mContext, videoId, 1);
                }
            }, new VideoThumbListener(videoId, viewHolder));
       }

        // Until a loaded thumbnail arrives the row shows the default drawable, which also replaces
        // any image left from the row's previous use.
        if (bitmap != null) {
             viewHolder.videoImage.setImageBitmap(bitmap);
        } else {
             viewHolder.videoImage.setImageDrawable(mContext.getResources().getDrawable(ImgUtils.getDefaultDrawable(2)));
        }
        
        
        // Reads the last-played id stored by saveCurrentId on every bind; -1 is the value when
        // none has been saved.
        long currentId = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("lastest_palyback_mark", -1);
        if (currentId == videoId) {
            viewHolder.lastPlayVideo.setVisibility(View.VISIBLE);
        }else {
            viewHolder.lastPlayVideo.setVisibility(View.GONE);
        }
        
        // The slide-in or slide-out animation runs only when the checkbox visibility actually
        // changes, so rebinding a row that is already in the right state does not animate it
        // again.
        if (getMarkState()) {
            if (null != mMultiSelectHelper && (viewHolder.checkBox.getVisibility() != View.VISIBLE) ) {
                mMultiSelectHelper.startRightAnimation(
                        OppoMultiSelectHelper.makeRightIn(mContext, viewHolder.checkBox ));
            }
            if (getMarkStateById(videoId)) {
                viewHolder.checkBox.setChecked(true);
            }else {
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            if (null != mMultiSelectHelper &&(viewHolder.checkBox.getVisibility() == View.VISIBLE)) {
                mMultiSelectHelper.startRightAnimation(
                        OppoMultiSelectHelper.makeRightOut(mContext, viewHolder.checkBox ));
            }
            viewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    public SparseLongBooleanArray getSelectedList() {
        return mIsSelected;
    }

    /**
     * Drops the marks of videos that the new cursor no longer holds; true when a mark was dropped.
     */
    public boolean refreshSelectedList() {
        // Collects every id in the current cursor. When VideoUtils.checkCursorValid rejects the
        // cursor, the set stays empty and every mark is dropped.
        java.util.HashSet<Long> ids = new java.util.HashSet<Long>();
        Cursor currentCursor = getCursor();
        if (VideoUtils.checkCursorValid(currentCursor)) {
            currentCursor.moveToPosition(-1);
            while (currentCursor.moveToNext()) {
                ids.add(currentCursor.getLong(0));
            }
        }
        boolean changed = false;
        // Iterates from the last index down, so a removal only touches indexes already passed.
        for (int i = mIsSelected.size() - 1; i >= 0; i--) {
            if (!ids.contains(mIsSelected.getKey(i))) {
                mIsSelected.delete(mIsSelected.getKey(i));
                changed = true;
            }
        }
        return changed;
    }

    /**
     * commit() writes synchronously, and bindView reads this key to place the last-played icon.
     */
    public void saveCurrentId(long currentId) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong("lastest_palyback_mark", currentId).commit();
    }

    /**
     * Builds an id list from the marked entries, so ids 5 and 9 give "(5, 9)"; j counts the
     * written ids so no separator follows the last one. The ids are then updated through a Uri
     * carrying is_hidden=1 with empty ContentValues. Failures are only logged, and the marks are
     * kept.
     */
    public void insertVistorVideo(ContentResolver cr) {
        int size = getMarkedNum();
        if (size <= 0) {
            return;
        }
        StringBuilder where = new StringBuilder();
        where.append("(");
        for (int i = 0, j = 0; i < mIsSelected.size(); i++) {
            if (mIsSelected.getValue(i)) {
                where.append(mIsSelected.getKey(i));
                j++;
                if (j != size) {
                    where.append(", ");
                }
            }
        }
        where.append(")");
        try {
            Uri uri = VideoUtils.EXTERNAL_VIDEO_URI.buildUpon().appendQueryParameter("is_hidden", "1").build();
            cr.update(uri, new ContentValues(), "_id in " + where.toString(), null);
        } catch (Exception e) {
            MyLog.e(TAG, "update failed!!!");
        }
    }

    /**
     * Builds the same id list as insertVistorVideo but uses is_hidden=0. Marks are cleared only
     * when the update does not throw.
     */
    public void deleteVistorVideo(ContentResolver cr) {
        int size = getMarkedNum();
        if (size <= 0) {
            return;
        }
        StringBuilder where = new StringBuilder();
        where.append("(");
        for (int i = 0, j = 0; i < mIsSelected.size(); i++) {
            if (mIsSelected.getValue(i)) {
                where.append(mIsSelected.getKey(i));
                j++;
                if (j != size) {
                    where.append(", ");
                }
            }
        }
        where.append(")");
        try {
            Uri uri = VideoUtils.EXTERNAL_VIDEO_URI.buildUpon().appendQueryParameter("is_hidden", "0").build();
            cr.update(uri, new ContentValues(), "_id in " + where.toString(), null);
        } catch (Exception e) {
            MyLog.e(TAG, "update failed!!!");
            return;
        }
        mIsSelected.clear();
    }

    /**
     * Deletes each marked id through its own Uri, one call per row, and logs a failed delete
     * before moving on. All marks are cleared at the end, whether or not any delete failed.
     */
    public void deleteVideo(ContentResolver cr) {
        for (int i = 0; i < mIsSelected.size(); i++) {
            MyLog.d(TAG, "deleteVideo: " + i);
            if (mIsSelected.getValue(i)) {
                try {
                    long key = mIsSelected.getKey(i);
                    Uri uri = ContentUris.withAppendedId(VideoUtils.EXTERNAL_VIDEO_URI, key);
                    cr.delete(uri, null, null);
                    mIsSelected.put(key, false);
                } catch (Exception e) {
                    MyLog.e(TAG, "delete failed!!!");
                }
            }
        }
        MyLog.i(TAG, "deleteVideo end, " + mIsSelected.size());
        mIsSelected.clear();
    }

    /**
     * Returns the id at the lowest index whose value is true, or -1 when nothing is marked.
     */
    public long getFirstSelectId() {
        long firstId = -1;
        for (int i = 0; i < mIsSelected.size(); i++) {
            if (mIsSelected.getValue(i)) {
                firstId = mIsSelected.getKey(i);
                break;
            }
        }
        return firstId;
    }

    public long[] getAllSelectId() {
        // The array length is the marked count, so j fills it exactly while false entries are
        // skipped.
        long[] ids = new long[getMarkedNum()];
        for (int i = 0, j = 0; i < mIsSelected.size(); i++) {
            if (mIsSelected.getValue(i)) {
                ids[j] = mIsSelected.getKey(i);
                j++;
            }
        }
        return ids;
    }

    public int getMarkedNum() {
        int markNum = 0;
        for (int i = 0; i < mIsSelected.size(); i++) {
            if (mIsSelected.valueAt(i)) {
                markNum++;
            }
        }
        return markNum;
    }

    public boolean getMarkStateById(long id) {
        return mIsSelected.get(id);
    }

    /**
     * Toggles the id and redraws the list so its checkbox updates.
     */
    public void setMarkStateById(long id) {
        boolean value = !getMarkStateById(id);
        mIsSelected.put(id, value);
        notifyDataSetChanged();
    }

    public boolean getMarkState() {
        return mMarkState;
    }

    /**
     * Only a real change of mode clears the marks; setting the same mode again keeps them.
     */
    public void setMarkState(boolean markState) {
        if (mMarkState != markState) {
            mIsSelected.clear();
        }
        mMarkState = markState;
    }

    
    class ViewHolder {
        
        ImageView videoImage;
        long videoId;
        TextView videoName;
        TextView bookmark;
        CheckBox checkBox;
        ImageView lastPlayVideo;       
    };
   

    /**
     * onFutureDone stores the future and posts this object to mHandler, so run() sets the image on
     * that Handler's thread. The id is checked before posting and again in run, because the row
     * may be rebound in between.
     */
    private class VideoThumbListener implements Runnable, FutureListener<Bitmap> {
        ViewHolder mViewHolder;
        long mViewId;
        Future<Bitmap> mFuture;
        
        public VideoThumbListener(long id, ViewHolder vh){
            mViewHolder = vh;
            mViewId = id;
        }

        public void run() {
            // mFuture was set in onFutureDone before the post, so it is present here. A null
            // result, such as from the scroll check, leaves the default image in place.
            Bitmap  bitmap = mFuture.get();
            if (bitmap != null && mViewId == mViewHolder.videoId) {
                mViewHolder.videoImage.setImageBitmap(bitmap);
            }
        }

        public void onFutureDone(Future<Bitmap> future) {
            mFuture = future;
            MyLog.d(TAG, " onFutureDone id=" + mViewId + " id from vh =" + mViewHolder.videoId);
            // Only apply the thumbnail if the holder still shows the same video
            if (mViewId == mViewHolder.videoId){
                mHandler.post(this);
            }
        }
    };
}
