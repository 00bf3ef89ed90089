package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.album.SimpleHttpClient;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.PlayControlLogic;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.utils.Utility;
import tv.pps.jnimodule.util.Logger;
import tv.pps.module.player.video.model.VideoInfo;

public class FfmpegPfvPlayMode extends AbsPlayMode2 {

	private String url;
	public FfmpegPfvPlayMode(Context context, PlayModeListener listener) {
		super(context, listener);
	}

	@Override
	protected boolean checkReady(VideoInfo playParams, PlayResult result) {
		boolean success = true;
		if(playParams != null && !TextUtils.isEmpty(playParams.getPath())){
			
		} else {
			success = false;
			result.setError("播放地址不存在");
			result.setErrorCode(-100);
		}
		return success;
	}

	@Override
	protected void postProcess(VideoInfo playParams, PlayResult result) {
		// While the player waits for an ad to end, the PFV type and url are also registered with
		// VideoPlayer as the replacement to play.
		if (PlayControlLogic.getInstance().isWaitingAdEnd()) {
			VideoPlayer.getInstance().setPlayTypeForReplace(PlayerType2.PPS_FFMPEG_PFV);
			VideoPlayer.getInstance().setVideoPathForReplace(url);
		}
		result.setUriStr(url);
		result.setTaskId(100);
	}

	/**
	 * PPS_FFMPEG_PFV 分支
	 * 
	 */
	@Override
	protected void processWork(VideoInfo playParams, PlayResult result) {
		url = playParams.getPath();
    	
    	if(url.startsWith("pps://")){
	    	if(url.indexOf("?") > 0)
	    		url = url.concat("&nopfv2mp4");
	    	else 
	    		url = url.concat("?nopfv2mp4");
	    	
	    	// 造加速参数
	    	if(url.indexOf("fid=") > 0 && !TextUtils.isEmpty(playParams.getTag())){
	    		String tag = playParams.getTag();
	    		// A tag containing .php? is fetched over HTTP and replaced by the response body;
	    		// any other tag is used as it is.
	    		if(tag.contains(".php?")){
	        		tag = SimpleHttpClient.httpGet(tag);
	    		} else {
	    			Logger.debug("playModeTask", "cnd加速不需要鉴权");
	    		}
	    		
	    		if (!TextUtils.isEmpty(tag)) {
	    			String param = "";
	    			// When playExtra's getA() has _pc above zero, a ppsvip/aid/uuid/authcookie/
	    			// suffix is appended to the tag, and each missing part becomes empty;
	    			// otherwise the tag alone is used.
	    			if(VideoPlayer.getInstance().playExtra.getA() != null 
	    					&& VideoPlayer.getInstance().playExtra.getA()._pc > 0){
	    				String aid = VideoPlayer.getInstance().playExtra.getA()._id;
	    				String uuid = Utility.getIMEI(QYVideoLib.s_globalContext);
	    				String authcookie = "";
	    				if (QYVideoLib.getUserInfo() != null
	    						&& QYVideoLib.getUserInfo().getLoginResponse() != null)
	    					authcookie = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
	    				
	    				// 造vip的鉴权参数，ppsvip/aid/uuid/authcookie/
	    				if(TextUtils.isEmpty(aid))
	    					aid = "";
	    				if(TextUtils.isEmpty(uuid))
	    					uuid = "";
	    				if(TextUtils.isEmpty(authcookie))
	    					authcookie = "";
	    				Logger.debug("playModeTask","aid = " + aid + "; uuid = " + uuid);
	    				
	    				if(!tag.endsWith("/"))
	    					tag = tag.concat("/");
	    				tag = tag.concat("ppsvip").concat("/").concat(aid).concat("/")
	    						.concat(uuid).concat("/").concat(authcookie).concat("/");
	    				
	    				param = tag;
	    			} else {
	    				Logger.debug("playModeTask", "非vip视频");
	    				param = tag;
	    			}
	    			// qa is joined with & because the nopfv2mp4 step above has already started a
	    			// query string.
	    			url = url.concat("&qa=").concat(param);
	    		}
	    	}
    	}
	}

}
