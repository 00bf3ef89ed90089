/*
 * Fetches and posts comments through the shared request sender under module "comment", with action
 * get or add. Each call builds an ordered parameter list, sends it, parses the JSON reply and
 * treats any code other than SUCCESS_CODE as failure. Every transport, parse or server error is
 * rethrown as SocialApiException, with the server code attached when one was read. get decodes the
 * reply into a CommentPackage with the ordered JSON library, while add checks only the code.
 */
package com.iqiyi.social.impl;

import com.iqiyi.social.CommentApi;
import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.data.Comment;
import com.iqiyi.social.data.UserInfo;
import com.iqiyi.social.impl.SocialApiImplInterface.Param;
import com.iqiyi.social.orderedjson.JSONArray;
import com.iqiyi.social.orderedjson.JSONException;
import com.iqiyi.social.orderedjson.OrderedJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentApiImpl extends SocialApiBase implements CommentApi {

	@Override
	public CommentPackage get(String tvid, int page, int pageSize)
			throws SocialApiException {
		// Page 0 is allowed and pageSize must be at least 1. A null or empty tvid fails before any
		// request is made.
		if (tvid == null || "".equals(tvid) || page < 0 || pageSize <= 0) {
			throw new SocialApiException("error params in CommentApiImpl.get");
		}

		ArrayList<Param> list = new ArrayList<Param>();
		list.add(new Param("contentid", tvid));
		list.add(new Param("page", page));
		list.add(new Param("pageSize", pageSize));

		String resp = null;
		try {
			// Any exception from the sender is wrapped with its message. This includes the
			// NullPointerException raised when setImpl was never called.
			resp = this.getImpl().sendRequest("comment", "get", list);
		} catch (Exception e) {
			throw new SocialApiException(e.getMessage(), e);
		}

		if (resp == null) {
			throw new SocialApiException("empty response in CommentApiImpl.get");
		}

		OrderedJSONObject jResp = null;
		try {
			jResp = new OrderedJSONObject(resp);
		} catch (JSONException e1) {
			throw new SocialApiException(
					"Invalid response in CommentApiImpl.get");
		}

		String respCode = null;
		try {
			// A missing "code" key is reported as an invalid response, not as a server error.
			respCode = jResp.getString("code");
		} catch (JSONException e) {
			throw new SocialApiException(
					"Invalid response code in CommentApiImpl.get");
		}

		// The constant is the receiver, so a null code also counts as failure. The code is
		// attached so callers can act on the server's reason.
		if (!SUCCESS_CODE.equals(respCode)) {
			SocialApiException ex = new SocialApiException(
					"error response code " + respCode
							+ " in CommentApiImpl.get");
			ex.setServerErrorCode(respCode);
			throw ex;
		} else {
			try {
				// Any decoding failure becomes a SocialApiException with the cause kept, for
				// example a non-numeric "nums" or a missing userInfo.
				CommentPackage commentPack = decodeCommentJSON(jResp);
				return commentPack;
			} catch (Exception e) {
				throw new SocialApiException(
						"FeedApiImpl.get decode feedPackage error", e);
			}
		}
	}

	public void delete(String tvid, String userId, String feedId)
			throws SocialApiException {
	}

	@Override
	public void add(String token, String authCookie, String openudid,
			String deviceId, String tvid, String userComment, String source,
			String osType) throws SocialApiException {

		// Only an empty tvid or a null comment is rejected here. A null tvid, source or osType
		// still reaches the sender.
		if ("".equals(tvid) || userComment == null) {
			throw new SocialApiException("error params in CommentApiImpl.get");
		}

		if (token == null) {
			// The four credential and device values are replaced with empty strings when null, so
			// the sender never receives null for them.
			token = "";
		}

		if (authCookie == null) {
			authCookie = "";
		}

		if (openudid == null) {
			openudid = "";
		}

		if (deviceId == null) {
			deviceId = "";
		}

		ArrayList<Param> list = new ArrayList<Param>();
		list.add(new Param("uid", token));
		list.add(new Param("authcookie", authCookie));
		list.add(new Param("openudid", openudid));
		// The device id goes out under the key "region".
		list.add(new Param("region", deviceId));
		list.add(new Param("contentid", tvid));
		list.add(new Param("comment", userComment));
		list.add(new Param("appid", source));
		list.add(new Param("osType", osType));

		String resp = null;
		try {
			resp = this.getImpl().sendRequest("comment", "add", list);
		} catch (Exception e) {
			throw new SocialApiException(e.getLocalizedMessage(), e);
		}

		if (resp == null) {
			throw new SocialApiException("empty response in CommentApiImpl.add");
		}

		// Only "code" is read from this reply, so plain org.json parsing is enough.
		JSONObject jResp = null;
		try {
			jResp = new JSONObject(resp);
		} catch (org.json.JSONException e1) {
			throw new SocialApiException(
					"Invalid response in CommentApiImpl.add", e1);
		}

		String respCode = null;
		try {
			respCode = jResp.getString("code");
		} catch (org.json.JSONException e) {
			throw new SocialApiException(
					"Invalid response code in CommentApiImpl.add", e);
		}

		if (!SUCCESS_CODE.equals(respCode)) {
			SocialApiException ex = new SocialApiException(
					"error response code " + respCode
							+ " in CommentApiImpl.add");
			ex.setServerErrorCode(respCode);
			throw ex;
		}
	}

	/**
	 * Expects data.nums and data.list. nums goes through toString and parseInt, so both 12 and
	 * "12" give 12. Each list entry supplies contentid, txt, addtime and a userInfo object, and
	 * the list keeps the server's order. An empty array gives an empty, non-null list.
	 */
	private CommentPackage decodeCommentJSON(OrderedJSONObject jsonCommentObj)
			throws Exception {
		CommentPackage commentPackage = new CommentPackage();

		OrderedJSONObject dataObj = jsonCommentObj.getJSONObject("data");
		int totalCommentCount = Integer.parseInt(dataObj.get("nums").toString());
		commentPackage.setTotalCommentCount(totalCommentCount);

		JSONArray jarray = dataObj.getJSONArray("list");

		List<Comment> tempCommentList = new ArrayList<Comment>(jarray.length());
		for (int i = 0; i < jarray.length(); i++) {
			OrderedJSONObject commentJSONObj = jarray.getJSONObject(i);

			Comment comment = new Comment();
			comment.setCommnentId(commentJSONObj.get("contentid").toString());
			comment.setContent(commentJSONObj.get("txt").toString());
			comment.setAddTime(commentJSONObj.get("addtime").toString());

			OrderedJSONObject userInfoJSONObj = commentJSONObj
					.getJSONObject("userInfo");
			UserInfo userInfo = new UserInfo(userInfoJSONObj);

			comment.setUserInfo(userInfo);
			tempCommentList.add(comment);
		}
		commentPackage.setCommentList(tempCommentList);

		return commentPackage;
	}

	@Override
	public void setAccessToken(String token) {

	}

}
