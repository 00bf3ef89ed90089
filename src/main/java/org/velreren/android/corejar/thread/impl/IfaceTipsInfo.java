/*
 * Fetches activity tips. getUrl requests getNewActivity with device ids, the client version, the
 * platform type and an optional auth token taken from the first argument. paras accepts a reply
 * only when the header's respcode and respTipsCode are both 0. It then walks result → tips → tip
 * and converts each array entry with readTipsInfor. A missing level, a failed code check or a
 * thrown exception yields null.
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
import org.velreren.android.corejar.model.TipsInfor;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceTipsInfo extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 0x1055;// 4181
    }

    @Override
    protected String getUrl(Context mContext, Object... param) {
        StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI()).append("getNewActivity").append("?")
                .append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&").append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext))).append("&")
                .append("did").append("=").append(getDID()).append("&")
                .append("version").append("=").append(QYVedioLib.getClientVersion(mContext)).append("&")
                .append("type=json").append("&")
                .append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
                .append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
                .append("uniqid").append("=").append(Utility.getMacAddress(mContext)).append("&")
                .append("platform").append("=").append(Utility.getPlatFormType()).append("&")
                .append("auth").append("=").append(StringUtils.isEmptyArray(param, 1) ? " " : StringUtils.toStr(param[0], ""));

        DebugLog.log("IfaceTipsInfo", "requestUrl = " + url.toString());
        return url.toString();
    }

    @Override
    public Object paras(Context mContext, Object object) {
        String result = (String) object;
        DebugLog.log("IfaceTipsInfo", "result = " + result);
        try {
            JSONObject resObj = null;
            try {
                resObj = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            JSONObject responseObj = readObj(resObj, "response");
            JSONObject headerObj = readObj(responseObj, "header");
            if (responseObj == null || headerObj == null) {
                return null;
            }
            int respcode = readInt(headerObj, "respcode");
            int respcodeTips = readInt(headerObj, "respTipsCode");
            // Both codes must be 0: respcode 0 with respTipsCode 1 fails the test and returns
            // null.
            if (!(respcode == 0 && respcodeTips == 0)) {
                return null;
            }
            JSONObject resultObj = readObj(responseObj, "result");
            if (resultObj == null) {
                return null;
            }
            List<TipsInfor> list = new ArrayList<TipsInfor>();
            JSONObject tipsObj = readObj(resultObj, "tips");
            if (tipsObj == null) {
                return null;
            }
            JSONArray tipObj = readArr(tipsObj, "tip");
            if (tipObj == null) {
                return null;
            }
            for (int i = 0; i < tipObj.length(); i++) {
                // getJSONObject throws if an entry is not an object, and the outer catch turns
                // that into null for the whole list; a null from readTipsInfor only skips that
                // entry.
                TipsInfor tip = readTipsInfor(tipObj.getJSONObject(i));
                if (tip != null) {
                    list.add(tip);
                }
            }
            // An empty list is returned as null, so callers get either null or at least one tip.
            return list.size() > 0 ? list : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private TipsInfor readTipsInfor(JSONObject jObj) {
        if (jObj == null) {
            return null;
        }
        try {
            TipsInfor infor = new TipsInfor();

            // Each field has a fallback: the numeric ids and status default to -1 and the text
            // fields to placeholder strings, so a sparse entry still produces a TipsInfor.
            infor.sid = readInt(jObj, "sid", -1);
            infor.title = readString(jObj, "title", "default");
            infor.tvId = readString(jObj, "tvId", "-1");
            infor.albumId = readString(jObj, "albumId", "-1");
            infor.s_time = readString(jObj, "s_time", "default start time");
            infor.e_time = readString(jObj, "e_time", "default end time");
            infor.c_time = readString(jObj, "c_time", "default create time");
            infor.tid = readInt(jObj, "tid", -1);
            infor.type = readInt(jObj, "type", -1);
            infor.cid = readInt(jObj, "cid", -1);
            infor.url = readString(jObj, "url", "default url");
            infor.status = readInt(jObj, "status", -1);

            return infor;
        } catch (Exception e) {
            // A failure while reading one entry drops only that entry.
            return null;
        }
    }
}
