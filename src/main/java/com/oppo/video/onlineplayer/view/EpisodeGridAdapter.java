/*
 * Grid adapter whose mode, set by setGridMode, decides both how each EpisodeGridItem is styled and
 * whether clicks play or download. Each bind sets the episode number. Download modes show the
 * stored download state. Play modes show the prevue mark and the playing highlight, and offline
 * landscape play also shows download marks.
 */
package com.oppo.video.onlineplayer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.video.onlineplayer.model.DownloadStateManager;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.utils.OnlinePlayConstants;

import java.util.List;

public class EpisodeGridAdapter extends EpisodeAdapter {

	private OnlinePlayConstants.EpisodeGridMode mGridMode;

	public EpisodeGridAdapter(Context context, List<EpisodeInfo> data) {
		super(context, data);
	}

	/**
	 * The mode reaches an EpisodeGridItem only when it is created, so set it before the first
	 * getView; recycled cells keep the mode they were built with.
	 */
	public void setGridMode(OnlinePlayConstants.EpisodeGridMode mode) {
		mGridMode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpisodeGridItem item;
		if (convertView == null) {
			item = new EpisodeGridItem(mContext, mGridMode);
			convertView = item.getRootView();
			// The holder goes in the root view's untagged slot, apart from the keyed tags that
			// setTag puts on the number text view.
			convertView.setTag(item);
		} else {
			item = (EpisodeGridItem) convertView.getTag();
		}

		EpisodeInfo info = mData.get(position);
		item.setEpisodeOrder(info.getEpisodeOrder());
		if (isDownloadMode()) {
			OnlinePlayConstants.DownloadState state = DownloadStateManager.getInstance().getDownloadState(info.getDownloadTvId());
			item.setDownloadState(state);
		} else {
			item.setPrevue(info.isPrevue());
			item.setPlaying(info.equals(mPlayingEpisodeInfo));
			// 横屏离线播放时显示下载标识, 下载中的不显示
			if (mGridMode == OnlinePlayConstants.EpisodeGridMode.LAND_PLAY_OFFLINE) {
				OnlinePlayConstants.DownloadState state = DownloadStateManager.getInstance().getDownloadState(info.getDownloadTvId());
				if (state == OnlinePlayConstants.DownloadState.DOWNLOADING) {
					state = OnlinePlayConstants.DownloadState.NONE;
				}
				item.setDownloadState(state);
			}
		}

		item.setTag(position);
		item.setOnItemClickListener(mOnItemClickListener);

		return convertView;
	}

	@Override
	public boolean isPlayMode() {
		// With a null mode both checks are false: rows are drawn as in play mode, but clicks take
		// the download path.
		return mGridMode == OnlinePlayConstants.EpisodeGridMode.PORT_PLAY || mGridMode == OnlinePlayConstants.EpisodeGridMode.LAND_PLAY || mGridMode == OnlinePlayConstants.EpisodeGridMode.LAND_PLAY_OFFLINE;
	}

	@Override
	public boolean isDownloadMode() {
		return mGridMode == OnlinePlayConstants.EpisodeGridMode.PORT_DOWNLOAD || mGridMode == OnlinePlayConstants.EpisodeGridMode.LAND_DOWNLOAD;
	}

}
