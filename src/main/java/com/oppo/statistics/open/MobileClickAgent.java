/*
 * Builds two slash-separated header strings from the device, network, package and account helpers:
 * one describes the system and the app, the other the user.
 */
package com.oppo.statistics.open;

import android.content.Context;

import com.oppo.statistics.util.AccountUtil;
import com.oppo.statistics.util.ApkInfoUtil;
import com.oppo.statistics.util.NetInfoUtil;
import com.oppo.statistics.util.SystemInfoUtil;

/**
 * Header信息Provider的类
 * 
 */
public class MobileClickAgent {
    /**
     * 获取扩展系统信息的内容
     * 
     * @param context
     *            应用的Context
     * @return 系统信息的内容，比如机型/ROM版本/平台/网络类型ID/应用唯一标识符/应用版本号/渠道号
     */
    public static String getExtSystem(Context context) {
        StringBuilder builder = new StringBuilder();
        // Seven fields in a fixed order. On a device with no network, no AppCode, no version name
        // and no Channel, the string ends in /-1/0// after model, release and hardware, and the
        // empty fields are kept.
        builder.append(SystemInfoUtil.getModel()).append("/").append(SystemInfoUtil.getRomVersion()).append("/")
                .append(SystemInfoUtil.getPlatForm()).append("/").append(NetInfoUtil.getNetTypeId(context)).append("/")
                .append(ApkInfoUtil.getAppCode(context)).append("/").append(ApkInfoUtil.getVersionName(context))
                .append("/").append(ApkInfoUtil.getChannel(context));

        return builder.toString();
    }

    /**
     * 获取扩展用户信息的内容
     * 
     * @param context
     *            应用的Context
     * @return 用户信息的内容，比如用户ID/IMEI/手机号
     */
    public static String getExtUser(Context context) {
        StringBuilder builder = new StringBuilder();
        // Three fields. A logged-out user on a device with no readable IMEI or number gives 0/0/.
        builder.append(AccountUtil.getSsoId(context)).append("/").append(SystemInfoUtil.getImei(context)).append("/")
                .append(SystemInfoUtil.getMobile(context));

        return builder.toString();
    }
}
