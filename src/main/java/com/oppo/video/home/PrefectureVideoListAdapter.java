/*
 * Supplies the cells of one group's video grid from the list passed to setPrefectureVideoInfo.
 * getView loads each video's image and title, then picks the episode line from the video's
 * channel_id string: for 2, 4 and 15 an update-count text, for 6 the year, and otherwise no line.
 * ListViewAdapter creates one instance per grid and sets its list before each refresh. Its click
 * listener reads items back through getPrefectureVideoInfo. With no list set, the adapter still
 * reports six cells, each showing only the default image.
 */
package com.oppo.video.home;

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

public class PrefectureVideoListAdapter extends BaseAdapter {
    private static final String TAG = "PrefectureVideoListAdapter";
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Held by reference and null until set; every read checks for null first.
     */
    private ArrayList<PrefectureVideoInfo> mPreVideoList = null;

    public PrefectureVideoListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // An empty list gives zero cells, but a null list gives six.
        return mPreVideoList != null ? mPreVideoList.size() : 6;
    }

    public void setPrefectureVideoInfo(ArrayList<PrefectureVideoInfo> preVideoList) {
        mPreVideoList = preVideoList;
    }

    /**
     * Returns null while no list is set; an out-of-range position throws from ArrayList.get.
     */
    public PrefectureVideoInfo getPrefectureVideoInfo(int position) {
        return mPreVideoList != null ? mPreVideoList.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.prefecture_video_item, null);
            holder = new ViewHolder();
            holder.mIcon = (ImageView)convertView.findViewById(R.id.item_image);
            holder.mName = (TextView)convertView.findViewById(R.id.item_text);
            holder.mEpisode = (TextView)convertView.findViewById(R.id.item_episode);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // strName stays null when no list is set, which leaves whatever text a recycled cell
        // already showed.
        String strName = null;
        if (mPreVideoList != null) {
            final String path = mPreVideoList.get(position).imgUrl;
            ImgUtils.loadImg(mContext, path, 1, holder.mIcon);
            strName = mPreVideoList.get(position).title ;
        } else {
            // In this branch the episode line's text and visibility are left as the recycled cell
            // had them.
            holder.mIcon.setBackgroundResource(R.drawable.list_default);
            MyLog.e(TAG, "getIcon, prefectureVideoInfos is NULL!");
        }

        if (strName != null) {
            holder.mName.setText(strName);
        }

        // channel_id is compared as a string, so it must be non-null here or equals throws
        // NullPointerException.
        if (mPreVideoList != null) {
            if (mPreVideoList.get(position).channel_id.equals(Integer.toString(2))
                    || mPreVideoList.get(position).channel_id.equals(Integer.toString(4))
                    || mPreVideoList.get(position).channel_id.equals(Integer.toString(15))) {
                String episodeUpdateTo = "";
                // Channel 15 always uses the full-update text with tvSets; for example, tvSets
                // "40" formats album_update_all with "40".
                if (mPreVideoList.get(position).channel_id.equals(Integer.toString(15))) {
                    episodeUpdateTo = mContext.getResources().getString(
                            R.string.album_update_all, mPreVideoList.get(position).tvSets);
                    MyLog.d(TAG, "episodeUpdateTo=" + episodeUpdateTo + ",mPreVideoList=" + mPreVideoList);
                    holder.mEpisode.setText(episodeUpdateTo);
                } else {
                    // For channels 2 and 4, equal strings pick the full text. For example,
                    // episodeCount "20" with tvSets "20" gives album_update_all with "20", while
                    // "12" against "20" gives album_update with "12". episodeCount must be
                    // non-null.
                    if (mPreVideoList.get(position).episodeCount.equals(mPreVideoList.get(position).tvSets)) {
                        episodeUpdateTo = mContext.getResources().getString(
                                R.string.album_update_all, mPreVideoList.get(position).episodeCount);
                        MyLog.d(TAG, "episodeUpdateTo=" + episodeUpdateTo + ",mPreVideoList=" + mPreVideoList);
                        holder.mEpisode.setText(episodeUpdateTo);
                    } else {
                        episodeUpdateTo = mContext.getResources().getString(
                                R.string.album_update, mPreVideoList.get(position).episodeCount);
                        MyLog.d(TAG, "episodeUpdateTo=" + episodeUpdateTo + ",mPreVideoList=" + mPreVideoList);
                        holder.mEpisode.setText(episodeUpdateTo);
                    }
                }

                // Set back to visible because a recycled cell may have been hidden by the last
                // branch.
                holder.mEpisode.setVisibility(View.VISIBLE);
            } else if (mPreVideoList.get(position).channel_id.equals(Integer.toString(6))) {
                holder.mEpisode.setText(mPreVideoList.get(position).year);
                holder.mEpisode.setVisibility(View.VISIBLE);
                MyLog.d(TAG, "variety=" + holder.mEpisode.getText());
            } else {
                // Hiding the line here clears text a recycled cell carried from an earlier video.
                holder.mEpisode.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return mPreVideoList != null ? mPreVideoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as item IDs, which the grid's click listener receives as its id
        // argument.
        return position;
    }

    /**
     * Caches a cell's image and two text views in the view's tag so getView skips the lookups on
     * reuse.
     */
    private class ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public TextView mEpisode;
    }

}
