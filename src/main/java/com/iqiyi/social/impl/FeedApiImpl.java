/*
 * Posts, deletes and reads feed entries through the shared request sender under module "feed",
 * with actions addTweet, del and get. Each call builds its parameters, sends them, rejects a null
 * reply, parses the JSON and reads "code". It throws SocialApiException carrying that code unless
 * the code matches SUCCESS_CODE ignoring case. get also decodes "data": decodeResponse walks the
 * feed array and decodeFeedObject fills one Feed, converting UserInfo's org.json error into the
 * ordered library's JSONException so that get's single catch handles it.
 */
package com.iqiyi.social.impl;

import android.util.Log;

import com.iqiyi.social.FeedApi;
import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.data.Feed;
import com.iqiyi.social.data.UserInfo;
import com.iqiyi.social.impl.SocialApiImplInterface.Param;
import com.iqiyi.social.orderedjson.JSONArray;
import com.iqiyi.social.orderedjson.OrderedJSONObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedApiImpl extends SocialApiBase implements FeedApi {

	@Override
	public void setAccessToken(String token) {

	}

	@Override
	public void add(String uid, String authCookie, String openudid,
			String deviceId, String tvid, String albumid, String userFeed,
			String source, String osType) throws SocialApiException {
		// No argument is checked or defaulted here, so nulls go to the sender as given, unlike
		// CommentApiImpl.add.
		ArrayList<Param> list = new ArrayList<Param>();
		list.add(new Param("authcookie", authCookie));
		list.add(new Param("uid", uid));
		list.add(new Param("openudid", openudid));
		list.add(new Param("region", deviceId));
		list.add(new Param("aid", albumid));
		list.add(new Param("tvid", tvid));
		list.add(new Param("txt", userFeed));
		list.add(new Param("appid", source));
		list.add(new Param("osType", osType));

		String resp = null;
		try {
			resp = this.getImpl().sendRequest("feed", "addTweet", list);
		} catch (Exception e) {
			// The stack trace is printed before wrapping, so the transport error also shows in the
			// log.
			e.printStackTrace();
			throw new SocialApiException(e.getMessage(), e);
		}

		if (resp == null) {
			throw new SocialApiException("empty response in FeedApiImpl.add");
		}

		JSONObject jResp = null;
		try {
			jResp = new JSONObject(resp);
		} catch (JSONException e1) {
			throw new SocialApiException(
					"Invalid response in FeedApiImpl.add", e1);
		}

		String respCode = null;
		try {
			respCode = jResp.getString("code");
		} catch (JSONException e) {
			throw new SocialApiException(
					"Invalid response in FeedApiImpl.add", e);
		}

		// A null code is reported as an empty response rather than as a server error code.
		if (respCode == null) {
			throw new SocialApiException("empty response in FeedApiImpl.add");
		}

		// Case is ignored, so "a00000" counts as success. The failing code travels on the
		// exception.
		if (!SUCCESS_CODE.equalsIgnoreCase(respCode)) {
			SocialApiException ex = new SocialApiException(
					"Invalid response code in FeedApiImpl.add");
			ex.setServerErrorCode(respCode);
			throw ex;
		}
	}

	public void delete(String userFeedID) throws SocialApiException {
		if (userFeedID == null || "".equals(userFeedID)) {
			throw new SocialApiException("error param in FeedApiImpl.delete");
		}

		ArrayList<Param> list = new ArrayList<Param>();
		// Only the entry's content id is sent, with no user credentials.
		list.add(new Param("contentid", userFeedID));

		String resp = null;
		try {
			resp = this.getImpl().sendRequest("feed", "del", list);
		} catch (Exception e) {
			throw new SocialApiException(e.getMessage(), e);
		}

		if (resp == null) {
			throw new SocialApiException(
					"empty response in FeedApiImpl.delete");
		}

		JSONObject jResp = null;
		try {
			jResp = new JSONObject(resp);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new SocialApiException(
					"Invalid response in FeedApiImpl.delete", e);
		}

		String respCode = null;
		try {
			respCode = jResp.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new SocialApiException(
					"Invalid response code in FeedApiImpl.delete", e);
		}

		// Success is tested ignoring case, the same as in add and get.
		if (!respCode.equalsIgnoreCase(SUCCESS_CODE)) {
			SocialApiException ex = new SocialApiException(
					"error response code " + respCode
							+ " in FeedApiImpl.delete");
			ex.setServerErrorCode(respCode);
			throw ex;
		}
	}

	@Override
	public FeedPackage get(String tvid, int pageIndex, int pageSize,
			FeedSortBy sortBy, FeedType feedType) throws SocialApiException {
		// Verbose timing marks under the tag Feed-get bracket the network call and the whole run,
		// so both durations can be read from the log.
		Log.v("Feed-get", "Start time:" + System.currentTimeMillis());
		ArrayList<Param> list = new ArrayList<Param>();
		list.add(new Param("tvid", tvid));
		list.add(new Param("page", pageIndex));
		list.add(new Param("pageSize", pageSize));
		// sortBy and feedType are passed as objects, and the sender decides how they are written
		// into the request.
		list.add(new Param("sort", sortBy));
		list.add(new Param("type", feedType));

		String resp = null;
		try {
			Log.v("Feed-get", "before net time:" + System.currentTimeMillis());
			resp = this.getImpl().sendRequest("feed", "get", list);
			Log.v("Feed-get", "after net time:" + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			throw new SocialApiException(e.getMessage(), e);
		}

		if (resp == null) {
			throw new SocialApiException("empty response in FeedApiImpl.get");
		}

		OrderedJSONObject jResp = null;
		try {
			jResp = new OrderedJSONObject(resp);
		} catch (com.iqiyi.social.orderedjson.JSONException e2) {
			e2.printStackTrace();
			throw new SocialApiException(
					"Invalid responsin FeedApiImpl.get", e2);
		}

		String respCode = null;
		try {
			respCode = jResp.getString("code");
		} catch (com.iqiyi.social.orderedjson.JSONException e) {
			e.printStackTrace();
			throw new SocialApiException(
					"Invalid response code in FeedApiImpl.get", e);
		}

		// A decode failure in the else branch is wrapped too, so callers only ever see
		// SocialApiException.
		if (!respCode.equalsIgnoreCase(SUCCESS_CODE)) {
			SocialApiException ex = new SocialApiException(
					"error response code " + respCode + " in FeedApiImpl.get");
			ex.setServerErrorCode(respCode);
			throw ex;
		} else {
			FeedPackage feedPackage;
			try {
				feedPackage = decodeResponse(jResp);
			} catch (com.iqiyi.social.orderedjson.JSONException e1) {
				e1.printStackTrace();
				throw new SocialApiException(
						"FeedApiImpl.get decode feedPackage error", e1);
			}
			Log.v("Feed-get", "end time:" + System.currentTimeMillis());
			return feedPackage;
		}
	}

	/**
	 * Parse response json to {@link FeedPackage}.
	 * 
	 * @param responseJson
	 * @return
	 * @throws com.iqiyi.social.orderedjson.JSONException
	 */
	private FeedPackage decodeResponse(OrderedJSONObject responseJson)
			throws com.iqiyi.social.orderedjson.JSONException {
		// data.totalNum becomes the total count, and each entry of data.feed is appended to
		// mThisPageFeeds in array order.
		FeedPackage feedPackage = new FeedPackage();

		// Decode "data" field.
		OrderedJSONObject dataJSON = responseJson.getJSONObject("data");

		// Decode "totalNum" field
		feedPackage.mTotalFeedCount = dataJSON.getInt("totalNum");

		JSONArray feedJSONArray = dataJSON.getJSONArray("feed");

		// One malformed entry aborts the whole page with a JSONException, and no partial list is
		// returned.
		for (int i = 0; i < feedJSONArray.length(); ++i) {
			OrderedJSONObject feedJSONObj = feedJSONArray.getJSONObject(i);
			Feed feed = decodeFeedObject(feedJSONObj);
			feedPackage.mThisPageFeeds.add(feed);
		}

		return feedPackage;
	}

	private Feed decodeFeedObject(OrderedJSONObject feedJSONObj)
			throws com.iqiyi.social.orderedjson.JSONException {
		Feed feed = new Feed();

		// Parse UserInfo.
		OrderedJSONObject userInfoJSON = feedJSONObj.getJSONObject("userInfo");
		UserInfo userInfo = null;
		try {
			// UserInfo declares org.json's JSONException, which is rethrown as the ordered
			// library's type to fit this method's signature. The original message is dropped.
			userInfo = new UserInfo(userInfoJSON);
		} catch (org.json.JSONException e) {
			throw new com.iqiyi.social.orderedjson.JSONException("Invalidate UserInfo");
		}
		feed.setUserInfo(userInfo);

		// "txt" field.
		feed.setText(feedJSONObj.get("txt").toString());

		// "contentid" field.
		feed.setContentId(feedJSONObj.get("contentid").toString());

		// "addtime" field.
		feed.setAddTime(feedJSONObj.get("addtime").toString());

		// "counterList" field.
		OrderedJSONObject counterInfoJSONObj = feedJSONObj
				.getJSONObject("counterList");
		// The counts are written into the Feed's pre-created attach info: replies becomes the
		// comment count, likes the like count and forwards the forward count.
		feed.getAttachInfo().setCommentCount(counterInfoJSONObj.getInt("replies"));
		feed.getAttachInfo().setLikeCount(counterInfoJSONObj.getInt("likes"));
		feed.getAttachInfo().setForwardCount(counterInfoJSONObj.getInt("forwards"));

		// Parse sourceInfo
		OrderedJSONObject sourceInfoJSONObj = feedJSONObj
				.getJSONObject("sourceInfo");
		String sourceStr = sourceInfoJSONObj.get("text").toString();
		String urlStr = sourceInfoJSONObj.get("link").toString();
		// Source text and link are stored in the Feed's pre-created source package.
		feed.getSourcePackage().setSource(sourceStr);
		feed.getSourcePackage().setUrl(urlStr);

		return feed;
	}

}
