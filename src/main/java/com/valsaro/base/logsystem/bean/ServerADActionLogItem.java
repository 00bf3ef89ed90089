/*
 * Builds the request parameters for one ad-related server action log entry. The constructor takes
 * the video ids from a ValsaRoItem and the action code passed as url, and later setters can
 * replace those ids. fillParams turns the item into an ordered map that mixes fixed values, device
 * constants and the live network name. Both send checks return true, so every such item goes out
 * in real time and by heartbeat.
 */
package com.valsaro.base.logsystem.bean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valsaro.base.config.DeviceConstants;
import com.valsaro.base.media.advert.PlayItem;
import com.valsaro.base.media.advert.ValsaRoItem;
import com.valsaro.base.utils.AppContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器行为数据项
 */
public class ServerADActionLogItem extends LogItem {

	private static final String SERVER_ADCLIKED_TYPE = "1";
	private static final String SERVER_ADCLIKED_MOS = "2";
	
	private static final long serialVersionUID = 1L;
	
	public static final String SERVER_OADCLIKED_URL = "19001";
	public static final String SERVER_SOHUTV_NOTINSTALL_URL = "19006";
	public static final String SERVER_SOHUTV_INSTALL_URL = "19007";
	public static final String SERVER_PADCLIKED_URL = "19002";
	public static final String SERVER_PADSHOW_URL = "19003";
	public static final String SERVER_OADSHOW_URL = "19004";
	public static final String SERVER_APKDOWNLOAD_SUCCESS_URL = "19005";
	
	private String url = "";
	
	/**
	 * The three "-2" defaults stay in place unless the constructor finds a usable ValsaRoItem or a
	 * setter replaces them.
	 */
	private String vid = "-2";
	
	private String sid = "-2";
	
	private String cid = "-2";
	
	public ServerADActionLogItem(PlayItem video, String url) {
		mItemType = 7;
		
		// A null video or any other PlayItem type fails the instanceof test, so the ids keep their
		// "-2" defaults.
		if (video != null && video instanceof ValsaRoItem) {
			String vid = String.valueOf(video.getTvId());
			// A tvId of 0 becomes the string "0" and is rejected, so vid, sid and cid all stay
			// "-2" together rather than being set one by one.
			if (!vid.equals("0") && !TextUtils.isEmpty(vid)) {
				this.vid = vid;
				this.sid = String.valueOf(video.getVid());
				this.cid = String.valueOf(video.getChannelName());
			}
		}
		
		// The url is stored whatever happened with the video, and fillParams sends it unchanged
		// under the "url" key.
		this.url = url;
	}
	
	@Override
	public Map<String, String> fillParams() {
		// LinkedHashMap keeps insertion order, so the keys come out in exactly the order they are
		// put below.
		Map<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("uid", getDeviceId());
		params.put("url", url);
		params.put("mtype", "6");
		params.put("cv", DeviceConstants.getInstance().sdkVersion);
		params.put("mos", SERVER_ADCLIKED_MOS);
		params.put("mosv", DeviceConstants.getInstance().osVersion);
		params.put("pro", "16");
		params.put("mfo", getManufacturer());
		params.put("mfov", getModel());
		params.put("webtype", getNetName());
		// The timestamp is taken when fillParams runs, not when the item was built.
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("memo", getMEMO());
		params.put("type", SERVER_ADCLIKED_TYPE);
		params.put("channelid", "130003");
		params.put("sim", getHasSim());
		params.put("vid", this.vid);
		params.put("playlistid", this.sid);
		params.put("catecode", this.cid);
		
		return params;
	}

	@Override
	public boolean needSendRealtime() {
		return true;
	}

	@Override
	public boolean needSendByHeartbeat() {
		return true;
	}
	
	private String getMEMO() {
		return "";
	}
	
	/**
	 * Returns the lowercased extra info of a connected mobile network, and "WiFi" for every other
	 * case, including no active network or no ConnectivityManager. It returns an empty string only
	 * when AppContext has no context.
	 */
	private String getNetName() {
		String net = "";

		if (AppContext.getContext() == null) {
			net = "";
		} else {
			ConnectivityManager cm = (ConnectivityManager) AppContext
					.getContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isConnected()
						&& info.getType() == ConnectivityManager.TYPE_MOBILE) {
					String extraInfo = info.getExtraInfo();
					if (!TextUtils.isEmpty(extraInfo)) {
						net = extraInfo.toLowerCase();
					} else {
						net = "WiFi";
					}
				} else {
					net = "WiFi";
				}
			} else {
				net = "WiFi";
			}
		}

		return net;

	}
	
	/**
	 * These setters overwrite whatever the constructor derived from the video, including the "-2"
	 * defaults.
	 */
	public void setVid(String vid) {
		this.vid = vid;
	}
	
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	public void setCid(String cid) {
		this.cid = cid;
	}
	
	
}
