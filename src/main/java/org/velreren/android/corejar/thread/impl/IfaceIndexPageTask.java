package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian.ViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.thread.hessiantask.HessianUriFactory;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * The home page of a category. Params: the Category, whether to fetch all of it at once. paras()
 * reads the answer's text (also the copy kept on disk) into a ViewObject: its code, expiry
 * (exp_ts), albums (albumArray, by id) and blocks (albumIdList: each with its "idlist" of album
 * ids, "_pos", "type", "event", "name" ...); null for an answer without albums.
 */
public class IfaceIndexPageTask extends BaseIfaceDataTask {

	@Override
	protected int getMethod() {
		return 4099;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		StringBuilder url = new StringBuilder(HessianUriFactory.uri(context, URLConstants.getIFACE2_URI_HomePage() + "homepage"));
		if (!StringUtils.isEmptyArray(params) && params[0] instanceof Category) {
			Category category = (Category) params[0];
			url.append("&category_id=").append(StringUtils.maskNull(category.mCategoryId))
					.append("&pn=").append(category.mPageNo);
		}
		boolean whole = !StringUtils.isEmptyArray(params, 2) && Boolean.TRUE.equals(params[1]);
		return url.append("&whole=").append(whole ? 1 : 0).toString();
	}

	@Override
	public Object paras(Context context, Object obj) {
		if (!(obj instanceof String)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject((String) obj);
			JSONObject albums = readObj(json, "albumArray");
			if (albums == null) {
				return null;
			}
			ViewObject vo = new ViewObject();
			vo.fromNet = true;
			vo.code = readInt(json, "code");
			vo.exp_ts = json.optLong("exp_ts", 0);
			vo.albumArray = new HashMap<String, Object>();
			for (Iterator<String> keys = albums.keys(); keys.hasNext();) {
				String id = keys.next();
				vo.albumArray.put(id, JSonUtilCard.json2_A(albums.optJSONObject(id)));
			}
			vo.albumIdList = new ArrayList<Map<String, Object>>();
			JSONArray blocks = readArr(json, "albumIdList");
			for (int i = 0; blocks != null && i < blocks.length(); i++) {
				JSONObject block = readObj(blocks, i);
				if (block != null) {
					vo.albumIdList.add(toMap(block));
				}
			}
			return vo;
		} catch (Exception e) {
			return null;
		}
	}

	/** A JSON object as a map: nested objects as maps, arrays as lists, numbers as Integer where they fit. */
	private static Map<String, Object> toMap(JSONObject json) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, toValue(json.opt(key)));
		}
		return map;
	}

	private static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray arr = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < arr.length(); i++) {
				list.add(toValue(arr.opt(i)));
			}
			return list;
		}
		if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
			return Integer.valueOf(((Long) value).intValue());
		}
		return value == JSONObject.NULL ? null : value;
	}
}
