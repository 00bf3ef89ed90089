/*
 * Reports a user action on a track to the music engine's /log endpoint, with every value packed
 * into the query string of a single URL. The caller passes a positional array: 0 is the action
 * type (one of the TYPE_ constants), 1 is ppuid, 2 is tagid, 3 is aid, 4 is bkt, 5 is evid, 6 is
 * the play percentage, and 7 is pos. The play percentage is used only by NEXT and CTPLAY. The
 * reply is never parsed.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceUserActionCollectionTask extends BaseIfaceDataTask {
	/**
	 * Action codes read from paras[0] in getUrl. Each one selects the action value appended to the
	 * URL.
	 */
	public static final int TYPE_USRACT_LIKE = 1;
	public static final int TYPE_USRACT_CANCEL_LIKE = 2;
	public static final int TYPE_USRACT_DELETE = 3;
	public static final int TYPE_USRACT_CANCEL_DELETE = 4;
	public static final int TYPE_USRACT_NEXT = 5;
	public static final int TYPE_USRACT_SHARE = 6;
	/**
	 * Unlike the others, CTPLAY sends its value under plyract=ctplay, although the type parameter
	 * is still usract.
	 */
	public static final int TYPE_PLYRACT_CTPLAY = 7;
	
	public static final String AREA = "area";
	public static final String TYPE = "type";
	public static final String USRACT = "usract";
	public static final String PPUID = "ppuid";
	public static final String AID = "aid";
	public static final String UID = "uid";
	public static final String TAGID = "tagid";
	public static final String BKT = "bkt";
	public static final String EVID = "evid";
	public static final String POS = "pos";
	public static final String CID = "cid";
	
	/**
	 * Path appended to the music engine host; the constants above it are query parameter names.
	 */
	public static final String LOG = "/log";
	public static final String PLYRACT = "plyract";
	public static final String PLAYPCT = "playpct";
	
	@Override
	protected int getMethod() {
		return 4133;
	}
	
	@Override
	protected String getUrl(Context mContext, Object... paras) {
		// Returns null when StringUtils.isEmptyArray rejects paras for eight entries, because
		// indexes up to 7 are read below.
		if (StringUtils.isEmptyArray(paras, 8)) {
			return null;
		}
		
		// Of all the identifiers, only uid and ua are encoded. Positional values are appended
		// through their toString, so a null entry becomes the text "null".
		StringBuffer requestUrl = new StringBuffer(URLConstants.getMusicEngineHost())
			.append(LOG)
			.append("?").append("mkey").append("=").append(QYVedioLib.param_mkey_phone)
			.append("&").append(AREA).append("=").append("mv01")
			.append("&").append(PPUID).append("=").append(paras[1])
			.append("&").append(UID).append("=").append(StringUtils.encoding(Utility.getIMEI(mContext)))
			.append("&").append(TAGID).append("=").append(paras[2])
			.append("&").append(AID).append("=").append(paras[3])
			.append("&").append(BKT).append("=").append(paras[4])
			.append("&").append(EVID).append("=").append(paras[5])
			.append("&").append(POS).append("=").append(paras[7])
			.append("&").append(CID).append("=").append(5)
			.append("&").append("platform").append("=").append(33)
			.append("&").append("cli_ver").append("=").append(QYVedioLib.getClientVersion(mContext))
			.append("&").append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()));
		
		// The unboxing cast throws ClassCastException for a non-Integer and NullPointerException
		// for null. A value outside 1 to 7 matches no case, so the URL carries no type or action
		// parameter.
		switch((Integer) paras[0]) {
		case TYPE_USRACT_LIKE:
			requestUrl.append("&").append(TYPE).append("=").append(USRACT);
			requestUrl.append("&").append(USRACT).append("=").append("like");
			
			break;
		
		case TYPE_USRACT_CANCEL_LIKE:
			requestUrl.append("&").append(TYPE).append("=").append(USRACT);
			requestUrl.append("&").append(USRACT).append("=").append("cancellike");
			
			break;
			
		case TYPE_USRACT_DELETE:
			requestUrl.append("&").append(TYPE).append("=").append(USRACT);
			requestUrl.append("&").append(USRACT).append("=").append("delete");
			
			break;
			
		case TYPE_USRACT_CANCEL_DELETE:
			requestUrl.append("&").append(TYPE).append("=").append(USRACT);
			requestUrl.append("&").append(USRACT).append("=").append("canceldelete");
			
			break;
			
		case TYPE_USRACT_NEXT:
			requestUrl.append("&").append(TYPE).append("=").append(USRACT);
			requestUrl.append("&").append(USRACT).append("=").append("next");
			requestUrl.append("&").append(PLAYPCT).append("=").append(paras[6]);
			
			break;
			
		case TYPE_USRACT_SHARE:
			requestUrl.append("&").append(TYPE).append("=").append(USRACT);
			requestUrl.append("&").append(USRACT).append("=").append("share");
			
			break;
			
		case TYPE_PLYRACT_CTPLAY:
			requestUrl.append("&").append(TYPE).append("=").append(USRACT);
			requestUrl.append("&").append(PLYRACT).append("=").append("ctplay");
			requestUrl.append("&").append(PLAYPCT).append("=").append(paras[6]);
			
			break;
		}
		
		// Device identifiers are appended after the action block, so every URL ends with udid,
		// openudid and uniqid.
		requestUrl.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
		requestUrl.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
		requestUrl.append("&").append("uniqid").append("=").append(Utility.getMacAddress(mContext));
		
		DebugLog.log("IfaceUserActionCollectionTask", "requestUrl = " + requestUrl.toString());
		
		return requestUrl.toString();
	}

	@Override
	public Object paras(Context mContext, Object obj) {
		// Always null, because the response body is not read.
		return null;
	}
}
