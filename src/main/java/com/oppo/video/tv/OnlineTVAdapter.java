/*
 * Binds a list of live TV channel entries to list rows, each showing the channel name, icon, and
 * the titles and times of the current and next programmes. The list is supplied whole through
 * setOnlineTVInfo or extended through appendTVInfo, and both notify the attached view, which then
 * calls getCount and getView. getView inflates a row once and caches its child views in a
 * ViewHolder tag for reuse. It then fills each field, putting the no_data string into any
 * programme field that is missing.
 */
package com.oppo.video.tv;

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

public class OnlineTVAdapter extends BaseAdapter {

    private static final String TAG = "OnlineTVAdapter";
    private Context mContext;
    private LayoutInflater mLyoutInflater;
    /**
     * Null until the first list arrives, which getCount reports as zero rows. The caller's list is
     * held by reference, so appendTVInfo adds into that same list object.
     */
    private ArrayList<VideoConstant> mOnLineTVInfos = null;

    public OnlineTVAdapter(Context context) {
        this.mContext = context;
        mLyoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return mOnLineTVInfos != null ? mOnLineTVInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return mOnLineTVInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    public void setOnlineTVInfo(ArrayList<VideoConstant> onLineTVInfos) {
        this.mOnLineTVInfos = onLineTVInfos;
        notifyDataSetChanged();
    }

    public void appendTVInfo(ArrayList<VideoConstant> onLineTVList) {

        // A null or empty batch returns before any notify, so the view is not redrawn.
        if (onLineTVList == null || onLineTVList.size() <= 0) {
            return;
        }

        // With no list yet, the batch itself becomes the backing list, and later appends grow that
        // batch object.
        if (null == mOnLineTVInfos) {
            setOnlineTVInfo(onLineTVList);
        } else {
            for (VideoConstant videoConstant : onLineTVList) {
                mOnLineTVInfos.add(videoConstant);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated without a parent. A recycled row reuses the holder stored in its
        // tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = mLyoutInflater.inflate(R.layout.onlinetv_item, null);
            holder = new ViewHolder();
            holder.tv_icon = (ImageView) convertView.findViewById(R.id.tv_icon);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.nowVideoName = (TextView) convertView.findViewById(R.id.now_video_name);
            holder.soonVideoName = (TextView) convertView.findViewById(R.id.soon_video_name);
            holder.nowVideoTime = (TextView) convertView.findViewById(R.id.now_video_time);
            holder.soonVideoTime = (TextView) convertView.findViewById(R.id.soon_video_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For a position outside the list, the method only logs a warning and returns the view
        // with whatever it already shows.
        if (mOnLineTVInfos != null && mOnLineTVInfos.size() > position) {
            VideoConstant tvDataInfo = new VideoConstant();
            tvDataInfo = mOnLineTVInfos.get(position);

            if (tvDataInfo.mName != null && tvDataInfo.mName != "") {
                holder.tv_Name.setText(tvDataInfo.mName);
            } else {
                holder.tv_Name.setText("");
            }

            if (tvDataInfo.mNow != null && !tvDataInfo.mNow.isEmpty()) {
                holder.nowVideoName.setText(tvDataInfo.mNow);
            } else {

                holder.nowVideoName.setText(mContext.getResources().getString(R.string.no_data));
            }

            if (tvDataInfo.mSoon != null && !tvDataInfo.mSoon.isEmpty()) {
                holder.soonVideoName.setText(tvDataInfo.mSoon);
            } else {

                holder.soonVideoName.setText(mContext.getResources().getString(R.string.no_data));
            }

            // Times are cut down to hour and minute by subTime before display.
            if (tvDataInfo.mNowTime != null && tvDataInfo.mNowTime != ""
                    && tvDataInfo.mNowTime.length() != 0) {

                holder.nowVideoTime.setText(subTime(tvDataInfo.mNowTime));
            } else {

                holder.nowVideoTime.setText(mContext.getResources().getString(R.string.no_data));
            }

            if (tvDataInfo.mSoonTime != null && tvDataInfo.mSoonTime != ""
                    && tvDataInfo.mSoonTime.length() != 0) {
                holder.soonVideoTime.setText(subTime(tvDataInfo.mSoonTime));
            } else {
                holder.soonVideoTime.setText(mContext.getResources().getString(R.string.no_data));
            }
            ImgUtils.loadImg(mContext, tvDataInfo.mIconBigPic, -1, holder.tv_icon);

        } else {
            MyLog.w(TAG, "getIcon, channelVideoInfos is NULL!");
        }

        return convertView;

    }

    /**
     * Returns the five characters after the first space: "x 08:05:00" has its space at index 1,
     * giving substring(2, 7) = "08:05". With no space, indexOf gives -1 and the first five
     * characters are returned.
     */
    private String subTime(String longtime) {

        int index = longtime.indexOf(" ");
        String time = longtime.substring(index + 1, index + 6);
        return time;

    }

    class ViewHolder {
        int tv_id;
        ImageView tv_icon;
        TextView tv_Name;
        TextView nowVideoName;
        TextView soonVideoName;
        TextView nowVideoTime;
        TextView soonVideoTime;

    }
}
