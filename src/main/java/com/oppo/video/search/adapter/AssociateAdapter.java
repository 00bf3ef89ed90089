/*
 * Shows the suggestion words held by an AssociateWord as rows of a list view, one text label per
 * word. A caller stores the words with setAssociateInfo and reads a tapped word back with
 * getKeyWord, because getItem returns null.
 */
package com.oppo.video.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.search.model.AssociateWord;

public class AssociateAdapter extends BaseAdapter
{
    /**
     * Null until setAssociateInfo is called; while null, getCount gives 0, so getView is not asked
     * for rows.
     */
    private AssociateWord mAssociateWord = null;
    private LayoutInflater mLyoutInflater;
    
    public AssociateAdapter(Context c)
    {
        super();
        mLyoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount()
    {
        return mAssociateWord == null ? 0 : mAssociateWord.values.size();
    }
    
    public String getKeyWord(int position)
    {
        return mAssociateWord.values.get(position);
    }
    
    /**
     * Only stores the reference and does not call notifyDataSetChanged, so the caller must refresh
     * the list itself.
     */
    public void setAssociateInfo(AssociateWord associateWord)
    {
        mAssociateWord = associateWord;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        
        // Rows are inflated once and then recycled; the ViewHolder kept in the tag saves a
        // findViewById lookup each time.
        if (convertView == null) {
            convertView = mLyoutInflater.inflate(R.layout.associate_list_item, null);
            holder = new ViewHolder();
            holder.associateName = (TextView)convertView.findViewById(R.id.associate_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // A null word leaves the recycled row's earlier text in place.
        if (mAssociateWord.values.get(position) != null) {
            holder.associateName.setText(mAssociateWord.values.get(position));
        }
        
        return convertView;
    }
    
    private class ViewHolder
    {
        TextView associateName;
    }
    
    public Object getItem(int position)
    {
        return null;
    }
    
    public long getItemId(int position)
    {
        return 0;
    }
}
