/*
 * List adapter whose mode, set by setListMode, decides what each row shows and whether clicks play
 * or download. Portrait rows get an icon and a summary. Landscape rows get only a title, with the
 * subtitle in front for category 4. Play modes mark the playing episode, and other modes show the
 * download state.
 */
package com.oppo.video.onlineplayer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.video.R;
import com.oppo.video.onlineplayer.model.DownloadStateManager;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.utils.OnlinePlayConstants;

import java.util.List;

public class EpisodeListAdapter extends EpisodeAdapter {

	private OnlinePlayConstants.EpisodeListMode mListMode;

	public EpisodeListAdapter(Context context, List<EpisodeInfo> data) {
		super(context, data);
	}

	/**
	 * The mode reaches EpisodeListItem only when a row is first created, so set it before the list
	 * is shown.
	 */
	public void setListMode(OnlinePlayConstants.EpisodeListMode mode) {
		mListMode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpisodeListItem item;
		if (convertView == null) {
			item = new EpisodeListItem(mContext, mListMode);
			convertView = item.getRootView();
			// The holder is stored under R.id.tag1 so it does not clash with other tags on the
			// root view.
			convertView.setTag(R.id.tag1, item);
		} else {
			item = (EpisodeListItem) convertView.getTag(R.id.tag1);
		}

		EpisodeInfo info = mData.get(position);
		
		String title = info.getTitle();
		if (!isLandMode()) {
			item.setIcon(info.getIconUrl());
			item.setsummary(info.getSubTitle());
		} else {
			// 分类为4时, 标题前加上副标题
			if (info.getCategoryId() == 4) {
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append(info.getSubTitle()).append(" ").append(info.getTitle());
				title = strBuilder.toString();
			}
		}
		
		item.setTitle(title);
		if (isPlayMode()) {
			item.setPlaying(info.equals(mPlayingEpisodeInfo));
			
			// 横屏离线播放时显示下载标识, 下载中的不显示
			if (mListMode == OnlinePlayConstants.EpisodeListMode.LAND_PLAY_OFFLINE) {
				OnlinePlayConstants.DownloadState state = DownloadStateManager.getInstance().getDownloadState(info.getDownloadTvId());
				if (state == OnlinePlayConstants.DownloadState.DOWNLOADING) {
					state = OnlinePlayConstants.DownloadState.NONE;
				}
				item.setDownloadState(state);
			}
		} else {
			// 不是播放模式，就是下载模式了，下载模式需要显示下载状态
			OnlinePlayConstants.DownloadState state = DownloadStateManager.getInstance().getDownloadState(info.getDownloadTvId());
			// A null mode also lands here, since it is not a play mode.
			item.setDownloadState(state);
		}
		
		item.setTag(position);
		item.setOnItemClickListener(mOnItemClickListener);
		return convertView;
	}

	@Override
	public boolean isPlayMode() {
		// Covers both portrait play variants and offline landscape play. isDownloadMode is not
		// overridden here, so it stays false, and only this check steers clicks.
		return mListMode == OnlinePlayConstants.EpisodeListMode.PORT_PLAY_NORMAL || mListMode == OnlinePlayConstants.EpisodeListMode.PORT_PLAY_VARIETY || mListMode == OnlinePlayConstants.EpisodeListMode.LAND_PLAY || mListMode == OnlinePlayConstants.EpisodeListMode.LAND_PLAY_OFFLINE;
	}

	@Override
	public boolean isLandMode() {
		// Landscape covers play, download and offline play; a null mode counts as portrait.
		return mListMode == OnlinePlayConstants.EpisodeListMode.LAND_PLAY || mListMode == OnlinePlayConstants.EpisodeListMode.LAND_DOWNLOAD || mListMode == OnlinePlayConstants.EpisodeListMode.LAND_PLAY_OFFLINE;
	}

}
