/*
 * Backs a grid of channel albums with a list of ChannelVideoInfo that callers replace or extend,
 * each change followed by notifyDataSetChanged. getView binds a title, a cover image and one extra
 * line. That line is a score when VideoUtils.LOAD_MOVIE_CHANNEL is set, otherwise an
 * episode-update text. Rows reuse inflated views through a tag-held holder.
 */
package com.oppo.video.channel;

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
import com.oppo.video.utils.VideoUtils;

import java.util.ArrayList;

public class ChannelGridAdapter extends BaseAdapter {
    private static final String TAG = "ChannelGridAdapter";
    private LayoutInflater mLayoutInflater;

    /**
     * Public and held by reference: the list passed to setChannelVideoInfo is stored as is, and
     * appends add into that same list.
     */
    public ArrayList<ChannelVideoInfo> mChannelGridVideoList = null;
    private Context mContext;

    /**
     * Never changed in this class, so the album index groupPosition * 3 + position always equals
     * position. With groupPosition 2 and position 1 it would be 7.
     */
    private int groupPosition = 0;
    private int mAlbumPosition = 0;

    public ChannelGridAdapter(Context context) {
        MyLog.d(TAG, "ChannelGridAdapter, context=" + context);
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        if (mChannelGridVideoList != null) {
            return mChannelGridVideoList.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int arg0) {
        return null;
    }

    /**
     * Also writes mAlbumPosition as a side effect. getView recomputes that value, so the id does
     * not feed the binding.
     */
    public long getItemId(int position) {
        mAlbumPosition = groupPosition * 3 + position;
        return mAlbumPosition;
    }

    /**
     * Unlike getChannelVideoInfo there is no range check, so a position outside the list makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public ChannelVideoInfo getGridChannelVideoInfo(int position) {
        MyLog.d(TAG, "getGridChannelVideoInfo");
        if (mChannelGridVideoList != null) {
            return mChannelGridVideoList.get(position);
        } else {
            return null;
        }
    }


    public void setChannelVideoInfo(ArrayList<ChannelVideoInfo> channelList) {
        mChannelGridVideoList = channelList;
        notifyDataSetChanged();
    }

    public void appendChannelVideoInfo(ArrayList<ChannelVideoInfo> channelList) {
        MyLog.d(TAG, "appendChannelVideoInfo");
        // Null or empty input is ignored. With no list yet, the given list itself is adopted;
        // otherwise its items are added in order onto the end.
        if (channelList != null && channelList.size() > 0) {
            if (mChannelGridVideoList == null) {
                setChannelVideoInfo(channelList);
            } else {
                for (ChannelVideoInfo cInfo : channelList) {
                    mChannelGridVideoList.add(cInfo);
                }
                notifyDataSetChanged();
            }
        }
    }

    public ChannelVideoInfo getChannelVideoInfo(int position) {
        MyLog.d(TAG, "getChannelVideoInfo, position=" + position);
        // Returns null rather than throwing when there is no list or the position is outside
        // 0..size-1.
        if (mChannelGridVideoList != null && position >= 0 && position < mChannelGridVideoList.size()) {
            return mChannelGridVideoList.get(position);
        } else {
            return null;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        MyLog.d(TAG, "getView:position=" + position + ",convertView=" + convertView);

        ViewHolder holder = null;
        mAlbumPosition = groupPosition * 3 + position;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.grid_adapter_category_album, null);

            holder = new ViewHolder();
            holder.albumImage = (ImageView) convertView.findViewById(R.id.albumImage);
            holder.albumTitle = (TextView) convertView.findViewById(R.id.albumTitle);

            // The flag picks which extra TextView is looked up, shown and stored in the holder.
            // Binding below reads the same flag to pick which one to fill.
            if (VideoUtils.LOAD_MOVIE_CHANNEL) {
                holder.albumScore = (TextView) convertView.findViewById(R.id.albumScore);
                holder.albumScore.setVisibility(View.VISIBLE);
            } else {
                holder.albumUpdate = (TextView) convertView.findViewById(R.id.albumUpdate);
                holder.albumUpdate.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mChannelGridVideoList != null) {

            holder.albumTitle.setText(mChannelGridVideoList.get(mAlbumPosition).getTitle());


            if (VideoUtils.LOAD_MOVIE_CHANNEL) {
                final String score = mContext.getResources().getString(R.string.detail_score,
                        mChannelGridVideoList.get(mAlbumPosition).getScore());
                holder.albumScore.setText(score);
            } else {
                final String mTvSets =
                        mChannelGridVideoList.get(mAlbumPosition).getTvSets();
                final String mEpisodeCount =
                        mChannelGridVideoList.get(mAlbumPosition).getEpisodeCount();
                MyLog.d(TAG, "TvSets: mTvSets=" + mTvSets + ",mEpisodeCount=" + mEpisodeCount);
                // When the set count equals the episode count, the all-episodes text is used;
                // otherwise the update-to text is used. Both format the episode count.
                if (mTvSets.equals(mEpisodeCount)) {
                    final String albumUpdateTo = mContext.getResources()
                            .getString(R.string.album_update_all,
                                    mEpisodeCount);
                    holder.albumUpdate.setText(albumUpdateTo);
                } else {
                    final String albumUpdateTo = mContext.getResources()
                            .getString(R.string.album_update,
                                    mEpisodeCount);
                    holder.albumUpdate.setText(albumUpdateTo);
                }
            }

            final String path = mChannelGridVideoList.get(mAlbumPosition).getImgUrl();

            ImgUtils.loadImg(mContext, path, 1, holder.albumImage);
        } else {
            MyLog.d(TAG, "getInfo:mChannelGridVideoList is NULL!");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView albumTitle;
        private ImageView albumImage;
        private TextView albumScore;
        private TextView albumUpdate;
    }


}
