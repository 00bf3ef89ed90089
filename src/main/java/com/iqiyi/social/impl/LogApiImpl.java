/*
 * Uploads one log string as module "log", action "log". It throws SocialApiException on an empty
 * argument, a send error, a null or unparseable reply, or any code other than SUCCESS_CODE.
 */
package com.iqiyi.social.impl;

import com.iqiyi.social.LogApi;
import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.impl.SocialApiImplInterface.Param;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LogApiImpl extends SocialApiBase implements LogApi {
	@Override
	public void setAccessToken(String token) {

	}

	@Override
	public void report(String log) throws SocialApiException {
		// Both null and "" are rejected before any network use, while whitespace-only text is
		// still sent.
		if (log == null || "".equals(log)) {
			throw new SocialApiException("error param in LogApiImpl.report");
		}

		ArrayList<Param> list = new ArrayList<Param>(1);
		list.add(new Param("log", log));

		String resp = null;
		try {
			resp = this.getImpl().sendRequest("log", "log", list);
		} catch (Exception e) {
			throw new SocialApiException(e.getMessage(), e);
		}

		if (resp == null) {
			throw new SocialApiException("empty response in StarApiImpl.topStar");
		}

		JSONObject jResp = null;
		try {
			jResp = new JSONObject(resp);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new SocialApiException("Exception in LogApiImpl.report", e);
		}

		String respCode = null;
		try {
			respCode = jResp.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new SocialApiException("Exception in LogApiImpl.report", e);
		}

		if (!SUCCESS_CODE.equals(respCode)) {
			SocialApiException ex = new SocialApiException(
					"Invalid response in StarApiImpl.topStar");
			// The server code rides on the exception, so callers can read the reason even though
			// the message is generic.
			ex.setServerErrorCode(respCode);
			throw ex;
		}
	}
}
