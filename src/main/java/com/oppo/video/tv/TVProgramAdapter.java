/*
 * Renders a TV program schedule as rows showing each program's start time and name. The row at the
 * index given by setPosition is labelled as playing, and its name is drawn in the large-text theme
 * color. Data comes from setOnlineTVInfo. getView reuses row views through ViewHolder and resets
 * every text and color on each bind, so recycled rows carry nothing over.
 */
package com.oppo.video.tv;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.constants.VideoConstant;
import com.oppo.video.theme.ThemeManager;

import java.util.ArrayList;

class TVProgramAdapter extends BaseAdapter {

    /**
     * May be null until setOnlineTVInfo is called; getCount then reports zero, so the list asks
     * for no rows.
     */
    private ArrayList<VideoConstant> mInfo;
    private Context mContext;
    /**
     * Index of the program marked as playing; any value outside the list marks none.
     */
    private int mPoisition;
    private String itemString;
    private int index;
    private String time;
    private Resources resources;


    public TVProgramAdapter(Context context) {
        mContext = context;
        resources = mContext.getResources();
    }

    public void setOnlineTVInfo(ArrayList<VideoConstant> info) {
        mInfo = info;
    }
    public void setPosition(int position){
        mPoisition = position;
    }

    public int getCount() {
        return mInfo != null ? mInfo.size() : 0;
    }

    public Object getItem(int position) {
        return mInfo.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so the adapter supplies no distinct ids.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tv_video_list_item, null);
            holder.time_Name = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_playing = (TextView) convertView.findViewById(R.id.tv_playing);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mInfo.get(position).mName != null) {
            holder.tv_Name.setText(mInfo.get(position).mName);

        } else {
            holder.tv_Name.setText(null);
        }
        if (mInfo.get(position).mStartDate != null) {

            itemString = mInfo.get(position).mStartDate;
            index = itemString.indexOf(" ");
            // Takes the five characters after the first space, the hours and minutes of a value
            // such as "X 20:30:00", giving "20:30". The string needs at least five characters
            // after that space. With no space, indexOf gives -1, so the first five characters are
            // used.
            time = itemString.substring( index + 1, index + 6);

            holder.time_Name.setText(time);

            // The program at mPoisition is marked playing, including the last one.
            if (mPoisition == position) {
                holder.tv_playing.setText(R.string.playing);
                int color = ThemeManager.getInstance().getIsBlackTheme()?
                        R.color.tv_item_text_color_large_black:R.color.tv_item_text_color_large;
                holder.tv_Name.setTextColor(resources.getColor(color));
            }
            else {
                holder.tv_playing.setText(null);
                int color = ThemeManager.getInstance().getIsBlackTheme()?
                        R.color.tv_item_text_color_small_black:R.color.tv_item_text_color_small;
                holder.tv_Name.setTextColor(resources.getColor(color));
            }
        } else {
            holder.time_Name.setText(null);
            holder.tv_playing.setText(null);
            int color = ThemeManager.getInstance().getIsBlackTheme()?
                    R.color.tv_item_text_color_small_black:R.color.tv_item_text_color_small;
            holder.tv_Name.setTextColor(resources.getColor(color));
        }
        return convertView;
    }

    class ViewHolder {
        TextView time_Name;
        TextView tv_Name;
        TextView tv_playing;
    }
}
