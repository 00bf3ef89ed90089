/*
 * Holds one download task's identity, source, storage location, progress and state, as kept in
 * memory by DownloadHelper and stored through DownloadTaskDao. A task is built either from a URL
 * or from a vid with its sid and site. The numeric downloadState is read through the is* methods,
 * which treat 3 as waiting, 4 running, 5 stopped, 6 canceled, 7 completed, 8 failed and 9
 * auto-stopped. Setters store values as given without checks.
 */
package com.valsaro.base.download;

/**
 * equals is not overridden here, so two tasks are equal only when they are the same object, which
 * is how removeTaskInfo finds the one to drop.
 */
public class DownloadTaskInfo {
	/**
	 * Zero until DownloadHelper fills it with the id returned by the database insert.
	 */
	private long taskId; //本地任务id
	//以下是需要保存到数据库的字段
	private long vid; //视频id
	private String downloadUrl; //下载链接
	/**
	 * The only final field; fixed by whichever constructor built the task.
	 */
	private final String partner;
	private String appKey; 		//应用的key
	/**视频标题*/
	private String title;
	/**顺序*/
	private int videoOrder;
	private long sid;
	/**
	 * Raw state code read by the is* methods; it starts at 0, which none of them match.
	 */
	private int downloadState; //下载状态
	private int exceptionCode;
	private float downloadProgress; //下载进度
	/**影片长度*/
	private int timeLength;
	/**原始视频javabean*/
	private DownloadTask2 videoOrigin;
	/**海报地址*/
	private String videoIconPath;
	/**清晰度*/
	private int definition;
	/**下载目录*/
	private String saveDir;
	private long totalFileSize; //总大小
	private long downloadedSize; //已下载大小
	private int site;
	/**播放位置*/
	private long playPosition;
	/**已下载长度*/
	private float mDownloadedTimeLength;
	/**下载点*/
	private long mDownloadBeginning;
	private String saveFileName;
	/**仅WiFi下载,默认值*/
	public static final int DOWNLOAD_ONLY_WIFI = 1;
	/**仅移动网络下载*/
	public static final int DOWNLOAD_ONLY_MOBILE = 2;
	/**WiFi和移动网络都下载*/
	public static final int DOWNLOAD_WIFI_AND_MOBILE = 3;
	/**下载网络类型*/
	private int networkType = DOWNLOAD_ONLY_WIFI;
	
	/**
	 * URL-based task: vid, sid and site stay 0, so isFullMp4 is true and DownloadHelper skips the
	 * details lookup.
	 */
	public DownloadTaskInfo(String appKey, String partner, String downloadUrl) {
		this.appKey = appKey;
		this.partner = partner;
		this.downloadUrl = downloadUrl;
		this.downloadedSize = 0;
	}

	/**
	 * vid-based task; the URL stays null until DownloadHelper fills it from the video details
	 * according to definition.
	 */
	public DownloadTaskInfo(String appKey, String partner, long vid, long sid, int site) {
		this.appKey = appKey;
		this.partner = partner;
		this.vid = vid;
		this.sid = sid;
		this.downloadedSize = 0;
		this.site = site;
	}

	/**
	 * Protected, like the state and size setters below, so only this package and subclasses can
	 * call them.
	 */
	protected String getDownloadUrl() {
		return this.downloadUrl;
	}

	protected void setDownloadState(int state) {
		this.downloadState = state;

	}
	
	protected void setDownloadedSize(long size) {
		this.downloadedSize = size;
	}
	
	void setExceptionCode(int exceptionCode) {
		this.exceptionCode = exceptionCode;
	}
	
	protected void setTotalFileSize(long size) {
		this.totalFileSize = size;
	}

	public String getAppKey() {
		return this.appKey;
	}
	
	public int getDefinition() {
		return this.definition;
	}
	
	public float getDownloadProgress() {
		// A completed task reports 1 and stores it, whatever progress was last set.
		if (isCompleted()) { // 下载完成的，进度直接为1
			this.downloadProgress = 1;
		}
		return this.downloadProgress;
	}

	public int getDownloadState() {
		return this.downloadState;
	}

	public long getDownloadedSize() {
		return this.downloadedSize;
	}
	
	public int getExceptionCode() {
		return this.exceptionCode;
	}
	
	public int getNetworkType() {
        return this.networkType;
    }
	
	public String getPartner() {
		return this.partner;
	}

	public long getPlayPosition() {
		return this.playPosition;
	}
	
	public String getSaveDir() {
		return this.saveDir;
	}
	
	public String getSaveFileName() {
		return this.saveFileName;
	}

	public long getSid() {
		return this.sid;
	}
	
	public int getSite() {
		return this.site;
	}

	public long getTaskId() {
		return this.taskId;
	}

	public int getTimeLength() {
		return this.timeLength;
	}

	public String getTitle() {
		return this.title;
	}

	public long getTotalFileSize() {
		return this.totalFileSize;
	}

	public long getVid() {
		return this.vid;
	}
	
	public String getVideoIconPath() {
		return this.videoIconPath;
	}

	public DownloadTask2 getVideoOrigin() {
		return this.videoOrigin;
	}

	public long getmDownloadBeginning() {
		return this.mDownloadBeginning;
	}

	public float getmDownloadedTimeLength() {
		return this.mDownloadedTimeLength;
	}
	
	/**
	 * Reads videoOrder; setmJI writes the same field.
	 */
	public int getmJI() {
		return this.videoOrder;
	}
	
	/**
	 * 是否为完整MP4的视频
	 * @return true：完整MP4
	 */
	public boolean isFullMp4() {
		// True when either vid or definition is 0, the same case in which saveDownloadInfo skips
		// fetching video details.
		if (vid == 0 || definition == 0) {
			return true;
		}
		return false;
	}

	public boolean isAutoStopped() {
		return this.downloadState == 9;
	}
	
	public boolean isCanceled() {
		return this.downloadState == 6;
	}
	
	public boolean isCompleted() {
		return this.downloadState == 7;
	}
	public boolean isFailed() {
		return this.downloadState == 8;
	}
	public boolean isRunning() {
		return this.downloadState == 4;
	}
	
	public boolean isStopOrCancel() {
		// True for stopped (5) or canceled (6).
		return this.downloadState == 5
				|| this.downloadState == 6;
	}
	
	public boolean isStopped()
	{
		return downloadState == 5;
	}
	/**
	 * Waiting (3) or running (4); DownloadHelper uses this to avoid resubmitting a task and to
	 * choose which tasks to cancel.
	 */
	public boolean isWaitOrRun() {
		return isWaitting() || isRunning();
	}
	public boolean isWaitting() {
		return this.downloadState == 3;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public void setDefinition(int definition) {
		this.definition = definition;
	}
	/**
	 * E.g. 0.12345 becomes Math.round(12.345) = 12, then 0.12; 0.125 becomes 13, then 0.13.
	 */
	public void setDownloadProgress(float percent) {
		//percent float保留小数点后两位小数
		this.downloadProgress = Math.round(percent*100)/100f;
	}
	
	public void setDownloadUrl(String url) {
		this.downloadUrl = url;
	}

	public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
	public void setPlayPosition(long playPosition) {
		this.playPosition = playPosition;
	}
	
	public void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}
	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}
	public void setSite(int site) {
		this.site = site;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVid(long vid) {
		this.vid = vid;
	}
	public void setVideoIconPath(String videoIconPath) {
		this.videoIconPath = videoIconPath;
	}
	public void setVideoOrigin(DownloadTask2 videoOrigin) {
		this.videoOrigin = videoOrigin;
	}

	public void setmDownloadBeginning(long mDownloadBeginning) {
		this.mDownloadBeginning = mDownloadBeginning;
	}
	public void setmDownloadedTimeLength(float mDownloadedTimeLength) {
		this.mDownloadedTimeLength = mDownloadedTimeLength;
	}
	
	public void setmJI(int videoOrder) {
		this.videoOrder = videoOrder;
	}
}
