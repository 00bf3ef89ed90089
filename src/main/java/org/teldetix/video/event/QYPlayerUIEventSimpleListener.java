package org.teldetix.video.event;

/**
 * 简单模式下事件处理的接口
 */
public interface QYPlayerUIEventSimpleListener extends QYPlayerUIEventCommonListener
{

	/**
	 * 判断是否正在显示网页
	 * @return
	 */
	public boolean checkIsWebviewShowing();
	
	/**
	 * 关闭webview广告
	 */
	public void doCloseWebviewAd();
	
	/**
	 * 播放视频
	 * @param tvId
	 */
	public void doPlay(String tvId);
	
	/**
	 * 播放视频
	 * @param albumId
	 * @param tvId
	 */
	public void doPlay(String albumId, String tvId);
	
	/**
	 * 播放H5接口回调
	 * @param fromH5
	 */
	public void doPlayFromH5(String fromH5);
	
	/**
	 * 释放视频
	 */
	public void doReleaseVideo();
	
	/**
	 * 拖动结束事件
	 */
	public void doSeekFinishEvent(int currentPosition);
	
	/**
	 * 暂停恢复播放
	 */
	public void doTogglePauseOrPlay();
	
	/**
	 * 改变到指定位置播放
	 * @param position
	 */
	public void seekTo(int position);
}
