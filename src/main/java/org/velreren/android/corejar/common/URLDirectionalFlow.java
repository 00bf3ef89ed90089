/*
 * Builds request URIs for the directional-flow service on one fixed base. Each URI ends with a
 * final "&" followed by the shared parameter string from HessianUriFactory.getParams.
 */
package org.velreren.android.corejar.common;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.thread.hessiantask.HessianUriFactory;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 流量接口
 */
public class URLDirectionalFlow extends URLConstants {
	//固网流量接口URI
	private static final String BASE_URL = getIFACE_URI_New();
	
	/** 获取号段，渠道号默认为 "1"
	 * @param type 获取号段要用的类型
	 */
	public static String getNumsg(String type){
		return getNumsg("1",type) ;
	}
	/**
	 * Builds BASE_URL, getNumseg.php?channel_id=, the channel, &type=, the type, &, then the
	 * common parameters; values are appended unchanged, so channel "1" and type "t" give
	 * ...getNumseg.php?channel_id=1&type=t&....
	 */
	public static String getNumsg(String channelid ,String type){
		StringBuilder btr = new StringBuilder() ;
		btr.append(BASE_URL) ;
			
		btr.append("getNumseg.php?channel_id=") ;
		btr.append(channelid) ;
		btr.append("&type=") ;
		btr.append(type) ;
		btr.append("&") ;
		btr.append(HessianUriFactory.getParams()) ;
		
		return btr.toString() ;
	}
	
	/** 下单接口
	 * @param usercode 用户码，为空时不拼接
	 * @param channelid 渠道号
	 */
	public static String getOrder(String usercode,String channelid){
		StringBuilder btr = new StringBuilder() ;
		btr.append(BASE_URL) ;
		btr.append(StringUtils.isEmpty(usercode) ? "" : ("?usercode=" + usercode) )  ;
		btr.append("&channel_id="+channelid);
		btr.append("&");
		btr.append(HessianUriFactory.getParams());
		return btr.toString() ;
	}
	
	/** 检查接口
	 * */
	public static String getTv(String usercode,String channelid){
		StringBuilder btr = new StringBuilder() ;
		btr.append(BASE_URL) ;
		// channel_id always comes first and opens the query with "?", so the optional usercode can
		// follow with "&".
		btr.append("?channel_id="+channelid);
		btr.append(StringUtils.isEmpty(usercode) ? "" :("&usercode=" + usercode) ) ;
		btr.append("&");
		btr.append(HessianUriFactory.getParams());
		return btr.toString() ;
	}
	
	/** 开关状态接口
	 * @param userCode 手机号码
	 * @param button 未使用
	 * */
	public static String getInfo(String userCode,String button){
		StringBuilder btr = new StringBuilder() ;
		btr.append(BASE_URL) ;
		btr.append("status.php?switch=")  ;
		// The switch value is always on, whatever the button argument holds.
		btr.append("on")  ;
		btr.append(StringUtils.isEmpty(userCode) ? "" :("&phone=" + StringUtils.toStr(userCode, ""))) ;
		// Reads the channel from shared preferences on each call instead of taking it as a
		// parameter, unlike the other builders.
		btr.append("&channel_id="+SharedPreferencesFactory.getDirectionFlowChannel());
		btr.append("&");
		btr.append(HessianUriFactory.getParams());
		return btr.toString() ;
	}
	
}
