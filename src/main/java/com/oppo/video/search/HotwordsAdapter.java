/*
 * Feeds a list view with hot search words, showing each keyword beside the channel title that
 * VideoUtils resolves from its category id. Rows are recycled through a ViewHolder kept in the
 * row's tag. setHotwordInfo keeps the list by reference. getItem returns null, so getKeyWord is
 * how callers read a row's word.
 */
package com.oppo.video.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.VideoUtils;

import java.util.ArrayList;

public class HotwordsAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ArrayList<HotwordInfo> mHotwordList = null;
    /**
     * Kept for channel title lookups in getView.
     */
    private Context mContext;

    public HotwordsAdapter(Context context) {
        super();
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Zero until a list is set.
        return (mHotwordList == null ? 0 : mHotwordList.size());
    }

    public String getKeyWord(int position) {
        return mHotwordList.get(position).keyword;
    }

    public void setHotwordInfo(ArrayList<HotwordInfo> info) {
        mHotwordList = info;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /***
     * @see android.widget.ListAdapter#getView(int,
     *      android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.hotword_list_item,
                    null);
            holder = new ViewHolder();
            holder.keyWord = (TextView) convertView.findViewById(R.id.keyword);
            holder.channelTitle = (TextView) convertView
                    .findViewById(R.id.channel_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null element leaves a recycled row showing its old text.
        if (mHotwordList.get(position) != null) {
            holder.keyWord.setText(mHotwordList.get(position).keyword);

            // category_id must be a decimal integer string; parseInt throws NumberFormatException
            // on null or other text, and that fails the whole getView call.
            final int categoryId = Integer.parseInt(mHotwordList.get(position).category_id);
            String channle_name = VideoUtils.getChannelTitleByChannelId(mContext, categoryId);
            if (channle_name != null) {
                holder.channelTitle.setText(channle_name);
            } else {
                // Clearing the title matters because a recycled row may still show another word's
                // channel.
                holder.channelTitle.setText("");
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView keyWord;
        TextView channelTitle;
    }
}
