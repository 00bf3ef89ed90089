/*
 * Feeds a list with the strings in a HotWord's values list, one row each, put into the row's
 * keyword text view. setHotwordInfo only swaps the data and does not call notifyDataSetChanged, so
 * the list redraws only once the caller does.
 */
package com.oppo.video.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.search.model.HotWord;

/**
 * The hot search words, one a row, in the server's order.
 */
public class HotwordsAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private HotWord mHotWord = null;
    private Context mContext;

    public HotwordsAdapter(Context context) {
        super();
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // With no HotWord set the list is empty; a set HotWord needs a non-null values list, or
        // this throws.
        return (mHotWord == null ? 0 : mHotWord.values.size());
    }

    /**
     * Reads straight from values, so position must be below getCount().
     */
    public String getKeyWord(int position) {
        return mHotWord.values.get(position);
    }

    public void setHotwordInfo(HotWord info) {
        mHotWord = info;
    }

    @Override
    public Object getItem(int position) {
        return getKeyWord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is given; a recycled row just gets its text
        // replaced.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.hotword_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.keyword)).setText(getKeyWord(position));
        return convertView;
    }
}
