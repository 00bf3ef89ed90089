/*
 * Holds the ad constants and small carrier types shared by the ad code. These are numeric ad
 * groups, slot key strings, player ids, a record for one ad delivery event, status holders for the
 * cue point ad and failure codes. The only logic is getADPlayerId, which picks a player id from
 * the package check in Utility.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

public class ADConstants {
	
	public static final int ALL_AD = 8800;
	public static final int PRE_AD = 8801;
	public static final int MID_AD = 8802;
	
	public static final String AD_BEFORE_VIDEO = "ad_before_video";
	public static final String AD_PLAYER_TAB = "ad_player_tab";
	public static final String AD_INSERTED_VIDEO = "ad_inserted_video";
	public static final String AD_PASUE = "ad_pasue";
	public static final String AD_FOCUS_PICTURE = "ad_focus_picture";
	public static final String AD_SUBSCRIPT = "ad_subscript";
	
	public static final String QY_AD_PLAYER_ID = "qc_100001_100086";
	public static final String PPS_AD_PLAYER_ID_L = "qc_100001_100134";
	public static final String PPS_AD_PLAYER_ID_H = "qc_105000_100299";
	
    /**
     * Returns QY_AD_PLAYER_ID only when Utility.isQiyiPackage is true for the context. Every other
     * package gets PPS_AD_PLAYER_ID_H, so PPS_AD_PLAYER_ID_L is never returned by this method.
     */
    public static String getADPlayerId(Context context) {
    	if(!Utility.isQiyiPackage(context)) {
    		return PPS_AD_PLAYER_ID_H;
    	}
        return QY_AD_PLAYER_ID;
    }

	/**
	 * One ad event: the request position, what happened, the ad url, id, failure code and type.
	 * All fields are public and can be changed after construction.
	 */
	public static class DeliverObj {
		
		public DeliverObj(GET_AD_POSTION mType, AD_DELIVER_TYPE mDeliverType, String adUrl, int ad_id, int failureCode, int adType) {
			this.mType = mType;
			this.mDeliverType = mDeliverType;
			this.ad_id = ad_id;
			this.adUrl = adUrl;
			this.failureCode = failureCode;
			this.adType = adType;
		}
		
		public GET_AD_POSTION mType; 
		public AD_DELIVER_TYPE mDeliverType;
		public String adUrl;
		public int ad_id;
		public int failureCode;
		public int adType;
	}
	
	public static enum AD_DELIVER_TYPE {
		SUCCESS,FAIL,ONERROR,ONSTART,ONCLICK,SENDPINGBACK;
	}
	
	public static enum GET_AD_POSTION {
		GET_AD_GETALBUM, GET_AD_CUEPOINT, GET_AD_PAUSE, GET_AD_ALL;
	}
	
	/** What the corner (cue point) ad view does next: created, shown, hidden with or without its timer running, destroyed. */
	public static enum CuePointShowStatus {
		CUE_INIT, CUE_SHOW, CUE_HIDDEN_TIMING, CUE_HIDDEN_STOP_TIMING, CUE_DESTROY;
	}

	/**
	 * Three separate flags that the constructor sets together. The public fields can then be
	 * changed one by one.
	 */
	public static class CuePointStatus {

		public CuePointStatus(boolean isShow, boolean isReset, boolean isPause) {
			this.isShow = isShow;
			this.isReset = isReset;
			this.isPause = isPause;
		}
		
		public boolean isShow;
		public boolean isReset;
		public boolean isPause;
	}
	
	public static class FailureCode {
		/**
		 * The no-error value is -1 rather than 0, so a zero failureCode does not mean success
		 * under these codes.
		 */
		public static final int noError = -1;
		public static final int urlError = 3;
		public static final int networkTimeOut = 4;
		public static final int presentError = 5;
	}
	
	
}
