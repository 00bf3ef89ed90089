/*
 * Builds the Nebula URL for an album search and turns the JSON reply into an _A object. getUrl
 * needs at least one argument, whose first element is appended as the search value without
 * encoding. It also adds device, login and rate settings, an optional startup timestamp and the
 * encoded ad version. paras expects the raw reply as a String, and setRequestHeader only stores
 * the table that getRequestHeader returns.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;

import java.util.Hashtable;

import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.ApiUrls;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.utils.JSonUtilCard;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.StringUtils;

public class IfaceGetSearchAlbumTask extends BaseIfaceDataTask {

    private Hashtable<String, String> header = null;

    @Override
    protected String getUrl(Context context, Object... albumParams) {
        // When StringUtils.isEmptyArray(albumParams, 1) reports no usable argument, the method
        // returns null instead of a URL.
        if (!StringUtils.isEmptyArray(albumParams, 1)) {
            StringBuffer url = new StringBuffer(ApiUrls.getNebulaUrl()).append("?").append("key").append("=").append(QYVideoLib.param_mkey_phone).append("&")
                    .append("version").append("=").append(QYVideoLib.getClientVersion(context)).append("&").append("os").append("=").append(Utility.getOSVersionInfo()).append("&")
                    .append("ua").append("=").append(StringUtils.encoding(Utility.getMobileModel())).append("&").append("network").append("=").append(NetWorkTypeUtils.getNetWorkType(context)).append("&")

                    .append("resolution").append("=").append(Utility.getResolution(null)).append("&").append("openudid").append("=").append(QYVideoLib.getOpenUDID()).append("&")
                    .append("ppid").append("=")
                    .append(QYVideoLib.getUserInfo().getLoginResponse() == null ? "" : QYVideoLib.getUserInfo().getLoginResponse().getUserId()).append("&")
                    .append("uniqid").append("=").append(Utility.getMacAddress(context)).append("&").append("cpu").append("=").append(Utility.getCpuClock())
                    .append("&").append("idfv").append("=").append(Utility.getIFDV(context)).append("&")

                    .append("platform").append("=").append(Utility.getPlatFormType()).append("&")

                    .append("search").append("=").append(albumParams[0]).append("&")
                    .append("compat=1").append("&")
                    .append("other=1").append("&")
                    .append("api").append("=").append(QYVideoLib.getServerApi()).append("&")
                    .append("user_res").append("=").append(PrefsStore.getRateType(context, 0)).append("&")
                    .append("qyid").append("=").append(QYVideoLib.getQiyiId());

            // its is sent only when a nonzero NEW_USER_TIME is stored, divided by 1000 with
            // integer division, so 123456789 becomes 123456; the debug log is written only in this
            // branch.
            long savedStartupTimestamp = PrefsStore.getLong2(QYVideoLib.s_globalContext, "NEW_USER_TIME", 0L);
            if (savedStartupTimestamp != 0) {
                long savedStartupTs = savedStartupTimestamp / 1000;
                String timestampString = "&its=" + savedStartupTs;
                url.append(timestampString);
                AppLog.debug("getalbum", "urlString = " + url);
            }

            // v_m is always appended last, after the optional its parameter.
            url.append("&v_m=" + StringUtils.encoding(QYVideoLib.adVersion));
            return url.toString();
        } else {
            return null;
        }

    }

    @Override
    protected int getMethod() {
        return 0;
    }

    @Override
    public Object paras(Context context, Object result) {
        JSONObject jObject = null;
        _A info = null;
        // The cast sits outside the inner try, so a non-String result throws ClassCastException to
        // the caller rather than returning null.
        String rtn = (String) result;

        try {
            try {
                jObject = new JSONObject(rtn);
                info = new _A();
                info = JSonUtilCard.json2_A(jObject);

                return info;
            } catch (Exception e) {

                // Malformed JSON or a failure in JSonUtilCard.json2_A is printed, and the method
                // falls through to return null; the outer catch only rethrows.
                e.printStackTrace();
            }
        } catch (Throwable t) {
            throw t;
        }
        return null;
    }

    @Override
    public void setRequestHeader(Hashtable<String, String> header) {
        this.header = header;
    }

    @Override
    protected Hashtable<String, String> getRequestHeader() {
        return header;
    }
}
