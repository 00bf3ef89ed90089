package org.teldetix.video.event;

/**
 * QYPlayerUIEventListener的分类接口
 */
public interface QYPlayerUIEventCommonListener 
{
	/**
	 * 切换码率
	 * @param rate
	 * @return
	 */
	public boolean doChangeCodeRate(int rate);
	
	/**
	 * 改变视频大小
	 * @param size
	 */
	public void doChangeVideoSize(int size);

	/**
	 * 隐藏暂停广告
	 */
	public void doHidePauseAd();

	/**
	 * 暂停\播放事件
	 * @param isPlay
	 * @param playSessionState
	 * @param showTip
	 */
	public void doPauseOrPlay(boolean isPlay, int playSessionState,
			boolean showTip);

	/**
	 * 开始拖动播放进度条
	 */
	public void doSeekStartEvent();

	/**
	 * 震屏事件
	 */
	public void doSharkEvent();

	/**
	 * 停止播放
	 */
	public void doStopPlayer();
	
	/**
	 * 网络检测改变
	 */
	public void onNetStatusChange();
	
}
