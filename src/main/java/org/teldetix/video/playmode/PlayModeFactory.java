/*
 * Maps a PlayerType2 value to the task that prepares its playback and logs which kind was created.
 * Every named type and the default branch construct a task, so a non-null type always gets a
 * non-null task. A null playerType makes the enum switch throw NullPointerException.
 */
package org.teldetix.video.playmode;

import android.content.Context;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;

public class PlayModeFactory {
	
	/**
	 * 播放模式工厂
	 * @param listener 播放模式监听器
	 * @return 播放模式处理对象
	 */
	public static PlayModeTask create(Context context, PlayerType2 playerType, PlayModeListener listener) {
		PlayModeTask taskHandler = null;
		// Each case only picks the class; all of them receive the same context and listener.
		switch (playerType) {
		case QIYI$PPS_MP4:
			AppLog.log("qiyippsplay", "创建在线mp4播放类型对象");
			taskHandler = new Mp4FakeUrlTask(context, listener);
			break;
		case PPS_LOCALSERVER_LOCAL:
			AppLog.log("qiyippsplay", "创建本地pps 本地pfv文件播放类型对象");
			taskHandler = new LocalServerPlayMode(context, listener);
			break;
		case PPS_LOCALSERVER_ONLINE:
			AppLog.log("qiyippsplay", "创建在线pps 在线pfv文件播放类型对象");
			taskHandler = new PpsUrlPlayTask(context, listener);
			break;
		case PPS_LOCALSERVER_LIVE:
			AppLog.log("qiyippsplay", "创建在线pps 在线直播链接播放类型对象");
			taskHandler = new LiveEmsTask(context, listener);
			break;
		case QIYI_TS:
			AppLog.log("qiyippsplay", "创建ts软解播放类型对象");
			taskHandler = new OnlinePlayMode(context, listener);
			break;
		// Uses the same class as QIYI_TS, so the software and hardware decode types share one
		// preparation task.
		case QIYI_TS_HARDWARE:
			AppLog.log("qiyippsplay", "创建ts硬解播放类型对象");
			taskHandler = new OnlinePlayMode(context, listener);
			break;
		case LOCAL_SYSTEM:
			AppLog.log("qiyippsplay", "创建系统播放类型对象");
			taskHandler = new SystemPlayMode(context, listener);
			break;
		case PPS_FFMPEG_PFV:
			AppLog.log("qiyippsplay", "创建pps硬解播放类型对象");
			taskHandler = new FfmpegPfvPlayMode(context, listener);
			break;
		case PPS_LOCALSERVER_F4V:
			AppLog.log("qiyippsplay", "创建pps分段文件播放f4v");
			taskHandler = new F4vLocalTask(context, listener);
			break;
		case BIGCORE_HIGH:
			AppLog.log("qiyippsplay", "创建大播放内核高端类型对象");
			taskHandler = new BigCoreHighPlayTask(context, listener);
			break;
		case BIGCORE_LOW:
			AppLog.log("qiyippsplay", "创建大播放内核低端类型对象");
			taskHandler = new BigCoreLowPlayTask(context, listener);
			break;
		case BIGCORE_LOCAL:
			AppLog.log("qiyippsplay", "创建大播放内核本地类型对象");
			taskHandler = new BigCoreLocalPlayMode(context, listener);
			break;
		// Every type not named above, including WANGNENG, lands here and plays its path directly.
		default:
			AppLog.log("qiyippsplay", "创建万能播放器播放类型对象");
			taskHandler = new DirectPlayMode(context, listener);
			break;
		}
		return taskHandler;
	}
	
	
}
