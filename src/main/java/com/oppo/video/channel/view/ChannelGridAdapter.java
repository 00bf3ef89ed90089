/*
 * Shows channel albums as grid cells, one inflated cell per album, with a portrait image sized for
 * three columns. setChannelVideoInfo supplies the album list and also fetches the channel's CData
 * from CDataManager. The coverText and title fields of that CData name the album values shown as
 * update text and title. appendChannelVideoInfo and removeChannelVideoInfo edit the same list in
 * place and refresh the view. getView reads mCData whenever the list is non-null, so
 * setChannelVideoInfo must have run first.
 */
package com.oppo.video.channel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.model.ChannelAlbum;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;

public class ChannelGridAdapter extends BaseAdapter {
    private static final String TAG = "ChannelGridAdapter";
    
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private CData mCData = null;
    /**
     * Holds the list passed to setChannelVideoInfo by reference, so append and remove change the
     * caller's list too.
     */
    public ArrayList<ChannelAlbum> mChannelVideos = null;
    /**
     * getItemId and getView compute groupPosition * 3 + position, e.g. group 1, position 2 gives
     * 5; at its starting value 0 the result is just position.
     */
    private int groupPosition = 0;//from left to right to up to down
    private int mChannelId;
    private int mAlbumPosition = 0;
    
    public ChannelGridAdapter(Context context, int channelId) {
        MyLog.d(TAG, "ChannelGridAdapter, context=" + context);
        mContext = context;
        mChannelId = channelId;
        mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mChannelVideos != null ? mChannelVideos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
    	 // Returns no item; callers fetch albums through getChannelVideoInfo or
    	 // getGridChannelVideoInfo.
    	 return null;
    }

    @Override
    public long getItemId(int position) {
        mAlbumPosition = groupPosition * 3 + position;
        return mAlbumPosition;
    }

    /**
     * Unlike getChannelVideoInfo, this does no bounds check, so an index outside the list throws
     * from ArrayList.get.
     */
    public ChannelAlbum getGridChannelVideoInfo(int position) {
        MyLog.d(TAG, "getGridChannelVideoInfo");
        return mChannelVideos != null ? mChannelVideos.get(position) : null;
    }

    /**
     * Looks the channel's CData up again on every call, so the field names used for display follow
     * CDataManager's current list; a null list empties the grid.
     */
    public void setChannelVideoInfo(ArrayList<ChannelAlbum> channelList) {
        mChannelVideos = channelList;
        mCData = CDataManager.getInstance().getCData(mChannelId);
        
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored; the first non-empty batch goes through setChannelVideoInfo
     * so that mCData is loaded.
     */
    public void appendChannelVideoInfo(ArrayList<ChannelAlbum> channelList) {
        MyLog.d(TAG, "appendChannelVideoInfo");
        if (channelList != null && channelList.size() > 0) {
            if (mChannelVideos == null) {
                setChannelVideoInfo(channelList);
            } else {
                for (ChannelAlbum cInfo : channelList) {
                    mChannelVideos.add(cInfo);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the first album whose aid matches ignoring case and removes it after the loop, because
     * removing while iterating would throw ConcurrentModificationException; the view refreshes
     * only when something was removed.
     */
    public void removeChannelVideoInfo(String aid) {
        MyLog.d(TAG, "removeChannelVideoInfo, mChannelVideos.size="
                + (mChannelVideos == null ? 0 : mChannelVideos.size()));
        if (mChannelVideos == null) {
            return;
        }
        ChannelAlbum channelAlbumForDelete = null;
        for (ChannelAlbum channelAlbum : mChannelVideos) {
            if (channelAlbum.aid.equalsIgnoreCase(aid)) {
                channelAlbumForDelete = channelAlbum;
                break;
            }
        }
        if (channelAlbumForDelete != null) {
            mChannelVideos.remove(channelAlbumForDelete);
            MyLog.d(TAG, "removeChannelVideoInfo, mChannelVideos.size=" + mChannelVideos.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null list or for a position outside 0 to size - 1.
     */
    public ChannelAlbum getChannelVideoInfo(int position) {
        MyLog.d(TAG, "getChannelVideoInfo, position=" + position);
        return mChannelVideos != null && position >= 0 && position < mChannelVideos.size() ? mChannelVideos.get(position) : null;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyLog.d(TAG, "getView:position="+position+",convertView="+convertView);
        ViewHolder viewHolder = null;
        // The image is taken at mAlbumPosition while the texts use position; the two agree while
        // groupPosition is 0.
        mAlbumPosition = groupPosition * 3 + position;
        
        int mChannelId = this.mChannelId;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.grid_adapter_category_album, null);
            viewHolder = new ViewHolder();
            viewHolder.albumImage = (ImageView) convertView.findViewById(R.id.albumImage);
            viewHolder.albumTitle = (TextView) convertView.findViewById(R.id.albumTitle);
            viewHolder.albumUpdate = (TextView) convertView.findViewById(R.id.albumUpdate);
            viewHolder.imageHolder = (RelativeLayout) convertView.findViewById(R.id.channel_item_image);

            // The image holder's height is set once, when the cell is inflated, for portrait
            // images in three columns; recycled cells keep it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.imageHolder.getLayoutParams();
            lp.height = ImgUtils.computeGridImageHeight(mContext, ImgUtils.ImageOrient.PORT, 3);
            viewHolder.imageHolder.setLayoutParams(lp);

            // The holder is stored as the tag so that recycled cells skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        if (mChannelVideos != null) {
            String path=mChannelVideos.get(mAlbumPosition).img;
            ImgUtils.loadImg(mContext, path, 1, viewHolder.albumImage);
            ChannelAlbum video = mChannelVideos.get(position);
            // mCData must already be set by setChannelVideoInfo; an empty field name skips
            // setText, so a recycled cell keeps its previous text.
            if (!TextUtils.isEmpty(mCData.coverText)) {
                viewHolder.albumUpdate.setText(video.getValue(mCData.coverText));
            }
            if (!TextUtils.isEmpty(mCData.title)) {
                viewHolder.albumTitle.setText(video.getValue(mCData.title));
            }
        } else {
            MyLog.d(TAG, "getInfo:mChannelGridVideoList is NULL!");
        }
        return convertView;
    }

    /**
     * Caches one cell's child views between getView calls.
     */
    private class ViewHolder {
        private ImageView albumImage;
        private TextView albumTitle;
        private TextView albumUpdate;
        private RelativeLayout imageHolder;
    }
}
