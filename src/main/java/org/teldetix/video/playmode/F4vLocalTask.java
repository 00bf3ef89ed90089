/*
 * Prepares local F4V playback: checkReady requires a path, and processWork derives a key from the
 * file's parent directory and starts a local-server VOD task with it. When the task starts, the
 * result points at a loopback URL carrying that key; when it does not, the result points at an
 * f4v2mp4 URI for ffmpeg instead.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.corejar.log.AppLog;
import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.jnimodule.localserver.PlayParamsBean;
import tv.pps.module.player.video.model.VideoInfo;
import tv.pps.module.player.video.util.VideoFileUtils;

public class F4vLocalTask extends AbsPlayMode2 {

	public F4vLocalTask(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	@Override
	protected boolean checkReady(VideoInfo param, PlayResult result) {
		if(param == null || TextUtils.isEmpty(param.getPath())) {
			result.setError("播放数据不存在");
			result.setErrorCode(-100);
			return false;
		}
		AppLog.log("playModeTask", "播放准备: 原始播放地址 = " + param.getPath());
		return true;
	}

	@Override
	protected void processWork(VideoInfo param, PlayResult result) {
		String filepath = VideoFileUtils.getParentDir(param.getPath());
		String filename = VideoFileUtils.getFileBaseName(param.getPath());
		
		AppLog.log("playModeTask", "播放准备: filePath=" + filepath + ",fileName=" + filename + "");
		String dflipdirkey = null;
		
		// The key is the last segment of the parent directory; for "/sdcard/video" lastIndexOf
		// gives 7, so the key is "video".
		int index = filepath.lastIndexOf("/");
		if(index > 0) {
			index++;
			dflipdirkey = filepath.substring(index, filepath.length());
		}
		
		//	f4v_section_defaultKey1123454 当目录为空时 例如 ： /
		if(TextUtils.isEmpty(dflipdirkey)) {
			// Reached when the directory is one level deep such as "/a" (index 0) or ends in a
			// slash; the timestamp makes each fallback key differ.
			dflipdirkey = "defaultKey"+ System.currentTimeMillis() ;
		}
		PlayParamsBean params = new PlayParamsBean();
		params.setLocalFileName(filename);
		params.setLocalFilePath(filepath);
		params.setStart_secs(0);
		params.setF4vKey(dflipdirkey);
		params.setF4vSectionContent(param.getContent());
		params.setPps_url(null);
		params.setTimeOut(2000);
				
		int res = EmsVodInterface.getInstance().openEmsServerPortThenStartEmsVodTask(context, params);

		// Zero or less means the local-server task did not start; task id 100 then marks the
		// ffmpeg route.
		if(res <= 0) { 	//local server 失败 则切ffmpeg播放
			result.setUriStr("f4v2mp4://fake_f4v_section_" + dflipdirkey + ".mp4");
			result.setTaskId(100);
			
			AppLog.log("playModeTask", "播放准备: localserver启动失败，切ffmpeg播放，最终播放地址 = " + result.getUriStr() );
			return;
		}
		
		result.setTaskId(res);
		
		int port = EmsVodInterface.getInstance().getEmsListeningPort();
		if( port != -1 ) {
			String f4vuri = "http://127.0.0.1:"
					+ port + "/fake_f4v_section.pfv?fid=" + dflipdirkey;
			
			result.setUriStr(f4vuri);
			AppLog.log("playModeTask", "播放准备: 最终播放地址 = " + result.getUriStr() );
		} else {
			// With no port only a log line is written, and the URI stays unset although the task
			// id was stored.
			AppLog.log("playModeTask", "播放准备: 端口获取失败 ：" + port);
		}
	}

	@Override
	protected void postProcess(VideoInfo param, PlayResult result) {
		
	}

}
