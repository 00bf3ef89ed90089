package org.teldetix.video.event;

import android.os.Handler;

import hessian._B;
import hessian._R;

import org.teldetix.video.playback.VideoListType;
import org.velreren.android.corejar.utils.ADConstants.DeliverObj;

/**
 * 不通用的事件处理
 */
public interface QYPlayerUIEventSelfListener extends QYPlayerUIEventCommonListener
{
	/**
	 * 投放广告事件
	 * @param obj
	 */
	public void doAdsDeliver(DeliverObj obj);
	
	/**
	 * 处理退出事件
	 * @param which  选择按钮
	 */
	public void doBackEvent(int which);
	
	/**
	 * 购买视频
	 * @param obj
	 */
	public void doBuyVideo(Object... obj);
	
	/**
	 * 购买VIP消息
	 * @param obj
	 */
	public void doBuyVip(Object...obj);
	
	/**
	 * 切换码率的回调
	 * @param selectStream
	 */
	public void doChangeCodeRate(_R selectStream);
	
	/**
	 * 转成MiniPlay
	 */
	public void doChangeToMiniPlay();
	
	/**
	 * 不喜欢事件
	 * @return
	 */
	public boolean doDislikeCurrentVideo();
	
	/**
	 * 进行当前播放视频的下载
	 * @param currentRate
	 * @param downloadHandler
	 * @return
	 */
	public boolean doDownloadCurrentPlayVideo(int currentRate, Handler downloadHandler);
	
	/**
	 * 收藏当前播放的视频
	 * @return
	 */
	public boolean doFavoritesCurrentVideo();
	
	/**
	 * 喜欢事件
	 * @return
	 */
	public boolean doLikeCurrentVideo();
	
	/**
	 * 登陆事件
	 */
	public void doLogin();
	
	/**
	 * 网络状态提示继续播放
	 */
	public void doNetStatusTipContinuePlay();
	
	/**
	 * 播放视频 
	 * @param albumId
	 * @param tvId
	 * @param cookie
	 * @param selected
	 * @param obj
	 */
	public void doPlay(String albumId, String tvId, String cookie, int selected, Object... obj);
	
	/**
	 * 播放下一个视频
	 */
	public void doPlayNextVideo();
	
	/**
	 * 拖动seek事件
	 * @param currentPosition 拖动到的位置
	 * @param duration 总长度
	 */
	public void doSeekFinishEvent(int currentPosition, int duration);
	
	/**
	 * 震屏事件
	 */
	public void doSharkEvent();
	
	/**
	 * 暂停恢复播放
	 * @param source 触发源
	 */
	public void doTogglePauseOrPlay(int source);
	
	/**
	 * 视频下载
	 * @param videoInfo
	 * @param currentRate
	 * @param type
	 * @param downloadHandler
	 * @return
	 */
	public boolean doVideoDownload(_B videoInfo, int currentRate,
			VideoListType type, Handler downloadHandler);
	
	/**
	 * 播放器播放组件的显示隐藏状态
	 * @param isShowing
	 */
	public void onPlayControllerViewShowOrHide(boolean isShowing);
	
}
