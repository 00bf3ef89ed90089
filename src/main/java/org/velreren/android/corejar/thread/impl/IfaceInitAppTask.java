/*
 * Builds the request URL for the initApp interface and parses its JSON reply into the shared
 * InitApp object held in QYVedioLib.mInitApp. getUrl combines device, client and network values
 * with optional caller arguments in obj. Each obj[k-1] is read only after a
 * StringUtils.isEmptyArray(obj, k) check, and a default is used otherwise. paras reads
 * response.header and then response.result, writes fields directly onto the existing InitApp, and
 * copies some of them into SharedPreferencesFactory. It returns the InitApp when it stops early on
 * a nonzero respcode or a missing result, and returns null in every other case, including success.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceInitAppTask extends BaseIfaceDataTask {
	/**
	 * 返回ACTION
	 */
	@Override
	protected int getMethod() {
		return 4097;
	}
	/**
	 * 获得url链接
	 */
	@Override
	protected String getUrl(Context mContext, Object... obj) {
		// Only the id, ua and ts values go through StringUtils.encoding; os, resolution, udid and
		// the other values are appended exactly as their getters return them.
		String idStr = Utility.getIMEI(mContext);
		// Caller arguments by position: obj[0] is init_type (fallback "0"), obj[1] is isLogin
		// (fallback "0"), obj[2] is softc, obj[3] is gps (through StringUtils.toStr), and obj[4]
		// is tsh, each of the last three with fallback "". The same network type is sent as both
		// access_type and network, and ppid is empty while getLoginResponse() is null.
		StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI())
		.append("initApp").append("?")
		.append("id")
		.append("=").append(StringUtils.encoding(idStr)).append("&")
		.append("key")
		.append("=").append(QYVedioLib.param_mkey_phone).append("&")
		.append("version")
		.append("=").append(QYVedioLib.getClientVersion(mContext)).append("&")
		.append("os")
		.append("=").append(Utility.getOSVersionInfo()).append("&")
		.append("ua")
		.append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&")
		.append("access_type")
		.append("=").append(NetWorkTypeUtils.getNetWorkType(mContext)).append("&")
		.append("network")
		.append("=").append(NetWorkTypeUtils.getNetWorkType(mContext)).append("&")
		.append("isLogin")
		.append("=").append(StringUtils.isEmptyArray(obj, 2) ? "0" : obj[1]).append("&")
		.append("resolution")
		.append("=").append(Utility.getResolution(null)).append("&")
		.append("include_all")
		.append("=").append(1).append("&")
		.append("init_type")
		.append("=").append(StringUtils.isEmptyArray(obj) ? "0" : obj[0]).append("&")
		.append("getvr")
		.append("=").append("1").append("&")
		.append("softc")
		.append("=").append(StringUtils.isEmptyArray(obj, 3) ? "" : obj[2]).append("&")
		.append("ts")
		.append("=").append(StringUtils.encoding(Utility.getTSTypeFormatHF())).append("&")
		.append("gps")
		.append("=").append(!StringUtils.isEmptyArray(obj, 4) ? StringUtils.toStr(obj[3], "") : "").append("&")
		.append("type=json").append("&")
		.append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
		.append("tsh").append("=").append(StringUtils.isEmptyArray(obj, 5) ? "" : obj[4]).append("&")
		.append("hwd").append("=").append(QYVedioLib.isSupportHWDecodeUseNative ? 1 : 0).append("&")
		.append("ppid").append("=").append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "" :  QYVedioLib.getUserInfo().getLoginResponse().getUserId()).append("&")
		.append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
		.append("uniqid").append("=").append(Utility.getMacAddress(mContext));
		DebugLog.log("IfaceInitAppTask", "IfaceInitAppTask", "requestUrl = " + url.toString());
		return url.toString();
	}
	/**
	 * 解析初始化接口返回的数据,结果写入QYVedioLib.mInitApp
	 */
	@Override
	public Object paras(Context mContext, Object object) {
		// A null or Integer argument counts as no usable reply, so nothing in the shared InitApp
		// changes.
		if (object == null || object instanceof Integer) {
			return null;
		}
		// This is the shared instance itself, not a copy, so every assignment below becomes
		// visible at once, even if parsing later stops early or throws.
		InitApp mInitApp = QYVedioLib.mInitApp;
		String result = (String) object;
		
		DebugLog.log("IfaceInitAppTask", "IfaceInitAppTask", "result = " + result);
		try {
			JSONObject resObj = null;
			// The inner try separates a reply that is not JSON, which returns null before any
			// field is written, from later failures that can leave fields partly updated.
			try {
				resObj = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			JSONObject response = readObj(resObj, "response");
			JSONObject header = readObj(response,
					"header");
			// respcode is stored before it is tested, so a caller receiving the early return can
			// read the error code while all other fields keep their earlier values.
			mInitApp.respcode = readInt(header, "respcode");
			if (mInitApp.respcode != 0) {
				return mInitApp;
			}
			JSONObject resultObj = readObj(response, "result");
			// Without a result object, only respcode has changed on the returned InitApp.
			if (resultObj == null) {
				return mInitApp;
			}
			mInitApp.nldl = readString(resultObj, "nldl");
			mInitApp.show_ad = readString(resultObj, "show_ad");
			mInitApp.vldl = readString(resultObj, "vldl");
			mInitApp.did = readString(resultObj, "did");
			mInitApp.open_qs = readString(resultObj, "open_qs");
			// A did longer than 16 characters loses 8 characters from each end: with 24
			// characters, substring(8, 16) keeps the middle 8, and with 17 characters just one
			// remains. Values of 16 characters or fewer are kept whole.
			if (!StringUtils.isEmpty(mInitApp.did) && mInitApp.did.length() > 16){
				mInitApp.did = mInitApp.did.substring(8, mInitApp.did.length() - 8);
			}
			mInitApp.download_limit = readString(resultObj, "download_limit");
			mInitApp.vip_show_ad = readString(resultObj, "vip_show_ad");
			mInitApp.cs = readString(resultObj, "cs");
			mInitApp.tsh_type = readString(resultObj, "tsh_type", "");
			mInitApp.setDp(readString(resultObj, "dp"));
			mInitApp.tsType = readString(resultObj, "ts_type","");
			mInitApp.open_91 = readString(resultObj, "open_91","0");
			mInitApp.taguptime = readString(resultObj, "taguptime","0");
			mInitApp.ad_bin = readString(resultObj, "ad_bin","0");
			mInitApp.ad_url = readString(resultObj, "ad_url","");
			mInitApp.gpad = readInt(resultObj, "gpad",0);
			mInitApp.sms = readString(resultObj, "sms","");
			if(!StringUtils.isEmpty(mInitApp.sms)){
				//当能读取到服务器返回值时候才进行本地更新
				SharedPreferencesFactory.setRegisterSmsSendNumber(mContext, mInitApp.sms);
			}
			// The start fields are written onto the existing mInitApp.start object; if the key is
			// absent they keep their previous values.
			if(resultObj.has("start")){
				JSONObject startObj = readObj(resultObj, "start");
				if(startObj != null){
					mInitApp.start.s_p_d = readString(startObj, "s_p_d");
					mInitApp.start.e_p_d = readString(startObj,"e_p_d");
					mInitApp.start.p_url = readString(startObj,"p_url");
				}
			}
			// vipvr is URL-decoded as UTF-8 and then always written to preferences, whereas sms
			// and device_type are saved only when present.
			mInitApp.vipvr = URLDecoder.decode(readString(resultObj,"vipvr"),"utf-8");
			SharedPreferencesFactory.setVipvr(mContext, mInitApp.vipvr);
			if(resultObj.has("client")){
				JSONObject clientObj = readObj(resultObj, "client");
				if(clientObj != null){
					mInitApp.device_type = readString(clientObj, "device_type","2");
					SharedPreferencesFactory.setDeviceType(mContext, mInitApp.device_type);
				}
			}
			// btips and relea_t are read only when their keys exist, so an older value survives a
			// reply that omits them.
			if(resultObj.has("btips")){
				mInitApp.bottom_tips_position = readInt(resultObj, "btips",0);
			}
			if(resultObj.has("relea_t")){
				mInitApp.upgrade_percent = readString(resultObj, "relea_t");
			}
			// A new Version replaces mInitApp.version only once verObj is found; any exception in
			// this block is discarded and the previous version stays.
			if(resultObj.has("version")){
				InitApp.Version ver = new InitApp.Version();
				try{
					JSONObject verObj = readObj(resultObj, "version");
					if(verObj != null){
						ver.newversion = readString(verObj, "newversion");
						ver.type = readInt(verObj, "type");
						ver.url = readString(verObj, "url");
						ver.changes = readString(verObj, "changes");
						mInitApp.version = ver;
					}
				}catch(Exception e){}
			}
			// This stores back the same reference read at the start, so the update has already
			// taken effect field by field.
			QYVedioLib.mInitApp = mInitApp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
