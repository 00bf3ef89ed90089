/*
 * Collects the facts of one video view into fields: device and client details read at
 * construction, then load, album-request, real-MP4-request and playback outcomes set through the
 * stat and set calls. It serialises them as one tab-separated record. Each timing is a pair of
 * calls: a start method records System.currentTimeMillis() and the matching finish method stores
 * the elapsed time. Meanwhile currentStatus tracks which request stage is still open, so
 * statOnDestroy can close it. uploadLocalCacheVV hands the record and the files directory to a
 * VVStatTask only while mCurrentVVUpload is true; skipping the album request clears that flag and
 * a successful play start sets it again.
 */
package org.teldetix.video.vvstat;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.RejectedExecutionException;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

public class Stat {

    /**
     * Gate for uploadLocalCacheVV: set by both constructors and statIsStartPlaySuccess, cleared by
     * statIsAlbumSkipOnPlayFromMini and setCurrentVVNotUpload.
     */
    private boolean mCurrentVVUpload;
    /**
     * statIsAlbumRequest matches lower-cased play addresses against these by substring, so ".m3u"
     * also matches ".m3u8" addresses.
     */
    private static final String PLAYURL_TYPE_MP4="."+"mp4";
    private static final String PLAYURL_TYPE_M3U8="."+"m3u";
    private static final String PLAYURL_TYPE_PHP="."+"php";
    private static final String TAB = "\t";
    public static final int VIDEO_HISTORY_FINISH = -1000;
    //0 在线; 1 离线; 2 外链
    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_OFFLINE = 1;
    public static final int TYPE_OUTSIDE = 2;
    private int type;

    //vv请求上报时间
    private String createTime;
    //手机设备号
    private String deviceID;
    //平台
    private String platform;
    //os版本
    private String osVersion;
    //设备信息
    private String ua;
    //网络信息
    private String netWork;
    //视频唯一编号
    private String mkey;
    //用户唯一编号
    private String uid;
    //客户端版本号
    private String version;
    //视频编号
    private String tvid = "-1";
    //访问入口
    private int fromType;
    //入口页面id
    private String fromSubType;
    //入口页面类别id
    private int categoryId;
    //视频类别id
    private String leafCategoryId;
    //是否有广告
    private int isAd;
    //广告请求时长
    private long adRequestTime = 0;
    /**
     * Flag values written into the isStartLoad, isStartPlay, isPlaySuccess and isAd columns.
     */
    public static final int STATUS_TRUE = 1;
    public static final int STATUS_FALSE = 0;
    //是否开始加载
    private int isStartLoad;
    //是否开始播放
    private int isStartPlay;
    //加载时长
    private long loadUseTime;
    //是否正常播放
    private int isPlaySuccess;
    //清晰度(文件类型)
    private int resType;
    //播放时长
    private long playDuration = -1000;
    //缓冲次数
    private int bufferTimes = 0;
    //分辨率
    private String resolution;

    //以下字段由专辑接口获得
    //返回码
    private int mGetAlumResponseCode;
    // 0 失败  1 成功  2 跳过  3 地址为空  4 地址格式错误
    private static final int STATUS_GET_ALBUM_FAILURE = 0;
    private static final int STATUS_GET_ALBUM_SUCCESS = 1;
    private static final int STATUS_SKIP_GET_ALBUM =2;
    private static final int STATUS_GET_ALBUM_PLAYADDRISNULL = 3;
    private static final int STATUS_GET_ALBUM_PLAYADDRFORMATERROR = 4;
    /**
     * Holds one of the STATUS_GET_ALBUM_* codes; toString zeroes the album duration column when it
     * is STATUS_SKIP_GET_ALBUM.
     */
    private int isAlbumSuccess;
    //访问专辑信息时长
    private long getAlbumUseTime = 0;
    //得到真实mp4地址时长
    private long getRealMp4UseTime = 0;
    //qy参数
    private String qy;
    //GPS信息
    private String mGps;
    //专辑编号
    private String mAlbumId;
    //付费状态
    private int mPayType;
    //播放器类型
    private int mVideoPlayerType;
    //文件格式
    private String mVideoFileType;
    //MacAddress
    private String macAddress;
    //OpenUDID
    private String openUDID;
    //PhoneNumber
    private String mPhoneNum;
    //是否VIP
    private boolean mIsVip;
    //0、未登录，1、普通用户，2、VIP用户
    private int mUserType;
    //是否资费充值
    private boolean mIsFee;
    //是否P2P
    private boolean mIsP2P;
    //正片播放总时长
    private long mRealPlayTime;

    /**
     * Start timestamps in epoch milliseconds; 0 means the matching start call never happened, and
     * the finish methods then record 0 instead of an elapsed time.
     */
    private long getAlbumStartTime = 0;
    private long getRealMp4StartTime = 0;
    private long loadStartTime = 0;

    private final String TAG = "stat";
    //存储路径
    private static String mVVFilePath;
    //异步任务
    private VVStatTask vvStatTask;

    /**
     * A start method moves the open stage to GET_ALBUM or GET_REAL_MP4; finishing the MP4 request
     * or statSetCurrentStatusFinishRequest moves it to FINISH_REQUEST.
     */
    private enum REQUEST_STATUS { GET_ALBUM, GET_REAL_MP4, FINISH_REQUEST }
    /**
     * The second constructor leaves this null until a start request runs, and statOnDestroy then
     * closes nothing.
     */
    private REQUEST_STATUS currentStatus;

    private String idfv;


    /**
     *
     * @param mContext context
     * @param mKey VV的唯一编号
     * @param uid 用户ID
     * @param mForStatistics VV需要的参数
     * @param type 0: 在线 1:离线 2:外链
     */
    public Stat(Context mContext, String mKey, String uid, Object[] mForStatistics, int type) {
        mkey = mKey;
        this.uid = uid;
        // Runs before type is assigned and fills fromType, fromSubType, categoryId and
        // leafCategoryId from the positional array.
        initExtra(mForStatistics);
        this.type = type;
        mCurrentVVUpload = true;
        createTime = Utility.formatDate();

        deviceID = StringUtils.encoding(Utility.getIMEI(mContext));
        platform = Utility.getPlatFormType();
        osVersion = Utility.getOSVersionInfo();
        ua = Utility.getMobileModel();

        version = QYVedioLib.getClientVersion(mContext);
        resolution = Utility.getResolution(null);

        // Until the player reports otherwise, the record shows nothing loaded, played or
        // advertised, with the album stage open.
        playDuration = -1000;
        isAlbumSuccess= 0;
        isPlaySuccess =0;
        isStartLoad =0;
        isStartPlay =0;
        isAd = 0;
        currentStatus = REQUEST_STATUS.GET_ALBUM;
        openUDID = QYVedioLib.getOpenUDID();
        macAddress = Utility.getMacAddress(mContext);
        idfv = Utility.getIFDV(mContext);
        // Also overwrites the static mVVFilePath, which every Stat instance shares.
        initVVInfo(mContext);
        setNetWork(mContext);
    }

    /**
     * @param mkey        vv的唯一编码
     * @param fromType    视频的入口类别
     * @param fromSubType 子类别
     * @param qy          qy参数
     * @param uid         uid
     */
    public Stat(String platFrom, String mkey, int fromType, String fromSubType, String qy, String uid) {
        this.mkey = mkey;
        this.fromType = fromType;
        this.fromSubType = fromSubType;
        mCurrentVVUpload = true;
        createTime = Utility.formatDate();
        // All device details come from QYVedioLib.s_globalContext; type and currentStatus are
        // never assigned here, so type stays 0 (TYPE_ONLINE) and currentStatus stays null.
        deviceID = StringUtils.encoding(Utility.getIMEI(QYVedioLib.s_globalContext));
        platform = Utility.getPlatFormType();
        osVersion = Utility.getOSVersionInfo();
        ua = Utility.getMobileModel();
        version = QYVedioLib.getClientVersion(QYVedioLib.s_globalContext);
        resolution = Utility.getResolution(null);

        openUDID = QYVedioLib.getOpenUDID();
        macAddress = Utility.getMacAddress(QYVedioLib.s_globalContext);
        idfv = Utility.getIFDV(QYVedioLib.s_globalContext);

        this.uid = uid;
        this.qy = qy;

        initVVInfo(QYVedioLib.s_globalContext);
        setNetWork(QYVedioLib.s_globalContext);

        // Set explicitly because this constructor does not call initExtra, which would otherwise
        // assign it.
        leafCategoryId = "";
    }

    private void initVVInfo(Context mContext) {
        String homePath = mContext.getFilesDir().getAbsolutePath();
        // Because the field is static, the most recently constructed Stat decides the directory
        // every instance passes to its upload task.
        mVVFilePath = homePath;
        vvStatTask = new VVStatTask();
    }

    private void setNetWork(Context context) {
        netWork = NetWorkTypeUtils.getNetWorkType(context);
        // An empty network type is recorded as "0" so the column is never blank.
        if (StringUtils.isEmpty(netWork)) {
            netWork="0";
        }
    }

    /**
     * Index 0 gives fromType (fallback 1), 1 fromSubType, 2 categoryId (fallback 0), 3
     * leafCategoryId (fallback empty). Each index is read only when StringUtils.isEmptyArray,
     * given the matching count, reports the array non-empty.
     */
    public void initExtra( Object[] mForStatistics) {
        if (!StringUtils.isEmptyArray(mForStatistics)) {
            fromType = StringUtils.toInt(mForStatistics[0], 1);
        }
        if (!StringUtils.isEmptyArray(mForStatistics, 2)) {
            // For the listed entry types the sub type is kept as text with fallback "0". Any other
            // type parses it as an int with fallback 0, so fromType 5 with value 12 gives "12".
            switch (fromType) {//TODO 有些是数字 有些是字符串
                case 13:
                case 14:
                case 4:
                case 22:
                case 7:
                case 35:
                case 9:
                case 44:
                    fromSubType = StringUtils.toStr(mForStatistics[1], "0");
                    break;
                default:
                    fromSubType = "" + StringUtils.toInt(mForStatistics[1], 0);
                    break;
            }
        }

        if (!StringUtils.isEmptyArray(mForStatistics, 3)) {
            categoryId = StringUtils.toInt(mForStatistics[2], 0);
        }

        if (!StringUtils.isEmptyArray(mForStatistics, 4)) {
            leafCategoryId = StringUtils.toStr(mForStatistics[3], "");
        } else {
            // Empty rather than null, because appending a null String writes the text null into
            // the record.
            leafCategoryId = "";
        }
    }

    //在线视频 返回统计类型
    public void statOnLineTypeOnPrepareData() {
        type = TYPE_ONLINE;
    }

    //本地视频 返回统计类型
    public void statOffLineTypeOnPrepareData() {
        type = TYPE_OFFLINE;
    }

    //外站视频 返回统计类型
    public void statOutsideTypeOnPrepareData() {
        type = TYPE_OUTSIDE;
    }

    //视频编号 返回统计类型
    public void statTvIdOnPrepareData(String mTvId) {
        tvid = mTvId;
    }

    public void statResTypeOnPrepareData(int mResType) {
        resType = mResType;
    }

    //是否开始加载成功
    public void statIsStartLoadSuccess() {
        isStartLoad = STATUS_TRUE;
    }

    //是否开始加载失败
    public void statIsStartLoadFailure() {
        isStartLoad = STATUS_FALSE;
    }

    //是否开始播放成功
    public void statIsStartPlaySuccess() {
        isStartPlay = STATUS_TRUE;
        // A successful play start re-enables upload, undoing statIsAlbumSkipOnPlayFromMini or
        // setCurrentVVNotUpload.
        if (!mCurrentVVUpload) {
            mCurrentVVUpload = true;
        }
    }

    //是否开始播放失败
    public void statIsStartPlayFailure() {
        isStartPlay = STATUS_FALSE;
    }

    //是否播放成功
    public void statIsPlaySuccess() {
        isPlaySuccess = STATUS_TRUE;
    }

    //是否播放失败
    public void statIsPlayFailure() {
        isPlaySuccess = STATUS_FALSE;
    }

    //在播放完成 统计视频时长
    public void statPlayDurationOnFinishPlay(long mPosition) {
        // Starting from -1000, calls with 5000 then 3000 leave 5000.
        playDuration = mPosition > playDuration ? mPosition : playDuration;//取较大的播放时长
    }

    //缓冲次数累加
    public void statAddBufferTimes() {
        // statBufferTimesOnFinishPlay overwrites this running count.
        bufferTimes++;
    }

    //统计缓冲次数
    public void statBufferTimesOnFinishPlay(int mBufferTimes) {
        bufferTimes = mBufferTimes;
    }

    //统计初次加载耗时
    public void statLoadTimeOnStartLoad() {
        loadStartTime = System.currentTimeMillis();
    }

    public void statLoadTimeOnFinishLoad() {
        // Yields 0 when statLoadTimeOnStartLoad was never called.
        loadUseTime = loadStartTime != 0 ? System.currentTimeMillis() - loadStartTime : 0;
    }

    //load时长
    public long getLoadTimeOnfinishLoad() {
        // Returns the elapsed time since the load start without storing it in loadUseTime.
        return System.currentTimeMillis() - loadStartTime;
    }

    public void statLoadTimeOnFinishLoad(int mLoadTime) {
        // Records a load time measured by the caller instead of using the internal timer.
        loadUseTime = mLoadTime;
    }

    //统计 访问专辑信息时长开始
    public void statAblumTimeOnStartRequest() {
        getAlbumStartTime = System.currentTimeMillis();
        // Opening the album stage lets statOnDestroy close its timer and mark failure if the view
        // ends before the request finishes.
        currentStatus = REQUEST_STATUS.GET_ALBUM;
    }

    //统计 访问专辑信息时长结束
    public void statAblumTimeOnFinishRequest() {
        getAlbumUseTime = getAlbumStartTime != 0 ? System.currentTimeMillis() - getAlbumStartTime : 0;
    }

    //统计 得到真实MP4地址时长开始
    public void statRealMp4TimeOnStartRequest() {
        getRealMp4StartTime = System.currentTimeMillis();
        // Moves the stage on, so statOnDestroy now closes the MP4 timer instead of the album one.
        currentStatus = REQUEST_STATUS.GET_REAL_MP4;
    }

    //统计 得到真实MP4地址时长结束
    public void statRealMp4TimeOnFinishRequest() {
        getRealMp4UseTime = getRealMp4StartTime != 0 ? System.currentTimeMillis() - getRealMp4StartTime : 0;
        // Ends request tracking; statOnDestroy afterwards changes nothing.
        currentStatus = REQUEST_STATUS.FINISH_REQUEST;
    }
    //设置状态是结束
    public void statSetCurrentStatusFinishRequest()
    {
        currentStatus = REQUEST_STATUS.FINISH_REQUEST;
    }

    //得到专辑 状态
    public void statIsAlbumRequest(String temp) {//播放地址
        if (StringUtils.isEmpty(temp)) {
            isAlbumSuccess = STATUS_GET_ALBUM_PLAYADDRISNULL;
        } else if (temp.toLowerCase().contains(PLAYURL_TYPE_MP4) || temp.toLowerCase().contains(PLAYURL_TYPE_M3U8)
                || temp.toLowerCase().contains(PLAYURL_TYPE_PHP)) {
            isAlbumSuccess = STATUS_GET_ALBUM_SUCCESS;
            if (temp.indexOf("127.0.0.1") > -1) {
                mIsP2P = true;
            }
        } else {
            isAlbumSuccess = STATUS_GET_ALBUM_PLAYADDRFORMATERROR;
        }
    }
    //专辑信息获得成功
    private void statIsAlbumSuccessOnFinishRequest() {
        isAlbumSuccess = STATUS_GET_ALBUM_SUCCESS;
    }
    //失败
    private void statIsAlbumFailureOnFinishRequest() {
        // Called by statOnDestroy when a view ends during the album stage.
        isAlbumSuccess = STATUS_GET_ALBUM_FAILURE;
    }
    //播放地址为null
    private void statIsAlbumPlayAddrNull() {
        isAlbumSuccess = STATUS_GET_ALBUM_PLAYADDRISNULL;
    }
    //播放地址格式错误
    private void statIsAlbumPlayAddrFormatError() {
        isAlbumSuccess = STATUS_GET_ALBUM_PLAYADDRFORMATERROR;
    }
    //跳过专辑信息请求，当前VV不上传
    public void statIsAlbumSkipOnPlayFromMini() {
        // Also zeroes the album duration in toString, and blocks upload until a play start
        // succeeds.
        isAlbumSuccess = STATUS_SKIP_GET_ALBUM;
        mCurrentVVUpload = false;
    }

    public void setAlbumId(String albumId) {
        mAlbumId = albumId;
    }

    public void setGetAlbumResponseCode(int code) {
        mGetAlumResponseCode = code;
    }

    public void setGPS(String gps) {
        mGps = gps;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public void setVideoPlayerType(int type) {
        mVideoPlayerType = type;
    }

    public void setVideoFileType(String type) {
        mVideoFileType = type;
    }

    public void setIsVip(boolean isVip) {
        mIsVip = isVip;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }

    public void setIsFee(boolean isFee) {
        mIsFee = isFee;
    }

    public void setRealPlayTime(long t) {
        // Each call adds t to the running total rather than replacing it.
        mRealPlayTime += t;
    }

    public void setIsAd() {
        isAd = STATUS_TRUE;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    //销毁时
    public void statOnDestroy() {
        // During the album stage this stores the elapsed time and marks failure unless the request
        // was skipped; during the MP4 stage it stores that elapsed time. In FINISH_REQUEST or with
        // no stage set, nothing changes.
        if (currentStatus == REQUEST_STATUS.GET_ALBUM) {
            statAblumTimeOnFinishRequest();
            if (isAlbumSuccess != STATUS_SKIP_GET_ALBUM) {
                statIsAlbumFailureOnFinishRequest();
            }
        } else if (currentStatus == REQUEST_STATUS.GET_REAL_MP4) {
            statRealMp4TimeOnFinishRequest();
        }
    }

    public void setCurrentVVNotUpload() {
        mCurrentVVUpload = false;
    }

    /**
     * 如果打开了VV统计则更异步任务AsyncTask上传本地缓存VV数据。
     */
    public void uploadLocalCacheVV() {
        // Same as passing false for isForceWriteFile.
        uploadLocalCacheVV(false);
    }

    /**
     * 如果打开了VV统计则更异步任务AsyncTask上传本地缓存VV数据。
     *
     * @param isForceWriteFile 是否强制写文件
     */
    public void uploadLocalCacheVV(boolean isForceWriteFile) {
        if (mCurrentVVUpload) {
            try {
                // The record is serialised at this moment, so stat calls made afterwards are not
                // included in what the task receives.
                getVVStatTask().execute(toString(), mVVFilePath, isForceWriteFile);
            } catch (RejectedExecutionException e) {
                // A rejected task is only logged, so the caller carries on and this record is not
                // handed off.
                e.printStackTrace();
            }
        }
    }

    private VVStatTask getVVStatTask() {
        if (vvStatTask == null) {
            vvStatTask = new VVStatTask();
        }
        // Returns the stored task only when it has FINISHED; in any other state a new VVStatTask
        // is built and returned without replacing the stored one.
        return vvStatTask.getStatus() == AsyncTask.Status.FINISHED ? vvStatTask : new VVStatTask();
    }

    @Override
    public String toString() {
        // Column order is fixed, and no tab follows the last column, qy.
        StringBuffer sb = new StringBuffer();
        sb.append(type);                       sb.append(TAB);
        sb.append(createTime);                 sb.append(TAB);
        sb.append(deviceID);                   sb.append(TAB);
        sb.append(platform);                   sb.append(TAB);
        sb.append(osVersion);                  sb.append(TAB);
        sb.append(resolution);                 sb.append(TAB);
        sb.append(ua);                         sb.append(TAB);
        sb.append(netWork);                    sb.append(TAB);
        // Values that may be null go through StringUtils.toStr with an empty fallback instead of
        // being appended directly.
        sb.append(StringUtils.toStr(uid,""));  sb.append(TAB);
        sb.append(mkey);                       sb.append(TAB);
        sb.append(version);                    sb.append(TAB);
        sb.append(tvid);                       sb.append(TAB);
        sb.append(fromType);                   sb.append(TAB);
        sb.append(fromSubType);                sb.append(TAB);
        sb.append(categoryId);                 sb.append(TAB);
        sb.append(leafCategoryId);             sb.append(TAB);
        sb.append(isAd);                       sb.append(TAB);
        sb.append(adRequestTime);              sb.append(TAB);

        //只有加载成功&&开始播放成功才是1，其他状态都为0.
        sb.append(isStartLoad);  			   sb.append(TAB);
        // For example, load 1 and play 1 gives 1, while load 0 and play 1 gives 0.
        sb.append(isStartPlay == isStartLoad ? isStartPlay : 0);  			   sb.append(TAB);
        sb.append(loadUseTime); 			   sb.append(TAB);
        // The play outcome and duration are zeroed unless play started; with isStartPlay 1, the
        // duration shows the largest reported position, or -1000 if none was reported.
        sb.append(isStartPlay == 1 ? isPlaySuccess : 0);              sb.append(TAB);
        sb.append(isStartPlay == 1 ? playDuration : 0);               sb.append(TAB);
        // Resource type 128 is written as 129 when the address was not detected as P2P; every
        // other value passes through unchanged.
        sb.append(resType == 128 && !mIsP2P ? 129 : resType); sb.append(TAB);
        sb.append(bufferTimes);                sb.append(TAB);
        sb.append(isAlbumSuccess);             sb.append(TAB);
        // A skipped album request reports a duration of 0.
        sb.append(isAlbumSuccess != STATUS_SKIP_GET_ALBUM ? getAlbumUseTime : 0);       sb.append(TAB);
        sb.append(getRealMp4UseTime);          sb.append(TAB);
        sb.append(StringUtils.toStr(mGps,""));sb.append(TAB);
        sb.append(mGetAlumResponseCode);       sb.append(TAB);
        sb.append(mAlbumId);                   sb.append(TAB);
        sb.append(mPayType);                   sb.append(TAB);
        sb.append(mVideoPlayerType);           sb.append(TAB);
        sb.append(StringUtils.toStr(mVideoFileType,""));  sb.append(TAB);
        sb.append(StringUtils.toStr(macAddress,""));  sb.append(TAB);
        sb.append(StringUtils.toStr(openUDID, ""));     sb.append(TAB);
        sb.append(StringUtils.toStr(mPhoneNum, ""));    sb.append(TAB);
        sb.append(mIsVip?1:0);                 sb.append(TAB);
        sb.append(mUserType);                  sb.append(TAB);
        sb.append(mIsFee?1:0);                 sb.append(TAB);
        sb.append(mRealPlayTime);              sb.append(TAB);
        sb.append(mIsP2P?1:0);                 sb.append(TAB);
        // Writes the enum's ordinal, so this column depends on the declaration order of the app
        // type constants.
        sb.append(QYVedioLib.getApptType().ordinal());
        sb.append(TAB); // appt_type

        sb.append(idfv);  // idfv
        sb.append(TAB);
        sb.append(qy);  // qy

        return sb.toString();
    }
}
