/*
 * Declares the contract a player backend implements for its callers: setup with a context and
 * parent view, playback by album and tv id in normal, from-mini and to-mini forms, lifecycle and
 * orientation hooks, definition, seek and advert queries, playback control and release.
 * newInstance lets a caller obtain another OnlinePlayer from an existing one.
 */
package com.oppo.video.onlineplayer.model;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface OnlinePlayer {
	public void init(Context context, View parentView);
	
	public int getType();
	public boolean isAllowDownload();
	
	public void doPlay(String albumId, String tvId, int start, int mode);
	public void doPlayFromMini(String albumId, String tvId, int start, int mode);  
	public void doPlayToMini(String albumId, String tvId, int start, int mode);
	
	public void onConfigurationChanged(boolean isLandscape);
	
	public void onLifeCycleResume();
	public void onLifeCyclePause();
	
	public boolean isMidAdPagePresent();
	
	public int[] getVideoSize();
	public boolean setVideoDefinition(int definition);
	public void setPreferDefinition(int definition);
	public boolean isPlaying();
	public boolean isPlayingAdvert();
	/**
	 * Seeking is bracketed by doSeekStart and doSeekStop, and only doSeekStop carries the final
	 * progress.
	 */
	public void doSeekStart();
	public void doSeekStop(int progress);
	public int getCurrentPosition();
	public int getCurrentDefinition();
	public int getDuration();
	public List<Integer> getDefinitionList();
	
	public void closeMidAdPage();
	
	public void setPlayingAdvert(boolean isAdvert);
	public void setPlayEnable(boolean enable);
	public void seekTo(int msec);
	
	public void start();
	public void pause();
	public void stop();
	public void release();
	public void releaseForMini();
	
	public OnlinePlayer newInstance();
}
