/*
 * Supplies the fixed set of channel tiles for a grid. Each position pairs a drawable from a
 * hard-coded icon array with the string at the same index of a string-array resource. Row views
 * are inflated once and then recycled, with their child views cached in a holder stored as the
 * view's tag.
 */
package com.oppo.video.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;

public class ChannelAdapter extends BaseAdapter {

    private final static String TAG = "ChannelAdapter";

    private Context mContext;
    private int[] channelImg;
    private String[] channelName;

    public ChannelAdapter(Context context) {
        mContext = context;

        // Twenty icons, in display order. getCount reads this length, so the string array loaded
        // below must hold at least twenty names in the same order, or getView indexes past its
        // end.
        channelImg = new int[]{R.drawable.category_icon_movie, R.drawable.category_icon_tv,
                R.drawable.category_icon_comic_and_animation, R.drawable.category_icon_news,
                R.drawable.category_icon_music, R.drawable.category_icon_variety_show,
                R.drawable.category_icon_entertainment,
                R.drawable.category_icon_travel,
                R.drawable.category_icon_trailers,
                R.drawable.category_icon_documentary,
                R.drawable.category_icon_education,
                R.drawable.category_icon_fashion,
                R.drawable.category_icon_micro_film,
                R.drawable.category_icon_sports,
                R.drawable.category_icon_advertisement, R.drawable.category_icon_life,
                R.drawable.category_icon_funny,
                R.drawable.category_icon_finance_and_economics,
                R.drawable.category_icon_iqiyi_product,
                R.drawable.category_icon_live};
        channelName = mContext.getResources().getStringArray(R.array.oppo_channel);
    }

    @Override
    public int getCount() {
        return channelImg.length;
    }

    /**
     * Rows carry no item object or stable id, so callers work from the position alone.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new view has its children looked up once and saved as the tag. A recycled view reuses
        // that holder, so both fields are rebound on every call below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.channel_img);
            holder.name = (TextView) convertView.findViewById(R.id.channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.img.setImageResource(channelImg[position]);
        holder.name.setText(channelName[position]);

        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }

}
