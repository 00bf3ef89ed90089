/*
 * Shows channel albums as list rows, each with a horizontal image and up to three text lines.
 * setChannelVideoInfo stores the album list and loads the channel's CData from CDataManager. The
 * title, subTitle and subTitle2 fields of that CData name the album values shown on the three
 * lines. appendChannelVideoInfo and removeChannelVideoInfo modify the same list in place and
 * refresh the view. getItem and getItemId return placeholders, so album access goes through
 * getChannelVideoInfo.
 */
package com.oppo.video.channel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.model.ChannelAlbum;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {

    private static final String TAG = "ChannelListAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference from setChannelVideoInfo, so append and remove also change the caller's
     * list.
     */
    private ArrayList<ChannelAlbum> mChannelVideos = null;
    /**
     * Loaded only in setChannelVideoInfo; getView reads it whenever the list is non-null.
     */
    private CData mCData = null;
    private int mChannelId;

    public ChannelListAdapter(Context context, int channelId) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mChannelId = channelId;
        MyLog.d(TAG, "ChannelListAdapter, mChannelId=" + mChannelId);
    }

    @Override
    public int getCount() {
        return mChannelVideos != null ? mChannelVideos.size() : 0;
    }

    /**
     * Re-reads the channel's CData on each call; passing null empties the list view.
     */
    public void setChannelVideoInfo(ArrayList<ChannelAlbum> channelList) {
        mChannelVideos = channelList;
        mCData = CDataManager.getInstance().getCData(mChannelId);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored; the first non-empty batch is handed to setChannelVideoInfo
     * so that mCData gets loaded.
     */
    public void appendChannelVideoInfo(ArrayList<ChannelAlbum> channelList) {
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
     * Removes only the first album whose aid matches ignoring case, outside the loop to avoid
     * ConcurrentModificationException; each scanned album's aid is dereferenced, so it must be
     * non-null.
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

    public ChannelAlbum getChannelVideoInfo(int position) {
        // Null when no list is set or when position is outside 0 to size - 1.
        return mChannelVideos != null && position >= 0 && position < mChannelVideos.size() ? mChannelVideos.get(position) : null;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyLog.v(TAG, "getView position=" + position);
        ViewHolder viewHolder;
        // Rows are inflated once and their child views cached in the tag; later calls reuse them
        // through convertView.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.channel_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.videoImage = (ImageView) convertView.findViewById(R.id.item_image);

            viewHolder.videoName = (TextView) convertView.findViewById(R.id.title);
            viewHolder.videoSecondLine = (TextView) convertView.findViewById(R.id.secondLine);
            viewHolder.videoThirdLine = (TextView) convertView.findViewById(R.id.thirdLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mChannelVideos != null) {
            MyLog.d(TAG, "mChannelId=" + mChannelId);
    
            String path=mChannelVideos.get(position).horImg;
            ImgUtils.loadImg(mContext, path, 2, viewHolder.videoImage);
            ChannelAlbum video = mChannelVideos.get(position);
            // Each CData field names the album value for one text line; an empty name skips
            // setText, so a recycled row keeps its old text.
            if (!TextUtils.isEmpty(mCData.title)) {
                viewHolder.videoName.setText(video.getValue(mCData.title));
            }
            if (!TextUtils.isEmpty(mCData.subTitle)) {
                viewHolder.videoSecondLine.setText(video.getValue(mCData.subTitle));
            }
            if (!TextUtils.isEmpty(mCData.subTitle2)) {
                viewHolder.videoThirdLine.setText(video.getValue(mCData.subTitle2));
            }
        } else {
            MyLog.w(TAG, "getIcon, channelVideoInfos is NULL!");
        }
        
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        private ImageView videoImage;
        private TextView videoName;
        private TextView videoSecondLine;
        private TextView videoThirdLine;
    }
}
