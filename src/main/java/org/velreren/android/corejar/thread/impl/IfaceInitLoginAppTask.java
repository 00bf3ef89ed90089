/*
 * Builds the request URL for the initLogin interface and parses a reply that carries both the app
 * initialisation data and the login result into QYVedioLib.mInitApp. getUrl sends the device and
 * network values also used by IfaceInitAppTask, plus login, auth, screen, CPU and fixed client
 * values. paras checks response.header.respcode, requires response.initapp, and copies its fields
 * onto the shared InitApp and partly into SharedPreferencesFactory. Then, if response.result
 * exists, it reads the login code along with the user and VIP data. It returns the InitApp only on
 * early exits and null in every other case, including success.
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
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.oldcache.Utils;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceInitLoginAppTask extends BaseIfaceDataTask{
	/**
	 * 返回ACTION
	 */
	@Override
	protected int getMethod() {
		return 4164;
	}
	/**
	 * 获得url链接
	 */
	@Override
	protected String getUrl(Context mContext, Object... obj) {
		// As in initApp, only id, ua and ts are encoded, but ts here comes from
		// Utility.getTSTypeFormat instead of the HF variant.
		String idStr = Utility.getIMEI(mContext);
		// obj[0] (init_type), obj[1] (login), obj[2] (softc) and obj[4] (tsh) are indexed
		// directly, so the caller must pass at least five arguments or an
		// ArrayIndexOutOfBoundsException is thrown. obj[3] (gps), obj[7] (auth, falling back to a
		// single space), obj[8] (isCrash) and obj[9] (baiduid) are guarded by isEmptyArray, and
		// obj[5] and obj[6] are never read. usertype is read from the SNS_LOGIN_TYPE preference
		// with -1 passed as the default.
		StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI())
		.append("initLogin").append("?")
		.append("id").append("=").append(StringUtils.encoding(idStr)).append("&")
		.append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&")
		.append("version")
		.append("=").append(QYVedioLib.getClientVersion(mContext)).append("&")
		.append("os")
		.append("=").append(Utility.getOSVersionInfo()).append("&")
		.append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&")
		.append("access_type").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext)).append("&")
		.append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(mContext)).append("&")
		.append("login").append("=").append(obj[1]).append("&")
		.append("resolution").append("=").append(Utility.getResolution(null)).append("&")
		.append("include_all").append("=").append(1).append("&")
		.append("init_type").append("=").append(obj[0]).append("&")
		.append("getvr").append("=").append("1").append("&")
		.append("softc").append("=").append(obj[2]).append("&")	
		.append("ts").append("=").append(StringUtils.encoding(Utility.getTSTypeFormat())).append("&")
		.append("gps").append("=").append(!StringUtils.isEmptyArray(obj, 4) ? StringUtils.toStr(obj[3], "") : "").append("&")
		.append("type=json").append("&")
		.append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
		.append("tsh").append("=").append(obj[4]).append("&")
		.append("hwd").append("=").append(QYVedioLib.isSupportHWDecodeUseNative ? 1 : 0).append("&")
		.append("ppid").append("=").append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "" :  QYVedioLib.getUserInfo().getLoginResponse().getUserId()).append("&")
		.append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
		.append("uniqid").append("=").append(Utility.getMacAddress(mContext)).append("&")
		.append("vip").append("=").append("0").append("&")
		.append("auth").append("=").append(!StringUtils.isEmptyArray(obj, 8) ? StringUtils.toStr(obj[7], "") : " ").append("&")
		.append("usertype").append("=").append(SharedPreferencesFactory.get(QYVedioLib.s_globalContext, "SNS_LOGIN_TYPE", -1)).append("&")
		.append("adappid").append("=").append("1").append("&")
		.append("cpu").append("=").append(Utility.getCpuClock()).append("&")
		.append("gpu").append("=").append("")
		.append("&").append("scdensity").append("=").append(Utility.getScreenDensity()).append("&")
		.append("size").append("=").append(Utility.getScreenSize()).append("&")
		.append("sign")
		.append("=").append(Utils.getPublicKey(mContext)).append("&")
		.append("isCrash")
		.append("=").append(!StringUtils.isEmptyArray(obj, 9) ? StringUtils.toStr(obj[8], "") : "").append("&")
		.append("baiduid")
		.append("=").append(!StringUtils.isEmptyArray(obj, 10) ? StringUtils.toStr(obj[9], "") : "") 
		.append("&")
		.append("idfv").append("=").append(Utility.getIFDV(mContext)).append("&")
		.append("p_type").append("=").append("8").append("&")
		.append("client_type").append("=").append("gphone").append("&")
		.append("player_id").append("=").append("qc_100001_100086").append("&")
		.append("s_ids").append("=").append("1000000000322").append("&")
		.append("new_ad").append("=").append("1").append("&")
		.append("platform").append("=").append(Utility.getPlatFormType());
		DebugLog.log("IfaceInitLoginAppTask", "IfaceInitLoginAppTask", "requestUrl = " + url.toString());
		return url.toString();
	}
	/**
	 * 解析初始化及登录接口返回的数据,结果写入QYVedioLib.mInitApp
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Object paras(Context mContext, Object object) {
		// A null or Integer argument means there is no reply to parse, and the shared InitApp is
		// left as it was.
		if (object == null || object instanceof Integer) {
			return null;
		}
		// This is the shared instance, not a copy; every field written below is visible
		// immediately, even if a later step returns early or throws.
		InitApp mInitApp = QYVedioLib.mInitApp;
		String result = (String) object;
		
		DebugLog.log("IfaceInitLoginAppTask", "IfaceInitLoginAppTask", "result = " + result);
		try {
			JSONObject resObj = null;
			// A reply that is not JSON returns null before any field changes; later failures fall
			// to the outer catch after partial writes.
			try {
				resObj = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			JSONObject response = readObj(resObj, "response");
			JSONObject header = readObj(response,
					"header");
			// The error code is stored before the check, so the early return reports it while
			// every other field stays unchanged.
			mInitApp.respcode = readInt(header, "respcode");
			if (mInitApp.respcode != 0) {
				return mInitApp;
			}
			// The result object is fetched here but tested only after all initapp fields are
			// applied, so a reply without login data still updates the initialisation values.
			JSONObject resultObj = readObj(response, "result");
			JSONObject init_app = readObj(response, "initapp");
			// Without initapp nothing past respcode is written, even if result holds login data.
			if (init_app == null) {
				return mInitApp;
			}
			mInitApp.nldl = readString(init_app, "nldl");
			mInitApp.show_ad = readString(init_app, "show_ad");
			mInitApp.vldl = readString(init_app, "vldl");
			mInitApp.did = readString(init_app, "did");
			mInitApp.open_qs = readString(init_app, "open_qs");
			mInitApp.open_qm = readString(init_app, "open_qm");
			mInitApp.dx3g = readString(init_app, "dx3g","");
			if(!StringUtils.isEmpty(mInitApp.dx3g)){
				//当能读取到服务器返回值时候才进行本地更新
				SharedPreferencesFactory.setDirectFlowStats(mContext, mInitApp.dx3g);
			}
			mInitApp.open_p2p = readInt(init_app, "open_p2p",0);
			// p2p_pa is read from the key open_pa, not p2p_pa, with 3 passed as the fallback.
			mInitApp.p2p_pa = readInt(init_app, "open_pa",3);
			// vip7 is not taken from the reply; each parse that reaches this point resets it to 0.
			mInitApp.vip7 = 0;
			mInitApp.upto91 = readInt(init_app, "upto91",0);
			// A did longer than 16 characters keeps only its middle part: with 20 characters,
			// substring(8, 12) leaves 4, and values of 16 characters or fewer stay whole.
			if (!StringUtils.isEmpty(mInitApp.did) && mInitApp.did.length() > 16){
				mInitApp.did = mInitApp.did.substring(8, mInitApp.did.length() - 8);
			}
			mInitApp.mSign = readString(init_app, "sign","0");
			mInitApp.download_limit = readString(init_app, "download_limit");
			mInitApp.vip_show_ad = readString(init_app, "vip_show_ad");
			mInitApp.cs = readString(init_app, "cs");
			mInitApp.tsh_type = readString(init_app, "tsh_type", "");
			mInitApp.setDp(readString(init_app, "dp"));
			mInitApp.tsType = readString(init_app, "ts_type","");
			mInitApp.open_91 = readString(init_app, "open_91","0");
			mInitApp.taguptime = readString(init_app, "taguptime","0");
			mInitApp.ad_bin = readString(init_app, "ad_bin","0");
			mInitApp.ad_url = readString(init_app, "ad_url","");
			mInitApp.dname = readString(init_app, "dname","");
			mInitApp.gpad = readInt(init_app, "gpad",0);
			mInitApp.ppslog = readInt(init_app, "ppslog",0);
			mInitApp.crc = readInt(init_app, "crc",0);
			mInitApp.crcip = readString(init_app, "crcip","0");
			mInitApp.dxts = readInt(init_app, "dxts",0);
			mInitApp.slots = readString(init_app, "solts");
			mInitApp.sms = readString(init_app, "sms","");
			if(!StringUtils.isEmpty(mInitApp.sms)){
				//当能读取到服务器返回值时候才进行本地更新
				SharedPreferencesFactory.setRegisterSmsSendNumber(mContext, mInitApp.sms);
			}
			// Unlike initApp, this parse also fills p_3_url; all four fields are written in place
			// on mInitApp.start and keep old values if the key is missing.
			if(init_app.has("start")){
				JSONObject startObj = readObj(init_app, "start");
				if(startObj != null){
					mInitApp.start.s_p_d = readString(startObj, "s_p_d");
					mInitApp.start.e_p_d = readString(startObj,"e_p_d");
					mInitApp.start.p_url = readString(startObj,"p_url");
					mInitApp.start.p_3_url = readString(startObj, "p_3_url");
				}
			}
			
			// All six channelStart fields are refreshed only when third_pic_url is present; the
			// other third_ keys alone do not trigger the update.
			if(init_app.has("third_pic_url")){
				mInitApp.channelStart.c_s_p_d = readString(init_app, "third_app_start");
				mInitApp.channelStart.c_e_p_d = readString(init_app, "third_app_end");
				mInitApp.channelStart.c_p_url = readString(init_app, "third_pic_url");
				mInitApp.channelStart.package_name = readString(init_app, "third_app_pn");
				mInitApp.channelStart.c_apk_download_url = readString(init_app, "third_app_url");
				mInitApp.channelStart.apk_name = readString(init_app, "third_name");
			}
			
			// vipvr is URL-decoded as UTF-8 and always saved to preferences, while device_type is
			// saved only when a client object exists.
			mInitApp.vipvr = URLDecoder.decode(readString(init_app,"vipvr"),"utf-8");
			SharedPreferencesFactory.setVipvr(mContext, mInitApp.vipvr);
			if(init_app.has("client")){
				JSONObject clientObj = readObj(init_app, "client");
				if(clientObj != null){
					mInitApp.device_type = readString(clientObj, "device_type","2");
					SharedPreferencesFactory.setDeviceType(mContext, mInitApp.device_type);
				}
			}
			if(init_app.has("btips")){
				mInitApp.bottom_tips_position = readInt(init_app, "btips",0);
			}
			if(init_app.has("relea_t")){
				mInitApp.upgrade_percent = readString(init_app, "relea_t");
			}
			// A new Version is assigned only when verObj is non-null; an exception here is
			// discarded, and the earlier version remains.
			if(init_app.has("version")){
				InitApp.Version ver = new InitApp.Version();
				try{
					JSONObject verObj = readObj(init_app, "version");
					if(verObj != null){
						ver.newversion = readString(verObj, "newversion");
						ver.type = readInt(verObj, "type");
						ver.url = readString(verObj, "url");
						ver.changes = readString(verObj, "changes");
						mInitApp.version = ver;
					}
				}catch(Exception e){}
			}
			// kl, ppspack, ppsurl and ppsinstall change only when their keys are present, while
			// adjson below is overwritten on every parse.
			if(init_app.has("kl")){
				mInitApp.kl =  readString(init_app, "kl");
			}
			
			if(init_app.has("ppspack")){
				mInitApp.ppspack = readString(init_app, "ppspack");
			}
			
			if(init_app.has("ppsurl")){
				mInitApp.ppsurl = readString(init_app, "ppsurl");
			}
			
			if(init_app.has("ppsinstall")){
				mInitApp.ppsinstall = readInt(init_app, "ppsinstall");
			}
			
			mInitApp.adjson = readString(init_app, "adjson");
			// With initapp applied but no result, the login fields mUserLoginCode, mUid, mUname,
			// icon, mAuth and mVip keep their previous values.
			if(resultObj == null)
				return mInitApp;
			JSONObject dataObj = readObj(resultObj, "data");
			// The isEmpty test runs before equals, so a null code falls through both branches.
			// A00000 fills the user fields and VIP data, A00005 only calls
			// setHaveChangedPassport(true), and any other code changes nothing beyond
			// mUserLoginCode.
			mInitApp.mUserLoginCode =  readString(resultObj, "code");
			if(!StringUtils.isEmpty(mInitApp.mUserLoginCode) && mInitApp.mUserLoginCode.equals("A00000")){
				mInitApp.mUid = readString(dataObj, "uid");
				mInitApp.mUname = readString(dataObj, "uname");
				mInitApp.icon = readString(dataObj, "icon");
				mInitApp.mAuth = readString(dataObj, "cookie_qencry");
				// A new Vip is built on every A00000 reply and replaces mInitApp.mVip even when
				// neither vipinfo nor vipmerge is present.
				UserInfo.Vip mVip = new UserInfo.Vip();
				if(dataObj.has("vipinfo")){
					JSONObject vipObj = readObj(dataObj, "vipinfo");
					if(vipObj != null){
						// In vipinfo the deadline is the date field of a nested deadline object;
						// code and msg are filled locally as A00000 and an empty string rather
						// than read.
						JSONObject deadlintObj = readObj(vipObj, "deadline");
						mVip.code = "A00000";
						mVip.msg = "";
						mVip.level = readString(vipObj, "level");
						mVip.status = readString(vipObj, "status");
						mVip.pay_type = readString(vipObj, "payType");
						mVip.name = readString(vipObj, "name", "");
						mVip.v_type = readString(vipObj, "vipType");
						mVip.type = readString(vipObj, "type");
						mVip.deadline = readString(deadlintObj, "date", "");
						mVip.channel = readString(vipObj, "channel", "");
					}
				}
				// vipmerge is read after vipinfo, so its vipType, type and deadline overwrite
				// those from vipinfo. For example, vipinfo.deadline.date "X" and vipmerge.deadline
				// "Y" give "Y". Here deadline is read as a plain string, not a nested object.
				if(dataObj.has("vipmerge")){
					JSONObject vipObj_maerge = readObj(dataObj, "vipmerge");
					if(vipObj_maerge != null){
						mVip.code = "A00000";
						mVip.v_type = readString(vipObj_maerge, "vipType");
						mVip.type = readString(vipObj_maerge, "type");
						mVip.deadline = readString(vipObj_maerge, "deadline");
					}
				}
				mInitApp.mVip = mVip;
			}else if(!StringUtils.isEmpty(mInitApp.mUserLoginCode) && mInitApp.mUserLoginCode.equals("A00005")){
				QYVedioLib.setHaveChangedPassport(true);
			}
			// This stores back the same reference read at the start; the changes were already
			// applied field by field.
			QYVedioLib.mInitApp = mInitApp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
