/*
 * Static helpers that turn a bitrate value into either the matching stream from the play-info
 * manager's resource list or a display label.
 */
package org.teldetix.video.facede;

import hessian._R;

import java.util.List;

import org.teldetix.video.playback2.PlayInfoManager;

/**
 * 数据调用辅助类
 *
 */
public class DataFacedeHelp {
	
	public static _R getCodeRateByValue(int nValue) {
		List<_R> videoStreams =  PlayInfoManager.getInstance().getResourceList();
		if(videoStreams != null && !videoStreams.isEmpty()){
			for(_R temp : videoStreams){
				// The first stream whose rt equals nValue wins; a null list, an empty list or no
				// match gives null.
				if(temp.rt == nValue){
					return temp;
				}
			}
		}
		return null;
	}
	
	public static String getCodeRateNameByValue(int nValue){
		String name = "";
		switch (nValue) {
		case 4:
		case 32:
			name = "流畅";
			break;
		case 2:
		case 8:
			name = "高清";
			break;
		case 16:
			name = "超清";
			break;
		case 0:
			name = "本地";
			break;
		case 1:
		case 128:
			name = "极速";
			break;
		// Values not listed above get the same label as 1 and 128.
		default:
			name = "极速";
			break;
		}
		return name;
	}
	
}
