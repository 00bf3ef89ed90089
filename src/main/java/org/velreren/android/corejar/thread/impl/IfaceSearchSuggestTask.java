/*
 * Fetches search suggestions for a partly typed keyword from the suggestIface endpoint. getUrl
 * needs the keyword in parames[0] and the page size in parames[1], adds platform 33, device ids
 * and the logged-in user id, and returns null when StringUtils.isEmptyArray(parames, 2) is true.
 * paras follows response.header.respcode, then response.result.suggests.suggest, building one
 * SearchSuggest per entry with both album ids, both names, a purchase flag and the shared
 * event_id. A null or Integer input, a non-zero respcode, a missing node or any parse error gives
 * null. getMethod returns 4100.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.SearchSuggest;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 填充搜索域
 * */
public class IfaceSearchSuggestTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4100;
    }

    @Override
    protected String getUrl(Context mContext, Object... parames) {
        String uri = null;
        if (!StringUtils.isEmptyArray(parames, 2)) {
            StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI()).append("suggestIface");

            url.append("?key=").append(QYVedioLib.param_mkey_phone);
            url.append("&version=").append(QYVedioLib.getClientVersion(mContext));
            url.append("&did=").append(getDID());
            // The keyword and page size are appended as passed in by the caller.
            url.append("&keyword=").append(parames[0]);
            url.append("&page_size=").append(parames[1]);
            url.append("&type=json");
            url.append("&").append("platform").append("=").append("33");
            url.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
            // ppid is the user id from the stored login response, or an empty string when none is
            // held.
            url.append("&").append("ppid").append("=").append(
                    QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib
                            .getUserInfo().getLoginResponse().getUserId());
            url.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
            url.append("&").append("uniqid").append("=").append(Utility.getMacAddress(mContext));
            uri = url.toString();
        }

        return uri;
    }

    @Override
    public Object paras(Context mContext, Object object) {

        if (null == object || object instanceof Integer) {
            return null;
        }

        String result = (String) object;
        // The list is created before parsing, so a valid reply with an empty suggest array returns
        // an empty list rather than null.
        ArrayList<SearchSuggest> searchSuggestList = new ArrayList<SearchSuggest>();
        try {
            JSONObject resObj = new JSONObject(result);
            JSONObject responseObj = resObj.getJSONObject("response");
            JSONObject headerObj = responseObj.getJSONObject("header");
            int respcode = readInt(headerObj, "respcode");
            if (0 != respcode) {
                return null;
            }

            JSONObject resultObj = responseObj.getJSONObject("result");
            if (null == resultObj) {
                return null;
            }

            SearchSuggest suggest = null;
            JSONObject suggestsObj = resultObj.getJSONObject("suggests");
            // event_id is read once from the result block and copied onto every suggestion built
            // below.
            String event_id = readString(resultObj, "event_id");
            if (null == suggestsObj) {
                return null;
            }

            JSONArray suggestArray = suggestsObj.getJSONArray("suggest");
            if (null == suggestArray) {
                return null;
            }
            int lengthRC = suggestArray.length();
            for (int i = 0; i < lengthRC; i++) {
                JSONObject suggestObj = suggestArray.getJSONObject(i);
                if (null == suggestObj) {
                    continue;
                }
                suggest = new SearchSuggest();
                // readInt and readString are base-class helpers that read these fields from each
                // suggestion object.
                suggest.setRecentAid(readInt(suggestObj, "recentAid"));
                suggest.setAid(readInt(suggestObj, "aid"));
                suggest.setCname(readString(suggestObj, "cname"));
                suggest.setAname(readString(suggestObj, "aname"));
                suggest.setEvent_id(event_id);

                suggest.setPurchase(readInt(suggestObj, "purchase"));

                searchSuggestList.add(suggest);
            }

        } catch (Exception e) {
            // Setting the list to null on any exception discards suggestions already added, so the
            // method returns either every entry or null.
            searchSuggestList = null;
        }

        if (null != searchSuggestList) {
            return searchSuggestList;
        }
        return null;
    }

}
