/*
 * Shows channel albums as rows with a landscape image sized for two columns, an episode or update
 * line, a title and a description. setChannelVideoInfo stores the album list and loads the
 * channel's CData from CDataManager. The coverText, title and subTitle fields of that CData name
 * the album values shown on those three text views. appendChannelVideoInfo and
 * removeChannelVideoInfo edit the same list in place and refresh the view. getView reads mCData
 * whenever the list is non-null, so it relies on setChannelVideoInfo having run.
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

public class VarietyListAdapter extends BaseAdapter {

    private static final String TAG = "VarietyListAdapter";
    private Context mContext;
    /**
     * Holds the caller's list by reference; append and remove change it in place.
     */
    private ArrayList<ChannelAlbum> mChannelVideos = null;
    /**
     * Set only by setChannelVideoInfo; until then getView must not see a non-null list.
     */
    private CData mCData = null;
    private LayoutInflater mLayoutInflater;
    private int mChannelId;

    /**
     * Loads no data; getCount stays 0 until a list is set.
     */
    public VarietyListAdapter(Context context, int channelId) {
        mContext = context;
        mChannelId = channelId;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mChannelVideos != null ? mChannelVideos.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyLog.d(TAG, "getView, position=" + position + ",convertView=" + convertView + ",parent=" + parent);
        ViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle; its child views are then
        // cached in the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.channel_variety_list_adapter_item, null);
            viewHolder = new ViewHolder();
            // init the item view's
            viewHolder.videoItemImage = (ImageView) convertView.findViewById(R.id.albumImage);
            viewHolder.videoItemEpisode = (TextView) convertView.findViewById(R.id.itemEpisode);
            viewHolder.videoItemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
            viewHolder.videoItemDescription = (TextView) convertView.findViewById(R.id.itemDescription);

            // Sets the image height once per inflated row, for landscape images in two columns;
            // recycled rows keep it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.videoItemImage.getLayoutParams();
            lp.height = ImgUtils.computeGridImageHeight(mContext, ImgUtils.ImageOrient.LAND, 2);
            viewHolder.videoItemImage.setLayoutParams(lp);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image and the texts both come from the album at position.
        if (mChannelVideos != null) {
            String path = mChannelVideos.get(position).horImg;
            ImgUtils.loadImg(mContext, path, 2, viewHolder.videoItemImage);
            ChannelAlbum video = mChannelVideos.get(position);
            // coverText fills the episode line; an empty field name skips setText, so a recycled
            // row keeps its earlier text.
            if (!TextUtils.isEmpty(mCData.coverText)) {
                viewHolder.videoItemEpisode.setText(video.getValue(mCData.coverText));
            }
            if (!TextUtils.isEmpty(mCData.title)) {
                viewHolder.videoItemTitle.setText(video.getValue(mCData.title));
            }
            if (!TextUtils.isEmpty(mCData.subTitle)) {
                viewHolder.videoItemDescription.setText(video.getValue(mCData.subTitle));
            }
        } else {
            MyLog.w(TAG, "getIcon, channelVideoInfos is NULL!");
        }

        return convertView;
    }

    /**
     * Re-reads the channel's CData on each call; a null list empties the view.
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
        MyLog.d(TAG, "appendChannelVideoInfo, channelList=" + channelList);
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
     * Removes the first album whose aid matches ignoring case, after the loop to avoid
     * ConcurrentModificationException; the view refreshes only when a match was found.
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
        return mChannelVideos != null && position >= 0 && position < mChannelVideos.size() ? mChannelVideos.get(position) : null;
    }

    /**
     * Caches one row's child views between getView calls.
     */
    private class ViewHolder {
        ImageView videoItemImage;//show the channel item's image
        TextView videoItemEpisode;//show the video updating info
        TextView videoItemTitle;//show the channel item's title
        TextView videoItemDescription;//show the channel item's description
    }
}
