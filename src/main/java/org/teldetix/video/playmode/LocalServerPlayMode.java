package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.jnimodule.localserver.PlayParamsBean;
import tv.pps.module.player.video.model.VideoInfo;
import tv.pps.module.player.video.util.VideoFileUtils;

public class LocalServerPlayMode extends AbsPlayMode2
{

	private String localUrl;

	public LocalServerPlayMode(Context context, PlayModeListener listener)
	{
		super(context, listener);
		localUrl = null;
	}

	@Override
	protected boolean checkReady(VideoInfo playParams, PlayResult result)
	{
		boolean success;
		success = true;
		
		if(playParams != null && !TextUtils.isEmpty(playParams.getPath())){
			String path = playParams.getPath();
			path = path.startsWith("file://") ? path.replace("file://", "") : path;
			// The stripped path is written back into playParams so processWork reads the same path
			// later.
			playParams.setPath(path);
			AppLog.log("playModeTask", (new StringBuilder()).append("播放准备: 原始播放地址 转换前 = ").append(playParams.getPath()).toString());
			
			localUrl = VideoFileUtils.toMp4Path(playParams.getPath());
			AppLog.log("playModeTask", (new StringBuilder()).append("播放准备: 原始播放地址 转换后 = ").append(localUrl).toString());
		}
		
		// Checked outside the branch above, so a null VideoInfo or empty path also fails here
		// because localUrl is then not assigned.
		if(TextUtils.isEmpty(localUrl)){
			success = false;
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
		}
		
		return success;
	}

	@Override
	protected void postProcess(VideoInfo playParams, PlayResult result)
	{
	}

	@Override
	protected void processWork(VideoInfo playParams, PlayResult result)
	{

		// local file
		String filePath;
		String fileName;
		filePath = VideoFileUtils.getParentDir(playParams.getPath());
		fileName = VideoFileUtils.getFileBaseName(playParams.getPath());
		AppLog.log("playModeTask", (new StringBuilder()).append("播放准备: filePath = ").append(filePath).append(",fileName = ").append(fileName).toString());

		PlayParamsBean param = new PlayParamsBean();
		param.setLocalFileName(fileName);
		param.setLocalFilePath(filePath);
		param.setStart_secs(0);
		param.setPps_url(null);
		param.setF4vKey(null);
		param.setF4vSectionContent(null);
		param.setTimeOut(2000);
		int taskId = EmsVodInterface.getInstance().openEmsServerPortThenStartEmsVodTask(context, param);
		
		// A positive id means the server task started, and that id, not 100, becomes the result's
		// task id.
		if (taskId > 0)
		{
			result.setTaskId(taskId);
			
			int port = EmsVodInterface.getInstance().getEmsListeningPort();
			// encode file path
			String split[] = localUrl.split("/");
			String encoded = "";
			try
			{
				for (int i = 0, len = split.length; i < len; i++)
				{
					String tmp = split[i];
					// Empty segments, such as the one before a leading slash, are skipped, so
					// /sd/a b.mp4 encodes to /sd/a+b.mp4.
					if (!TextUtils.isEmpty(tmp))
						encoded = (new StringBuilder()).append(encoded).append("/").append(URLEncoder.encode(tmp, "UTF-8")).toString();
				}

			} catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			} catch (Exception e2)
			{
				e2.printStackTrace();
			}

			// URLEncoder writes spaces as +, which becomes %20 here, so the example gives
			// /sd/a%20b.mp4; a literal + in a name stays %2B.
			if (!TextUtils.isEmpty(encoded))
				localUrl = encoded.replace("+", "%20");
			// With port -1 no URI is set, although the task id is already recorded in the result.
			if (port != -1)
			{
				localUrl = (new StringBuilder()).append("http://127.0.0.1:").append(port).append(localUrl).toString();
				result.setUriStr(localUrl);
				AppLog.log("playModeTask", (new StringBuilder()).append("播放准备: 最终播放地址 = ").append(localUrl).toString());
			} else
			{
				AppLog.log("playModeTask", (new StringBuilder()).append("播放准备: 端口获取失败 ：").append(port).toString());
			}

		} else
		{
			// The server did not start: try the file, then the same path with .pmv appended;
			// whichever exists is returned with retry mode WANGNENG and task id 100, and if
			// neither exists no URI is set.
			File file = new File(filePath, fileName);
			String pfvPath = file.getAbsolutePath();
			if (!file.exists())
			{
				pfvPath = (new StringBuilder()).append(pfvPath).append(".pmv").toString();
				file = new File(pfvPath);
			}
			if (file.exists())
			{
				result.setRetryPlayMode(PlayerType2.WANGNENG);
				result.setUriStr(pfvPath);
				result.setTaskId(100);
				AppLog.log("playModeTask", "播放准备: localserver 启动失败，切换到ffmpeg播放");
			} else
			{
				AppLog.log("playModeTask", "播放准备: localserver 启动失败，播放地址也有问题，无法播放");
			}
		}
	}
}
