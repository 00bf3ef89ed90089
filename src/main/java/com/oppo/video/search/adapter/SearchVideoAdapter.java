/*
 * Renders video search results as rows with a poster image, a title, a source-site label and the
 * main actors. Results arrive through setSearchInfo, which replaces the list, or appendSearchInfo,
 * which adds another page to it, and both notify the list view. getView reads the VideoConstant at
 * each position, builds the source label from string resources by a numeric site code, and hands
 * the poster to ImgUtils. Callers get the tapped result with getSearchVideoInfo, because getItem
 * returns null.
 */
package com.oppo.video.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.constants.VideoConstant;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;

public class SearchVideoAdapter extends BaseAdapter
{
    
    private static final String TAG = "SearchVideoAdapter";
    private Context mContext = null;
    private ArrayList<VideoConstant> mSearchList = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Read once in the constructor and placed before the actor names in each row.
     */
    private String mainActorString = null;
    /**
     * Reset to the bare site-name prefix at the start of every getView call, so site names
     * appended for earlier rows do not pile up.
     */
    private String siteNameString = null;
    
    public SearchVideoAdapter(Context context)
    {
        super();
        mContext = context;
        mainActorString = mContext.getResources().getString(R.string.mainactor);
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    
    public int getCount()
    {
        return (mSearchList == null) ? 0 : mSearchList.size();
    }
    
    public Object getItem(int position)
    {
        return null;
    }
    
    public long getItemId(int position)
    {
        return 0;
    }
    
    public void setSearchInfo(ArrayList<VideoConstant> list)
    {
        // Keeps the caller's list object; later appends add to that same object.
        mSearchList = list;
        notifyDataSetChanged();
    }
    
    public void appendSearchInfo(ArrayList<VideoConstant> list)
    {
        // A null or empty page changes nothing and triggers no refresh. With no list held, the
        // first page is stored as it is. Otherwise each entry is added in order, so 10 held rows
        // plus a page of 10 give 20 rows.
        if ((list != null) && (list.size() > 0)) {
            if (mSearchList == null) {
                setSearchInfo(list);
            } else {
                for (VideoConstant sInfo : list) {
                    mSearchList.add(sInfo);
                }
                notifyDataSetChanged();
            }
        }
    }
    
    public VideoConstant getSearchVideoInfo(int position)
    {
        // Bounds are checked, so any position outside 0 to size minus 1 returns null instead of
        // throwing.
        return ((mSearchList != null) && (position >= 0) && (position < mSearchList.size())) ? mSearchList.get(position) : null;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyLog.d(TAG, "getView position="+position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.search_list_item, null);
            holder = new ViewHolder();
            holder.mVideoImage = (ImageView)convertView.findViewById(R.id.item_image);
            holder.mVideoName = (TextView)convertView.findViewById(R.id.title);
            holder.mVideoSource = (TextView)convertView.findViewById(R.id.source);
            holder.mMainActors = (TextView)convertView.findViewById(R.id.mainactors);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Read again on every call because the switch below concatenates onto this string. For
        // example, code "2" yields the prefix followed by the second site string.
        siteNameString = mContext.getResources().getString(R.string.sitename); 
        
        if ((mSearchList != null) && (mSearchList.size() >= position)) {
            VideoConstant searchVideoInfo = new VideoConstant();
            searchVideoInfo = mSearchList.get(position);
            
            holder.mVideoName.setText(searchVideoInfo.mAtitle);
            // With no source, the source text is cleared so a recycled row shows none.
            // The same holds for actors below.
            if(searchVideoInfo.mVideoSource != null){
               // Codes other than 1 to 3, and a source that is not an integer, show only the bare
               // prefix.
               int source;
               try {
                   source = Integer.parseInt(searchVideoInfo.mVideoSource);
               } catch (NumberFormatException e) {
                   source = 0;
               }
               switch(source){
               case 1:
                   siteNameString = siteNameString.concat(mContext.getResources().getString(R.string.source_iqiyi));
                   break;
               case 2:
                   siteNameString = siteNameString.concat(mContext.getResources().getString(R.string.source_sohu));
                   break;
               case 3:
                   siteNameString = siteNameString.concat(mContext.getResources().getString(R.string.source_tencent));
                   break;
               default :break;
               }
               holder.mVideoSource.setText(siteNameString);
            } else {
               holder.mVideoSource.setText("");
            }
            // Actor names follow the prefix read in the constructor; null actors clear the field.
            if(searchVideoInfo.mMainActors != null){
              holder.mMainActors.setText(mainActorString.concat(searchVideoInfo.mMainActors));
            } else {
              holder.mMainActors.setText("");
            }
            // Image loading is handed to ImgUtils together with this row's image view and the
            // result's image value.
            ImgUtils.loadImg(mContext, searchVideoInfo.mImg, 1, holder.mVideoImage);
        } else {
            // Taken when no list is set; the row is then returned unchanged and keeps whatever a
            // recycled view showed.
            MyLog.w(TAG, "getIcon, searchVideoInfo is NULL!");
        }
        
        return convertView;
    }
    
    private class ViewHolder
    {
        private TextView mVideoName;
        private TextView mVideoSource;
        private TextView mMainActors;
        private ImageView mVideoImage;
    }
    
}
