/*
 * Holds static state shared across sharing screens, namely the action URL stack, title,
 * description and image, along with helpers that append query parameters, build timestamped
 * transaction ids and strip or replace named URL parameters.
 */
package org.velreren.android.video.controllerlayer.share;

import java.util.Stack;

import org.velreren.basecore.utils.StringUtils;

public class ShareUtils {
	public static final String COMMENT_USER_ICON = "COMMENT_USER_ICON";
	
	public static final String START_DOWN_RELATED = "START_DOWN_RELATED";
	
	public static final String M_PLA_LANDSCAPE = "M_PLA_LANDSCAPE";
	
	public static final String M_PLA_VERTICAL = "M_PLA_VERTICAL";
	
	public static final String UGC_USER_ICON = "UGC_USER_ICON";
	
	public static String actionURL = "";
	
	public static String bitmapUrl = "http://partner.vip.media.example/mobact2rd/public/img/default.jpg";
	
	/**
	 * 活动分享的URL地址
	 */
	public static Stack<String> actionURLStack;
	
	public static boolean isActionList = true;
	
	public static String imgSrc = "";
	public static String title = "";
	public static String desc = "";

	/**
	 * Each param is cast to String and followed by "&": ("a/x", "k=1", "v=2") gives
	 * "a/x?k=1&v=2&", and "a/x?p=0" gets "&" inserted before the params. A null url throws.
	 */
	public static String appendUrlParams(String url, Object... params) {
		String app = "";
		if (params != null && params.length > 0) {
			for (Object a : params) {
				app += (String) a + "&";
			}
		}
		if (url.contains("?")) {
			if (url.endsWith("?") || url.endsWith("&")) {
				return url + app;
			} else {
				return url + "&" + app;
			}
		} else {
			return url + "?" + app;
		}
	}


	public static String buildTransaction(String type) {
		// Because of operator precedence, a null type gives only the millisecond timestamp, and
		// any other type gets the timestamp appended to it.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	public static String replaceAccessTokenReg(String url, String[] regs, String replacement){
	    if(!StringUtils.isEmpty(url)){
	        for (String reg : regs){
	            if (StringUtils.isEmpty(replacement)){
	                // Each reg is spliced into a regex. An empty replacement removes "reg=value"
	                // but keeps the neighbouring "&", so "a?t=1&b=2" with reg "t" becomes
	                // "a?&b=2". Otherwise the value is swapped, and a "$" or "\" in replacement is
	                // read as replaceAll syntax.
	                url = url.replaceAll("(" + reg + "=[^&]*)", "");
	            } else {
        	        url = url.replaceAll("(" + reg + "=[^&]*)", reg + "=" + replacement);
	            }
	        }
	    }
	    return url;
	}
}
