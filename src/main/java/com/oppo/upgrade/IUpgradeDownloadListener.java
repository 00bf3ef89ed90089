/*
 * Callbacks following a download through start, pause, progress as a long, success, user cancel or
 * failure with an int reason. The constants below are failure codes in bands of ten: 2x for local
 * faults, 3x for connection problems, 4x for bad file content.
 */
package com.oppo.upgrade;

/**
 * @note 应用升级下载刷新接口
 */
public interface IUpgradeDownloadListener{
	/**
	 * 开始下载
	 */
	public void onStartDownload();

	/**
	 * 下载暂停
	 */
	public void onPauseDownload();
	
	/**
	 * 下载成功
	 */
	public void downloadSuccess();
	
	/**
	 * 下载失败
	 * @param failReson 失败错误代码
	 */
    public void downloadFail(int failReson);
	
    /**
     * 下载进度更新
     * @param progress 下载进度
     */
	public void updateDownloadProgress(long progress);
	
	/**
	 * 用户取消下载
	 */
	public void onDownloadCancel();

	/**
	 * Values start at 20, so they never clash with the 11 to 13 check-error codes in
	 * ICheckUpgradeListener.
	 */
	public static final int ERROR_UNKNOW = 20;
	
	/**
	 * Grouped in the 2x band with the unknown and file-write codes.
	 */
	public static final int ERROR_OUT_OF_MEMORY = 21;
	
	/**
	 * Code for a failure while writing the file.
	 */
	public static final int ERROR_WRITE_FILE = 22;

	//下载连接超时
	public static final int ERROR_CONNECT_TIMEOUT = 31;
	//服务器连接不上，可能是服务器挂了
	public static final int ERROR_DOWNLOAD_SERVER_NOT_FOUND = 32;
	//服务器资源不存在，可能是过期了
	public static final int ERROR_SERVER_FILE_NOT_EXISTS = 33;
	//下载过程超时异常
	public static final int ERROR_SOCKET_TIMEOUT_EXCEPTION = 34;
	//其他网络异常
	public static final int ERROR_SOCKET_EXCEPTION = 35;
	
	//app包不一致
	public static final int ERROR_WRONG_MD5 = 41;
	//合成patch包失败，可能是patch包损坏
	public static final int ERROR_JOIN_PATCH_FILE_FAILD = 42;
	
	//下载的文件不完整，可能是网络中断
	public static final int ERROR_FILE_IMPERFECT = 43;
}
