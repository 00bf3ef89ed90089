/*
 * Message codes for the playback panel, from 0x200 to 0x235, plus three millisecond delays. As
 * interface fields they are implicitly public static final, so the modifiers written here change
 * nothing. Names repeated from PlayerLogicControlEventId carry different values.
 */
package org.teldetix.video.constants;

/**   
 * 功能：  视频播放面板消息定义  
 */
public interface PlayerPanelMSG
{
    public final static int EVENT_GET_LOCAL_IMAGE = 0x200;
    public final static int EVENT_TOMINI = 0x201;
    /**
     * 0x209 is listed ahead of 0x203; values do not follow source order here.
     */
    public final static int EVENT_DISMISS_LOADING_BAR = 0x209;
    public final static int EVENT_PROGRESS_UPDATE = 0x203;
    public final static int EVENT_REFRESH_BATTERY = 0x204;
    public final static int EVENT_SHARE = 0x206;
    public final static int EVENT_WEIXIN_SHARE = 0x207;
    public final static int EVENT_SHOW_LOADING_BAR = 0x208;
    public final static int HANDLER_SYSTIME = 0x20B;
    public final static int REFRESH_NEXTTIP = 0x20C;
    public final static int HIDE_CONTROLER = 0x20E;
    public final static int SHOW_OR_HIDDEN_PANEL = 0x20F;
    public final static int SHOW_CONTROLER = 0x210;
    /**
     * These three are durations in milliseconds, not message codes: 1 * 1000 is one second, and
     * the controller delays are 5000 and 2000 ms; none of them falls in 0x200 to 0x235.
     */
    public final static int TIMER_RATE = 1 * 1000;
    public final static int DELAY_MILLIS_CONTROLLER_VIEW = 5000;
    public final static int DELAY_MILLIS_CONTROLLER_VIEW_TIP = 2000;
    public final static int EVENT_FLOATING_CAN_SHOW = 0x20A;
    public final static int EVENT_CHANGE_SIZE = 0x20D;
    public final static int MSG_COMPLETION_CONTINUE_RECOMMENT = 0x205;
    /**
     * 0x21a sits among earlier codes; 0x21b and 0x21c follow further down.
     */
    public final static int BUFFER_PERCENT = 0x21a;
    public final static int EVENT_IS_SHOW_CHASE_DIALOG = 0x211;
    public final static int VOLUME_HIDDEN = 0x212;
    public final static int VOLUME_DOWN = 0x213;
    public final static int VOLUME_UP = 0x214;
    public final static int EVENT_PLAY_SET_STATISTICS = 0x215;
    public final static int FAST_BACKFORWARD = 0x216;
    public final static int FAST_FORWARD = 0x217;
    public final static int FAST_HIDDEN = 0x218;
    public final static int PLAY_NORMAL_ID = 0x219;
    public final static int PLAY_FORCE_PAUSE = 0x21d;
    public final static int PLAY_FORCE_RESUME = 0x21e;
    public final static int NETWORK_OFF = 0x21f;
    public final static int NETWORK_RESUME = 0x220;
    public final static int PLAY_ONDESTROY = 0x21b;
    public final static int UPDATE_CONTROLER_DETAIL = 0x21c;
    public final static int ADS_PROGRESS_CHANGED = 0x221;
    public final static int REFRESH_BATTERY = 0x222;
    public final static int CHANGE_VIDEOSIZE = 0x223;
    public final static int SHOW_OR_HIDDEN_RIGHT = 0x224;
    public final static int HIDDEN_RIGHT = 0x225;
    public final static int HIDDEN_PASTRIES = 0x226;
    public final static int SHOW_PASTRIES = 0x227;
    public final static int EVENT_SHOW_COMMENT = 0x228;
    public final static int EVENT_TOP_STAR = 0x22a; 
    public final static int EVENT_HIDDEN_COMMENT = 0x229;
    
    public final static int EVENT_SHOW_DOWNLOAD =0x22b;
    public final static int EVENT_HIDDEN_DOWNLOADVIEW = 0x22c;
    public final static int RERRESH_PASTRIES_DATA = 0x22d;
    public final static int EVENT_TOP_TV = 0x22e;
    public final static int EVENT_DOWN_TV = 0x22f;
    public final static int LIGHT_DOWN = 0x232;
    public final static int LIGHT_UP = 0x233;
    public final static int LIGHT_HIDDEN = 0x234;
    public final static int FRESH_BTN_STATUS = 0x235;
    /**
     * EVENT_TOSHARE (0x202) and EVENT_LONG_PRESS (0x230) fill values skipped above, so check the
     * whole list before adding a code.
     */
    public final static int EVENT_TOSHARE = 0x202;
    public final static int EVENT_LONG_PRESS = 0x230;
    public final static int EVENT_SCREEN_TIP_HIDDEN = 0x231;
}
