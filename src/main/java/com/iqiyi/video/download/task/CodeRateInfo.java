/*
 * Turns a JSON response about albums and their episodes into download details for the album and
 * episode ids given to the constructor. getResourceInfoByType reads settings.dl_type, which debug
 * builds may override. It then finds albums.<albumId>.tv.<tvid>. Based on the requested type and
 * dl_type, it fills the URL fields and the core and downloader flags, then reads the title, pay
 * flag, order, duration, vid and length through readInt and readString. Results go into the public
 * fields, and the boolean return tells whether the episode entry was read to the end.
 */
package com.iqiyi.video.download.task;

import com.iqiyi.player.nativemediaplayer.WhiteList;
import com.iqiyi.video.download.utils.DebugCenter;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.StringUtils;

public class CodeRateInfo {
	private static final String TAG = "CodeRateInfo";
	
	public static int dx = 0;
	public static String dx_value = null;

	public String albumId;
	public String tvid;
	public int _blk;
	public int _tvs;
	public String _a_t;
	public String year;
	public int _pc;
	public String _img;
	public String albumText = "";
	public String tvText = "";
	public long length = 0;
	public String mp4_url = "", f4v_url, pps_url;
	public boolean isBigCore;
	public boolean isHCDNDownloader;
	public boolean forbidDownload;
	public String vid = "";
	public long videoDuration;
	public int isVip;
	public int channelId;
	public int pps;
	public int episode = 0;
	
	public CodeRateInfo(String albumId, String tvid){
		this.albumId = albumId;
		this.tvid = tvid;
	}
	
	/**
	 * Returns the default when the object is null, the key is empty or the key is absent; a
	 * present but non-numeric value also yields the default through optInt, so {"_od":"x"} gives
	 * 0.
	 */
	private static int readInt(JSONObject jsonOBJ, String key, int defaultValue) {
		if (jsonOBJ != null && !StringUtils.isEmpty(key)) {
			try {
				if (jsonOBJ.has(key)) {
					defaultValue = jsonOBJ.optInt(key, defaultValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return defaultValue;
	}
	
	/**
	 * A present key is read with optString and then passed through StringUtils.maskNull; only an
	 * absent key, null object or empty key returns the default unchanged.
	 */
	private static String readString(JSONObject jsonOBJ, String key, String defaultValue) {
		if (jsonOBJ != null && !StringUtils.isEmpty(key)) {
			try {
				if (jsonOBJ.has(key)) {
					String value = jsonOBJ.optString(key, defaultValue);
					value = StringUtils.maskNull(value);
					return value;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return defaultValue;
	}
	
	public boolean getResourceInfoByType(String raw, int type){
		
		if(StringUtils.isEmpty(raw))
			return false;
		
		boolean result = false;
		try {
			JSONObject rawR = new JSONObject(raw);
			// getJSONObject and getInt throw JSONException when a key is missing, so a response
			// without settings or dl_type ends in the catch below and returns false.
			int dl_type = rawR.getJSONObject("settings").getInt("dl_type");
			AppLog.debug(TAG, "CodeRateInfo -> dl_type:" + dl_type);
			// in debug builds a download type set in DebugCenter overrides the server value
			if(AppLog.isDebug() && DebugCenter.dl_type != -1){
				dl_type = DebugCenter.dl_type;
				AppLog.debug(TAG, "Debug>>>CodeRateInfo -> dl_type:" + dl_type);
			}
			// A missing album or tv entry also throws here rather than yielding null, so the null
			// checks that follow do not catch that case.
			JSONObject albumsObj = rawR.getJSONObject("albums").getJSONObject(""+albumId);
			if(albumsObj != null){
				// These reads share one try, so a failure partway leaves earlier fields set and
				// later ones at their previous values, and the tv lookup still goes ahead.
				try{
					_blk = albumsObj.getInt("_blk");
					_tvs = albumsObj.getInt("_tvs");
					_a_t = albumsObj.getString("_t");
					year = albumsObj.getString("year");
					_pc = albumsObj.getInt("_pc");
				}catch (Exception e) {
					if(AppLog.isDebug())
						e.printStackTrace();
				}
					
					JSONObject tvObj = albumsObj.getJSONObject("tv");
					if(tvObj != null){
						JSONObject tv =  tvObj.getJSONObject(""+tvid);
						if(tv != null){
							
							try{
								_img = tv.getString("_img");
							}catch (Exception e) {
								if(AppLog.isDebug())
									e.printStackTrace();
							}
							
							// Type 1 takes only _durl and ignores dl_type; any type other than 0
							// or 1 fills no URL but still reads the metadata and returns true.
							if(type == 1){
								if (tv.has("_durl")){
									mp4_url = tv.getString("_durl");
								}
							}else if(type == 0){
								if(dl_type == 4){
									// isBigCore is true only when either big core check passes and
									// codec_type is not 1; codec_type 1 therefore clears both
									// isBigCore and isHCDNDownloader.
									if((!QYVideoLib.checkIsBigCore() &&
											!QYVideoLib.checkIsSimplifiedBigCore()) ||
											WhiteList.codec_type == 1){
										AppLog.debug(TAG, "CodeRateInfo -> 当前不是大播放内核模式或高端机!需要降级");
										isBigCore = false;
									}else{
										AppLog.debug(TAG, "CodeRateInfo -> 当前是大播放内核模式&高端机!确定为大播放内核");
										isBigCore = true;
									}
									
									if(WhiteList.codec_type == 1){
										isHCDNDownloader = false;
									}else{
										isHCDNDownloader = true;
									}
									
									if(QYVideoLib.checkIsQiyiPPSCore()){
										if(tv.has("pps_url")){
											pps_url = tv.getString("pps_url");
										}
									}
									
									if(tv.has("f4v_url")){
										f4v_url = tv.getString("f4v_url");
									}
									
									if (tv.has("_durl")){
										mp4_url = tv.getString("_durl");
									}
									
								}else if(dl_type == 3){
									if(QYVideoLib.checkIsQiyiPPSCore() && tv.has("pps_url")){
										AppLog.debug(TAG, "CodeRateInfo -> 当前是共建内核模式且pps_url不为空!采用p2p下载");
										pps_url = tv.getString("pps_url");
									}else{
										AppLog.debug(TAG, "CodeRateInfo -> 当前不是共建内核模式或pps_url为空!采用p2p下载");
									}
									if(tv.has("f4v_url")){
										f4v_url = tv.getString("f4v_url");
									}
									
									if (tv.has("_durl")){
										mp4_url = tv.getString("_durl");
									}
								}else if(dl_type == 2)
								{
									if(tv.has("f4v_url")){
										f4v_url = tv.getString("f4v_url");
									}
									
									if (tv.has("_durl")){
										mp4_url = tv.getString("_durl");
									}
								}else if(dl_type == 1){
									if (tv.has("_durl")){
										mp4_url = tv.getString("_durl");
									}
								}else if(dl_type == 0){
									//禁止用户下载
									forbidDownload = true;
									// Returning here skips the metadata reads, so forbidDownload
									// is set while the call reports false.
									return result;
								}else{
									
									// Any dl_type not handled above, such as 5 or -1, takes the
									// same f4v and mp4 URLs as dl_type 2.
									if(tv.has("f4v_url")){
										f4v_url = tv.getString("f4v_url");
									}
									
									if (tv.has("_durl")){
										mp4_url = tv.getString("_durl");
									}
								}
							}
							
							albumText = readString(albumsObj, "_t", "");
							isVip = readInt(albumsObj, "_pc", 0);

							episode = readInt(tv, "_od", 0);
							// Duration and length go through readInt, so they are limited to int
							// range before being widened to long.
							videoDuration = readInt(tv, "_dn", 0);

							vid = readString(tv, "_v", "");

							AppLog.info("DOWNLOAD", "vid = " + vid);

							length = readInt(tv, "len", 0);
							if(tv.has("pps")){
								pps = tv.getInt("pps");
							}
							
							// Reached only after every read above succeeded; a non-numeric pps
							// value throws from getInt and leaves the result false.
							result = true;

							AppLog.debug(TAG, "CodeRateInfo -> pps_url=" + pps_url + ",f4v_url=" + f4v_url + ",mp4_url=" + mp4_url);
						}
					}
				}
				
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		return result;
		
	}
	
	
}
