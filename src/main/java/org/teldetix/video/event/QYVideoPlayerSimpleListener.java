package org.teldetix.video.event;

/**
 * 简单模式下视频播放需要实现的接口
 * 
 */
public interface QYVideoPlayerSimpleListener extends QYVideoPlayerCommonListener
{
	/**
	 * 播放完成
	 */
	public void onCompletion();
	
	/**
	 * 获取专辑信息失败
	 */
	public void onGetAlbumFailure();
	
}
