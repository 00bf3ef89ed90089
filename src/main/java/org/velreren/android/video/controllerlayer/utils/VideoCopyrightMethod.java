/*
 * Helpers for checking a video's play flag and for playing it through a web page when the app does
 * not play it itself. Callers build the page address with getURL and open it in an external viewer
 * with playByWeb.
 */
package org.velreren.android.video.controllerlayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import hessian._A;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.thread.IParamName;

/**
 * 视频版权方法
 * 
 */
public class VideoCopyrightMethod implements IParamName {
	private static final String TAG = "VideoCopyrightMethod";

	/** 视频有效，可播放 */
	private static final int VALID = 1;

	/**
	 * 获取视频播放web页地址 参数说明：category_id:视频专辑频道id,tv_id:视频ID,vid：视频序号ID
	 */
	private static final String CATEGORYID = "category_id";
	private static final String TVID = "tv_id";
	private static final String VID = "vid";

	/**
	 * 判断视频是否有版权
	 * 
	 * @param aObj
	 *            专辑信息
	 * @return
	 */
	public static boolean isHasCopyright(_A aObj) {
		// Only an m_av of exactly 1 counts as playable.
		return (aObj.m_av == VALID);
	}

	/**
	 * 获取视频播放的web页url
	 * 
	 * @param cid
	 * @param tvid
	 * @param vid
	 * @return
	 */
	public static String getURL(int cid, String tvid, String vid) {
		// Builds the base page plus tv_id, vid and category_id, appended as given. For example,
		// getURL(2, "100", "5") ends with "?tv_id=100&vid=5&category_id=2".
		StringBuffer url = new StringBuffer(
				"http://www.videosite.example/common/ipadplay.html");
		url.append("?").append(TVID).append("=").append(tvid).append("&")
				.append(VID).append("=").append(vid).append("&")
				.append(CATEGORYID).append("=").append(cid);
		return url.toString();
	}
	
	/**
	 * 弹出web页播放视频
	 * 
	 * @param activity
	 * @param url
	 */
	public static void playByWeb(Activity activity,String url) {

		// A null activity makes the call do nothing.
		if (activity != null) {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			DebugLog.log(TAG, "getURL(aObj, tObj) : " + url);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			// Any exception from startActivity, such as no app handling the view intent, is logged
			// and swallowed. The caller gets no failure signal.
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				DebugLog.log(TAG, "playByWeb failed for " + url + " : " + e);
			}
		}

	}

}
