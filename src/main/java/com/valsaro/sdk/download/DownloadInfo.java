/*
 * Holds the state of one download task: its identity (taskId, vid, sid, appKey), what to fetch
 * (definition, downloadUrl, networkType), where to save it, and its progress and error. The four
 * public constructors create a new task from an appKey plus either video ids or a direct URL,
 * while the Parcel constructor rebuilds a task in the field order that writeToParcel writes.
 * Callers then change the task through the setters, and the is* predicates classify it by
 * comparing downloadState with fixed numbers. Because appKey is final, a task keeps its appKey for
 * life, and SohuDownloadManager compares that value to decide which listeners hear about the task.
 */
package com.valsaro.sdk.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.base.params.RequestParams;

import java.util.HashMap;

/**
 * 下载信息的封装类
 * 
 * 
 */
public class DownloadInfo implements Parcelable {

    /** 下载任务运行状态 */
    public final static int STATE_FOR_RUNNING = 4;

    /** 只在wifi网络下下载 */
    public final static int DOWNLOAD_ONLY_WIFI = 1;
    /** 只在移动网络下下载 */
    public final static int DOWNLOAD_ONLY_MOBILE = 2;
    /** 在任意网络下下载 */
    public final static int DOWNLOAD_WIFI_AND_MOBILE = 3;

    /** 该下载任务唯一标识 */
    private long taskId;
    /** 该视频对应的Vid */
    private long vid;

    /**
     * 该视频合集的Sid
     */
    private long sid;

    /** 该视频对应的下载的清晰度 */
    private int definition = DownloadDefinitionCode.PE_DEFINITION_HIGH;


    /**
     * 下载时的网络类型，
     * 默认是只在wifi下下载
     */
    private int networkType = DOWNLOAD_ONLY_WIFI;
    /** 下载URL地址 */
    private String downloadUrl;
    /** 保存的路径 */
    private String saveDir;
    /** 保存的文件名称 */
    @Deprecated
    private String saveFileName;
    /** 该下载任务下次需要播放的开始位置 */
    private long playPosition;
    /** 下载视频标题 */
    private String title;
    /** 下载任务缩略图地址 */
    private String videoIconPath;
    /** 该下载任务所属的appKey */
    private final String appKey;
    /** 合作商标识。 */
    private String partner;
    /** 下载任务状态 */
    private int downloadState;

    /** 下载出现异常后的错误码 */
    private int exceptionCode;

    /** 已下载的大小 */
    private long downloadedSize;
    /** 下载任务的大小 */
    private long totalFileSize;

    /** 该视频的时长 */
    private int timeLength;

    /**
     * 视频来自的平台
     */
    private int site;

    /**
     * 该下载任务的source index
     */
    private int sourceIndex;

    /**
     * 下载进度
     */
    private float progress;

    /**
     * Android uses this creator to rebuild a DownloadInfo from a Parcel, and createFromParcel
     * delegates all reading to the Parcel constructor.
     */
    public final static Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, as the Parcelable
            // contract expects.
            return new DownloadInfo[size];
        }
    };

    /**
     * Reads must follow the exact order and types used in writeToParcel: taskId, vid, sid,
     * definition, downloadUrl, appKey, title, then the sizes, and so on down to progress. If a
     * field is added, removed or reordered on only one side, every value after it lands in the
     * wrong field or the read fails.
     */
    public DownloadInfo(Parcel source) {
        this.taskId = source.readLong();
        this.vid = source.readLong();
        this.sid = source.readLong();
        this.definition = source.readInt();
        this.downloadUrl = source.readString();
        // This is the only place other than the public constructors where the final appKey is
        // assigned, so a task sent through a Parcel keeps its appKey.
        this.appKey = source.readString();
        this.title = source.readString();
        this.downloadedSize = source.readLong();
        this.totalFileSize = source.readLong();
        this.downloadState = source.readInt();
        this.videoIconPath = source.readString();
        this.networkType = source.readInt();
        this.exceptionCode = source.readInt();
        this.playPosition = source.readLong();
        this.site = source.readInt();
        this.partner = source.readString();
        this.saveDir = source.readString();
        this.saveFileName = source.readString();
        this.timeLength = source.readInt();
        this.sourceIndex = source.readInt();
        this.progress = source.readFloat();
    }

    /**
     * This is the only public constructor that takes a definition. The other three leave
     * definition at PE_DEFINITION_HIGH (2), and all four leave networkType at DOWNLOAD_ONLY_WIFI
     * (1) until setNetworkType is called.
     */
    public DownloadInfo(String appKey, long vid, long sid, int definition, int site) {
        this.appKey = appKey;
        // Each public constructor writes this same fixed partner value, and no setter for partner
        // exists. A different partner can therefore only arrive through the Parcel constructor.
        this.partner = "130003";
        this.vid = vid;
        this.sid = sid;
        this.downloadedSize = 0;
        this.definition = definition;
        this.site = site;
    }

    /**
     * Without a definition argument, definition keeps its field default of PE_DEFINITION_HIGH, so
     * new DownloadInfo(key, 5, 7, 1).getDefinition() returns 2.
     */
    public DownloadInfo(String appKey, long vid, long sid, int site) {
        this.appKey = appKey;
        this.partner = "130003";
        this.vid = vid;
        this.sid = sid;
        this.downloadedSize = 0;
        this.site = site;
    }

    /**
     * Neither sid nor definition is passed here, so sid stays 0 and definition stays
     * PE_DEFINITION_HIGH until setSid or setDefinition is called.
     */
    public DownloadInfo(String appKey, long vid, int site) {
        this.appKey = appKey;
        this.partner = "130003";
        this.vid = vid;
        this.downloadedSize = 0;
        this.site = site;
    }

    /**
     * This URL-based task has no video identity: vid, sid and site all stay 0, which also means
     * getOadAdParam builds its parameters with a vid of 0.
     */
    public DownloadInfo(String appKey, String downloadUrl) {
        this.appKey = appKey;
        this.partner = "130003";
        this.downloadUrl = downloadUrl;
        this.downloadedSize = 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * 获得该任务appKey标识
     * 
     * @return
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获得该下载任务的下载清晰度
     * 
     * @return
     */
    public int getDefinition() {
        return definition;
    }

    /**
     * 获得当前下载状态
     * 
     * @return 当前下载状态
     */
    public int getDownloadState() {
        return downloadState;
    }

    /**
     * 获得该下载任务的下载地址
     * 
     * @return
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 获得已经下载的大小
     * 
     * @return
     */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * 下载出现异常后的错误码
     * 
     * @see DownloadExceptionCode
     * @return 返回DownloadExceptionCode中的CODE_开头的常量
     */
    public int getExceptionCode() {
        return exceptionCode;
    }

    /**
     * 获得网络类型
     * 
     * @see SohuDownloadManager#setDownloadNetType(int)
     * @return 返回DownloadInfo中的DOWNLOAD_开头的常量
     */
    public int getNetworkType() {
        return networkType;
    }

    /**
     * 获得播放该下载视频时的广告请求参数
     */
    public HashMap<String, String> getOadAdParam() {
        // A new RequestParams is built on every call from the current vid and downloadUrl, so
        // values set later through setVid or setDownloadUrl show up in the next result.
        RequestParams params = new RequestParams(1, 0);
        params.setVideoId(vid);
        params.setUrl(downloadUrl);
        return params.getParams();
    }

    /**
     * 始终返回null
     */
    public HashMap<String, String> getPadAdParam() {
        return null;
    }

    /**
     * 合作商标识。
     *
     * @return
     */
    public String getPartner() {
        return partner;
    }

    /**
     * 获得该下载任务下次需要播放的开始位置
     * 
     * @return
     */
    public long getPlayPosition() {
        return playPosition;
    }

    /**
     * 获得该下载任务的保存目录
     * 
     * @return
     */
    public String getSaveDir() {
        return saveDir;
    }

    /**
     * 获得该下载任务的保存文件名
     * 
     * @return
     */
    public String getSaveFileName() {
        return saveFileName;
    }

    /**
     * 获得该视频的Sid
     * 
     * @return
     */
    public long getSid() {
        return sid;
    }

    /**
     * 视频来自的平台
     * 
     * @return
     */
    public int getSite() {
        return site;
    }

    /**
     * 获得该下载任务的ID
     * 
     * @return
     */
    public long getTaskId() {
        return taskId;
    }

    /**
     * 视频的时长
     * 
     * @return
     */
    public int getTimeLength() {
        return timeLength;
    }

    /**
     * 获得该下载任务的标题
     * 
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获得该视频的文件大小
     * 
     * @return
     */
    public long getTotalFileSize() {
        return totalFileSize;
    }

    /**
     * 获得该视频的vid值
     * 
     * @return
     */
    public long getVid() {
        return vid;
    }

    /**
     * 获得该下载任务的缩略图路径
     * 
     * @return
     */
    public String getVideoIconPath() {
        return videoIconPath;
    }

    /**
     * 获得该下载任务的source index
     * 
     * @return
     */
    public int getmJI() {
        return sourceIndex;
    }

    /**
     * 获得该当前的下载进度
     * 
     * @return
     */
    public float getmProgress() {
        return progress;
    }

    /**
     * 该下载任务是否已自停止
     * 
     * @return
     */
    public boolean isAutoStopped() {
        // The predicates rely on these state numbers: 3 waiting, 4 running, 5 stopped, 6 canceled,
        // 7 completed, 8 failed and 9 auto-stopped. Only running has a named constant, so any
        // change to the numbering must be made in each predicate by hand.
        return downloadState == 9;
    }

    /**
     * 该下载任务是否已经取消
     * 
     * @return
     */
    public boolean isCanceled() {
        return downloadState == 6;
    }

    /**
     * 该下载任务是否已经完成
     * 
     * @return
     */
    public boolean isCompleted() {
        return downloadState == 7;
    }

    /**
     * 该下载任务是否已失败
     * 
     * @return
     */
    public boolean isFailed() {
        return downloadState == 8;
    }

    /**
     * 该下载任务是否处于正在下载状态
     * 
     * @return
     */
    public boolean isRunning() {
        return downloadState == STATE_FOR_RUNNING;
    }

    /**
     * 该下载任务是否已经停止或取消
     * 
     * @return
     */
    public boolean isStopOrCancel() {
        // Gives the same result as isStopped() || isCanceled(): state 5 or 6 returns true, and
        // every other state, such as 9 for auto-stopped, returns false.
        return (downloadState == 5 || downloadState == 6);
    }

    /**
     * 该下载任务是否停止
     * 
     * @return
     */
    public boolean isStopped() {
        return downloadState == 5;
    }

    /**
     * 下载任务是否等待或运行中
     * 
     * @return
     */
    public boolean isWaitOrRun() {
        // Returns true for state 3 or 4. For example, a task moved from 3 to 4 stays true, while
        // one set to 5 becomes false.
        return isWaitting() || isRunning();
    }

    /**
     * 该下载任务是否处于等待状态
     * 
     * @return
     */
    public boolean isWaitting() {
        return downloadState == 3;
    }

    /**
     * 设置下载任务清晰度
     * 
     * @param definition
     */
    public void setDefinition(int definition) {
        this.definition = definition;
    }

    /**
     * 设置下载状态
     * 
     * @param downloadState
     */
    public void setDownloadState(int downloadState) {
        // No value is checked here. A number outside 3 to 9 makes every is* predicate return
        // false, and STATE_FOR_RUNNING is the only state number defined in this class.
        this.downloadState = downloadState;
    }

    /**
     * 设置下载task的下载地址
     * 
     * @param downloadUrl
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 设置下载大小数值
     * 
     * @param downloadedSize
     */
    public void setDownloadedSize(long downloadedSize) {
        // Nothing here compares the value with totalFileSize or updates progress, so those fields
        // only change through their own setters.
        this.downloadedSize = downloadedSize;
    }

    /**
     * 设置异常的错误码
     * 
     * @param exceptionCode
     *            具体请查看{@link DownloadExceptionCode }
     */
    public void setExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    /**
     * 设置本下载任务下次需要开始播放的位置
     * 
     * @param playPosition
     */
    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * 设置该下载任务的存储路径
     * 
     * @param saveDir
     */
    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    /**
     * 设置该下载任务的存储文件名
     * 
     * @param saveFileName
     */
    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    /**
     * 设置该下载任务的视频time length长度
     * 
     * @param timeLength
     */
    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * 设置该下载任务的视频标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置该视频总文件大小
     * 
     * @param totalFileSize
     */
    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    /**
     * 设置该下载任务的视频ID
     * 
     * @param vid
     */
    public void setVid(long vid) {
        this.vid = vid;
    }

    /**
     * 设置视频的缩略图地址
     *
     * @param videoIconPath
     */
    public void setVideoIconPath(String videoIconPath) {
        this.videoIconPath = videoIconPath;
    }

    /**
     * 设置任务ID
     * 
     * @param taskId
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * 设置网络类型
     * 
     * @param networkType
     * @see SohuDownloadManager#setDownloadNetType(int type)
     */
    public void setNetworkType(int networkType) {
        // Any int is accepted. The DOWNLOAD_ constants cover 1 to 3, and the field keeps
        // DOWNLOAD_ONLY_WIFI until this is called.
        this.networkType = networkType;
    }

    /**
     * 设置SID
     * 
     * @param sid
     */
    public void setSid(long sid) {
        this.sid = sid;
    }

    /**
     * 设置视频来自的平台
     * 
     * @param site
     */
    public void setSite(int site) {
        this.site = site;
    }

    /**
     * 设置该下载任务的source index
     * 
     * @param sourceIndex
     */
    public void setmJI(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    /**
     * 设置该下载任务的下载进度值
     * 
     * @param progress
     */
    public void setmProgress(float progress) {
        // Progress is stored as given and not computed from downloadedSize and totalFileSize; for
        // example, setting it to 0.5f while the sizes read 0 and 0 is kept as is.
        this.progress = progress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 21 instance fields, in the order the Parcel constructor reads them. A field
        // added to the class must be added at the same position in both methods, or the other
        // fields will shift when the task is read back.
        dest.writeLong(this.taskId);
        dest.writeLong(this.vid);
        dest.writeLong(this.sid);
        dest.writeInt(this.definition);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.appKey);
        dest.writeString(this.title);
        dest.writeLong(this.downloadedSize);
        dest.writeLong(this.totalFileSize);
        dest.writeInt(this.downloadState);
        dest.writeString(this.videoIconPath);
        dest.writeInt(this.networkType);
        dest.writeInt(this.exceptionCode);
        dest.writeLong(this.playPosition);
        dest.writeInt(this.site);
        dest.writeString(this.partner);
        dest.writeString(this.saveDir);
        dest.writeString(this.saveFileName);
        dest.writeInt(this.timeLength);
        dest.writeInt(this.sourceIndex);
        dest.writeFloat(this.progress);
    }

}
