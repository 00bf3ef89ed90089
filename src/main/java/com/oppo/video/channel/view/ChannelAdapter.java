/*
 * Binds one grid cell per CData entry. Each recycled cell keeps its image and text views in a
 * ViewHolder tag, and every bind refills both views for the new position. The list is held by
 * reference, so the adapter shows the caller's list as it is at the time of each call.
 */
package com.oppo.video.channel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.channel.model.CData;
import com.oppo.video.utils.ImgUtils;

import java.util.List;

/**
 * The all-channels grid: each channel's icon (from its URL) and name, in the list's order.
 */
public class ChannelAdapter extends BaseAdapter {

    private final static String TAG = "ChannelAdapter";

    private Context mContext;
    private List<CData> mDatas;

    public ChannelAdapter(Context context, List<CData> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly, so they rely
        // on being called only for positions below this count.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id follows the slot, not the channel, when the list
        // changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflation and findViewById happen only for a new cell; a recycled one already carries
        // its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.channel_img);
            holder.name = (TextView) convertView.findViewById(R.id.channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CData c = mDatas.get(position);
        // Both the icon and the name are set on every bind, so a reused cell never keeps the
        // previous channel's content.
        ImgUtils.loadImg(mContext, c.icon, ImgUtils.SMALL_ALL_CHANNEL, holder.img);
        holder.name.setText(c.name);

        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }

}
