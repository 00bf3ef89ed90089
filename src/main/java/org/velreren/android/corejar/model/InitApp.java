/*
 * Parses the JSON reply of the app's start-up and login call into the public fields of one mutable
 * object, and copies many of those values into preferences along the way. parse reads
 * response.header first and reads the rest only when respcode is 0. It then takes the initapp
 * object for settings, msgCount for message counts, and result plus vip_resp for the logged-in
 * user. The read helpers swallow lookup errors and fall back to defaults, while any other
 * exception jumps to one outer catch that keeps whatever was already assigned. setContext must be
 * called before parse because the preference writes go through that context, and parse also writes
 * into state held statically on QYVideoLib.
 */
package org.velreren.android.corejar.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.CommonConfig;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.basecore.http.JsonParser;
import org.velreren.basecore.utils.StringUtils;

/**
 * 该模型负责处理登录和开机接口返回的数据
 *
 */
public class InitApp implements JsonParser<InitApp> {

    public static final String KEY_INIT_TYPE = "KEY_INIT_TYPE";
    // 正常开机
    public static final int INIT_TYPE_NORMAL = 0;
    // 从mini开机启动
    public static final int INIT_TYPE_FORM_MINI = 2;
    // 从mini开机启动,不启动initapp
    public static final int INIT_TYPE_FORM_MINI_NO_START_APP = 3;
    // 推送消息后开机启动
    public static final int INIT_TYPE_FROM_BAIDU_PUSH = 4;
    /**
     * Has the same value, 4, as INIT_TYPE_FROM_BAIDU_PUSH, so a comparison against either constant
     * matches both start-up kinds.
     */
    public static final int INIT_TYPE_FROM_PUSH_MSG = 4;

    public static final int INIT_TYPE_START_MINI = 5;

    public static final int INIT_TYPE_START_FROM_HOME = 6;


    // 手机是2，pad为1
    public static final String DEVICE_TYPE_PHONE = "2";
    /**
     * parse falls back to "2", the DEVICE_TYPE_PHONE value, when the client object in the reply
     * has no device_type.
     */
    public static final String DEVICE_TYPE_PAD = "1";

    public static final int VERSION_PAUSE_SERVICE = -1; // 停服
    public static final int VERSION_NOUPDATE = 0; // 不更新
    public static final int VERSION_NEEDUPDATE = 1; // 正常更新
    public static final int VERSION_FORCEUPDATE = 2; // 强制更新

    /**
     * Starts at -1 and is overwritten from response.header.respcode. Because readInt returns 0 for
     * a missing header or key, a reply with no header also gives 0 and the initapp fields are
     * still read.
     */
    public int respcode = -1;

    /**
     * Read again on every successful parse that has an initapp object, with 1 used when the key is
     * absent.
     */
    public int uplog = 1;

    // 默认600
    public int offmax = 600;
    // cdn设备标识
    public int hcdn_d = 0;

    /**
     * Replaced by a new Version only when initapp.version is an object; otherwise the earlier
     * instance stays.
     */
    public InitApp.Version version = new InitApp.Version();
    public int ppsinstall;

    public String pps_down = null;
    public String mSign;


    public String show_ad;

    public int window_userPerDay = 0;

    public long time = 0;

    public int showTimes = 0;

    public String nldl;

    public String vldl;

    public int soup = 0;

    public String version_so;

    /**
     * Rebuilt only when soup is 1; in any other case it keeps the list from an earlier parse, or
     * stays null.
     */
    public ArrayList<SoFile> soFileArr;

    /**
     * Read with readIntAdjust, which gives 5 when the key is absent or cannot be read as an int.
     */
    public int mp4_ad_to = 5;

    public String vip_show_ad;

    public String cs;

    public String tsh_type;

    /**
     * Filled by setDp from the comma list in dp; an empty dp leaves the previous list in place.
     */
    public List<Integer> mDpList;

    public String sms;

    public String app_url;

    /**
     * parse sets this to 0 whatever the reply holds.
     */
    public int vip7;

    public int upto91;

    /**
     * 判断是否要弹出第三方浏览器推广
     */
    public boolean isPromoteThirdBrowser;

    /**
     * 第三方应用下载相关信息
     */
    public InitApp.ThirdBrowserInfo thirdBrowserInfo;

    /**
     * 商城ico
     */
    public String shop_ico;

    /**
     * 商城package
     */
    public String shop_package;

    /**
     * 商城名称
     */
    public String shop_name;

    public int daemon_p = 0;

    /**
     * 商城下载
     */
    public String shop_downurl;

    public String tsType;
    public String open_91;
    /** The carrier's directional flow setting; also kept in the preferences. */
    public String dx3g;
    public int dxts;
    public int open_p2p;
    public int p2p_pa;

    public String taguptime;

    public String ad_bin;

    public String ad_url;

    public String dname;

    public boolean downapp;

    public int gpad;

    public int ppslog = -1;

    public int crc;

    public int unreason = 0;

    public String unurl = null;


    public String loadingImg = "";

    /**
     * Split on '|' from the URL-decoded back_url2; kept as before when that value is empty.
     */
    public String[] loadingImgArry;

    public String self_loadingImg;

    public String spitslotFaceUrl;

    public String adpic;

    public String adpic2;

    public int mSkin;

    public String kl = null;

    public String ppspack = null;

    public String ppsurl = null;

    public String push_app = null;

    /**
     * Starts at 1 and changes only when initapp contains rc_control, which is also written to
     * preferences at that point.
     */
    public int rc_control = 1;

    public String adjson;

    public long mPluginTime;

    public int bottom_tips_position;

    public int mRc_per_day = 0;

    public String upgrade_percent;

    public int close_p2p = 0;//1,关闭p2p功能

    public long discoverUpTime = 0;

    public long myMainUpTime = 0;

    public int activitiyOpen = 0;

    /**
     * parse never clears this map, so entries from earlier replies stay and a later reply with the
     * same id overwrites the count.
     */
    public HashMap<Integer, Integer> readdotMap = new HashMap<Integer, Integer>();// key为文言id,value为红点数

    public int yingbang_control = 0;

    public InitApp.MSGCount mMsgCount;

    /**
     * parse resets this to an empty map and puts nothing into it.
     */
    public HashMap<String, String> ANGLE_ICO_1;

    /**
     * Rebuilt from initapp.angle_ico_2 by setANGLE_ICO_2; getANGLE_ICO_2 reloads it from
     * preferences when it is empty.
     */
    public HashMap<String, String> ANGLE_ICO_2;

    /**
     * Used for every preference write in parse; null until setContext is called.
     */
    private Context mContext = null;

    public String type;

    public AdServer mAdServer = new AdServer();

    public InitApp.Start start = new InitApp.Start();

    /**
     * Filled only when initapp has third_pic_url; see Channel_Start for the key of each field.
     */
    public InitApp.Channel_Start channelStart = new InitApp.Channel_Start();

    /**
     * Holds result.code. A00000 fills the user fields below from result.data, and A00005 sets the
     * changed-passport flag on QYVideoLib.
     */
    public String mUserLoginCode = null;

    public String mUid = null;
    public String mUname = null;
    public String icon = null;
    public String mPhone = null;
    public String mAuth = null;
    /**
     * Replaced by a new Vip whenever the reply has vip_resp and a result object; otherwise it
     * keeps its previous value.
     */
    public UserInfo.Vip mVip = null;

    public String crcip;

    public String slots;

    public String did;

    public String vipvr;

    public String open_qs;

    public String open_qm;

    public String download_limit;

    public String device_type; // 2手机,1pad

    public String predownload;

    public ArrayList<String> downloadApp; // app下载
    public ArrayList<String> startApp; // app运行

    public HashMap<String, String> play_load_pic_map;// 播放界面loading默认背景图 map

    /**
     * Assigned from kernel.use_kernel_id before the zip list is read, so a failure in that list
     * can still leave a new id here.
     */
    public String kernel_id;

    /**
     * Replaced as a whole only when every entry of kernel.zip parses; otherwise the previous list
     * stays.
     */
    public ArrayList<LibrarysObject> libSoList;


    /**
     * Json转Java对象
     *
     * @param json
     * @return
     */
    @Override
    public InitApp parse(JSONObject json) {
        // A null input returns the object unchanged, with respcode still at its current value.
        if (null == json) {
            return this;
        }
        DebugLog.logCall("InitApp", "parse", "json = " + json);
        try {
            // readObj swallows the exception that a null parent raises, so each missing level
            // yields null and the readInt below falls back to 0.
            JSONObject response = readObj(json, "response");
            JSONObject header = readObj(response, "header");
            respcode = readInt(header, "respcode");
            // Every field below is read only when respcode is 0; any other code leaves the object
            // as it was, apart from respcode itself.
            if (respcode == 0) {
                //读取返回字段result
                JSONObject result = readObj(response, "result");
                //读取返回字段initapp
                JSONObject mObj = readObj(response, "initapp");


                // 内核so库
                if (null != mObj && mObj.has("kernel") && !DebugLog.isKernelDisabled()) {
                    // This inner catch keeps a malformed kernel block from ending the whole parse;
                    // a missing zip array makes zipArr.length() throw and lands here.
                    try {

                        String kernelStr = readString(mObj, "kernel");
                        JSONObject kernel = new JSONObject(kernelStr);
                        if (null != kernel) {
                            String use_kernel_id = readString(kernel, "use_kernel_id");
                            kernel_id = use_kernel_id;
                            JSONArray zipArr = readArr(kernel, "zip");

                            // The entries are collected in a temporary list and assigned at the
                            // end, so a missing id, download, crc, size or version in any entry
                            // leaves libSoList untouched. Every entry carries the shared
                            // use_kernel_id.
                            ArrayList<LibrarysObject> tempLibSoList = new ArrayList<LibrarysObject>();
                            for (int i = 0; i < zipArr.length(); i++) {
                                LibrarysObject onelibSoObj = new LibrarysObject();
                                JSONObject zip0bj = zipArr.getJSONObject(i);
                                String id = zip0bj.getString("id");
                                String download = zip0bj.getString("download");
                                String crc = zip0bj.getString("crc");
                                int size = zip0bj.getInt("size");
                                String version = zip0bj.getString("version");

                                onelibSoObj.kernelId = use_kernel_id;
                                onelibSoObj.zipId = id;
                                onelibSoObj.downloadUrl = download;
                                onelibSoObj.crcValue = crc;
                                onelibSoObj.fileSize = size;
                                onelibSoObj.version = version;
                                tempLibSoList.add(onelibSoObj);
                            }
                            libSoList = tempLibSoList;
                        }


                    } catch (Exception e) {
                        // 解析失败时保留原有的so库列表
                    }
                }

                if (null != mObj && mObj.has("close_p2p")) {
                    // This writes to the instance held by QYVideoLib rather than to this object,
                    // unless the two are the same; a value that is not a number gives 0.
                    QYVideoLib.mInitApp.close_p2p = readInt(mObj, "close_p2p", 0);
                    DebugLog.logInfo("acmep2p", "initlogin接口 解析 当前p2p可否可用  ：" + QYVideoLib.mInitApp.close_p2p);
                }
                // 搜索logo
                if (null != mObj && mObj.has("comicon")) {
                    String url = readString(mObj, "comicon");
                    // The search logo URL is persisted as soon as the key exists, even when its
                    // value is empty.
                    PrefsStore.setString(mContext, "searchLogo_comicon_url", url);
                }

                if (null != mObj && mObj.has("bk_url")) {
                    JSONArray bgUrlArr = readArr(mObj, "bk_url");
                    // play_load_pic_map is replaced only for a non-empty bk_url array; otherwise
                    // the previous map stays.
                    if (!StringUtils.isEmptyArray(bgUrlArr)) {
                        play_load_pic_map = new HashMap<String, String>();
                        for (int i = 0; i < bgUrlArr.length(); i++) {
                            JSONObject bgUrlObj = bgUrlArr.getJSONObject(i);
                            String key = bgUrlObj.getString("k");
                            String value = bgUrlObj.getString("v");
                            // The first value for a key wins: with entries {k:a,v:1} then
                            // {k:a,v:2} the map keeps a→1. An entry without k or v throws
                            // JSONException, which ends the parse in the outer catch.
                            if (!play_load_pic_map.containsKey(key)) {
                                play_load_pic_map.put(key, value);
                            }
                        }
                    }
                }
                // 消息数
                JSONObject msgCount = readObj(response, "msgCount");
                // msgCount is read from response, beside initapp, not from inside it.
                if (msgCount != null) {
                    JSONObject data = readObj(msgCount, "data");
                    if (data != null) {
                        InitApp.MSGCount msgCountObj = new InitApp.MSGCount();

                        // 目前只考虑type_2的类型
                        if (data.has("type_2")) {
                            JSONObject type_2 = readObj(data, "type_2");

                            InitApp.MSGCount.MsgTypeData typeData = new InitApp.MSGCount.MsgTypeData();
                            typeData.show_0 = readInt(type_2, "show_0");

                            // show_0 is also stored in the static QYVideoLib.isRCRemindCount.
                            QYVideoLib.isRCRemindCount = typeData.show_0;

                            typeData.show_1 = readInt(type_2, "show_1");
                            typeData.status_0 = readInt(type_2, "status_0");
                            typeData.status_1 = readInt(type_2, "status_1");

                            msgCountObj.mData.put("type_2", typeData);

                        }

                        // mMsgCount is replaced whenever msgCount.data exists. When there is no
                        // type_2, the new object has an empty map.
                        mMsgCount = msgCountObj;
                    }
                }

                if (null != mObj) {
                    uplog = readInt(mObj, "uplog", 1);
                    if (mObj.has("offmax")) {
                        offmax = readInt(mObj, "offmax", 600);
                    }
                    hcdn_d = readInt(mObj, "hcdn_d", 0);
                    DebugLog.log("jdoe", "parse mInitApp.offmax = " + offmax);

                    ANGLE_ICO_1 = new HashMap<String, String>();
                    ANGLE_ICO_2 = new HashMap<String, String>();

                    setANGLE_ICO_2(mObj);

                    // heart is a comma list of longs stored by position under
                    // NetworkChangeBroadcast_V0, V1 and so on. For "30,60", V0 becomes 30 and V1
                    // becomes 60, while V2 and V3 keep their earlier values.
                    String iniHeart = readString(mObj, "heart", "");
                    if (!StringUtils.isEmpty(iniHeart)) {
                        String[] itemArr = iniHeart.split(",");
                        if (itemArr != null) {
                            for (int i = 0; i < itemArr.length; i++) {
                                String item = itemArr[i];
                                setHeart(mContext, item, i);
                            }
                        }
                    } else {
                        // With no heart value, slots 0 to 3 are all reset to 0.
                        PrefsStore.setLong(mContext, "NetworkChangeBroadcast_V" + 0, 0);
                        PrefsStore.setLong(mContext, "NetworkChangeBroadcast_V" + 1, 0);
                        PrefsStore.setLong(mContext, "NetworkChangeBroadcast_V" + 2, 0);
                        PrefsStore.setLong(mContext, "NetworkChangeBroadcast_V" + 3, 0);
                    }

                    nldl = readString(mObj, "nldl");

                    show_ad = readString(mObj, "show_ad");

                    window_userPerDay = readInt(mObj, "window_userPerDay");
                    DebugLog.log("mkr", "window_userPerDay-->" + window_userPerDay);

                    time = readLong(mObj, "time");
                    // playup is kept in showTimes, with 0 when the key is absent.
                    showTimes = readIntAdjust(mObj, "playup", 0);

                    // 只保留已知的包名，按顺序插入
                    String bdplorder = readString(mObj, "bdplorder", "");
                    downloadApp = new ArrayList<String>();
                    if (!StringUtils.isEmpty(bdplorder)) {
                        String[] bdplorderArr = bdplorder.split(",");
                        if (!StringUtils.isEmptyArray(bdplorderArr, 1)) {
                            for (int i = 0; i < bdplorderArr.length; i++) {
                                // The server's order is kept: for "a,x,b" with only a and b known,
                                // the list becomes [a, b].
                                if (CommonConfig.blockedPackages.keySet()
                                        .contains(bdplorderArr[i])) {
                                    downloadApp.add(bdplorderArr[i]);
                                }
                            }
                        }
                    }
                    String bdinorder = readString(mObj, "bdinorder", "");
                    // startApp follows the same filter over bdinorder. Both lists are recreated on
                    // every parse, so an absent key leaves them empty.
                    startApp = new ArrayList<String>();
                    if (!StringUtils.isEmpty(bdinorder)) {
                        String[] bdinorderArr = bdinorder.split(",");
                        if (!StringUtils.isEmptyArray(bdinorderArr, 1)) {
                            for (int i = 0; i < bdinorderArr.length; i++) {
                                if (CommonConfig.blockedPackages.keySet()
                                        .contains(bdinorderArr[i])) {
                                    startApp.add(bdinorderArr[i]);
                                }
                            }
                        }
                    }

                    vldl = readString(mObj, "vldl");

                    did = readString(mObj, "did");

                    open_qs = readString(mObj, "open_qs");
                    open_qm = readString(mObj, "open_qm");

                    push_app = readString(mObj, "push_app");

                    String qyid = readString(mObj, "qyid");
                    if (!StringUtils.isEmpty(qyid)) {
                        // qyid and cupid_uid are persisted only when non-empty, so an absent value
                        // keeps the one already stored.
                        PrefsStore.setString(mContext, "QIYI_QIYIID", qyid);
                    }

                    String cupid_uid = readString(mObj, "cupid_uid");
                    if (!StringUtils.isEmpty(cupid_uid)) {
                        PrefsStore.setString(mContext, "CUP_ID", cupid_uid);
                    }

                    // A missing plugin_t gives 0 through readLong.
                    mPluginTime = readLong(mObj, "plugin_t", 0);
                    DebugLog.log("plugin", "this.mPluginTime:" + mPluginTime);

                    soup = readInt(mObj, "soup", 0);
                    // soup状态1时才解析so
                    if (soup == 1) {
                        // so is decoded with StringUtils.decoding and the result parsed as JSON,
                        // whose so object holds ver and the lib array. A payload that fails to
                        // parse, or lacks lib, throws to the outer catch and ends the parse.
                        String base64_so = readString(mObj, "so", "");
                        String jsonObjString = StringUtils.decoding(base64_so);
                        JSONObject soObj = new JSONObject(jsonObjString);
                        soObj = readObj(soObj, "so");
                        version_so = readString(soObj, "ver");
                        JSONArray soArry = readArr(soObj, "lib");
                        soFileArr = new ArrayList<SoFile>();
                        for (int i = 0; i < soArry.length(); i++) {
                            SoFile soItem = new SoFile();
                            JSONObject mSo = soArry.getJSONObject(i);
                            soItem.name_so = mSo.getString("name");
                            soItem.url_so = mSo.getString("url");
                            soItem.crc_so = mSo.getString("crc");

                            // Whether this drops repeated entries depends on SoFile.equals.
                            if (!soFileArr.contains(soItem))
                                soFileArr.add(soItem);
                        }
                    }

                    mp4_ad_to = readIntAdjust(mObj, "mp4_ad_to", 5);

                    // 每项以空格分隔，第三段作为key
                    predownload = readString(mObj, "predownload", "");
                    if (!StringUtils.isEmpty(predownload)) {
                        // Entries are separated by ||. For "u1 v1 k1||u2 v2 k2", the predownload
                        // preferences get k1="u1 v1" and k2="u2 v2".
                        String[] arr = predownload.split("\\|\\|");
                        if (arr != null && arr.length > 0) {
                            SharedPreferences sp = mContext.getSharedPreferences("predownload", Context.MODE_PRIVATE);
                            SharedPreferences.Editor spE = sp.edit();
                            for (int i = 0; i < arr.length; i++) {
                                String element = arr[i];
                                String[] elements = element.split(" ");
                                // An entry with fewer than three space-separated parts throws
                                // before commit, so none of the entries are saved and the outer
                                // catch ends the parse. A null context already throws at
                                // getSharedPreferences.
                                spE.putString(elements[2], elements[0] + " " + elements[1]);
                            }
                            // commit writes synchronously, after all the entries have been put.
                            spE.commit();
                        }
                    }

                    app_url = readString(mObj, "app_url", null);

                    vip7 = 0;

                    upto91 = readInt(mObj, "upto91", 0);

                    // The promotion starts on when DebugLog.isDebug() is true; otherwise
                    // searchh5bro must be 1.
                    isPromoteThirdBrowser = readInt(mObj, "searchh5bro", 0) == 1 || DebugLog.isDebug();
                    if (isPromoteThirdBrowser) {
                        if (mObj.has("h5broapp")) {
                            JSONObject browserObj = readObj(mObj, "h5broapp");
                            // thirdBrowserInfo is recreated only when h5broapp exists; otherwise
                            // an instance from an earlier parse, if any, is the one checked below.
                            thirdBrowserInfo = new InitApp.ThirdBrowserInfo(this);
                            if (browserObj != null) {
                                // 提醒文字所在位置
                                thirdBrowserInfo.installTextPosition = readInt(browserObj, "bro_pri", 1);
                                int tempTimes = readInt(browserObj, "bro_max", -1);
                                // A bro_max of -1, including a missing key, means no limit and is
                                // stored as Integer.MAX_VALUE; bro_max 3 stays 3.
                                thirdBrowserInfo.maxShowTimes = tempTimes == -1 ? Integer.MAX_VALUE : tempTimes;
                                // 第三方浏览器下载地址
                                thirdBrowserInfo.thirdAppDownloadUrl = readString(browserObj, "bro_download", "");
                                // 第三方浏览器名称
                                thirdBrowserInfo.thirdAppName = readString(browserObj, "bro_name", "");
                                // 第三方浏览器图标
                                thirdBrowserInfo.thirdImageUrl = readString(browserObj, "bro_img", "");
                                // 第三方浏览器包名
                                thirdBrowserInfo.thirdPackageName = readString(browserObj, "bro_package", "");
                                // In debug mode the popup interval is forced to 1, whatever
                                // bro_dur says.
                                thirdBrowserInfo.thirdBrowserPopoutInterval = DebugLog.isDebug() ? 1 : readInt(browserObj, "bro_dur", 0);
                            }
                        }

                        // The promotion stays on only when an info object exists and its download
                        // URL, name, image and package are all non-empty.
                        if (thirdBrowserInfo == null || StringUtils.isEmpty(thirdBrowserInfo.thirdAppDownloadUrl)
                                || StringUtils.isEmpty(thirdBrowserInfo.thirdAppName)
                                || StringUtils.isEmpty(thirdBrowserInfo.thirdImageUrl)
                                || StringUtils.isEmpty(thirdBrowserInfo.thirdPackageName)) {
                            isPromoteThirdBrowser = false;
                        }
                    }

                    shop_ico = readString(mObj, "shop_ico", "");
                    shop_package = readString(mObj, "shop_package", "");
                    shop_name = readString(mObj, "shop_name", "");
                    daemon_p = readInt(mObj, "daemon_p", 0);

                    shop_downurl = readString(mObj, "shop_downurl", "");

                    // 去掉首尾各8位
                    if (!StringUtils.isEmpty(did) && did.length() > 16) {
                        // For a 20-character did this keeps characters 8 to 11, four in all; a
                        // value of 16 characters or fewer is kept as it is.
                        did = did.substring(8, did.length() - 8);
                    }
                    mSign = readString(mObj, "sign", "0");
                    download_limit = readString(mObj, "download_limit", "5");

                    // A server value of "0" becomes "2147483647", "-1" becomes "0", and a missing
                    // key gives "5"; any other string passes through unchanged.
                    if ("0".equals(download_limit)) {
                        download_limit = String.valueOf(Integer.MAX_VALUE);
                    } else if ("-1".equals(download_limit)) {
                        download_limit = "0";
                    }

                    vip_show_ad = readString(mObj, "vip_show_ad");

                    cs = readString(mObj, "cs");

                    tsh_type = readString(mObj, "tsh_type", "");

                    // setDp keeps the raw string in dp and rebuilds mDpList.
                    setDp(readString(mObj, "dp"));

                    tsType = readString(mObj, "ts_type", "");
                    taguptime = readString(mObj, "taguptime", "0");
                    ad_bin = readString(mObj, "ad_bin", "0");
                    ad_url = readString(mObj, "ad_url", "");

                    dname = readString(mObj, "dname", "");
                    downapp = readInt(mObj, "downapp", 0) == 1;

                    gpad = readInt(mObj, "gpad", 0);

                    ppslog = readInt(mObj, "ppslog", -1);
                    crc = readInt(mObj, "crc", 0);
                    unreason = readInt(mObj, "unreason", 0);
                    unurl = readString(mObj, "unurl", "");


                    loadingImg = readString(mObj, "back_url", "");

                    // skin, rc_per_day and rc_control are applied and persisted only when present,
                    // so an absent key keeps both the field and the stored value.
                    if (mObj.has("skin")) {
                        mSkin = readInt(mObj, "skin", 0);
                        PrefsStore.setCurrentTheme(mContext, mSkin);
                    }

                    if (mObj.has("rc_per_day")) {
                        mRc_per_day = readInt(mObj, "rc_per_day", 0);
                        PrefsStore.setInt(mContext, "default_tips_rc_c", mRc_per_day);
                    }

                    if (mObj.has("rc_control")) {
                        rc_control = readInt(mObj, "rc_control", 1);
                        DebugLog.logDebug("PhonePlayRecordUi", "this.rc_control=" + rc_control);

                        PrefsStore.setInt(mContext, "default_rc_server", rc_control);

                    }

                    // 背景图列表，以|分隔
                    String back_url2 = URLDecoder.decode(readString(mObj, "back_url2", ""));
                    if (!StringUtils.isEmpty(back_url2)) {
                        loadingImgArry = back_url2.split("\\|");
                    }

                    self_loadingImg = URLDecoder.decode(readString(mObj, "self_made", ""));


                    crcip = readString(mObj, "crcip", "0");

                    slots = readString(mObj, "solts");
                    sms = readString(mObj, "sms", "");

                    // The SMS number is persisted only when non-empty.
                    if (!StringUtils.isEmpty(sms)) {
                        PrefsStore.setRegisterSmsSendNumber(mContext, sms);
                    }

                    // The start fields change only when the reply has a start object; inside it,
                    // any missing key reads as "".
                    if (mObj.has("start")) {
                        JSONObject mStart = readObj(mObj, "start");
                        if (null != mStart) {
                            start.s_p_d = readString(mStart, "s_p_d");
                            start.e_p_d = readString(mStart, "e_p_d");
                            start.p_url = readString(mStart, "p_url");
                            start.p_3_url = readString(mStart, "p_3_url");
                        }
                    }

                    // channelStart is filled from flat third_* keys of initapp and is gated only
                    // on third_pic_url; the other keys read as "" when absent.
                    if (mObj.has("third_pic_url")) {
                        channelStart.c_s_p_d = readString(mObj, "third_app_start");
                        channelStart.c_e_p_d = readString(mObj, "third_app_end");
                        channelStart.c_p_url = readString(mObj, "third_pic_url");
                        channelStart.package_name = readString(mObj, "third_app_pn");
                        channelStart.c_apk_download_url = readString(mObj, "third_app_url");
                        channelStart.apk_name = readString(mObj, "third_name");// 第三方应用名称
                    }

                    // A missing vipvr decodes as "" and is still written to preferences.
                    vipvr = URLDecoder.decode(readString(mObj, "vipvr"), "utf-8");
                    PrefsStore.setVipVr(mContext, vipvr);

                    if (mObj.has("client")) {
                        JSONObject client_obj = readObj(mObj, "client");
                        if (null != client_obj) {
                            device_type = readString(client_obj, "device_type", "2");
                            PrefsStore.setDeviceType(mContext, device_type);
                        }
                    }
                    if (mObj.has("btips")) {
                        bottom_tips_position = readInt(mObj, "btips", 0);// 提示bar位置
                    }

                    if (mObj.has("relea_t")) {
                        upgrade_percent = readString(mObj, "relea_t");
                    }

                    // This inner catch confines a failure to the version block, and version keeps
                    // its previous value.
                    if (mObj.has("version")) {
                        InitApp.Version version_n = new InitApp.Version();
                        try {
                            JSONObject mVersion = readObj(mObj, "version");
                            if (null != mVersion) {
                                version_n.newversion = readString(mVersion,
                                        "newversion");
                                // readInt gives 0 for a missing type, the same number as
                                // VERSION_NOUPDATE.
                                version_n.type = readInt(mVersion, "type");
                                version_n.url = readString(mVersion, "url");
                                version_n.changes = readString(mVersion,
                                        "changes");
                                version = version_n;
                            }
                        } catch (Exception e) {
                            DebugLog.log("tpan", "initLogin:version: exception is " + e.getMessage());
                        }
                    }

                    if (mObj.has("kl")) {
                        kl = readString(mObj, "kl");
                    }
                    if (mObj.has("ppspack")) {
                        ppspack = readString(mObj, "ppspack");
                    }
                    if (mObj.has("ppsurl")) {
                        ppsurl = readString(mObj, "ppsurl");
                    }

                    if (mObj.has("ppsinstall")) {
                        ppsinstall = readInt(mObj, "ppsinstall");
                    }

                    adjson = readString(mObj, "adjson");

                    adpic = readString(mObj, "adpic");
                    adpic2 = readString(mObj, "adpic2");
                    discoverUpTime = readLong(mObj, "findmenu");
                    myMainUpTime = readLong(mObj, "mymenu");

                    activitiyOpen = readInt(mObj, "act");
                    int iempty = readInt(mObj, "open_pb");
                    // open_pb and open_gameh5 are written on every parse. An absent key reads as 0
                    // and turns the stored flag off.
                    if (1 == iempty) {
                        PrefsStore.setAdPibao(mContext, true);
                    } else {
                        PrefsStore.setAdPibao(mContext, false);
                    }

                    int icheck = readInt(mObj, "open_gameh5");
                    if (1 == icheck) {
                        PrefsStore.setAdPpsGame(mContext, true);
                    } else {
                        PrefsStore.setAdPpsGame(mContext, false);
                    }
                    reddot = readString(mObj, "reddot");
                    if (null != reddot && !StringUtils.isEmpty(reddot)) {
                        try {
                            String[] arr = reddot.split(","); // 如46:1,43:1,44:1,45:1,
                            for (int i = 0; i < arr.length; i++) {
                                String[] elements = arr[i].split(":");
                                // For "46:1,43:2,", the map gains 46→1 and 43→2. split drops the
                                // trailing empty item, and items without exactly one colon are
                                // skipped. A part that is not a number stops the loop but keeps
                                // the pairs already put.
                                if (elements.length == 2) {
                                    readdotMap.put(Integer.parseInt(elements[0]), Integer.parseInt(elements[1]));
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log("tpan", "initLogin:reddot: exception is " + e.getMessage());
                        }

                    }
                    spitslotFaceUrl = readString(mObj, "faceurl");
                    yingbang_control = readInt(mObj, "yingbang_control");

                }
                if (null != result) {

                    // When data is missing, readString on the null object returns "", so code
                    // A00000 sets the user fields to empty strings.
                    JSONObject mQiguoInfo = readObj(result, "data");
                    mUserLoginCode = readString(result, "code");
                    if (!StringUtils.isEmpty(mUserLoginCode)
                            && mUserLoginCode.equals("A00000")) {
                        mUid = readString(mQiguoInfo, "uid");
                        mUname = readString(mQiguoInfo, "uname");
                        icon = readString(mQiguoInfo, "icon");
                        mAuth = readString(mQiguoInfo, "cookie_qencry");
                        mPhone = readString(mQiguoInfo, "phone");
                    } else if (!StringUtils.isEmpty(mUserLoginCode)
                            && mUserLoginCode.equals("A00005")) {
                        QYVideoLib.setHaveChangedPassport(true);
                    }

                    // vip_resp sits on response but is read only inside this branch, so a reply
                    // without result leaves mVip unchanged.
                    JSONObject mVip = null;

                    if (null != response) {
                        mVip = readObj(response, "vip_resp");
                    }

                    if (null != mVip) {
                        JSONObject data = readObj(mVip, "data");
                        // Without data, only code and msg are set on the new Vip.
                        UserInfo.Vip vip_n = new UserInfo.Vip();

                        vip_n.code = readString(mVip, "code");
                        vip_n.msg = readString(mVip, "msg");

                        if (data != null) {
                            vip_n.level = readString(data, "level");
                            vip_n.status = readString(data, "status");
                            vip_n.v_type = readString(data, "v_type");
                            vip_n.type = readString(data, "type");
                            vip_n.surplus = readString(data, "surplus", "");
                            vip_n.deadline = readString(data, "deadline", "");
                            vip_n.pay_type = readString(data, "payType");
                            vip_n.name = readString(data, "name", "");
                            vip_n.channel = readString(data, "channel", "");
                            vip_n.autoRenew = readString(data, "autoRenew", "");
                        }

                        this.mVip = vip_n;

                    }
                }

            }
        } catch (Exception e) {
            // Everything assigned before the failing step stays, later fields keep their previous
            // values, and the method still returns this.
            e.printStackTrace();
            DebugLog.log("tpan", "initLogin: exception is " + e.getMessage());

        }

        return this;
    }

    // 获取HashMap<String, String>类
    private HashMap<String, String> setAngleIcons(JSONArray dataArry) {
        // Builds a fresh map from an array like [{k,v}, ...]. Entries that are not objects, or
        // that have an empty k or v, are skipped. A repeated key takes the later value, so
        // [{k:a,v:1},{k:a,v:2}] gives a→2, and a null or empty array gives an empty map.
        HashMap<String, String> angleicons = new HashMap<String, String>();
        if (null != dataArry && dataArry.length() > 0) {
            if (null != angleicons) {
                for (int i = 0; i < dataArry.length(); i++) {
                    String key = "";
                    String value = "";
                    JSONObject json = null;
                    try {
                        json = dataArry.getJSONObject(i);
                    } catch (JSONException e) {
                    }

                    if (null != json) {
                        key = readString(json, "k", "");
                        value = readString(json, "v", "");
                        if (!StringUtils.isEmpty(key)
                                && !StringUtils.isEmpty(value)) {
                            angleicons.put(key, value);
                        }
                    }
                }
            }
        }
        return angleicons;
    }

    /**
     * Returns the cached map and restores it from the preference string saved by setANGLE_ICO_2
     * when it is empty. A null context, no saved string, or a string that fails to parse leaves it
     * empty. The parameter shadows the mContext field.
     */
    public HashMap<String, String> getANGLE_ICO_2(Context mContext) {
        if (null == ANGLE_ICO_2) {
            ANGLE_ICO_2 = new HashMap<String, String>();
        }
        if (ANGLE_ICO_2.isEmpty()) {
            if (null != mContext) {
                String anglestr = PrefsStore.getString2(mContext, "ANGLE_ICONS2_IN_INIT_APP", null);
                if (!StringUtils.isEmpty(anglestr)) {
                    try {
                        JSONArray angle_ico_2 = new JSONArray(anglestr);
                        ANGLE_ICO_2 = setAngleIcons(angle_ico_2);
                    } catch (JSONException e) {
                        if(DebugLog.isDebug()) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        return ANGLE_ICO_2;
    }

    // 保存angle_ico_2原始数据并解析
    public void setANGLE_ICO_2(JSONObject obj) {
        // The raw array is persisted only when present, but the map is always rebuilt. A reply
        // without angle_ico_2 therefore empties the map while the older saved copy remains for
        // getANGLE_ICO_2 to reload.
        JSONArray angleArr = readArr(obj, "angle_ico_2");
        if (angleArr != null) {
            PrefsStore.setString(mContext, "ANGLE_ICONS2_IN_INIT_APP", angleArr.toString());
        }
        ANGLE_ICO_2 = setAngleIcons(angleArr);
    }

    /**
     * Stores one parsed long per index. A null context or an empty item does nothing, and an item
     * that is not a number is logged and skipped.
     */
    protected void setHeart(Context mContext, String item, int index) {
        if (null != mContext && !StringUtils.isEmpty(item)) {
            try {
                long result = Long.valueOf(item);
                PrefsStore.setLong(mContext, "NetworkChangeBroadcast_V" + index, result);
            } catch (Exception e) {
                DebugLog.log("error", "e:" + e);
            }

        }
    }

    /**
     * Must be called before parse, which reads mContext for its preference writes.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * With this overload, a missing key, an empty key or a null obj yields "".
     */
    protected String readString(JSONObject obj, String key) {
        return readString(obj, key, "");
    }

    /**
     * The fallback is returned when obj is null or key is empty or absent; a present value goes
     * through optString and then StringUtils.maskNull.
     */
    protected String readString(JSONObject obj, String key, String value) {
        if (obj != null && !StringUtils.isEmpty(key)) {
            try {
                if (obj.has(key)) {
                    value = obj.optString(key, value);
                    value = StringUtils.maskNull(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    protected int readInt(JSONObject obj, String key) {
        return readInt(obj, key, 0);
    }

    /**
     * optBoolean also accepts the strings "true" and "false", and returns the fallback for other
     * values.
     */
    protected static boolean readBoolean(JSONObject obj, String key, boolean value) {
        if (obj != null && !StringUtils.isEmpty(key)) {
            try {
                if (obj.has(key)) {
                    value = obj.optBoolean(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * optInt coerces numeric strings, so "12" gives 12, and returns the fallback for values it
     * cannot convert.
     */
    protected int readInt(JSONObject obj, String key, int value) {
        if (obj != null && !StringUtils.isEmpty(key)) {
            try {
                if (obj.has(key)) {
                    value = obj.optInt(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return value;
    }

    protected long readLong(JSONObject obj, String key) {
        return readLong(obj, key, 0);
    }

    // 字段不存在或读取出错时返回0
    protected long readLong(JSONObject obj, String key, long value) {
        // The fallback matters only when obj is null or key is empty: readLong(obj, "x", 5) gives
        // 0 when x is absent but 5 when obj is null.
        if (obj != null && !StringUtils.isEmpty(key)) {
            try {
                if (obj.has(key)) {
                    value = obj.optLong(key, value);
                } else {
                    value = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                value = 0;
            }

        }
        return value;
    }

    /**
     * optJSONObject returns null for a missing key or a value that is not an object; the catch
     * also turns the NullPointerException of a null obj into null.
     */
    protected JSONObject readObj(JSONObject obj, String key) {
        JSONObject value = null;
        try {
            value = obj.optJSONObject(key);
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * Returns null for an index out of range, for a value that is not an object, or for a null
     * array.
     */
    protected JSONObject readObj(JSONArray arr, int index) {
        JSONObject value = null;
        try {
            value = arr.optJSONObject(index);
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * 读取JSONArray<br>
     *
     * @param obj
     * @param name
     * @return
     */
    protected JSONArray readArr(JSONObject obj, String name) {
        // Returns null for a missing key, for a value that is not an array, or for a null obj, so
        // callers that call length() must check for null first.
        JSONArray arr = null;

        try {
            arr = obj.optJSONArray(name);
        } catch (Exception e) {
        }

        return arr;
    }

    /**
     * 读取int，字段不存在时返回默认值
     *
     * @param obj
     * @param key
     * @param i
     * @return int
     */
    protected int readIntAdjust(JSONObject obj, String key, int i) {
        // Behaves like readInt with a default: a missing key or a value that cannot be converted
        // returns i.
        int result = i;
        if (obj != null && !StringUtils.isEmpty(key)) {
            try {
                if (obj.has(key)) {
                    result = obj.optInt(key, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 读取int，字段不存在时返回默认值
     *
     * @param obj
     * @param key
     * @param i
     * @return int
     */
    protected int readIntForceDefaultValue(JSONObject obj, String key, int i) {
        // Same steps as readIntAdjust: i comes back when obj is null, key is empty, or the key is
        // absent.
        int result = i;
        if (obj != null && !StringUtils.isEmpty(key)) {
            try {
                if (obj.has(key)) {
                    result = obj.optInt(key, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String reddot;// 红点 如44:1,45:1,46:1

    /**
     * dp always keeps the raw string, while mDpList is recreated only for a non-empty value. Each
     * item is converted by StringUtils.toInt with -1 as its second argument.
     */
    public void setDp(String content) {
        dp = content;
        if (!StringUtils.isEmpty(content)) {
            this.mDpList = new ArrayList<Integer>();
            String[] arrDp = content.split(",");
            if (!StringUtils.isEmptyArray(arrDp)) {
                for (String s : arrDp) {
                    int i = StringUtils.toInt(s, -1);
                    mDpList.add(i);
                }
            }

        }
    }

    protected String dp;


	/**
	 * Holds one browser promotion's settings. parse fills it from h5broapp and turns
	 * isPromoteThirdBrowser off when any of the four strings is empty.
	 */
	public static class ThirdBrowserInfo {

	    public int maxShowTimes;

	    public String thirdAppDownloadUrl;

	    public String thirdAppName;

	    public int thirdBrowserPopoutInterval;

	    /**
	     * 第三方应用的图片
	     */
	    public String thirdImageUrl;

	    public String thirdPackageName;

	    /**
	     * Back-reference to the owning InitApp, set once in the constructor.
	     */
	    final InitApp initApp;

	    /**
	     * 提示文字位置，1表示在左侧
	     */
	    public int installTextPosition;

	    /**
	     * installTextPosition starts at 1, the same value parse uses when bro_pri is missing.
	     */
	    public ThirdBrowserInfo(InitApp initApp) {
	        this.initApp = initApp;
	        installTextPosition = 1;
	    }

	    public boolean isInstallTextLeft() {
	        return installTextPosition == 1;
	    }
	}

	/**
	 * Message counts keyed by type name; parse only ever adds the "type_2" entry.
	 */
	public static class MSGCount {
	    public HashMap<String, InitApp.MSGCount.MsgTypeData> mData = new HashMap<String, InitApp.MSGCount.MsgTypeData>();

		public static class MsgTypeData {
		    public int show_0;
		    public int show_1;
		    public int status_0;
		    public int status_1;
		}
	}

	/** The client's newest version, from initApp's "version". */
	public static class Version {
		/**
		 * Each field stays null, or 0 for type, until a reply carries a version object; missing
		 * keys inside it read as "" or 0.
		 */
		public String newversion;
		public int type;
		public String url;
		public String changes;
	}

	/** The start picture and its dates, from initApp's "start". */
	public static class Start {
		/**
		 * Each field stays null until a reply has a start object, and then holds "" for any key
		 * missing from it.
		 */
		public String s_p_d;
		public String e_p_d;
		public String p_url;
		public String p_3_url;
	}

	/** A channel's own start picture and app. */
	public static class Channel_Start {
		/**
		 * Filled in order from third_app_start, third_app_end, third_pic_url, third_app_pn,
		 * third_app_url and third_name.
		 */
		public String c_s_p_d;
		public String c_e_p_d;
		public String c_p_url;
		public String package_name;
		public String c_apk_download_url;
		public String apk_name;
	}
}
