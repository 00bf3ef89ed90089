/*
 * Fetches hot search words for music from the iface35 endpoint, sending client_type 7, platform
 * 33, isnew=1 and the page size from parames[0]. getUrl returns null when parames is empty. paras
 * reads response.result.keyword into HotWords objects, each holding the entry's "word" as hotName
 * and its "album_id" as albumId. It returns null for a null input, a non-zero respcode, a missing
 * or empty keyword array, or any parse error. getMethod returns 4136.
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
import org.velreren.android.corejar.model.HotWords;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 热词 音乐
 * 
 * */

public class IfaceSearchHotWordsTaskForMusic extends BaseIfaceDataTask {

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
            // client_type 7 and the isnew=1 flag below set this request apart from the cartoon
            // hot-word request, which uses the same endpoint and method id.
            url.append("&client_type=").append(7);
            url.append("&platform=").append(33);
            url.append("&version=").append(QYVedioLib.getClientVersion(mContext));
            url.append("&ua=").append(Utility.getMobileModel());
            url.append("&page_size=").append(parames[0]);
            url.append("&type=json");
            url.append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID());
            url.append("&").append("openudid").append("=").append(QYVedioLib.getOpenUDID());
            url.append("&").append("uniqid").append("=").append(Utility.getMacAddress(mContext));
            url.append("&isnew=1");

            DebugLog.log("IfaceSearchHotWordsTaskForMusic", "uri:" + url.toString());
            uri = url.toString();
        }
        return uri;
    }

    @Override
    public Object paras(Context mContext, Object object) {
        List<HotWords> rcArray = null;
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

            rcArray = new ArrayList<HotWords>();

            // A null or zero-length keyword array returns null, even though the empty list above
            // was already built, so callers never see an empty list.
            JSONArray data = readArr(resObj, "keyword");
            if (null == data || 0 == data.length()) {
                return null;
            }

            JSONObject dObj = null;
            HotWords rcObj = null;
            int length = data.length();
            for (int i = 0; i < length; i++) {
                dObj = data.getJSONObject(i);
                if (null == dObj) {
                    continue;
                }
                rcObj = new HotWords();
                rcObj.hotName = (readString(dObj, "word"));
                // album_id is kept as a String exactly as readString returns it.
                rcObj.albumId = (readString(dObj, "album_id"));
                rcArray.add(rcObj);
            }

        } catch (Exception e) {
            // Entries parsed before an exception are discarded, and the caller gets null.
            rcArray = null;
        }

        return rcArray;
    }
}
