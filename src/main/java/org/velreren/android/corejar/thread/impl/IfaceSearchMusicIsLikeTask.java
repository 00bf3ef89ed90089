/*
 * Asks the music engine's /isLike endpoint whether a user likes an item. The URL carries ppuid
 * from parames[0], aid from parames[1], the encoded IMEI as uid, the fixed area mv01 and platform
 * 33, plus the client version, encoded model and device ids. getMethod returns 4135. paras returns
 * the reply object unchanged, leaving its meaning to the caller.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * 音乐 是否喜欢查询
 * 
 * */
public class IfaceSearchMusicIsLikeTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {
        return 4135;
    }

    @Override
    protected String getUrl(Context mContext, Object... parames) {
        String url = null;
        // The URL is built only when StringUtils.isEmptyArray(parames, 2) is false, since
        // parames[0] and parames[1] are both read; otherwise null is returned.
        if (!StringUtils.isEmptyArray(parames, 2)) {
            StringBuffer requestUrl = new StringBuffer(URLConstants.getMusicEngineHost())
                    .append("/isLike").append("?").append("mkey").append("=").append(
                            QYVedioLib.param_mkey_phone).append("&").append("area").append("=")
                    .append("mv01").append("&").append("ppuid").append("=").append(parames[0])
                    .append("&").append("uid").append("=").append(
                            StringUtils.encoding(Utility.getIMEI(mContext))).append("&").append(
                            "aid").append("=").append(parames[1]).append("&").append("platform")
                    .append("=").append(33).append("&").append("cli_ver").append(
                            "=").append(QYVedioLib.getClientVersion(mContext)).append("&").append(
                            "ua").append("=").append(StringUtils.encoding(Utility.getMobileModel()))
                    .append("&").append("udid").append("=").append(QYVedioLib.getOpenUDID()).append(
                            "&").append("openudid").append("=").append(QYVedioLib.getOpenUDID())
                    .append("&").append("uniqid").append("=").append(
                            Utility.getMacAddress(mContext));
            DebugLog.log("IfaceSearchMusicIsLikeTask", "requestUrl = " + requestUrl.toString());
            url = requestUrl.toString();
        }
        return url;
    }

    @Override
    public Object paras(Context mContext, Object object) {
        // No parsing is done, so a String, Integer or null reply passes through as is.
        return object;
    }

}
