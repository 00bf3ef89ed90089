package org.teldetix.video.event;

import com.iqiyi.player.nativemediaplayer.BitStream;

import org.teldetix.video.playback.PlayCompleteState;
import org.velreren.basecore.utils.NetworkStatus;

/**
 * 不通用的方法接口
 *
 */
public interface QYVideoPlayerSelfListener extends QYVideoPlayerCommonListener
{	
	/**
	 * 码率切换中的回调
	 * @param bitStream
	 */
	public void onCodeRateChanging(BitStream bitStream);

	/**
	 * 显示并发数提示
	 * @param showOrHide
	 * @param tipMessage
	 */
	public void onConcurrentTip(boolean showOrHide, String tipMessage);
	
	/**
	 * 显示或隐藏角标广告
	 * @param showOrHide
	 */
	public void onCornerAdShowOrHide(boolean showOrHide);

	/**
	 * 添加到喜欢是否成功
	 * @param isSuccess
	 */
	public void onFavoritesSuccess(boolean isSuccess);

	/**
	 * 事前准备成功
	 */
	public void onPrestrainSuccess();
	
	/**
	 * 事前准备成功， 即将播放
	 */
	public void onPrestrainPlaySuccess();

	/**
	 * 渲染广告获取到了的回调
	 * @param obj
	 */
	public void onRenderAdFetched(Object... obj);

	/**
	 * 检测网络状态，弹出提示
	 * @param playerStatus
	 */
	public void onRequestCheckNetStatusTip(NetworkStatus playerStatus);

	/**
	 * 检查更新提示
	 * @param playerStatus
	 */
	public void onRequestCheckUpdateNetTip(NetworkStatus playerStatus);
	
	/**
	 * 显示下载界面
	 */
	public void onRequestShowDownloadView();

	/**
	 * 显示错误提示
	 * @param type
	 * @param errorMsg
	 * @param obj
	 */
	public void onRequestShowErrorTips(String type, String errorMsg, Object... obj);

	/**
	 * 请求显示底部提示信息
	 * @param showOrHide
	 */
	public void onRequestShowOrHideBottomTip(boolean showOrHide);

	/**
	 * 请求切换码率提示
	 * @param showOrHide
	 */
	public void onRequestShowOrHideCodeChangTip(boolean showOrHide);
	
	/**
	 * 正在直播提示
	 * @param showOrHide
	 */
	public void onRequestShowOrHideLivingTip(boolean showOrHide, Object... obj);

	/**
	 * 播放开始前显示或隐藏播放器提示
	 */
	public void onRequestShowOrHideLoadingBeforePlay(boolean showOrHide);

	/**
	 * 播放过程中显示或隐藏播放器提示
	 * @param showOrHide
	 */
	public void onRequestShowOrHideLoadingOnPlay(boolean showOrHide);

	/**
	 * 显示或隐藏网络改变提示
	 * @param checkMsg 
	 */
	public void onRequestShowOrHideNetStatusTip(boolean showOrHide, NetworkStatus checkMsg);

	/**
	 * 切换码率提示
	 */
	public void onRequestShowOrHideSwitchStreamTip(boolean showOrHide);
	
	/**
	 * VIP试看结束提示界面显示或隐藏
	 * @param showOrHide
	 */
	public void onRequestShowOrHideTrySeeTips(boolean showOrHide);

	/**
	 * 显示或隐藏VIP提示
	 * @param showOrHide
	 * @param playCompleteState
	 */
	public void onRequestShowOrHideVipTip(boolean showOrHide, PlayCompleteState playCompleteState);
	
	/**
	 * 尝试请求显示推荐位
	 */
	public void onRequestShowRecommendVideo();

	/**
	 * 更新视频长度
	 * @param duration
	 */
	public void onUpdateVideoDurition(long duration);
	
	/**
	 * 显示分数界面
	 * @param scoreType
	 * @param playProgress
	 * @param duration
	 * @param showScoreView
	 */
	public void showScoreTip(int scoreType, int playProgress, int duration, boolean showScoreView);
	
}
