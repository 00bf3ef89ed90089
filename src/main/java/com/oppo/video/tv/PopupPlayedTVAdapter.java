/*
 * Fills a popup list of programmes, each row showing a start time and a name, and draws the row at
 * a chosen position in a highlight colour. The caller supplies the programmes through
 * setOnlineTVInfo and the highlighted position through setPosition before the list binds rows.
 * getView then reads both on every bind. Colours also depend on whether ThemeManager reports the
 * black theme, giving four colour choices in all.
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

class PopupPlayedTVAdapter extends BaseAdapter {

    /**
     * Index of the highlighted row. It defaults to 0, so the first row is highlighted until
     * setPosition is called.
     */
    private int mPosition;
    private ArrayList<VideoConstant> mInfo;
    /**
     * Scratch value for getView, overwritten on each bind rather than kept per row.
     */
    private int index;
    private String time = null;
    private String itemString = null;
    private Context mContext;
    private Resources resources;

    class ViewHolder {

        TextView time_Name;
        TextView tv_Name;
    }

    public PopupPlayedTVAdapter(Context context) {

        this.mContext = context;
        resources = mContext.getResources();
    }

    /**
     * Only stores the reference; notifyDataSetChanged is not called here or in setPosition.
     */
    public void setOnlineTVInfo(ArrayList<VideoConstant> obj) {

        this.mInfo = obj;
    }

    public void setPosition(int position) {

        this.mPosition = position;
    }

    @Override
    public int getCount() {

        return mInfo != null ? mInfo.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return mInfo.get(position);
    }

    @Override
    public long getItemId(int position) {

        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.tv_video_list_item_popup, null);
            holder.time_Name = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shows the five characters after the first space, so "d 19:30:00" shows "19:30". Text
        // colours are updated on every bind.
        if (mInfo.get(position).mStartDate != null) {

            itemString = mInfo.get(position).mStartDate;
            index = itemString.indexOf(" ");
            time = itemString.substring(index + 1, index + 6);
            holder.time_Name.setText(time);
        } else {
            holder.time_Name.setText("");
        }
        // 当前数据项为正在播放
        int textColor = R.color.tv_popup_list_item_color;
        // The row at mPosition gets the playing colours, including the last one.
        if (mPosition == position) {
            if (ThemeManager.getInstance().getIsBlackTheme()) {
                textColor = R.color.tv_item_color_playing_black;
            } else {
                textColor = R.color.tv_item_color_playing;
            }
            holder.tv_Name.setTextColor(resources.getColor(textColor));
            holder.time_Name.setTextColor(resources.getColor(textColor));
        } else {
            // The colour must be reset here because a recycled view last bound as the highlighted
            // row would otherwise keep the playing colour.
            if (ThemeManager.getInstance().getIsBlackTheme()) {
                textColor = R.color.tv_popup_list_item_color_black;
            } else {
                textColor = R.color.tv_popup_list_item_color;
            }
            holder.tv_Name.setTextColor(resources.getColor(textColor));
            holder.time_Name.setTextColor(resources.getColor(textColor));
        }

        // A null name clears the text so that a recycled row does not show the previous name.
        if (mInfo.get(position).mName != null) {
            holder.tv_Name.setText(mInfo.get(position).mName);
        } else {
            holder.tv_Name.setText("");
        }

        return convertView;
    }

}
