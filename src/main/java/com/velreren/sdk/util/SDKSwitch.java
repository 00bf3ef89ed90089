/*
 * Public, non-final static boolean switches that turn player features such as sharing, mini
 * window, rate switching, chase, download and screen rotation on or off. Any code can flip them at
 * runtime, and each reader sees the value at the moment it checks.
 */
package com.velreren.sdk.util;

/**
 * 模块的控制
 */
public class SDKSwitch {
    /**
     * 是否替换播放器底部的按钮（主要为open按钮换成分享按钮，或者是add按钮）
     */
    public static boolean FUCTION_BUTTON_SWITCH = false;
    /**
     * 分享按钮开关
     */
    public static boolean SHARE_SWITCH = false;
    /**
     * 碰一碰
     */
    public static boolean BUMP_SWITCH = false;
    /**
     * 小窗口播放
     */
    public static boolean MINI_SWITCH = true;

    /**
     * 切换码率
     */
    public static boolean RATE_SWITCH = true;
    /**
     * 电视推送
     */
    public static boolean DLNA_PUSH_SWITCH = false;
    /**
     * Has no description; it defaults to off like the TV push switch.
     */
    public static boolean SRS_SWITCH = false;
    /**
     * 追剧
     */
    public static boolean FAVOR_SWITCH = true;
    /**
     * 底部贴士喜欢判断
     */
    public static boolean SUPPORT_SWITCH = false;
    /**
     * 底部贴士踩判断
     */
    public static boolean TRAMPLE_SWITCH = false;
    /**
     * 竖屏底部播放列表
     */
    public static boolean TXTSCREEN_SWITCH = true;
    /**
     * 竖屏状态开启下载
     */
    public static boolean PORT_DOWNLOAD_SWITCH = true;
    /**
     * 竖屏追剧功能
     */
    public static boolean PORT_FAVORCHASE_SWITCH = true;
    /**
     * 旋转屏幕
     */
    public static boolean ROTARY_SCREEN_SWITCH = true;
    /**
     * 横竖屏切换总开关
     */
    public static boolean LAND_TO_PORT_SWITCH = true;
}
