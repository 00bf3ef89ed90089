package org.teldetix.video.event;

/**
 * QYVideoPlayerListener 中可以通用的方法
 *
 */
public interface QYVideoPlayerCommonListener 
{
	/**
	 * 广告播放结束
	 */
	public void onAdFinish();
	
	/**
	 * 广告开始播放
	 */
	public void onAdStart();

	/**
	 * 缓冲进度改变
	 * @param percent
	 */
	public void onBufferPrecentChange(int percent);

	/**
	 * 缓冲状态改变
	 * @param isStart
	 */
	public void onBufferStatusChange(boolean isStart);

	/**
	 * 码率切换成功的回调
	 */
	public void onCodeRateChangeSuccess();
	
	/**
	 * 显示或隐藏错误提示
	 * @param showOrHide
	 * @param title
	 */
	public void onErrorShowOrHideTip(boolean showOrHide, String title);

	/**
	 * 获取专辑信息成功 
	 */
	public void onGetAlbumSuccess();
	
	/**
	 * 单个视频开始初始化播放
	 * @param albumId
	 * @param tvId
	 * @param selected
	 * @param cookie
	 * @param source
	 * @param obj
	 */
	public void onPerVideoInitPlay(String albumId, String tvId, int selected, String cookie, int source, Object... obj);

	/**
	 * 视频信息初始化完成，即将播放
	 */
	public void onPerVideoPlayOnPrepare();

	/**
	 * 视频播放停止
	 */
	public void onPerVideoPlayStop();

	/**
	 * 视频信息初始化完成，即将播放
	 */
	public void onPerVideoPreparePlay();

	/**
	 * 暂停播放
	 */
	public void onPlayPause();
	
	/**
	 * 播放进度改变
	 * @param msec
	 */
	public void onPlayProgressChange(int msec);

	/**
	 * 播放恢复
	 */
	public void onPlayStart();
	
	/**
	 * 视频长宽将要发生变化
	 */
	public void onVideoSizeChange();

}
