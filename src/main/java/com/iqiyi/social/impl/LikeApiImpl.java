/*
 * Sends a like for one content id through the shared request sender as module "like", action
 * "add", and reads only the reply's code. Arguments pass through unchecked, and the device id
 * travels as "region". A failed send, a null or unparseable reply, or any non-success code becomes
 * a SocialApiException.
 */
package com.iqiyi.social.impl;

import com.iqiyi.social.LikeApi;
import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.impl.SocialApiImplInterface.Param;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeApiImpl extends SocialApiBase implements LikeApi {

	@Override
	public void setAccessToken(String token) {

	}

	@Override
	public void add(String uid, String authCookie, String openudid,
			String deviceId, String tvid, String source, String osType)
			throws SocialApiException {
		ArrayList<Param> list = new ArrayList<Param>();
		list.add(new Param("authcookie", authCookie));
		list.add(new Param("uid", uid));
		list.add(new Param("openudid", openudid));
		list.add(new Param("region", deviceId));
		list.add(new Param("contentid", tvid));
		list.add(new Param("appid", source));
		list.add(new Param("osType", osType));

		String resp = null;
		try {
			resp = this.getImpl().sendRequest("like", "add", list);
		} catch (Exception e) {
			throw new SocialApiException(e.getMessage(), e);
		}

		if (resp == null) {
			throw new SocialApiException("empty response in LikeApiImpl.add");
		}

		JSONObject jResp = null;
		try {
			jResp = new JSONObject(resp);
		} catch (JSONException e1) {
			throw new SocialApiException(
					"Invalid response in LikeApiImpl.add", e1);
		}

		String respCode = null;
		try {
			respCode = jResp.getString("code");
		} catch (JSONException e) {
			throw new SocialApiException(
					"Invalid response code in LikeApiImpl.add", e);
		}

		// The match is case-sensitive here, so "a00000" fails, unlike in the feed calls. The
		// server code is attached to the exception.
		if (!SUCCESS_CODE.equals(respCode)) {
			SocialApiException ex = new SocialApiException(
					"error response code " + respCode + " in LikeApiImpl.add");
			ex.setServerErrorCode(respCode);
			throw ex;
		}
	}

}
