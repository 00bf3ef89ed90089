/*
 * Fetches the share configuration. getUrl builds the shareconfig query string with device ids, the
 * client version and, when a login exists, the login cookie as auth. paras then turns the JSON
 * reply into a ShareConfig. Parsing reads respcode and reason from response → header, then the
 * sina credentials and defmsg from response → result. Along the way it hands the result's bind
 * section to parseBind, which replaces the shared user info's bind map, so calling paras changes
 * global login state as well as returning a value.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.SNSBindInfo;
import org.velreren.android.corejar.model.SNSType;
import org.velreren.android.corejar.model.ShareConfig;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceShareConfigTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        // Method id reported to the base task through this override; the trailing comment gives
        // its decimal value.
        return 0x1022;// 4130
    }

    @Override
    protected String getUrl(Context mContext, Object... obj) {
        StringBuffer url = new StringBuffer(URLConstants.getIFACE_URI()).append("shareconfig").append("?")
                .append("key").append("=").append(QYVedioLib.param_mkey_phone).append("&").append("did").append("=").append(getDID()).append("&")
                .append("version").append("=").append(QYVedioLib.getClientVersion(mContext)).append("&")
                .append("auth=").append(QYVedioLib.getUserInfo().getLoginResponse() == null ? "" : QYVedioLib.getUserInfo().getLoginResponse().cookie_qencry).append("&")
                .append("type=json").append("&")
                .append("share_type=1&")
                .append("isnew=1").append("&")
                .append("udid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
                .append("openudid").append("=").append(QYVedioLib.getOpenUDID()).append("&")
                .append("uniqid").append("=").append(Utility.getMacAddress(mContext));
        DebugLog.log("IfaceShareConfigTask", "IfaceShareConfigTask", "requestUrl = " + url.toString());
        return url.toString();
    }

    @Override
    protected boolean ifLoadMarkor() {
        return true;
    }

    @Override
    public Object paras(Context mContext, Object object) {
        // Null and Integer inputs are rejected before the String cast below, which would otherwise
        // throw ClassCastException for an Integer.
        if (object == null || object instanceof Integer) {
            return null;
        }
        String result = (String) object;
        DebugLog.log("IfaceShareConfigTask", "IfaceShareConfigTask", "result = " + result);
        try {
            JSONObject resObj = null;
            // The inner try handles a malformed body, which returns null at once, apart from
            // failures in the field reads; the outer catch also returns null for those.
            try {
                resObj = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            JSONObject responseObj = readObj(resObj, "response");
            JSONObject headerObj = readObj(responseObj, "header");
            ShareConfig sc = new ShareConfig();
            // Header fields are read before the result check, but the ShareConfig is discarded if
            // result is missing, so the caller never receives a header-only object.
            sc.respcode = readInt(headerObj, "respcode");
            sc.reason = readString(headerObj, "reason");
            JSONObject resultObj = readObj(responseObj, "result");
            if (resultObj == null){
                return null;
            }
            JSONObject sina = readObj(resultObj, "sina");
            JSONObject bind = readObj(resultObj, "bind");
            // A missing sina block returns null before parseBind runs, so the bind map is left
            // untouched in that case; a missing bind block alone still yields a config.
            if (sina == null){
                return null;
            }
            parseBind(bind);
            sc.app_key = readString(sina, "app_key");
            sc.sercret = readString(sina, "sercret");
            sc.callback_url = readString(sina, "callback_url");
            sc.uid = readString(sina, "uid");
            sc.nickname = readString(sina, "nickname");
            // defmsg sits on result itself, not inside the sina block.
            sc.defmsg = readString(resultObj, "defmsg");
            return sc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Stores the SNS bindings of the logged-in user into the user info's bind map
    private void parseBind(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        String code = readString(jsonObject, "code");
        // Only a code of A00000 is treated as carrying bindings; any other code leaves the user's
        // existing bind map as it was.
        if (code.equals("A00000")) {

            JSONObject dataObject = readObj(jsonObject, "data");

            JSONObject bindObj;
            // The data object is keyed by user id, so bindings are read only when the logged-in
            // user's id is present as a key; with no login response, or data lacking that id, the
            // method returns before touching the map.
            if (dataObject != null && !dataObject.equals("") && QYVedioLib.getUserInfo().getLoginResponse() != null
                    && QYVedioLib.getUserInfo().getLoginResponse().getUserId() != null && dataObject.has(QYVedioLib.getUserInfo().getLoginResponse().getUserId())) {
                bindObj = readObj(dataObject, QYVedioLib.getUserInfo().getLoginResponse().getUserId());
            } else {
                return;
            }

            // A fresh map replaces the old one, so a platform missing from this reply is dropped
            // from the user's bindings rather than kept from an earlier call.
            QYVedioLib.getUserInfo().mBindMap = new HashMap<String, SNSBindInfo>();

            // The weibo, qweibo, qzone and renren blocks are copied the same way; the map key is
            // the SNSBIND_TYPE ordinal turned into a string, so each platform holds at most one
            // entry.
            JSONObject atokenObject = readObj(bindObj, "weibo");
            SNSBindInfo mSnsBindInfo;
            if (atokenObject != null) {
                mSnsBindInfo = new SNSBindInfo();
                mSnsBindInfo.setAtoken(readString(atokenObject, "atoken"));
                mSnsBindInfo.setSnstype(SNSType.SNSBIND_TYPE.SINA.ordinal());
                mSnsBindInfo.setExpire(readString(atokenObject, "expire"));
                mSnsBindInfo.setOuid(readString(atokenObject, "ouid"));
                QYVedioLib.getUserInfo().mBindMap.put(StringUtils.toStr(mSnsBindInfo.getSnstype(), ""), mSnsBindInfo);
            }

            atokenObject = readObj(bindObj, "qweibo");
            if (atokenObject != null) {
                mSnsBindInfo = new SNSBindInfo();
                mSnsBindInfo.setAtoken(readString(atokenObject, "atoken"));
                mSnsBindInfo.setSnstype(SNSType.SNSBIND_TYPE.QWEIBO.ordinal());
                mSnsBindInfo.setExpire(readString(atokenObject, "expire"));
                mSnsBindInfo.setOuid(readString(atokenObject, "ouid"));
                QYVedioLib.getUserInfo().mBindMap.put(StringUtils.toStr(mSnsBindInfo.getSnstype(), ""), mSnsBindInfo);
            }

            atokenObject = readObj(bindObj, "qzone");
            if (atokenObject != null) {
                mSnsBindInfo = new SNSBindInfo();
                mSnsBindInfo.setAtoken(readString(atokenObject, "atoken"));
                mSnsBindInfo.setSnstype(SNSType.SNSBIND_TYPE.QZONE.ordinal());
                mSnsBindInfo.setExpire(readString(atokenObject, "expire"));
                mSnsBindInfo.setOuid(readString(atokenObject, "ouid"));
                QYVedioLib.getUserInfo().mBindMap.put(StringUtils.toStr(mSnsBindInfo.getSnstype(), ""), mSnsBindInfo);
            }

            atokenObject = readObj(bindObj, "renren");
            if (atokenObject != null) {
                mSnsBindInfo = new SNSBindInfo();
                mSnsBindInfo.setAtoken(readString(atokenObject, "atoken"));
                mSnsBindInfo.setSnstype(SNSType.SNSBIND_TYPE.RENREN.ordinal());
                mSnsBindInfo.setExpire(readString(atokenObject, "expire"));
                mSnsBindInfo.setOuid(readString(atokenObject, "ouid"));
                QYVedioLib.getUserInfo().mBindMap.put(StringUtils.toStr(mSnsBindInfo.getSnstype(), ""), mSnsBindInfo);
            }
        }
    }
}
