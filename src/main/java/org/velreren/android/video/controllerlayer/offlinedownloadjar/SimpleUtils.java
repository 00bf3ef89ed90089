/*
 * String helpers for the offline download code: they join a directory and a name into a path, add
 * the default .mp4 suffix, take a host or a file name out of a URL, turn two counts into a
 * percentage and format an HTTP error code. Every method is static, and the class keeps no state.
 */
package org.velreren.android.video.controllerlayer.offlinedownloadjar;

public class SimpleUtils {
	//默认下载视频的存储位置
	public static final String DOWNLOAD_VIDEO_LABEL = "VIDEO";
	//应用文件默认前缀（用来创建文件夹、文件）
	public static final String APP_FILE_LABEL = "selfadation";
	//根文件路径
	public static final String ROOT_FILE_PATH = "/";
	//默认Image缓存存储位置
	public static final String DEFAULT_IMAGE_CACHE_LABEL = "IMAGECACHE";
	//视频默认后缀
	public static final String DEFAULT_DOWNLOAD_FILE_SUFFIX=".mp4";
	//默认文件名称前缀（用于网络地址截取有异常的情况）
	private final static String DEFAULT_FILE_NAME_PREFIX = "file_";
	
	/**
	 * Joins the two parts with one slash and checks neither of them, so "/sdcard/dl" and "a.mp4"
	 * give "/sdcard/dl/a.mp4".
	 */
	public static String getDownloadFilePath(String downloadDir,String name){
		return downloadDir+ROOT_FILE_PATH+name;
	}
	//从url中获取host
	public static String getHost(String urlstr) {
		String lower = urlstr.toLowerCase();
		int startnum = lower.indexOf("://");
		// The scheme test uses the lower-cased copy, but the cutting below works on the original
		// string.
		if (startnum < 0) {
			urlstr = "http://" + urlstr;
		}
		startnum = urlstr.indexOf("://") + "://".length();
		// 截取host
		String value = urlstr.substring(startnum);
		startnum = value.indexOf("/");
		if (-1 != startnum) {
			value = value.substring(0, startnum);
		}
		startnum = value.indexOf(":");
		if (-1 != startnum) {
			value = value.substring(0, startnum);
		}
		return value;
	}
	//默认加后缀
	public static String getDownloadFileName(String fileName){
		return fileName+DEFAULT_DOWNLOAD_FILE_SUFFIX;
	}
	//从url中获取文件名
	public static String getFileName(String urlStr){
		String fileName="";
		if(null== urlStr || "".equals(urlStr)){
			return fileName;
		}
		fileName=DEFAULT_FILE_NAME_PREFIX+"_"+System.currentTimeMillis();
		int startnum = urlStr.lastIndexOf("/");
		if (-1 != startnum && startnum != urlStr.length()-1) {
			fileName=urlStr.substring(startnum+1);
			int endnum = fileName.indexOf("?");
			if(endnum>-1){
				fileName=fileName.substring(0, endnum);
			}
		}
		return fileName;
	}
	//计算百分比
	public static float calPercent(long cur,long all){
		// With cur=50 and all=200 the result is 25.0. Because this is float division, all=0
		// returns Infinity (or NaN when cur is also 0) instead of throwing.
		return 100*(cur*1.0f)/(all*1.0f);
	}
	
	//http错误提示（所有接口）
	public static String httpErrorPrompt(int error) {
        String info = "";
        // Only the default branch exists, so every code maps to "errorCode:" plus the number, for
        // example 404 to "errorCode:404".
        switch (error) {
        default:
            info = "errorCode:" + error;
            break;
        }
        return info;
    }
}
