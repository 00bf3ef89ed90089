/*
 * Lists past search strings as text rows, from an ArrayList the caller passes to the constructor
 * or to setSearchHistory. The adapter keeps that list by reference, so the caller's later edits
 * appear once the list view is refreshed. The tapped entry is read back with getSearchHistory,
 * because getItem returns null.
 */
package com.oppo.video.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter 
{
    private static final String TAG = "SearchHistoryAdapter";

    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Public and shared with callers by reference; while null the list shows no rows.
     */
    public ArrayList<String> mSearchHistoryList = null;
    
    /**
     * Leaves the history null, so the list stays empty until setSearchHistory supplies one.
     */
    public SearchHistoryAdapter(Context context)
    {
        MyLog.d(TAG, "SearchHistoryAdapter, context="+context);
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public SearchHistoryAdapter(Context context, ArrayList<String> history)
    {
        super();
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSearchHistoryList = history;
    }
    
    public int getCount()
    {
        return (mSearchHistoryList == null) ? 0 : mSearchHistoryList.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        // The position serves as the id, so ids follow row order and not content.
        return position;
    }

    public String getSearchHistory(int position)
    {
        MyLog.d(TAG, "getSearchHistory, position="+position);

        // Returns null only when no list is set; a position out of range still throws from
        // ArrayList.get.
        return (mSearchHistoryList != null)?mSearchHistoryList.get(position):null;
    }
    
    /**
     * Does not call notifyDataSetChanged, so the caller must trigger the refresh.
     */
    public void setSearchHistory(ArrayList<String> history)
    {
        mSearchHistoryList = history;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyLog.d(TAG, "getView:position="+position+",convertView="+convertView);

        ViewHolder holder;

        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.search_history_item_view, null);

            holder = new ViewHolder();
            holder.historyWord = (TextView)convertView.findViewById(R.id.history);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mSearchHistoryList != null) {
            holder.historyWord.setText(mSearchHistoryList.get(position));
        }

        return convertView;
    }
    
    private class ViewHolder
    {
        private TextView historyWord; 
    }
}
