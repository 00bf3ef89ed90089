/*
 * Binds play-record or favorite rows from a provider cursor to list items and keeps the user's
 * marks in mIsSelected, keyed by the row _id in column 0, so marks follow rows rather than
 * positions. The activity changes marks through setMarkStateByPosition, seleteAll and cancelAll,
 * each of which notifies observers. bindView then reads mMarkState and the map to show, check or
 * hide each row's checkbox. deletePlayRecordFavor sets the flag column to 0 for each marked id and
 * empties the map.
 */
package com.oppo.video.playrecordfavor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.utils.ViewAnimationHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * 播放记录、收藏夹列表的适配器
 */
public class PlayRecordFavorAdapter extends ResourceCursorAdapter {
    private static final String TAG = PlayRecordFavorAdapter.class.getSimpleName();

    protected Context mContext = null;
    /**
     * While false, bindView hides checkboxes; changing it through setMarkState clears all marks.
     */
    protected boolean mMarkState = false;
    /**
     * When true, rows hide the time text and columns 9 and 10 are not read.
     */
    protected boolean mShowFavor = false;
    protected LayoutInflater mLyoutInflater;
    /**
     * Maps a row _id to its mark; unmarked rows may hold false entries instead of being absent, so
     * counts must check the value.
     */
    protected HashMap<Long, Boolean> mIsSelected;
    protected Drawable mDefaultImg;

    private class ViewHolder {
        ImageView mVideoImg;
        TextView mVideoName;
        TextView mVideoTime;
        CheckBox checkBox;
    }

    public PlayRecordFavorAdapter(Context context, int layout, Cursor c, boolean showFavor) {
        // The last argument is ResourceCursorAdapter's autoRequery flag.
        super(context, layout, c, true);
        mContext = context;
        mShowFavor = showFavor;
        mIsSelected = new HashMap<Long, Boolean>();
        mLyoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        // The holder caches the four child views once per inflated row, so bindView does not
        // repeat findViewById.
        ViewHolder holder = new ViewHolder();
        holder.mVideoImg = (ImageView) view.findViewById(R.id.item_image);
        holder.mVideoName = (TextView) view.findViewById(R.id.video_name);
        holder.mVideoTime = (TextView) view.findViewById(R.id.video_time);
        holder.checkBox = (CheckBox) view.findViewById(R.id.oppo_listview_scrollchoice_checkbox);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Views without a holder are left unbound.
        if (holder != null) {
            long videoId = cursor.getLong(0);
            String path = cursor.getString(13);
            MyLog.d(TAG, "bindView, path=" + path);
            ImgUtils.loadImg(mContext, path, 2, holder.mVideoImg);
            holder.mVideoName.setText(cursor.getString(7));
            if (mShowFavor) {
                holder.mVideoTime.setVisibility(View.GONE);
            } else {
                // Both columns must hold integer strings, since Integer.parseInt throws on
                // anything else; the text shows the two formatted durations joined by " / ".
                String mCurDuration = MenuHelper.formatDuration(context, Integer.parseInt(cursor.getString(9)));
                String mDuration = MenuHelper.formatDuration(context, Integer.parseInt(cursor.getString(10)));
                StringBuilder mBuilder = new StringBuilder(mCurDuration);
                mBuilder.append(" / ").append(mDuration);
                holder.mVideoTime.setText(mBuilder.toString());
            }

            if (getMarkState()) {
                // The slide-in runs only when the checkbox was not already visible, so rebinding a
                // row that is already in mark mode does not replay it; the slide-out below follows
                // the same rule.
                if (holder.checkBox.getVisibility() != View.VISIBLE) {
                    ViewAnimationHelper.makeRightIn(holder.checkBox);
                }
                if (getMarkStateById(videoId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                if (holder.checkBox.getVisibility() == View.VISIBLE) {
                    ViewAnimationHelper.makeRightOut(holder.checkBox);
                }
                holder.checkBox.setVisibility(View.GONE);
            }
        }
    }


    public void seleteAll() {
        Cursor cursor = getCursor();
        if (VideoUtils.checkCursorValid(cursor)) {
            // Starting at -1 lets the first moveToNext land on row 0, so every row is visited.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                updateHashMap(cursor, true);
            }
            this.notifyDataSetChanged();
        }
    }

    public void cancelAll() {
        Cursor cursor = getCursor();
        if (VideoUtils.checkCursorValid(cursor)) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                updateHashMap(cursor, false);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Counts only true entries: {4: true, 7: false, 9: true} gives 2.
     */
    public int getMarkedNum() {
        int num = 0;
        Set<Long> set = mIsSelected.keySet();
        for (Long key : set) {
            Boolean state = mIsSelected.get(key);
            if (state) {
                num++;
            }
        }
        return num;
    }

    public boolean getMarkStateById(long id) {
        Boolean state = mIsSelected.get(id);
        return state != null ? state : false;
    }

    public void setMarkStateByPosition(int pos) {
        // Toggles the mark of the row at pos and treats a missing entry as unmarked, so the first
        // touch marks and the second unmarks.
        Cursor cursor = getCursor();
        if (VideoUtils.checkCursorValid(cursor)) {
            cursor.moveToPosition(pos);
            long id = cursor.getLong(0);
            Boolean state = mIsSelected.get(id);
            state = state != null ? state : false;
            mIsSelected.put(id, !state); // 取反操作
            this.notifyDataSetChanged();
        }
    }

    @Deprecated
    public void setMarkStateById(long id) {
        // Scans the cursor for a row with this _id and toggles it only if found; when no row
        // matches, the loop ends past the last row and the isAfterLast check skips the toggle.
        Cursor cursor = getCursor();
        if (VideoUtils.checkCursorValid(cursor)) {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                if (cursor.getLong(0) == id) {
                    break;
                }
            }
            if (!cursor.isAfterLast() && cursor.getLong(0) == id) {
                Boolean state = mIsSelected.get(id);
                state = state != null ? state : false;
                mIsSelected.put(id, !state); // 取反操作
                this.notifyDataSetChanged();
            }
        }
    }

    public boolean getMarkState() {
        return mMarkState;
    }

    public void setMarkState(boolean state) {
        // Marks are dropped only when the mode actually changes, so repeating setMarkState(true)
        // keeps the current selection.
        if (mMarkState != state) {
            mIsSelected.clear();
        }
        mMarkState = state;
    }

    private void updateHashMap(Cursor cursor, boolean choseState) {
        // Skips the write when VideoUtils.checkCursorPosition rejects the current position.
        if (VideoUtils.checkCursorPosition(cursor)) {
            long id = cursor.getLong(0);
            mIsSelected.put(id, choseState);
        }
    }

    public void deletePlayRecordFavor(ContentResolver cr, boolean isPlayRecord) {
        MyLog.d(TAG, "deletePlayRecordFavor, isPlayRecord=" + isPlayRecord);
        // Rows are not deleted: each marked _id gets is_record or is_favor set to 0 through its
        // own id URI, so a video can stay in the other list. The map is cleared afterward without
        // a notify; the activity's switchToMark(false) follows and calls cancelAll.
        Set<Long> set = mIsSelected.keySet();
        for (Long key : set) {
            Boolean state = mIsSelected.get(key);
            if (state != null && state) {
                Uri boxItemUri = ContentUris.withAppendedId(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, key);
                ContentValues cValues = new ContentValues();
                if (isPlayRecord) {
                    cValues.put("is_record", 0);
                } else {
                    cValues.put("is_favor", 0);
                }
                int r = cr.update(boxItemUri, cValues, null, null);
                MyLog.d(TAG, "deletePlayRecordFavor, r=" + r);
            }
        }
        mIsSelected.clear();
    }


}
