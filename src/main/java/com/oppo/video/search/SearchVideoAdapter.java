/*
 * Supplies the rows of the search result list from a list of SearchVideoInfo. setSearchInfo
 * replaces the list and appendSearchInfo extends it, each calling notifyDataSetChanged. getView
 * binds the title, the site name and main actors prefixed with resource labels, and the image
 * through ImgUtils, reusing row views through a ViewHolder. getItem returns null and getItemId 0,
 * so the fragment reads rows through getSearchVideoInfo instead.
 */
package com.oppo.video.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;

public class SearchVideoAdapter extends BaseAdapter {
    private static final String TAG = "SearchVideoAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private String siteNameString;
    private String mainActorString;
    private ArrayList<SearchVideoInfo> mSearchList = null;

    /**
     * Loads the two label prefixes once, so getView does not look them up for each row.
     */
    public SearchVideoAdapter(Context context) {
        mContext = context;
        siteNameString = mContext.getResources().getString(R.string.sitename);
        mainActorString = mContext.getResources().getString(R.string.mainactor);
        mLayoutInflater = LayoutInflater.from(mContext);
        
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return mSearchList == null ? 0 : mSearchList.size();
    }

    /**
     * Keeps a reference to the caller's list, not a copy. A later appendSearchInfo adds into that
     * same list.
     */
    public void setSearchInfo(ArrayList<SearchVideoInfo> searchList) {
        mSearchList = searchList;
        notifyDataSetChanged();
    }

    /**
     * A null or empty page is ignored. The first non-empty page simply becomes the list.
     */
    public void appendSearchInfo(ArrayList<SearchVideoInfo> searchList) {
        if ((searchList != null) && (searchList.size() > 0)) {
            if (mSearchList == null) {
                setSearchInfo(searchList);
            } else {
                for (SearchVideoInfo sInfo : searchList) {
                    mSearchList.add(sInfo);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null for a missing list or any position outside 0..size-1, which the click listener
     * checks for.
     */
    public SearchVideoInfo getSearchVideoInfo(int position) {
        return (mSearchList != null && position >= 0 && position < mSearchList.size()) ? mSearchList.get(position) : null;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView mVideoImage;
        private TextView mVideoName;
        private TextView mSiteName;
        private TextView mMainActors;
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyLog.d(TAG,"getView position=" + position);
        SearchVideoInfo searchVideoInfo;
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.search_list_item, null);

            holder = new ViewHolder();
            holder.mVideoImage = (ImageView) convertView.findViewById(R.id.item_image);
            holder.mVideoName = (TextView) convertView.findViewById(R.id.title);
            holder.mSiteName = (TextView) convertView.findViewById(R.id.sitename);
            holder.mMainActors = (TextView) convertView.findViewById(R.id.mainactors);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null site name or actor list writes "" so a recycled row does not keep the previous
        // item's text.
        if(mSearchList != null && mSearchList.size()>=position) {
            searchVideoInfo = new SearchVideoInfo();
            searchVideoInfo = mSearchList.get(position);

            holder.mVideoName.setText(searchVideoInfo.getTitle());
            if(searchVideoInfo.getSiteName() != null){
                holder.mSiteName.setText(siteNameString.concat(searchVideoInfo.getSiteName()));
            } else {
                holder.mSiteName.setText("");
            }
            if(searchVideoInfo.getMainActors() != null){
                holder.mMainActors.setText(mainActorString.concat(searchVideoInfo.getMainActors()));
            } else {
                holder.mMainActors.setText("");
            }
            String path = searchVideoInfo.getImgUrl();
            ImgUtils.loadImg(mContext, path, 1, holder.mVideoImage);
        } else {
            MyLog.w(TAG, "getIcon, searchVideoInfo is NULL!");
        }
        return convertView;
    }

}
