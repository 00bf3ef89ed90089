/*
 * Forwards UI event names to BaiduStatisticsController under one of two fixed area keys, with one
 * method per area. When the caller passes a null Context, each method falls back to
 * QYVideoLib.s_globalContext, so callers without a Context can still report events.
 */
package org.velreren.android.corejar.deliver.stat;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.deliver.controller.BaiduStatisticsController;

public class BaiduStat {

    // 我的主界面
    public static final String KEY_MyMain_AREA = "m_MyMain";
    // 个人中心
    public static final String KEY_PERSONAL_AREA = "gerenzhongxin";

    /**
     * 我的主界面事件统计
     * 
     * @param context
     * @param eventStr
     */
    public static void onEventInMyMainArea(Context context, String eventStr) {
        // Only the context differs between the branches; the key and the event string are passed
        // through unchanged.
        if (context != null) {
            BaiduStatisticsController.onEvent(context, KEY_MyMain_AREA,
                    eventStr);
        } else {
            BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext,
                    KEY_MyMain_AREA, eventStr);
        }
    }

    /**
     * 个人中心页面事件统计
     * 
     * @param context
     * @param eventStr
     */
    public static void onEventInPersonalArea(Context context, String eventStr) {
        if (context != null) {
            BaiduStatisticsController.onEvent(context, KEY_PERSONAL_AREA,
                    eventStr);
        } else {
            BaiduStatisticsController.onEvent(QYVideoLib.s_globalContext,
                    KEY_PERSONAL_AREA, eventStr);
        }
    }
}
