/*
 * Builds the start-up data a native player core needs for one playback: settings, user and device
 * info, init paths, and a movie description given either as a JSON string or as a MovieInitParams
 * object. createPlayerObject is the main path. It assembles these parts from a PlayExtraObject and
 * the app's global context, and picks the high-end or low-end JSON builder by player type. The
 * movie builders sort the source into live, online, downloading, offline or address-only, and may
 * write a .pfvs file beside a download. They share one static flag, forceSoftwareCodec: the movie
 * builders set it for some offline sources and buildSettings reads it, so settings must be built
 * after the movie data and the flag cleared afterwards.
 */
package org.teldetix.video.control;

import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.Brand;
import com.iqiyi.player.nativemediaplayer.CodecType;
import com.iqiyi.player.nativemediaplayer.Environment;
import com.iqiyi.player.nativemediaplayer.MemberType;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.Platform;
import com.iqiyi.player.nativemediaplayer.PlayerInitParam;
import com.iqiyi.player.nativemediaplayer.PlayerType;
import com.iqiyi.player.nativemediaplayer.Settings;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.iqiyi.player.nativemediaplayer.WhiteList;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import org.teldetix.video.external.PromptDialogs;
import org.teldetix.video.playback2.PlaybackSession;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.PlayerFlags;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.android.corejar.model.UserInfo.USER_STATUS;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.library.CoreLoader;
import org.velreren.basecore.utils.ScreenTool;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.jnimodule.localserver.F4vSectionContent;

/**
 * Holds only static members; forceSoftwareCodec is its one piece of mutable state, so overlapping
 * builds on different threads would share that flag.
 */
public class PlayerInitFactory {

	/**
	 * Reads the current playback configuration, the device white list, the skip preference and
	 * forceSoftwareCodec. Call it only after the movie data for the same playback has been built,
	 * or the offline software-decode override is missed.
	 */
	public static Settings buildSettings() {
		Settings tmp_settings = new Settings();

		// Maps the session's configured rate through the construction-to-core table before
		// converting it to a BitStream, so the session value and the core value need not match.
		tmp_settings.bitstream = BitStream.getObjectByValue(RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(PlaybackSession.getInstance().getConfigValue())); 
		// A return_code of -1 is treated as "no white-list result", and software decoding is the
		// fallback; any other code takes the codec type the white list reports.
		if (WhiteList.return_code != -1) {
			tmp_settings.codec_type = CodecType.fromInteger(WhiteList.codec_type);
		} else {
			tmp_settings.codec_type = CodecType.Software;
		}

		// Checked after the white-list choice so an offline source can override a hardware codec
		// that the white list allowed.
		if(forceSoftwareCodec) {
			tmp_settings.codec_type = CodecType.Software;
		}

		tmp_settings.adaptive_bitstream = false;
		tmp_settings.play_buffer = 1000;
		tmp_settings.codec_flag1 = WhiteList.codec_flag1;
		tmp_settings.codec_flag2 = WhiteList.codec_flag2;

		// Only the stored value "1" turns skipping on; the default "-1" covers an unset preference
		// and leaves both titles and trailer playing.
		if(PrefsStore.getSettingSkip(QYVideoLib.s_globalContext, "-1").equals("1")){
			tmp_settings.skip_titles = true;
			tmp_settings.skip_trailer = true;
		}else{
			tmp_settings.skip_titles = false;
			tmp_settings.skip_trailer = false;
		}

		return tmp_settings;
	}

	/**
	 * Cleared only by createPlayerObject, after its buildSettings call; a build through
	 * buildRealPlayUrl or buildMovieInitParams leaves it set until then.
	 */
	private static boolean forceSoftwareCodec = false; // 为true时强制使用软解，离线播放时设置

	/**
	 * Returns {"mixedinfo": {...}} as a string, or null when JSON building fails or required data
	 * is absent. It can also return the bare string "ENOSPC" when writing a .pfvs file fails, so
	 * callers must check for that before parsing.
	 */
	public static String buildHighEndJson(PlayExtraObject playExtra){
		String playerHighEndJSON = null;
		JSONObject rootJson = new JSONObject();
		JSONObject playerJSON = new JSONObject();
		try {
			// 判断播放类型
			if(playExtra.getA() != null && playExtra.getA().ctype.equals("3")){//直播
				if(QYVideoLib.checkIsSimplifiedBigCore()){
					playerJSON.put("type",PlayerType.AT_HLS.getValue());
				} else {
					playerJSON.put("type",PlayerType.AT_LIVE.getValue());
				}
			} else if(playExtra.getA() != null && playExtra.getA().is_pps == 1){//pps
				playerJSON.put("type",PlayerType.AT_PPS.getValue());
				if(AppLog.isDebug()) PromptDialogs.toast2(QYVideoLib.s_globalContext, "PPS"); 
			} else {//qiyi
				playerJSON.put("type",PlayerType.AT_IQIYI.getValue());
				if(AppLog.isDebug()) PromptDialogs.toast2(QYVideoLib.s_globalContext, "QIYI"); 
			}


			// An R object with a non-zero rt selects the online-or-downloading path; a missing R
			// or rt of 0 falls to the offline branch at the bottom.
			if (playExtra.getR() != null && playExtra.getR().rt != 0) {//判断是否能获取到R param

				// A play file still carrying a .tqs or .temp suffix is played locally while it
				// downloads; for example ".../abc.tqs" gets type AT_LOCAL and its absolute path as
				// "filename".
				if (playExtra.getD() != null && (playExtra.getD().getPlayFile().getAbsolutePath().endsWith(".tqs") || playExtra
				        .getD().getPlayFile().getAbsolutePath().endsWith(".temp"))) {//下载中的文件，边下边播
					AppLog.debug("qiyippsplay", "大播放内核边下边播");
					playerJSON.put("type", PlayerType.AT_LOCAL.getValue());
					playerJSON.put("filename", playExtra.getD().getPlayFile().getAbsolutePath());
					AppLog.debug("qiyippsplay", "大播放内核边下边播" + playExtra.getD().getPlayFile().getAbsolutePath());
					// A positive resume position is sent with the current time in seconds and the
					// saved time so the core can compare them; otherwise -1 asks for the default
					// start.
					if (playExtra.getPlayTime() > 0) {
						playerJSON.put("start_time", playExtra.getPlayTime());
						playerJSON.put("current_video_timestamp", System.currentTimeMillis() / 1000);
						playerJSON.put("last_video_timestamp", playExtra != null ? playExtra.getSaveTime() : 0);
					} else {
						playerJSON.put("start_time", -1);
					}

					if (playExtra.getA() != null && (playExtra.getA())._pc > 0) {
						playerJSON.put("is_member", 1);
					} else {
						playerJSON.put("is_member", 0);
					}
					playerJSON.put("is_video_offline", 1);
					playerJSON.put("app_define", "");
					playerJSON.put("ad_state", 0);
					playerJSON.put("collection_id", "");
					playerJSON.put("sub_gen_id", "");
					playerJSON.put("gen_id", "");
					playerJSON.put("baike_id", "");
					playerJSON.put("ugc_id", "");
					playerJSON.put("ugc_upload_id", "");
					if(playExtra.getA() != null){
						playerJSON.put("auth_data", playExtra.getA().vip_auth);
						playerJSON.put("vd_data", playExtra.getA().vrs_segment);
						playerJSON.put("dynamic_key", playExtra.getA().core_key);
						playerJSON.put("ad_info", StringUtils.isEmpty(playExtra.getA().ad_info) ? "" : playExtra.getA().ad_info);
						playerJSON.put("net_stat", playExtra.getA().network_stat);
					}else{
						playerJSON.put("auth_data", "");
						playerJSON.put("vd_data", "");
						playerJSON.put("dynamic_key", "");
						playerJSON.put("ad_info", "");
						playerJSON.put("net_stat", "");
					}
				} else {
					AppLog.debug("qiyippsplay", "大播放内核在线视频");

					// The online branch needs the T and A objects. Without either the method returns
					// null before anything is built.
					if (playExtra.getT() == null || playExtra.getA() == null) {// 对象进行判空处理
						return playerHighEndJSON;
					}

					playerJSON.put("tvid", playExtra.getT()._id);
					playerJSON.put("vid", playExtra.getT()._v);
					if (playExtra.ifNullRObject()) {
						playerJSON.put("vid", playExtra.getT()._v);
					} else {
						playerJSON.put("vid", playExtra.getR()._v);
					}
					// getA() was checked for null above, so it is used directly here.
					playerJSON.put("album_id", playExtra.getA()._id);
					playerJSON.put("channel_id", String.valueOf(playExtra.getA()._cid));
					if (playExtra.getPlayTime() > 0) {
						playerJSON.put("start_time", playExtra.getPlayTime());
					} else {
						playerJSON.put("start_time", -1);
					}
					//to check member
					if ((playExtra.getA())._pc > 0) {
						playerJSON.put("is_member", 1);
					} else {
						playerJSON.put("is_member", 0);
					}
					playerJSON.put("cid", "qc_100001_100086");
					playerJSON.put("app_define", "");
					playerJSON.put("ad_state", 0);
					playerJSON.put("collection_id", "");
					playerJSON.put("sub_gen_id", "");
					playerJSON.put("gen_id", "");
					playerJSON.put("baike_id", "");
					playerJSON.put("ugc_id", "");
					playerJSON.put("ugc_upload_id", "");
					playerJSON.put("auth_data", playExtra.getA().vip_auth);
					playerJSON.put("vd_data", playExtra.getA().vrs_segment);
					playerJSON.put("dynamic_key", playExtra.getA().core_key);
					// The pending flag suppresses ad info for exactly one build; it is cleared
					// here, so the next online build sends ad_info again.
					if (PlayerFlags.getInstance().isPending()) {
						playerJSON.put("ad_info", "");
						PlayerFlags.getInstance().setPending(false);
					} else {
						playerJSON.put("ad_info", playExtra.getA().ad_info);
					}
					playerJSON.put("net_stat", playExtra.getA().network_stat);
				}
			} else {//无r param的下载视频
				if (playExtra.getD() != null) {
					AppLog.debug("qiyippsplay", "大播放内核离线视频  D对象非空");
					playerJSON.put("tvid", playExtra.getD().getTVId());
					playerJSON.put("vid", playExtra.getD().vid);
					// Way 4 plays through a .pfvs description file. An existing file is reused;
					// otherwise one is written from the download's f4v section data.
					if (playExtra.getD().downloadWay == 4) {
						AppLog.debug("qiyippsplay", "大播放内核离线视频  f4v");
						// 1, create pfvs file
						if (!getPfvsFile(playExtra.getD()).exists()) { // 2, pfvs file not exist
							// writePfvsFile returns 1 on success, -1 when an IOException occurred
							// and 0 when there was no section data.
							int result = writePfvsFile(playExtra.getD());
							if (1 == result) { // 3, create pfvs success
								playerJSON.put("type", PlayerType.AT_PFVS.getValue());
								playerJSON.put("filename", getPfvsFile(playExtra.getD()).getAbsolutePath());
							} else if (-1 == result) { 
								// Any IOException during the write ends here, not only a full
								// disk, and the JSON is never built.
								playerHighEndJSON = "ENOSPC"; // 4, no space left on device
								return playerHighEndJSON;
							} else {
								// Result 0 (no f4v sections or empty JSON) returns null.
								return playerHighEndJSON;
							}
						} else { // pfvs file exist
							playerJSON.put("type", PlayerType.AT_PFVS.getValue());
							playerJSON.put("filename", getPfvsFile(playExtra.getD()).getAbsolutePath());
						}
						// Set on both pfvs paths, fresh or reused.
						forceSoftwareCodec = true;
					} else if (playExtra.getD().downloadWay == 2) {// pfv 离线视频
						AppLog.debug("qiyippsplay", "大播放内核离线视频  pfv");
						playerJSON.put("type", PlayerType.AT_PFVS.getValue());
						// Directory and file name are joined with no separator added, so
						// downloadFileDir must already end with one.
						playerJSON.put("filename", playExtra.getD().downloadFileDir + playExtra.getD().fileName);
					} else if (playExtra.getD().downloadWay == 5) {// qsv 离线视频
						AppLog.debug("qiyippsplay", "大播放内核离线视频  qsv");
						playerJSON.put("type", PlayerType.AT_LOCAL.getValue());
						playerJSON.put("filename", playExtra.getD().getPlayFile().getAbsolutePath());
						AppLog.debug("qiyippsplay", "大播放内核离线视频 qsv" + playExtra.getD().getPlayFile().getAbsolutePath());
					}
					else {
						AppLog.debug("qiyippsplay", "大播放内核离线视频 其他");
						playerJSON.put("type", PlayerType.AT_LOCAL.getValue());
						playerJSON.put("filename", playExtra.getD().getPlayFile().getAbsolutePath());
						AppLog.debug("qiyippsplay", "大播放内核离线视频 其他" + playExtra.getD().getPlayFile().getAbsolutePath());
						// Unlike ways 2 and 5 above, the catch-all local case forces software
						// decoding.
						forceSoftwareCodec = true;
					}
					if (playExtra.getPlayTime() > 0) {
						playerJSON.put("start_time", playExtra.getPlayTime());
						playerJSON.put("current_video_timestamp", System.currentTimeMillis() / 1000);
						playerJSON.put("last_video_timestamp", playExtra != null ? playExtra.getSaveTime() : 0);
					} else {
						playerJSON.put("start_time", -1);
					}
					if (playExtra.getA() != null && (playExtra.getA())._pc > 0) {
						playerJSON.put("is_member", 1);
					} else {
						playerJSON.put("is_member", 0);
					}
					playerJSON.put("is_video_offline", 1);
					playerJSON.put("app_define", "");
					playerJSON.put("ad_state", 0);
					playerJSON.put("collection_id", "");
					playerJSON.put("sub_gen_id", "");
					playerJSON.put("gen_id", "");
					playerJSON.put("baike_id", "");
					playerJSON.put("ugc_id", "");
					playerJSON.put("ugc_upload_id", "");
					if(playExtra.getA() != null){
						playerJSON.put("auth_data", playExtra.getA().vip_auth);
						playerJSON.put("vd_data", playExtra.getA().vrs_segment);
						playerJSON.put("dynamic_key", playExtra.getA().core_key);
						playerJSON.put("ad_info", StringUtils.isEmpty(playExtra.getA().ad_info) ? "" : playExtra.getA().ad_info);
						playerJSON.put("net_stat", playExtra.getA().network_stat);
						playerJSON.put("album_id", playExtra.getA()._id);
						playerJSON.put("channel_id", String.valueOf(playExtra.getA()._cid));	
					}else{
						playerJSON.put("auth_data", "");
						playerJSON.put("vd_data", "");
						playerJSON.put("dynamic_key", "");
						playerJSON.put("ad_info", "");
						playerJSON.put("net_stat", "");
					}
				} else {
					AppLog.debug("qiyippsplay", "大播放内核离线视频  D对象空 离线");
					// Without a DownloadObject the play address is the only source, so an empty
					// one yields null.
					if(TextUtils.isEmpty(playExtra.getPlayAddr())){
						return null;
					}
					// The ".pfv" test runs first, so an address matching both rules plays as PFVS.
					if(isPfvUrl(playExtra.getPlayAddr())){
						playerJSON.put("type", PlayerType.AT_PFVS.getValue());
					}else if(isQsvUrl(playExtra.getPlayAddr())){
						playerJSON.put("type", PlayerType.AT_CLOUDQSV.getValue());
					}else{
						playerJSON.put("type", PlayerType.AT_LOCAL.getValue());
					}

					playerJSON.put("filename", playExtra.getPlayAddr());
					forceSoftwareCodec = true;
					// Ids are only sent when there is no R object and a T object exists; with an R
					// whose rt is 0 they are left out.
					if(playExtra.ifNullRObject() && playExtra.getT() != null){
						playerJSON.put("tvid", playExtra.getT()._id);
						playerJSON.put("vid", playExtra.getT()._v);
					}
					if (playExtra.getPlayTime() > 0) {
						playerJSON.put("start_time", playExtra.getPlayTime());
						playerJSON.put("current_video_timestamp", System.currentTimeMillis() / 1000);
						playerJSON.put("last_video_timestamp", playExtra != null ? playExtra.getSaveTime() : 0);
					} else {
						playerJSON.put("start_time", -1);
					}
					if (playExtra.getA() != null && (playExtra.getA())._pc > 0) {
						playerJSON.put("is_member", 1);
					} else {
						playerJSON.put("is_member", 0);
					}
					playerJSON.put("is_video_offline", 1);
					playerJSON.put("app_define", "");
					playerJSON.put("ad_state", 0);
					playerJSON.put("collection_id", "");
					playerJSON.put("sub_gen_id", "");
					playerJSON.put("gen_id", "");
					playerJSON.put("baike_id", "");
					playerJSON.put("ugc_id", "");
					playerJSON.put("ugc_upload_id", "");
					if(playExtra.getA() != null){
						playerJSON.put("auth_data", playExtra.getA().vip_auth);
						playerJSON.put("vd_data", playExtra.getA().vrs_segment);
						playerJSON.put("dynamic_key", playExtra.getA().core_key);
						playerJSON.put("ad_info", StringUtils.isEmpty(playExtra.getA().ad_info) ? "" : playExtra.getA().ad_info);
						playerJSON.put("net_stat", playExtra.getA().network_stat);
						playerJSON.put("album_id", playExtra.getA()._id);
						playerJSON.put("channel_id", String.valueOf(playExtra.getA()._cid));	
					}else{
						playerJSON.put("auth_data", "");
						playerJSON.put("vd_data", "");
						playerJSON.put("dynamic_key", "");
						playerJSON.put("ad_info", "");
						playerJSON.put("net_stat", "");
					}
				}
			}

			rootJson.put("mixedinfo", playerJSON);

			AppLog.debug("qiyippsplay", "大播放内核高端机播放对象  ：  "+playerJSON.toString());
			AppLog.verbose("qiyippsplay", "大播放内核高端机时播放数据 : "+rootJson.toString());
			playerHighEndJSON = rootJson.toString();
		} catch (JSONException e) {
			Log.e("qiyippsplay",e.toString());
		}
		return playerHighEndJSON;
	}

	/**
	 * Builds user info, environment and init paths first, then the movie JSON, and settings last.
	 * Settings must come after the movie JSON because the JSON builders may set
	 * forceSoftwareCodec, which buildSettings reads.
	 */
	public static PlayerObjectForBigCore createPlayerObject(PlayerType2 type, PlayExtraObject playExtra){
		PlayerObjectForBigCore playerObject = new PlayerObjectForBigCore();
		playerObject.setUserInfo(buildUserInfo());
		playerObject.setEnvironment(buildEnvironment());
		playerObject.setPlayerInitParam(buildPlayerInitParam());
		// BIGCORE_LOCAL shares the high-end JSON. Any other type leaves both the movie string and
		// the state unset.
		if(type == PlayerType2.BIGCORE_HIGH){
			playerObject.setMovieInitParamsString(buildHighEndJson(playExtra));
			playerObject.setState(2);
		}else if(type == PlayerType2.BIGCORE_LOW){
			playerObject.setMovieInitParamsString(buildLowEndJson(playExtra));
			playerObject.setState(2);
		}else if(type == PlayerType2.BIGCORE_LOCAL){
			playerObject.setMovieInitParamsString(buildHighEndJson(playExtra));
			playerObject.setState(2);
		}
		playerObject.setSettings(buildSettings());
		// Reset after settings are built, so the override applies to this player object only.
		forceSoftwareCodec = false;
		return playerObject;
	}

	/**
	 * Login comes from the stored user's status. Membership is decided separately: the VIP check
	 * takes precedence over a bare VIP login response, which only grants the skip-ad tier.
	 */
	public static UserInfo buildUserInfo() {
		UserInfo userInfo = new UserInfo();
		if(QYVideoLib.getUserInfo() != null && (QYVideoLib.getUserInfo()).getUserStatus() == USER_STATUS.LOGIN){
			userInfo.is_login = true;
		} else {
			userInfo.is_login = false;
		}
		if(PlayerUtils.isVip()){
			userInfo.is_member = true;
			userInfo.mem_type = MemberType.MemberTypeSuperVip;
		} else if(PlayerUtils.hasVipLoginResponse()){
			userInfo.is_member = true;
			userInfo.mem_type = MemberType.MemberTypeOnlySkipAd;
		} else {
			userInfo.is_member = false;
			userInfo.mem_type = MemberType.MemberTypeNone;
		}
		
		// Passport cookie and id are left at their defaults when no login response exists, even if
		// the user counts as logged in.
		if(QYVideoLib.getUserInfo() != null && (QYVideoLib.getUserInfo()).getLoginResponse() != null){
			userInfo.passport_cookie = (QYVideoLib.getUserInfo()).getLoginResponse().cookie_qencry;
			userInfo.passport_id= (QYVideoLib.getUserInfo()).getLoginResponse().getUserId();
		}
		return userInfo;
	}

	/**
	 * Low-end variant of the JSON builder. It has a simpler offline path with no pfvs handling and
	 * no software-codec override.
	 */
	public static String buildLowEndJson(PlayExtraObject playExtra){
		String playerHighEndJSON = null;
		JSONObject rootJson = new JSONObject();
		JSONObject playerJSON = new JSONObject();
		try {
			// 判断播放类型
			if(playExtra.getA() != null && playExtra.getA().ctype.equals("3")){//直播
				playerJSON.put("type",PlayerType.AT_LIVE.getValue());
			} else if(playExtra.getA() != null && playExtra.getA().is_pps == 1){//pps
				playerJSON.put("type",PlayerType.AT_PPS.getValue());
			} else {//qiyi
				playerJSON.put("type",PlayerType.AT_IQIYI.getValue());
			}

			// The online path dereferences T and A without checks and needs T.res to be non-empty
			// and s_t/e_t to be numeric. Any failure is caught below and returns null.
			if (playExtra.getR() != null && playExtra.getR().rt != 0) {//判断是否能获取到R param
				AppLog.debug("qiyippsplay", "大播放内核在线视频");

				playerJSON.put("tvid", playExtra.getT()._id);
				playerJSON.put("vid", playExtra.getR()._v);
				if(playExtra.ifNullRObject()){
					playerJSON.put("vid", playExtra.getT()._v);
				} else {
					playerJSON.put("vid", playExtra.getR()._v);
				}
				playerJSON.put("album_id", playExtra.getA()._id);
				playerJSON.put("channel_id", String.valueOf(playExtra.getA()._cid));
				if (playExtra.getPlayTime() > 0) {
					playerJSON.put("start_time", playExtra.getPlayTime());
				}else{
					playerJSON.put("start_time",-1);
				}
				if(playExtra.getA() != null && (playExtra.getA())._pc > 0){
					playerJSON.put("is_member",1);
				}else{
					playerJSON.put("is_member",0);
				}
				playerJSON.put("cid", "qc_100001_100086");
				playerJSON.put("filename", "");
				playerJSON.put("app_define", "");
				playerJSON.put("ad_state", 0);
				playerJSON.put("collection_id", "");
				playerJSON.put("sub_gen_id", "");
				playerJSON.put("gen_id", "");
				playerJSON.put("baike_id", "");
				playerJSON.put("ugc_id", "");
				playerJSON.put("ugc_upload_id", "");
				// Both the high and low video URL take the first resource entry, so the core gets
				// the same address twice.
				playerJSON.put("hight_video_url", playExtra.getT().res.get(0).url);
				AppLog.debug("qiyippsplay", "大播放内核低端机播放对象  ：  url =  "+playExtra.getT().res.get(0).url);
				playerJSON.put("low_video_url", playExtra.getT().res.get(0).url);

				// Both offsets are scaled by 1000; s_t "90" becomes 90000.
				playerJSON.put("titles_len", Integer.parseInt(playExtra.getT().s_t) * 1000);
				playerJSON.put("trailer_len", Integer.parseInt(playExtra.getT().e_t)  * 1000);
				playerJSON.put("auth_data", playExtra.getA().vip_auth);
				playerJSON.put("vd_data", playExtra.getA().vrs_segment);
				playerJSON.put("dynamic_key", playExtra.getA().core_key);
				playerJSON.put("ad_info", playExtra.getA().ad_info);

			}else {//无r param的下载视频
				AppLog.debug("qiyippsplay", "大播放内核离线视频");
				// Overwrites whatever type the A object chose above, so offline low-end playback
				// is always local.
				playerJSON.put("type", PlayerType.AT_LOCAL.getValue());
				if (playExtra.getPlayTime() > 0) {
					playerJSON.put("start_time", playExtra.getPlayTime());
					playerJSON.put("current_video_timestamp", System.currentTimeMillis() / 1000);
					playerJSON.put("last_video_timestamp", playExtra != null ? playExtra.getSaveTime() : 0);
				}else{
					playerJSON.put("start_time", -1);
				}
				if(playExtra.getA() != null && (playExtra.getA())._pc > 0){
					playerJSON.put("is_member",1);
				}else{
					playerJSON.put("is_member",0);
				}
				playerJSON.put("is_video_offline", 1);
				playerJSON.put("app_define", "");
				playerJSON.put("ad_state", 0);
				playerJSON.put("collection_id", "");
				playerJSON.put("sub_gen_id", "");
				playerJSON.put("gen_id", "");
				playerJSON.put("baike_id", "");
				playerJSON.put("ugc_id", "");
				playerJSON.put("ugc_upload_id", "");
				if(playExtra.getD() != null){
					playerJSON.put("filename", playExtra.getD().downloadFileDir + playExtra.getD().fileName);
				}else{
					playerJSON.put("filename", playExtra.getPlayAddr());
				}
				// Without an A object the auth, ad and network keys are omitted entirely, whereas
				// the high-end builder sends empty strings.
				if(playExtra.getA() != null){
					playerJSON.put("auth_data", playExtra.getA().vip_auth);
					playerJSON.put("vd_data", playExtra.getA().vrs_segment);
					playerJSON.put("dynamic_key", playExtra.getA().core_key);
					playerJSON.put("ad_info", StringUtils.isEmpty(playExtra.getA().ad_info) ? "" : playExtra.getA().ad_info);
					playerJSON.put("net_stat", playExtra.getA().network_stat);
				}
			}
			rootJson.put("mixedinfo", playerJSON);

			AppLog.debug("qiyippsplay", "大播放内核低端机播放对象  ：  "+playerJSON.toString());
			AppLog.verbose("qiyippsplay", "大播放内核低端机时播放数据 : "+rootJson.toString());
			playerHighEndJSON = rootJson.toString();
		} catch (Exception e) {
			Log.e("qiyippsplay",e.toString());
		}
		return playerHighEndJSON;
	}

	/**
	 * Fills device and app identity from the global context. A partner-platform check at the end
	 * can override the platform and both ids set before it.
	 */
	public static Environment buildEnvironment() {

		Environment environment = new Environment();
		environment.max_memory_usable_size = 32*1024*1024;//最大允许使用的内存

		// The brand follows the installed package; every package that fails the check gets the PPS
		// brand.
		if (Utility.isQiyiPackage(QYVideoLib.s_globalContext)) {
			AppLog.error("player_env", "initEnvironment: 设置为平台qiyi" + Brand.IQIYI);
			environment.brand = Brand.IQIYI;
		}else{
			AppLog.error("player_env", "initEnvironment: 设置为平台pps" + Brand.PPS);
			environment.brand = Brand.PPS;
		}
		environment.platform = Platform.P_GPhone;
		environment.max_memory_usable_size = 32;
		environment.http_cookie_path = "";
		environment.app_version = QYVideoLib.getClientVersion(QYVideoLib.s_globalContext);
		environment.model_key = QYVideoLib.param_mkey_phone;
		environment.dpi = ScreenTools.getDpi();
		environment.screen_height = ScreenTool.getHeight(QYVideoLib.s_globalContext);
		environment.screen_width = ScreenTool.getWidth(QYVideoLib.s_globalContext);
		environment.user_agent = StringUtils.encoding(Utility.getMobileModel());
		environment.p1_id = 222;
		environment.p2_id = 3000;
		environment.agent_type_for_vip_verify = 21;
		environment.os = "gphone";
		environment.device_id = QYVideoLib.getQiyiId();
		// The cupid id is derived fresh on each build via getCupidUserId.
		environment.cupid_user_id = getCupidUserId();


		// Only the exact partner string "GPhone_client_cartoon" switches to the pad platform and
		// its own p1/p2 ids.
		if (QYVideoLib.getThirdPartnerPlatform() != null
				&& "GPhone_client_cartoon".equals(QYVideoLib.getThirdPartnerPlatform())) {//动漫平台
			environment.platform = Platform.P_GPad;
			environment.p1_id = 212;
			environment.p2_id = 2109;
		}

		return environment;
	}

	/**
	 * Object form of the movie description with the same online/offline split as the JSON
	 * builders. It returns null when a .pfvs file cannot be written and, unlike buildHighEndJson,
	 * gives no "ENOSPC" marker.
	 */
	public static MovieInitParams buildMovieInitParams(PlayExtraObject playExtra) {
		MovieInitParams reValue = null;
		// The online branch dereferences T and A without null checks; only the member test repeats
		// the A check.
		if(playExtra.getR() != null && playExtra.getR().rt != 0){
			AppLog.debug("qiyippsplay", "大播放内核在线视频");//在线视频
			reValue = new MovieInitParams();
			if(playExtra.getA() != null && playExtra.getA().ctype.equals("3")){//直播
				reValue.type = PlayerType.AT_LIVE;
			} else if(playExtra.getA() != null && playExtra.getA().is_pps == 1){//pps
				reValue.type = PlayerType.AT_PPS;
			} else {//qiyi
				reValue.type = PlayerType.AT_IQIYI;
			}
			reValue.tvid = (playExtra.getT())._id;
			if(playExtra.ifNullRObject()){
				reValue.vid = (playExtra.getT())._v;
			} else {
				reValue.vid = (playExtra.getR())._v;
			}
			reValue.album_id = (playExtra.getA())._id;
			reValue.channel_id = String.valueOf(playExtra.getA()._cid);
			if (playExtra.getPlayTime() > 0) {
				// The resume position is narrowed to int here, whereas the JSON builders send it
				// as given.
				reValue.start_time = (int) playExtra.getPlayTime();
			}else{
				reValue.start_time = -1;
			}
			if(playExtra.getA() != null && (playExtra.getA())._pc > 0){
				reValue.is_member = true;
			}else{
				reValue.is_member = false;
			}
		}else{
			AppLog.debug("qiyippsplay", "大播放内核离线视频");
			reValue = new MovieInitParams();
			if(playExtra.getD() != null){
				// Same pfvs handling as the high-end builder, except that both failure results (0
				// and -1) return null and this branch does not force software decoding.
				if (playExtra.getD().downloadWay == 4) {
					// 1, create pfvs file
					if (!getPfvsFile(playExtra.getD()).exists()) { // 2, pfvs file not exist
						int result = writePfvsFile(playExtra.getD());
						if (1 == result) { // 3, create pfvs success
							reValue.type = PlayerType.AT_PFVS;
							reValue.filename = getPfvsFile(playExtra.getD()).getAbsolutePath();
						} else {
							return null;
						}
					} else { // pfvs file exist
						reValue.type = PlayerType.AT_PFVS;
						reValue.filename = getPfvsFile(playExtra.getD()).getAbsolutePath();
					}
				} else if (playExtra.getD().downloadWay == 2 ){
					reValue.type = PlayerType.AT_PFVS;
					reValue.filename = playExtra.getD().downloadFileDir + playExtra.getD().fileName;
					// Here way 2 forces software decoding, which buildHighEndJson does not do for
					// the same download way.
					forceSoftwareCodec = true;
				}else {
					reValue.type = PlayerType.AT_LOCAL;
					reValue.filename = playExtra.getD().getPlayFile().getAbsolutePath();
				}
			}else{
				reValue.type = PlayerType.AT_LOCAL;
				reValue.filename = playExtra.getPlayAddr();
				forceSoftwareCodec = true;
			}
			if (playExtra.getPlayTime() > 0) {
				reValue.start_time = (int) playExtra.getPlayTime();
				// Epoch seconds cast to int, as is the saved time below.
				reValue.current_video_timestamp = (int)(System.currentTimeMillis() / 1000);
				reValue.last_video_timestamp = playExtra != null ? (int)playExtra.getSaveTime() : 0;
			}else{
				reValue.start_time = -1;
			}
			if(playExtra.getA() != null && (playExtra.getA())._pc > 0){
				reValue.is_member = true;
			}else{
				reValue.is_member = false;
			}
			reValue.is_video_offline = true;
			// Ids come only from the DownloadObject; an address-only source leaves tvid and vid
			// unset.
			if(playExtra.getD() != null){
				reValue.tvid = playExtra.getD().getTVId();
				reValue.vid = playExtra.getD().vid;
			}
			if(playExtra.getA() != null){
				reValue.channel_id = String.valueOf(playExtra.getA()._cid);
			}
			AppLog.debug("qiyippsplay", "大播放内核本地播放对象  ：  "+reValue.toString());
		}
		return reValue;
	}

	/**
	 * Module and ad-cache paths come from the core loader, so it must have been set up before this
	 * runs.
	 */
	private static PlayerInitParam buildPlayerInitParam() {
		PlayerInitParam initParam = new PlayerInitParam();
		initParam.module_path_json = CoreLoader.getInstance().getModulePathJson();
		initParam.ad_cache_path = CoreLoader.getInstance().getAdCachePath();
		// The log file sits at a fixed path under the external storage root.
		initParam.log_path_file = android.os.Environment.getExternalStorageDirectory() + "/iqiyi_p2p/puma/puma.log";
		initParam.platform = Platform.P_GPhone;
		return initParam;
	}

	/**
	 * The path is derived from the download's directory and id, so the existence check and the
	 * writer agree; dir "/sdcard/dl" with id "42" gives "/sdcard/dl/42.pfvs".
	 */
	private static File getPfvsFile(DownloadObject record) {
		return new File(record.downloadFileDir, record.getId() + ".pfvs");
	}

	/**
	 * Write jsonStr to pfvs file.
	 * Returns 1 on success, -1 if writing failed, 0 if there is nothing to write.
	 */
	private static int writePfvsFile(DownloadObject record) {
		AppLog.verbose("pfvs", "createPfvs()!");
		// A download with no section data returns 0 without touching the disk.
		if (null != record.f4vSections) {
			BufferedWriter bw = null;
			File pfvs = getPfvsFile(record);

			String jsonStr = ((F4vSectionContent)record.f4vSections).getJsonStr();
			AppLog.verbose("pfvs", "getJsonStr():" + jsonStr);

			if (!TextUtils.isEmpty(jsonStr)) {
				try {
					bw = new BufferedWriter(new FileWriter(pfvs));
					bw.write(jsonStr);
					bw.flush();
					return 1;
				} catch (IOException e) {
					e.printStackTrace();
					// 如果出现异常，删除掉这一次出现的pfvs
					if (pfvs.exists()) {
						pfvs.delete();
					}
					return -1;
				} finally {
					// Runs after the success return too, so the writer is closed on every path; a
					// close failure is only logged.
					if (bw != null) {
						try {
							bw.close();
						} catch (IOException e) {
							bw = null;
							e.printStackTrace();
						}
					}
				}
			} else {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * get iqiyi cupid user id
	 */
	private static String getCupidUserId() {
		// A stored CUP_ID wins. Otherwise the first usable id is taken in order: IMEI, Android id,
		// MAC address, then device id. An id counts as unusable when empty or "0".
		String ret = PrefsStore.getString(QYVideoLib.s_globalContext, "CUP_ID", "");
		if (StringUtils.isEmpty(ret)) {
			if (StringUtils.isEmpty(Utility.getIMEI(QYVideoLib.s_globalContext)) || "0".equals(Utility.getIMEI(QYVideoLib.s_globalContext))) {
				if (StringUtils.isEmpty(Utility.getAndroid_id(QYVideoLib.s_globalContext)) || "0".equals(Utility.getAndroid_id(QYVideoLib.s_globalContext))) {
					if (StringUtils.isEmpty(Utility.getMacAddress(QYVideoLib.s_globalContext)) || "0".equals(Utility.getMacAddress(QYVideoLib.s_globalContext))) {
						ret = Utility.getDevice_id(QYVideoLib.s_globalContext);
					} else {
						ret = Utility.getMacAddress(QYVideoLib.s_globalContext);
					}
				} else {
					// IMEI and Android id pass through StringUtils.encoding, while the MAC address
					// and device id are returned as read; nothing derived is saved back to CUP_ID
					// here.
					ret = StringUtils.encoding(Utility.getAndroid_id(QYVideoLib.s_globalContext));
				}
			} else {
				ret = StringUtils.encoding(Utility.getIMEI(QYVideoLib.s_globalContext));
			}
		}
		return ret;
	}
	private static boolean isPfvUrl(String url) {
		// Matches ".pfv" anywhere, case-insensitively, so "A.PFVS" and "x.pfv?y=1" both count.
		if (!TextUtils.isEmpty(url) && url.toLowerCase(Locale.CHINA).indexOf(".pfv") != -1) {
			return true;
		}
		return false;
	}
	public static boolean isQsvUrl(String url) {
		if (!TextUtils.isEmpty(url) ) {
			String urlLow = url.toLowerCase(Locale.CHINA);
			if(urlLow.indexOf(".qsv") != -1  && urlLow.indexOf("http") != -1){
				return true;
			}
		}
		return false;
	}

	/**
	 * The address the core is handed for this play type: the start-up json for the two big cores,
	 * the play address itself for every other player.
	 */
	public static String buildRealPlayUrl(PlayerType2 type, PlayExtraObject playExtra) {
		// BIGCORE_LOCAL falls through to the raw play address here, unlike createPlayerObject. Any
		// forceSoftwareCodec value the JSON builders set stays set, because this method does not
		// reset it.
		if (type == PlayerType2.BIGCORE_HIGH) {
			return buildHighEndJson(playExtra);
		} else if (type == PlayerType2.BIGCORE_LOW) {
			return buildLowEndJson(playExtra);
		}
		return playExtra.getPlayAddr();
	}
}
