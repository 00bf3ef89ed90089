/*
 * Declares the mini player's event ids, whose values are all distinct from 1000 to 1028, and four
 * methods that each take one of those ids to say what to fetch or do. getString and getInt answer
 * directly, while getList and doEventMini return nothing and also receive an android Handler. The
 * ARG1 constants are small result codes that share values with each other, not event ids.
 */
package org.velreren.android.video.controllerlayer.mini;

import android.os.Handler;

import org.velreren.android.corejar.model.PlayExtraObject;

public interface MiniPlayerLogicControl {

    public static final int EVENT_ID_FLOATING_LOGO_CLICK = 1000;// 液晶悬浮球点击后处理

    public static final int EVENT_INITDATA = 1001;// 添加播放数据 addData
    public static final int EVENT_SWITCH_TO_BASELINE_PLAYER = 1002;
                                                                 // 切换到三级页播放
    public static final int EVENT_SWITCH_TO_BASELINE_HOMEPAGE = 1003; // 切换效果完成，回到主页
    public static final int EVENT_NEXT_TV = 1004;// 下一个视频播放
    public static final int EVENT_CHOSE_CATEGORY = 1005;// 切换视频类别处理
    public static final int EVENT_PLAY_COMPLETE = 1006;// 播放结束处理
    public static final int EVENT_SAVE_RC = 1007;// 存储最近播放

    public static final int EVENT_GET_INT_DOWNLOAD_PROGRESS = 1008;
    public static final int EVENT_SERVER_SUCCESS = 1009;// 服务器请求成功完成为处理
    public static final int EVENT_SETTING_FLOATING_SHOW = 1010;

    public static final int EVENT_CLOSE_LOGO_VIEW = 1011;// 关闭主悬浮球
    public static final int EVENT_SWITCH_TO_SETTING_SHOW = 1012;
    public static final int EVENT_CLOSE_MAIN_VIEW = 1013;// 关闭左边主页
    public static final int EVENT_OPEN_LOGO_VIEW = 1014;// 打开主悬浮球

    public static final int HANDLE_CHECK_ACTIVITY = 1015; //  判断当前Activity是否为有效的
    public static final int EVENT_CLOSE_FLOAT = 1016;// 打开关闭悬浮球
    public static final int EVENT_OPEN_MINIOPERAT_FLOAT = 1017; // 打开小浮层
    public static final int EVENT_GET_RECORD_LIST_FLOAT = 1018; // 最近播放
	public static final int EVENT_GET_DOWNLOAD_LIST_FLOAT = 1019; // 已下载
	public static final int EVENT_SWITCH_FLOAT = 1020; // 切换浮层
	public static final int EVENT_GET_CHANNEL_LIST_FLOAT = 1021; // 一级频道列表
    public static final int EVENT_COMPLETION = 1022; // 播放结束
    public static final int MSG_COMPLETION_CONTINUE_RECOMMENT = 1023; // 连续播放推荐列表
    
    /**
     * Ids 1024 to 1028 are declared out of numeric order, so a new id must avoid every existing
     * value, not just the last one listed.
     */
    public static final int EVENT_RESTART_FLOAT = 1028;
    
	public static final int EVENT_MINI_BAIDU_SDK_GET_GPSDATA = 1026;
	public static final int MSG_COMPLETION_LOCAL_NETWORK = 1025;
	public static final int MSG_EXIT_PLAYER = 1024;
	public static final int MSG_COMPLETION_CONTINUE_SPECIAL = 1027;

    /**
     * Result codes 1 to 3 belong with EVENT_INITDATA; NEXT_TV_ARG1_HAVE_NOT below reuses 1, so a
     * value is read only together with its event.
     */
    public static final int INITDATA_ARG1_SUCCESS = 1;
    public static final int INITDATA_ARG1_DATA_ERROR = 2;
    public static final int INITDATA_ARG1_NETWORK_ERROR = 3;

    /**
     * Result code for EVENT_NEXT_TV.
     */
    public static final int NEXT_TV_ARG1_HAVE_NOT = 1;

    /**
     * getList returns nothing, so any list can reach the caller only through the handler or the
     * args array.
     */
    public void getList(int event, Handler handler, Object[] args);

    public String getString(int event, Object... args);

    public int getInt(int event, Object... args);

    /**
     * doEventMini takes the play object and the handler along with the event id, and its extra
     * args are varargs that may be empty.
     */
    public void doEventMini(int event, PlayExtraObject po, Handler handler, Object... args);
}
