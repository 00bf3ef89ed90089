/*
 * Fetches the general search hot-word list from the iface11 endpoint. getUrl builds the URL from
 * the page size in parames[0] together with the phone key, client version, device ids and the
 * logged-in user id; it returns null when parames is empty. paras follows
 * response.header.respcode, then response.result.category_keywords.category_keyword, mapping each
 * entry to a SearchHotWord with a keyword and a category id. A non-zero respcode, a missing node
 * or any parse error gives null instead of a list. getMethod returns 4101.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.SearchHotWord;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 搜索热字
 * 
 * */
public class IfaceSearchHotWordsTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4101;
    }

    @Override
    protected String getUrl(Context mContext, Object... parames) {
        String uri = null;
        // An empty parames array leaves uri null. Otherwise parames[0] is the page size and is
        // appended as given.
        if (!StringUtils.isEmptyArray(parames)) {
            StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI()).append("iface11");

            url.append("?key=").append(QYVedioLib.param_mkey_phone);
            url.append("&version=").append(QYVedioLib.getClientVersion(mContext));
            url.append("&did=").append(getDID());
            url.append("&page_size=").append(parames[0]);
            url.append("&type=json");
            url.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
            // ppid is the stored login response's user id, or an empty string when no login
            // response is held.
            url.append("&").append("ppid").append("=").append(
                    QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib
                            .getUserInfo().getLoginResponse().getUserId());
            url.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
            url.append("&").append("uniqid").append("=").append(Utility.getMacAddress(mContext));

            DebugLog.log("IfaceSearchHotWordsTask", "uri:" + url.toString());
            uri = url.toString();
        }
        return uri;
    }

    @Override
    public Object paras(Context mContext, Object object) {
        ArrayList<SearchHotWord> hotWordLIst = null;
        if (null == object || object instanceof Integer) {
            return hotWordLIst;
        }

        String result = (String) object;
        DebugLog.log("IfaceSearchHotWordsTask", "paras result:" + result);

        try {
            JSONObject resObj = new JSONObject(result);
            // getJSONObject throws JSONException for a missing key; the catch below turns that
            // into a null result.
            JSONObject responseObj = resObj.getJSONObject("response");
            JSONObject headerObj = responseObj.getJSONObject("header");

            int respcode = readInt(headerObj, "respcode");
            if (0 != respcode) {
                return null;
            }

            resObj = responseObj.getJSONObject("result");
            if (null == resObj) {
                return null;
            }

            resObj = resObj.getJSONObject("category_keywords");
            if (null == resObj) {
                return null;
            }

            JSONArray resultArray = resObj.getJSONArray("category_keyword");
            if (null == resultArray) {
                return null;
            }

            // The list is created only after the whole path is found. A valid reply with an empty
            // category_keyword array therefore returns an empty list, not null.
            hotWordLIst = new ArrayList<SearchHotWord>();
            int lengthRC = resultArray.length();
            for (int i = 0; i < lengthRC; i++) {
                JSONObject resultObj_current = resultArray.getJSONObject(i);
                if (null == resultObj_current) {
                    continue;
                }
                SearchHotWord hotWord = new SearchHotWord();
                hotWord.setKeyword(readString(resultObj_current, "keyword"));
                hotWord.setCategory_id(readInt(resultObj_current, "category_id"));
                hotWordLIst.add(hotWord);
                DebugLog.log("searchhotword", hotWord.getKeyword() + " | "
                        + hotWord.getCategory_id());
            }

        } catch (Exception e) {
            // An exception in the middle of the loop drops the entries parsed so far. The caller
            // gets either the full list or null.
            hotWordLIst = null;
        }
        if (null != hotWordLIst) {
            return hotWordLIst;
        }
        return null;
    }
}
