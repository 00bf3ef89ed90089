package org.teldetix.video.player;

public interface PlayerStatusChangeListener {

	public enum PlayerStatus {
		GETADDR,
		// 点播获取真实地址
		GETADDR_SUCCESS, // 点播获取真实地址返回成功
		ONPREPARE, // 视频数据准备完成，可以开始播放
		PLAYING_ADS,
		// 广告播放中
		PLAYING, // 目标视频播放中
		PAUSE, // 暂停
		USERPAUSE,
		ERROR, // 错误状态
		ONCOMPLETE
		// 播放完成
	}

	public void onPlayerChanged(PlayerStatus v);

}
