/*
 * Holds shared download constants. APP_PT is volatile, so a new value set at runtime is seen by
 * all threads. The PATH_ names are keys for native library paths.
 */
package com.iqiyi.video.download.constants;

/**
 * 下载组件内容常量或Flag类
 */
public class DownloadCommon {
	public static volatile int  APP_PT = 1;// 平台PT值
	public static final int APP_PF2 = 22;
	public static final int APP_PRODUCT1 = 222;//下载产品标识通道号
	
	/*************************动态加载so路径****************************/	
	public static final String PATH_LIBHCDNCLIENTNET = "PATH_LIBHCDNCLIENTNET";
	public static final String PATH_LIBHCDNDOWNLOADER = "PATH_LIBHCDNDOWNLOADER";
	public static final String PATH_LIBKEY = "PATH_LIBKEY";
	public static final String PATH_LIBCURL = "PATH_LIBCURL";
}
