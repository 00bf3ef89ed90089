/*
 * Reports which playback core is in use: showCoreType shows a long toast naming the core and
 * writes an error-level log line with that name plus the stream type and player type.
 */
package org.teldetix.video.external;

import android.content.Context;
import android.widget.Toast;

import org.teldetix.video.playback3.CodeRateType;
import org.teldetix.video.playback3.CoreType;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;

/**
 * 主要定义内核变更状态提示的内容
 * 
 */
public class PlayCoreNotifier {
	public static long lastPlayTime = 0;
	public static boolean debugEnabled = false;
	
	/**
	 * Compares coreType with equals, so a null coreType throws NullPointerException, and a core
	 * type matching none of the five branches shows and logs nothing. codeType and playerType are
	 * only concatenated into the log text, so null values print as "null".
	 */
	public static void showCoreType(final Context context, CoreType coreType, CodeRateType codeType, PlayerType2 playerType) {
		if (coreType.equals(CoreType.SYSTEM_CORE)) {

			Toast.makeText(context, "系统内核", Toast.LENGTH_LONG).show();
			AppLog.error("qiyippsplay", "系统内核 播放  " + 
					"码流类型: " + codeType + 
					" 播放类型: " + playerType
					);
			
		} else if (coreType.equals(CoreType.QIYI_CORE)) {

			Toast.makeText(context, "奇艺内核", Toast.LENGTH_LONG).show();
			AppLog.error("qiyippsplay", "奇艺内核 播放  " + 
					"码流类型: " + codeType + 
					" 播放类型: " + playerType
					);
			
		} else if (coreType.equals(CoreType.CONSTRUCTION_CORE)) {

			Toast.makeText(context, "共建内核", Toast.LENGTH_LONG).show();
			AppLog.error("qiyippsplay", "共建内核 播放  " + 
					"码流类型: " + codeType + 
					" 播放类型: " + playerType
					);
			
		} else if (coreType.equals(CoreType.BIGPLAY_CORE)) {

			Toast.makeText(context, "大播放内核", Toast.LENGTH_LONG).show();
			AppLog.error("qiyippsplay", "大播放内核 播放  " + 
					"码流类型: " + codeType + 
					" 播放类型: " + playerType
					);
			
		} else if (coreType.equals(CoreType.BIGPLAY_SIMPLIFIED_CORE)){
			
			Toast.makeText(context, "大播放精简内核", Toast.LENGTH_LONG).show();
			AppLog.error("qiyippsplay", "大播放精简内核 播放  " +
					"码流类型: " + codeType +
					" 播放类型: " + playerType
			);
			
		}
	}
	
}
