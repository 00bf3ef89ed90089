package org.velreren.android.corejar.thread.impl;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.ApiUrls;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * Converts the file ids (fid) of old PPS downloads into album and episode ids. Params: the fids,
 * each a String or a List of them. paras() gives a Map from fid to Pair(albumId, tvId), or null
 * for an answer that is no such list.
 */
public class ConvertIdTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4197;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuilder fids = new StringBuilder();
		if (params != null) {
			for (Object p : params) {
				if (p instanceof List) {
					for (Object fid : (List<?>) p) {
						appendFid(fids, fid);
					}
				} else {
					appendFid(fids, p);
				}
			}
		}
		if (fids.length() == 0) {
			return null;
		}
		return ApiUrls.getPpsFidUrl() + "?fids=" + StringUtils.encoding(fids.toString()) + "&udid="
				+ QYVideoLib.getOpenUDID();
	}

	private static void appendFid(StringBuilder fids, Object fid) {
		if (fid != null && !StringUtils.isEmpty(fid.toString())) {
			fids.append(fids.length() > 0 ? "," : "").append(fid);
		}
	}

	@Override
	public Object paras(Context context, Object obj) {
		if (!(obj instanceof String)) {
			return null;
		}
		try {
			JSONArray data = new JSONObject((String) obj).optJSONArray("data");
			if (data == null) {
				return null;
			}
			Map<String, Pair<String, String>> ids = new HashMap<String, Pair<String, String>>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = readObj(data, i);
				if (o != null && !StringUtils.isEmpty(readString(o, "fid"))) {
					ids.put(readString(o, "fid"), new Pair<String, String>(readString(o, "albumId", "-1"), readString(o, "tvId", "-1")));
				}
			}
			return ids;
		} catch (Exception e) {
			return null;
		}
	}
}
