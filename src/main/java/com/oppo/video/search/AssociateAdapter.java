/*
 * Feeds a list view with associate-word suggestions, one row per AssociateInfo showing its word
 * and its channel name. setAssociateInfo keeps the given list by reference and doesn't call
 * notifyDataSetChanged, so the caller triggers the refresh. getItem returns null, so click
 * handlers read a row's word through getKeyWord.
 */
package com.oppo.video.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.video.R;

import java.util.ArrayList;

public class AssociateAdapter extends BaseAdapter {
    private LayoutInflater mLyoutInflater;
    private ArrayList<AssociateInfo> mAssociateList = null;

    public AssociateAdapter(Context context) {
        super();
        mLyoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Zero until a list is set, so no rows show before data arrives.
        return (mAssociateList == null ? 0 : mAssociateList.size());
    }

    public String getKeyWord(int position) {
        // Needs a list to have been set and a position in range.
        return mAssociateList.get(position).associateName;
    }

    public void setAssociateInfo(ArrayList<AssociateInfo> info) {
        mAssociateList = info;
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

        // A row is inflated only when the list view has none to recycle; recycled rows carry their
        // ViewHolder in the tag, which avoids repeated findViewById.
        if (convertView == null) {
            convertView = mLyoutInflater.inflate(
                    R.layout.associate_list_item, null);
            holder = new ViewHolder();
            holder.associateName = (TextView) convertView
                    .findViewById(R.id.associate_name);
            holder.channelName = (TextView) convertView
                    .findViewById(R.id.channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null element leaves a recycled row showing its previous text.
        if (mAssociateList.get(position) != null) {
            holder.associateName.setText(mAssociateList.get(position).associateName);
            holder.channelName.setText(mAssociateList.get(position).channelName);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView associateName;
        TextView channelName;
    }
}
