/*
 * Backs a list of channel videos whose second and third text lines depend on the channel id given
 * at construction. Callers replace or extend the ChannelVideoInfo list, each change calling
 * notifyDataSetChanged, and read items back with getChannelVideoInfo. getView reuses inflated rows
 * through a tag-held holder, loads the horizontal image, then fills the two lines through a switch
 * on the channel id.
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

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter {
    private static final String TAG = "ChannelListAdapter";
    private LayoutInflater mLayoutInflater;

    private ArrayList<ChannelVideoInfo> mChannelList = null;

    private Context mContext;
    /**
     * Scratch text for the education and micro film branch. Like mRefreshTime, it only keeps
     * whatever the last bound row produced.
     */
    private String mEpisodeUpdateTo;

    private String mRefreshTime;

    /**
     * Leaves mChannelId at 0, which matches no case in getView, so rows get the default tag and
     * duration lines.
     */
    public ChannelListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private int mChannelId;

    /**
     * The id stays fixed for the adapter's life and is read only by the switch in getView.
     */
    public ChannelListAdapter(Context context, int channelId) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mChannelId = channelId;
        MyLog.d(TAG, "ChannelListAdapter, mChannelId=" + mChannelId);
    }

    public int getCount() {
        if (mChannelList != null) {
            return mChannelList.size();
        } else {
            return 0;
        }
    }

    /**
     * Stores the reference as is, null included, and redraws; a null list makes getCount return 0.
     */
    public void setChannelVideoInfo(ArrayList<ChannelVideoInfo> channelList) {
        mChannelList = channelList;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input changes nothing. With no list yet, the given list is stored itself, so
     * later appends write into the caller's list.
     */
    public void appendChannelVideoInfo(ArrayList<ChannelVideoInfo> channelList) {
        if (channelList != null && channelList.size() > 0) {
            if (mChannelList == null) {
                setChannelVideoInfo(channelList);
            } else {
                for (ChannelVideoInfo cInfo : channelList) {
                    mChannelList.add(cInfo);
                }
                notifyDataSetChanged();
            }
        }
    }

    public ChannelVideoInfo getChannelVideoInfo(int position) {
        // Any position outside 0..size-1, or no list at all, gives null.
        if (mChannelList != null && position >= 0 && position < mChannelList.size()) {
            return mChannelList.get(position);
        } else {
            return null;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MyLog.v(TAG, "getView position=" + position);
        ViewHolder holder = null;

        // Children are looked up only for a new view. Recycled rows take the cached holder, which
        // is why every field below is set again on each call.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.channel_list_item, null);

            holder = new ViewHolder();
            holder.videoImage = (ImageView) convertView.findViewById(R.id.item_image);
            holder.videoName = (TextView) convertView.findViewById(R.id.title);
            holder.videoSecondLine = (TextView) convertView.findViewById(R.id.secondLine);
            holder.videoThirdLine = (TextView) convertView.findViewById(R.id.thirdLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mChannelList != null) {
            holder.videoName.setText(mChannelList.get(position).getTitle());
            final String path = mChannelList.get(position).getHoriImgUrl();
            MyLog.d(TAG, "path=" + path);
            ImgUtils.loadImg(mContext, path, 2, holder.videoImage);
            MyLog.d(TAG, "mChannelId=" + mChannelId);

            // Documentary (3) and travel (9) show description and duration. Entertainment, id 102
            // and finance show the year inside the refresh text, plus duration. Education and
            // micro film show episode progress and description. Any other id shows tag and
            // duration.
            switch (mChannelId) {
                case ChannelUtils.DOCUMENTARY_CHANNEL_ID:
                case ChannelUtils.TRAVEL_CHANNEL_ID:
                    holder.videoSecondLine.setText(mChannelList.get(position).getDescription());
                    holder.videoThirdLine.setText(mChannelList.get(position).getDuration());
                    MyLog.d(TAG, "desc=" + mChannelList.get(position).getDescription()
                            + ",duration=" + mChannelList.get(position).getDuration());
                    break;
                case ChannelUtils.ENTERTAINMENT_CHANNEL_ID:
                case ChannelUtils.IQIYI_PRODUCAT_CHANNEL_ID:
                case ChannelUtils.FINNANCE_ECO_CHANNEL_ID:
                    mRefreshTime = mContext.getResources().getString(
                            R.string.album_refresh,
                            mChannelList.get(position).getYear());
                    holder.videoSecondLine.setText(mRefreshTime);
                    holder.videoThirdLine.setText(mChannelList.get(position).getDuration());
                    MyLog.d(TAG, "mRefreshTime=" + mRefreshTime
                            + ",duration=" + mChannelList.get(position).getDuration());
                    break;
                case ChannelUtils.EDUCATION_CHANNEL_ID:
                case ChannelUtils.MICRO_FILM_CHANNEL_ID:

                    MyLog.d(TAG, "count=" + mChannelList.get(position).getEpisodeCount()
                            + ",tvSets=" + mChannelList.get(position).getTvSets());
                    // Equal episode and set counts choose the all-episodes string, otherwise the
                    // update-to string; for example, a count of "10" with sets "10" takes the
                    // first. Both are formatted with the episode count.
                    if (mChannelList.get(position).getEpisodeCount().equals(
                            mChannelList.get(position).getTvSets())) {
                        mEpisodeUpdateTo = mContext.getResources().getString(
                                R.string.album_update_all,
                                mChannelList.get(position).getEpisodeCount());
                    } else {
                        mEpisodeUpdateTo = mContext.getResources().getString(
                                R.string.album_update,
                                mChannelList.get(position).getEpisodeCount());
                    }
                    holder.videoSecondLine.setText(mEpisodeUpdateTo);
                    holder.videoThirdLine.setText(mChannelList.get(position).getDescription());

                    MyLog.d(TAG, "mEpisodeUpdateTo=" + mEpisodeUpdateTo
                            + ",description=" + mChannelList.get(position).getDescription());
                    break;
                default:
                    holder.videoSecondLine.setText(mChannelList.get(position).getTag());
                    holder.videoThirdLine.setText(mChannelList.get(position).getDuration());
                    MyLog.d(TAG, "tag=" + mChannelList.get(position).getTag()
                            + ",duration=" + mChannelList.get(position).getDuration());
                    break;
            }

        } else {
            MyLog.w(TAG, "getIcon, channelVideoInfos is NULL!");
        }
        return convertView;
    }


    /**
     * Items are reached through getChannelVideoInfo; getItem gives null and every id is 0.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    private class ViewHolder {
        private TextView videoName;
        private TextView videoSecondLine;
        private TextView videoThirdLine;
        private ImageView videoImage;
    }
}
