/*
 * Prepares playback of a PPS URL through the local server. checkReady stores the URL and derives a
 * local MP4 path from it. processWork may append a CDN address, adding VIP credentials when the
 * album has a positive _pc, marks URLs whose header is already cached, and starts a VOD task. When
 * the task starts, the result gets its id and a loopback URL built from the local path; when it
 * does not, the result keeps the original path and asks for a retry with PPS_FFMPEG_PFV.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.album.SimpleHttpClient;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.utils.Utility;
import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.jnimodule.localserver.PlayParamsBean;
import tv.pps.jnimodule.util.Logger;
import tv.pps.module.player.video.model.VideoInfo;

public class PpsUrlPlayTask extends AbsPlayMode2 {

	private String playUrl = null;
	private String localPath = null;
	
	public PpsUrlPlayTask(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	@Override
	protected void processWork(VideoInfo param, PlayResult result) {
		
		// "fid=" must appear after the first character; playUrl is set by checkReady, which must
		// have run first.
		if (playUrl.indexOf("fid=") > 0 && !TextUtils.isEmpty(param.getTag())) {// 如果ppsurl中有fid赋值，存在cdn加速地址，拼接
			String tag = param.getTag();
			if (tag.contains(".php?")) {// 网络获取cdn加速地址
				Logger.debug("playModeTask", "网络鉴权cdn加速地址");
				// A tag containing ".php?" is fetched synchronously, and the response body
				// replaces it as the CDN address.
				tag = SimpleHttpClient.httpGet(tag);// 调用同步网络接口
			} else {
				Logger.debug("playModeTask", "cdn加速地址不需要鉴权");
			}

			if (!TextUtils.isEmpty(tag)) {
				// 非vip视频 不需要拼接鉴权参数
				if (VideoPlayer.getInstance().playExtra.getA() != null && VideoPlayer.getInstance().playExtra.getA()._pc > 0) {
					String aid = VideoPlayer.getInstance().playExtra.getA()._id;
					String uuid = Utility.getIMEI(QYVideoLib.s_globalContext);
					String authcookie = "";
					if (QYVideoLib.getUserInfo() != null && QYVideoLib.getUserInfo().getLoginResponse() != null) {
						authcookie = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
					}

					if (TextUtils.isEmpty(aid)) {
						aid = "";
					}
					if (TextUtils.isEmpty(uuid)) {
						uuid = "";
					}
					if (TextUtils.isEmpty(authcookie)) {
						authcookie = "";
					}

					// 鉴权 cookie 不写入日志
					Logger.debug("playModeTask", "aid = " + aid + "; uuid = " + uuid + "; authcookie = " + (TextUtils.isEmpty(authcookie) ? "" : "***"));

					String cdn_url = tag;
					if (!cdn_url.endsWith("/")) {
						cdn_url = cdn_url.concat("/");
					}

					// With tag T, album id A, device id U and cookie C this gives
					// "T/ppsvip/A/U/C/"; empty values leave empty segments.
					cdn_url = cdn_url.concat("ppsvip/").concat(aid).concat("/").concat(uuid).concat("/").concat(authcookie).concat("/");
					tag = cdn_url;
				} else {
					Logger.debug("playModeTask", "非vip视频");
				}

				playUrl = playUrl.concat("&qa=").concat(tag);
			}
		} else {
			Logger.debug("playModeTask", "没有fid 或者 没有 cdn加速地址");
		}
		
		//--如果当前mp4已经缓存成pfv 则后面带nopfv2mp4 这样仍然可以从网站缓存，但是不生成pfv
		int exists = EmsVodInterface.getInstance().isMp4headerCachedOnline(playUrl);
		if( exists == 1 ) {
			if(playUrl.indexOf("?") > 0 ) {
				playUrl += "&nopfv2mp4";
			} else {
				playUrl += "?nopfv2mp4";
			}
		}
		
		//--for debug
		Logger.debug("playModeTask", "整理后的播放地址 playUrl = " + (playUrl.indexOf("&qa=") > 0 ? playUrl.substring(0, playUrl.indexOf("&qa=")) + "&qa=***" : playUrl));
		
		int start_secs = 0;
		Logger.debug("playModeTask", "启动task，seek时间 = "+ start_secs +" s");
		PlayParamsBean params = new PlayParamsBean();
		params.setStart_secs(start_secs);
		params.setPps_url(playUrl);
		params.setTimeOut(3000);
		int task = EmsVodInterface.getInstance().openEmsServerPortThenStartEmsVodTask(context, params);

		// In this case the task id stays -1, and the caller gets the original path plus a retry
		// mode.
		if(task <= 0) { //local server 失败 则切换方案，利用ffmpeg proxy播放
			result.setUriStr(param.getPath());
			result.setRetryPlayMode(PlayerType2.PPS_FFMPEG_PFV);
			return;
		}else{
			result.setTaskId(task);
		}
		
		int port = EmsVodInterface.getInstance().getEmsListeningPort();
		Logger.debug("playModeTask", "当前端口号:" + port);
		if (port != -1) {
			localPath = "http://127.0.0.1:" + port + "/" + localPath;
			result.setUriStr(localPath);
			Logger.debug("playModeTask", "获取到最终播放地址：" + localPath );
		}
	}

	@Override
	protected void postProcess(VideoInfo param, PlayResult result) {
		
	}

	private String buildMp4Path(String a_url) {
		String a_path = null;

		if (!TextUtils.isEmpty(a_url)) {
			int i = a_url.indexOf("?");
			if (i > 0) {// 存在？号，以问好切割，前面字段为原始路径
				a_url = a_url.substring(0, i);
			}
			a_url = a_url.substring(0, a_url.lastIndexOf(".")) + "/" + a_url.substring(a_url.lastIndexOf(".") + 1) + ".mp4";
			a_path = a_url.replaceFirst("://", "/");
		}

		return a_path;
	}

	@Override
	protected boolean checkReady(VideoInfo param, PlayResult result) {
		// An invalid parameter leaves localPath as it was, so the check below fails unless an
		// earlier call set it.
		if(param != null && !TextUtils.isEmpty(param.getPath())) {
			playUrl = param.getPath();
			Logger.debug("playModeTask", "初始播放地址 playUrl = " + playUrl);
			localPath = buildMp4Path(playUrl);
		}
		Logger.debug("playModeTask", "根据ppsUrl获取到的新路径  path = " + localPath);

		if (TextUtils.isEmpty(localPath)) {
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
			return false;
		}
		return true;
	}

	

}
