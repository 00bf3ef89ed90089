/*
 * Binds up to four rows of a cursor to list items, each showing a name and an image loaded from a
 * URL. newView inflates the layout and caches its two views in a holder on the view's tag, and
 * bindView then fills them from the cursor.
 */
package com.oppo.video.tv;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.ImgUtils;

public class LastPlayedTVAdapter extends ResourceCursorAdapter {

    private Cursor mCursor;
    private Context mContext;
    public static final String TAG="LastPlayedTVAdapter";
    private static final int LASTPLAYEDTVS =4;
    
    public LastPlayedTVAdapter(Context context, int layout, Cursor c) {
        super(context, layout, c, true);
        mContext=context;
        
        mCursor=c;
    }

    @Override
    public int getCount() {
        // Caps the rows offered to the list: 10 rows give 4, and 2 rows give 2.
        return mCursor.getCount() < LASTPLAYEDTVS? mCursor.getCount():LASTPLAYEDTVS;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.tv_last_icon);
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder != null) {
            // Reads by fixed index, so the query projection must place the name at column 2 and
            // the image URL at column 3.
            viewHolder.tv_name.setText(mCursor.getString(2));
            String picUrl=mCursor.getString(3);
            ImgUtils.loadImg(mContext, picUrl, -1, viewHolder.icon);
        }
    }
    private class ViewHolder {
        private TextView tv_name;
        private ImageView icon;
    }

}
