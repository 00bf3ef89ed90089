/*
 * Binds rows from either the collection or the history table of VideoProvider into list items with
 * a thumbnail, title, time text and multi-select checkbox. newView caches each item's child views
 * in a ViewHolder tag and bindView reuses them, choosing column indexes by the inherited
 * mShowCollection flag. The checkbox follows the inherited mark state, with a slide animation when
 * it appears or disappears.
 */
package com.oppo.video.setting;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.util.OppoMultiSelectHelper;
import com.oppo.video.R;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.widget.OppoResourceCursorAdapter;

public class VideoHistoryAdapter extends OppoResourceCursorAdapter {

    public VideoHistoryAdapter(Context context, int layout, Cursor c,
            boolean autoRequery) {
        super(context, layout, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Caches the child views once per inflated view so bindView can skip findViewById on every
        // rebind.
        View v = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        holder.mVideoImg = (ImageView) v.findViewById(R.id.item_image);
        holder.mVideoName = (TextView) v.findViewById(R.id.video_name);
        holder.mVideoTime = (TextView) v.findViewById(R.id.video_time);
        holder.checkBox = (CheckBox) v.findViewById(201457665);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // A view without the holder tag is left unbound.
        if (holder != null) {
            long id; 
            String imgUrl;

            // Column indexes are fixed positions, so the cursor must come from the matching
            // projection; e.g. the horizontal image URL is column 8 in COLLECTION_PROJECT and 9 in
            // HISTORY_PROJECT.
            if (mShowCollection) {
                id = cursor.getLong(VideoProvider.COLLECTION_ID);
                imgUrl = cursor.getString(VideoProvider.COLLECTION_IMG_HORI_URL);
            } else {
                id = cursor.getLong(VideoProvider.HISTORY_ID);
                imgUrl = cursor.getString(VideoProvider.HISTORY_IMG_HORI_URL);
            }

            ImgUtils.loadImg(mContext, imgUrl, 2, holder.mVideoImg);
            if (mShowCollection) {
                holder.mVideoName
                        .setText(cursor
                                .getString(VideoProvider.COLLECTION_DISPLAY_NAME));
            } else {
                holder.mVideoName
                        .setText(cursor
                                .getString(VideoProvider.HISTORY_DISPLAY_NAME));
            }

            if (mShowCollection) {
                holder.mVideoTime
                        .setText(cursor
                                .getString(VideoProvider.COLLECTION_ALBUM_TVFCS));
            } else {
                // Play position and duration are read as text and parsed, so a null or non-numeric
                // value throws NumberFormatException here.
                String time = MenuHelper.formatDuration(context,
                        Integer.parseInt(cursor
                                .getString(VideoProvider.HISTORY_PLAY_TIME)));
                String duration = MenuHelper.formatDuration(context,
                        Integer.parseInt(cursor
                                .getString(VideoProvider.HISTORY_DURATION)));
                // Shows position and length as 'played / total', each formatted by
                // MenuHelper.formatDuration.
                StringBuilder mBuilder = new StringBuilder(time);
                mBuilder.append(" / ").append(duration);
                holder.mVideoTime.setText(mBuilder.toString());
            }
            
            // Starts the slide animation only when visibility actually flips, so rebinding an
            // already visible or hidden row does not replay it.
            if (getMarkState()) {
                if (null != mMultiSelectHelper && holder.checkBox.getVisibility() != View.VISIBLE) {
                	// 多选复选框滑入动画
                	mMultiSelectHelper.startRightAnimation(OppoMultiSelectHelper.makeRightIn(mContext, holder.checkBox));
                }

                // Checked state is set on every bind because list item views are reused across
                // rows; skipping it would leave a previous row's tick showing.
                if (getMarkStateById(id)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                if (null != mMultiSelectHelper && holder.checkBox.getVisibility() == View.VISIBLE) {
                	// 多选复选框滑出动画
                	mMultiSelectHelper.startRightAnimation(OppoMultiSelectHelper.makeRightOut(mContext, holder.checkBox));
                }
                holder.checkBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Per-item view cache stored as the row view's tag.
     */
    private class ViewHolder {
        ImageView mVideoImg;
        TextView mVideoName;
        TextView mVideoTime;
        CheckBox checkBox;
    }

}
