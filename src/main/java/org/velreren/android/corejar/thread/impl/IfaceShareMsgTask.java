/*
 * Sends a share message. getUrl builds the sharemsg address with device identity in the query,
 * while getNameValue supplies the message body from a positional argument array plus the login
 * cookie. paras turns the reply into a ShareMessage holding the header respcode and reason and one
 * status each for sina, renren, qzone and qweibo. Callers must pass arguments in the fixed order
 * getNameValue reads them: message, tv id, local uid, followed uid, attention flag, then optional
 * platform tokens and owner ids.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.ShareMessage;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceShareMsgTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 0x1023;// 4131
    }

    @Override
    protected String getUrl(Context mContext, Object... obj) {
        StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI()).append("sharemsg").append("?")
                .append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&").append("did").append("=").append(getDID()).append("&")
                .append("version").append("=").append(QYVedioLib.getClientVersion(mContext)).append("&")
                .append("id").append("=").append(StringUtils.encoding(Utility.getIMEI(mContext))).append("&")
                .append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&")
                .append("type=json").append("&")
                .append("share_type=1&")
                .append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
                .append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
                .append("uniqid").append("=").append(Utility.getMacAddress(mContext));
        DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "requestUrl = " + url.toString());
        return url.toString();
    }

    @Override
    protected boolean ifLoadMarkor() {
        return true;
    }

    @Override
    protected boolean isGet() {
        // Overridden to false here, while the share-config and tips tasks leave isGet as
        // inherited.
        return false;
    }

    @Override
    protected List<? extends NameValuePair> getNameValue(Context mContext, Object... obj) {
        List<NameValuePair> mNameValueList = new ArrayList<NameValuePair>();
        // Positions 0 to 3 are cast to String with no length check, so the array needs at least
        // five entries, the fifth being read as the attention flag.
        mNameValueList.add(new BasicNameValuePair("msg", (String) obj[0]));
        mNameValueList.add(new BasicNameValuePair("tv_id", (String) obj[1]));
        mNameValueList.add(new BasicNameValuePair("localuid", (String) obj[2]));
        mNameValueList.add(new BasicNameValuePair("atteuid", (String) obj[3]));
        // auth falls back to an empty string when no one is logged in, matching the share-config
        // URL.
        mNameValueList.add(new BasicNameValuePair("auth", QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry));
        // obj[4] is unboxed, so it must be a non-null Boolean; true sends isattention=1 and false
        // sends 0.
        if ((Boolean) obj[4]) {
            mNameValueList.add(new BasicNameValuePair("isattention", "1"));
        } else {
            mNameValueList.add(new BasicNameValuePair("isattention", "0"));
        }

        // Each optional field passes a count one above the index it reads: the sinatoken check
        // uses 6 before reading obj[5], and so on up to rouid, which uses 12 and reads obj[11].
        if (!StringUtils.isEmptyArray(obj, 6)) {
            mNameValueList.add(new BasicNameValuePair("sinatoken", (String) obj[5]));
            DebugLog.log("IfaceShareMsgTask", "sinatoken set");
        }

        if (!StringUtils.isEmptyArray(obj, 7)) {
            mNameValueList.add(new BasicNameValuePair("qweibotk", (String) obj[6]));
            DebugLog.log("IfaceShareMsgTask", "qweibotk set");
        }

        if (!StringUtils.isEmptyArray(obj, 8)) {
            mNameValueList.add(new BasicNameValuePair("qzonetk", (String) obj[7]));
            DebugLog.log("IfaceShareMsgTask", "qzonetk set");
        }

        if (!StringUtils.isEmptyArray(obj, 9)) {
            mNameValueList.add(new BasicNameValuePair("renrentk", (String) obj[8]));
            DebugLog.log("IfaceShareMsgTask", "renrentk set");
        }

        if (!StringUtils.isEmptyArray(obj, 10)) {
            // From here the owner ids are logged with their values, while the tokens above only
            // log that they were set.
            mNameValueList.add(new BasicNameValuePair("wouid", (String) obj[9]));
            DebugLog.log("IfaceShareMsgTask", "wouid " + (String) obj[9]);
        }

        if (!StringUtils.isEmptyArray(obj, 11)) {
            mNameValueList.add(new BasicNameValuePair("qouid", (String) obj[10]));
            DebugLog.log("IfaceShareMsgTask", "qouid " + (String) obj[10]);
        }

        if (!StringUtils.isEmptyArray(obj, 12)) {
            mNameValueList.add(new BasicNameValuePair("rouid", (String) obj[11]));
            DebugLog.log("IfaceShareMsgTask", "rouid " + (String) obj[11]);
        }

        DebugLog.log("IfaceShareMsgTask", "msg=" + (String) obj[0] + " tv_id" + (String) obj[1] + " localuid=" + (String) obj[2] + " atteuid=" + (String) obj[3]);

        return mNameValueList;
    }

    @Override
    public Object paras(Context mContext, Object object) {
        // Same guard as the share-config task: null or Integer input returns null before the
        // String cast.
        if (object == null || object instanceof Integer) {
            return null;
        }
        String result = (String) object;
        DebugLog.log("IfaceShareMsgTask", "IfaceShareMsgTask", "result = " + result);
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
            ShareMessage sm = new ShareMessage();
            sm.respcode = readInt(headerObj, "respcode");
            sm.reason = readString(headerObj, "reason");
            JSONObject resultObj = readObj(responseObj, "result");

            // A missing result returns null even when the header was read.
            if (resultObj == null){
                return null;
            }
            // Each platform status is read with -1 passed as the default, so -1 stands for a
            // platform absent from the reply.
            sm.sina = readIntForceDefaultValue(resultObj, "sina", -1);
            sm.renren = readIntForceDefaultValue(resultObj, "renren", -1);
            sm.qzone = readIntForceDefaultValue(resultObj, "qzone", -1);
            sm.qweibo = readIntForceDefaultValue(resultObj, "qweibo", -1);

            return sm;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
