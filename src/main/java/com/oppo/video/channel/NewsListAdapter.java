/*
 * Backs a list view of ChannelVideoInfo rows. Callers either replace the data with
 * setChannelVideoInfo or grow it with appendChannelVideoInfo, and both call notifyDataSetChanged
 * so the list redraws. getView inflates or recycles a row, fills in the title, the duration and a
 * year-based label, then loads the horizontal image. Callers read rows back through
 * getChannelVideoInfo, because getItem always returns null.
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

public class NewsListAdapter extends BaseAdapter 
{
	private static final String TAG = "NewsListAdapter";
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * The adapter keeps the caller's list object itself. It stays null until the first set or
	 * append call, and getCount reports 0 while it is null.
	 */
	private ArrayList<ChannelVideoInfo> mChannelList = null;
	
	public NewsListAdapter(Context context) 
	{
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return mChannelList != null ? mChannelList.size() : 0;
	}

	/**
	 * This returns null for every position, and getItemId returns 0, so item lookups must go
	 * through getChannelVideoInfo.
	 */
	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MyLog.d(TAG, "getView, position=" + position + ",convertView=" 
					+ convertView + ",parent=" + parent);
		ViewHolder holder = null;
		// A fresh row is inflated once and its child views are cached in a ViewHolder stored as
		// the view tag. Recycled rows skip findViewById and just read the tag back.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.channel_news_list_adapter_item, null);
			holder = new ViewHolder();
			holder.videoHoriImage = (ImageView) convertView.findViewById(R.id.item_image);
			holder.videoName = (TextView) convertView.findViewById(R.id.title);
			holder.latestEpisode = (TextView) convertView.findViewById(R.id.episode);
			holder.videoDuration = (TextView) convertView.findViewById(R.id.duration);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position is not bounds-checked here. It relies on the list only asking for positions
		// below getCount.
		if (mChannelList != null) {
			holder.videoName.setText(mChannelList.get(position).getTitle());
			holder.videoDuration.setText(mChannelList.get(position).getDuration());
			// The row's year is formatted into the album_refresh string resource and shown in the
			// episode field.
			String episodeRefresh= mContext.getResources().getString(R.string.album_refresh, mChannelList.get(position).getYear());
			holder.latestEpisode.setText(episodeRefresh);
			MyLog.d(TAG, "episodeRefresh=" + episodeRefresh);
			String path = mChannelList.get(position).getHoriImgUrl();
			// Image mode 2 is the same value VarietyListAdapter passes for its row images.
			ImgUtils.loadImg(mContext, path, 2, holder.videoHoriImage);
		} else {
			MyLog.w(TAG, "getIcon, channelVideoInfos is NULL!");
		}
				
		return convertView;
	}
	
	public void setChannelVideoInfo(ArrayList<ChannelVideoInfo> channelList)
	{
		MyLog.d(TAG, "setChannelVideoInfo, channelList=" + channelList);
		// The list is stored by reference, so later appends also grow the list object the caller
		// passed in.
		mChannelList = channelList;
		notifyDataSetChanged();
	}
	
	public void appendChannelVideoInfo(ArrayList<ChannelVideoInfo> channelList)
	{
		MyLog.d(TAG, "appendChannelVideoInfo, channelList=" + channelList);
		// A null or empty list is ignored, and no redraw is triggered.
		if ((channelList != null) && (channelList.size() > 0)) {
			// When there is no data yet, the argument is adopted as the backing list instead of
			// being copied into one.
			if (mChannelList == null) {
				setChannelVideoInfo(channelList);
				return;
			}
			for (ChannelVideoInfo cInfo : channelList) {
				mChannelList.add(cInfo);
			}
			notifyDataSetChanged();
		}
	}
	
	public ChannelVideoInfo getChannelVideoInfo(int position)
	{
		// The position is bounds-checked, so it returns null out of range; for example, position 5
		// on a 5-row list returns null.
		return (mChannelList != null && position >= 0
				&& position < mChannelList.size()) ? mChannelList.get(position)
				: null;
	}
	
	private class ViewHolder {
		ImageView videoHoriImage;
		TextView videoName;
		TextView latestEpisode;
		TextView videoDuration;
	}
}
