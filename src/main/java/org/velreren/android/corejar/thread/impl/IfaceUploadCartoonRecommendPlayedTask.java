/*
 * Builds a personalization request URL that reports an action on an item, using the device MAC
 * address as uid and an empty ppuid; the reply is only logged, and paras always returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import hessian._A;

import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class IfaceUploadCartoonRecommendPlayedTask extends BaseIfaceDataTask {

    @Override
    protected int getMethod() {

        // Returns 0, while the other tasks here return a nonzero method id.
        return 0;
    }

    @Override
    protected String getUrl(Context mContext, Object... object) {
        // When isEmptyArray(object, 2) is true, no URL is built and null is returned. Otherwise
        // object[0] gives act_type, and object[1], cast to _A, gives aid from _id and cid from
        // _cid; a different type there throws ClassCastException.
        if (StringUtils.isEmptyArray(object, 2)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(URLConstants.getPERSONALIZATION_HOST())
                .append("?")
                .append("area")
                .append("=")
                .append("m_lizard")
                .append("&")
                .append("uid")
                .append("=")
                .append(Utility.getMacAddress(mContext))
                .append("&")
                .append("ppuid")
                .append("=")
                .append("")
                .append("&")
                .append("act_type")
                .append("=")
                .append(object[0])
                .append("&")
                .append("aid")
                .append("=")
                .append(((_A) object[1])._id).append("&")
                .append("cid").append("=")
                .append(((_A) object[1])._cid);
        DebugLog.log("jdoe", buffer.toString());
        return buffer.toString();

    }

    @Override
    public Object paras(Context mContext, Object object) {
        DebugLog.log("jdoe", object);

        return null;
    }

}
