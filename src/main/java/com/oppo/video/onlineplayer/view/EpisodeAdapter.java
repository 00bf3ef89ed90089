/*
 * Base adapter for episode lists that holds the episode data and the episode now playing, and
 * turns item clicks into either a play request or a download start. Subclasses supply getView and
 * the mode checks. In play mode a click sends events to OnlinePlayManager. In download mode it
 * starts a download only when DownloadStateManager reports NONE, then marks the row and the
 * hosting activity. Item click targets must carry their position under R.id.tag2 and their
 * EpisodeItem under R.id.item.
 */
package com.oppo.video.onlineplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oppo.video.R;
import com.oppo.video.download.model.OnlineDownloadListActivity;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.onlineplayer.model.DownloadStateManager;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayUtils;

import java.util.List;

/**
 * 剧集列表适配器
 */
public class EpisodeAdapter extends BaseAdapter {

	private final static String TAG = "EpisodeAdapter";

	public Context mContext;
	public List<EpisodeInfo> mData;
	public EpisodeInfo mPlayingEpisodeInfo;

	public EpisodeAdapter(Context context) {
		super();
		mContext = context;
	}

	public EpisodeAdapter(Context context, List<EpisodeInfo> data) {
		super();
		mContext = context;
		mData = data;
	}

	public void setEpisodeData(List<EpisodeInfo> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public void setPlayingEpisodeInfo(EpisodeInfo info) {
		mPlayingEpisodeInfo = info;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns convertView untouched; subclasses override this to build rows.
		return convertView;
	}

	/**
	 * All three mode checks default to false, so without an override every click takes the
	 * download path.
	 */
	public boolean isPlayMode() {
		return false;
	}

	public boolean isDownloadMode() {
		return false;
	}

	public boolean isLandMode() {
		return false;
	}

	private static final int PLAY_EPISODE = 100;
	
	private static final int DELAY_TIME = 500;
	
	private long mRealClickTime = 0;
	
	private long mLastClickTime = 0; 
	
	/**
	 * Created with no Looper, so delayed play messages run on the thread that built the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
				case PLAY_EPISODE : {
					if (msg.obj != null) {
						handleOnClick((View)msg.obj);
					}
					break;
				}
				default: {
					break;
				}
			}
		}
	};
	
	public View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (!isPlayMode()) { //下载模式
				handleOnClick(v);
				return;
			}
			//如果是播放模式, 快速连续点击, 只有最后一次点击才会生效
			mHandler.removeMessages(PLAY_EPISODE);
			// Trace: clicks at 1000, 1200 and 1350 ms, the first long after any earlier click. The
			// first plays at once. The second is queued for 1700. The third removes that message
			// and queues itself for 1850, so of the last two only the third runs.
			mRealClickTime = System.currentTimeMillis();
			long diff = mRealClickTime - mLastClickTime;
			mLastClickTime = System.currentTimeMillis();
			if (diff < DELAY_TIME) {
				Message msg = mHandler.obtainMessage(PLAY_EPISODE, v);
				mHandler.sendMessageDelayed(msg, DELAY_TIME);
			} else {
				handleOnClick(v);
			}
		}
	};

	private void handleOnClick(View v) {
		if (v == null || mData == null) {
			return;
		}
		// The position is read from R.id.tag2 as set by EpisodeItem.setTag and parsed from its
		// text form.
		String itemPos = v.getTag(R.id.tag2).toString();
		int pos = Integer.parseInt(itemPos);
		// Drops clicks whose position no longer fits mData, for example after setEpisodeData
		// swapped in a shorter list.
		if (pos < 0 || pos >= mData.size()) {
			return;
		}
		EpisodeInfo info = mData.get(pos);
		if (info == null) {
			return;
		}
		if (isPlayMode()) {
			MyLog.d(TAG, "info=" + info.toString() + ", mPlayingEpisodeInfo=" + mPlayingEpisodeInfo);
			boolean isSame = info.equals(mPlayingEpisodeInfo);
			// Event 117 is sent on every play click with isSame; event 116 carries the new episode
			// only when it differs from the one playing.
			OnlinePlayManager.getInstance().notifyPlayEvent(117, isSame);
			if (!isSame) {
				OnlinePlayManager.getInstance().notifyPlayEvent(116, info);
			}
			return;
		}
		
		// 下载模式下的点击事件
		OnlinePlayConstants.DownloadState state = DownloadStateManager.getInstance().getDownloadState(info.getDownloadTvId());
		if (state != OnlinePlayConstants.DownloadState.NONE) {
			// 已在下载或已下载的剧集不重复下载
			return;
		}
		// State changes only when downloadVideo returns true. The row icon is updated directly
		// through the item stored under R.id.item.
		if (OnlinePlayUtils.downloadVideo(mContext, info)) {
			DownloadStateManager.getInstance().setDownloadState(info.getDownloadTvId(), OnlinePlayConstants.DownloadState.DOWNLOADING);
			Object obj = v.getTag(R.id.item);
			if (obj != null) {
				if (obj instanceof EpisodeGridItem) {
					((EpisodeGridItem) obj).setDownloadState(OnlinePlayConstants.DownloadState.DOWNLOADING);
				} else if (obj instanceof EpisodeListItem) {
					((EpisodeListItem) obj).setDownloadState(OnlinePlayConstants.DownloadState.DOWNLOADING);
				}
			}
			// Only these two activity types are refreshed; with any other context the download
			// views are left as they are.
			if (mContext instanceof OnlinePlayerActivity) {
				((OnlinePlayerActivity) mContext).updateDownLoadViews(400, true);
			} else if (mContext instanceof OnlineDownloadListActivity) {
				((OnlineDownloadListActivity) mContext).updateDownLoadViews(400, true);
			}
		}
	}

}
