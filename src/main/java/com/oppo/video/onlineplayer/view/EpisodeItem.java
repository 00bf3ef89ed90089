/*
 * Contract the episode adapters and their click handler rely on for a row or cell: root view,
 * playing and download marks, click target and position tag.
 */
package com.oppo.video.onlineplayer.view;

import android.view.View;

import com.oppo.video.utils.OnlinePlayConstants;

public interface EpisodeItem {

	public View getRootView();
	
	public void setPlaying(boolean isPlaying);
	
	public void setDownloadState(OnlinePlayConstants.DownloadState state);
	
	public void setOnItemClickListener(View.OnClickListener listener);
	
	public void setTag(Object tag);
}
