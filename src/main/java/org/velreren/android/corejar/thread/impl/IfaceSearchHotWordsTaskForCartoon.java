/*
 * Fetches hot search words for the cartoon category from the iface35 endpoint, sending client_type
 * 3, platform 33 and the page size from parames[0]. getUrl returns null when parames is empty.
 * paras reads response.result.keyword and turns each entry's "word" into a SearchHotWord whose
 * category id is fixed at 4. It returns null for a null input, a non-zero respcode, a missing or
 * empty keyword array, or any parse error. getMethod returns 4136.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.SearchHotWord;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 热词 漫画
 * 
 * */

public class IfaceSearchHotWordsTaskForCartoon extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4136;
    }

    @Override
    protected String getUrl(Context mContext, Object... parames) {
        String uri = null;
        if (!StringUtils.isEmptyArray(parames)) {
            StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI()).append("iface35");

            url.append("?key=").append(QYVedioLib.param_mkey_phone);
            url.append("&version=").append(QYVedioLib.getClientVersion(mContext));
            url.append("&did=").append(getDID());
            // client_type 3 is what separates this request from the music hot-word request on the
            // same iface35 endpoint, which sends 7 and also adds isnew=1.
            url.append("&client_type=").append(3);
            url.append("&platform=").append(33);
            url.append("&version=").append(QYVedioLib.getClientVersion(mContext));
            url.append("&ua=").append(Utility.getMobileModel());
            url.append("&page_size=").append(parames[0]);
            url.append("&type=json");
            url.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
            url.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
            url.append("&").append("uniqid").append("=").append(Utility.getMacAddress(mContext));

            DebugLog.log("IfaceSearchHotWordsTaskForMusic", "uri:" + url.toString());
            uri = url.toString();
        }
        return uri;
    }

    @Override
    public Object paras(Context mContext, Object object) {
        List<SearchHotWord> rcArray = null;
        // Only null is screened before the String cast, so object must otherwise be the reply
        // String.
        if (null == object) {
            return rcArray;
        }

        String result = (String) object;
        DebugLog.log("IfaceSearchHotWordsTaskForMusic", "paras result:" + result);

        try {
            JSONObject resObj = new JSONObject(result);
            JSONObject responseObj = resObj.getJSONObject("response");
            JSONObject headerObj = responseObj.getJSONObject("header");
            int respcode = readInt(headerObj, "respcode");
            if (0 != respcode) {
                return rcArray;
            }

            resObj = responseObj.getJSONObject("result");
            if (null == resObj) {
                return rcArray;
            }

            rcArray = new ArrayList<SearchHotWord>();

            // readArr reads the "keyword" array. A null or zero-length array returns null, so this
            // task never hands back an empty list.
            JSONArray data = readArr(resObj, "keyword");
            if (null == data || 0 == data.length()) {
                return null;
            }

            JSONObject dObj = null;
            SearchHotWord rcObj = null;
            int length = data.length();
            for (int i = 0; i < length; i++) {
                dObj = data.getJSONObject(i);
                if (null == dObj) {
                    continue;
                }
                rcObj = new SearchHotWord();
                rcObj.setKeyword(readString(dObj, "word"));
                // Every word gets category id 4, because these entries carry no category of their
                // own.
                rcObj.setCategory_id(4);
                rcArray.add(rcObj);
            }

        } catch (Exception e) {
            // An exception drops any words already collected, so the result is either complete or
            // null.
            rcArray = null;
        }

        return rcArray;
    }
}
