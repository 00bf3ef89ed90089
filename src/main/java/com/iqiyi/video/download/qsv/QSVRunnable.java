/*
 * Turns a local QSV file into a download task. run parses the file with QsvParser. A zero result
 * registers a task with the parsed album id, tv id and movie name, then requests album info so
 * AlbumInfoCallback can attach a thumbnail. Any other result registers a task keyed by the current
 * time in milliseconds and named after the file. Both paths split the path with the static helpers
 * and hand the shared handler to the controller, and only run creates the parser that the
 * construct methods read.
 */
package com.iqiyi.video.download.qsv;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.iqiyi.video.download.controller.DownloadControllerExt;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.io.File;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.android.corejar.utils.StringSecurity;

/**
 * qsv文件解析运行类
 *
 */
public class QSVRunnable implements Runnable {
	private static final String TAG = "QSVRunnable";
	/**
	 * Package-private so AlbumInfoCallback can use it when parsing the response.
	 */
	Context context;
	private QsvParser parser;
	private String filepath;

	/**
	 * Created with the no-argument Handler constructor, so the object must be constructed on a
	 * thread that has a Looper.
	 */
	Handler handler = new RunnableHandler(this);

	/**
	 * 构造函数
	 * @param context
	 * @param filepath: 文件所在路径，本地文件则为QSV所在路径
	 */
	public QSVRunnable(Context context, String filepath) {
		this.context = context;
		this.filepath = filepath;
	}
	
	/**
	 * 将QSV文件中解析出的信息添加为下载任务，并请求专辑信息更新下载对象
	 */
	private void constructDownloadObj(){
		// Reads values filled in by a successful ParseQsv in run.
		long albumId = parser.getAlbumId();
		long tvId = parser.getTvId();
		String tvName = parser.getMovieName();
		parser.getSourceId();
		
		File file = new File(filepath);
		String fileDir = getQsvFileDir(filepath);
		String fileName = getQsvFileName(filepath);
		// Stays 0 when the file does not exist.
		long fileSize = 0;
		if (file.exists()){
			fileSize = file.length();
		}
		String subjectIdsList = "";
		String quality = "PC客户端";
		// The tv id list holds only this one tv id.
		String tvIdsList = tvId + "";
		
		DownloadControllerExt.getInstance().addQSVDownloadTask(handler, albumId + "", tvId + "", fileDir, fileName, subjectIdsList, tvName, "", (int)fileSize, 0, quality, tvIdsList);
		// The album request goes out only after the task is added, because its callback updates
		// the object keyed albumId_tvId.
		updateDownloadObj(albumId, tvId);
	}
	
	/**
	 * 解析失败时，以当前时间作为id、以文件名作为名称添加下载任务
	 */
	private void constructLocalDownloadObj(){
		// The same millisecond timestamp serves as both album id and tv id, and the tv id list is
		// left empty.
		String albumId = System.currentTimeMillis() + "";
		String tvId = albumId;
		
		File file = new File(filepath);
		String fileDir = getQsvFileDir(filepath);
		String fileName = getQsvFileName(filepath);
		long fileSize = 0;
		if (file.exists()){
			fileSize = file.length();
		}
		
		String subjectIdsList = "";
		String tvName = fileName;
		String quality = "PC客户端";
		
		String tvIdsList = "";
		
		AppLog.log(TAG, "filepath = " + filepath);
		AppLog.log(TAG, "fileDir = " + fileDir);
		AppLog.log(TAG, "fileName = " + fileName);
		AppLog.log(TAG, "length = " + fileSize);
		
		DownloadControllerExt.getInstance().addQSVDownloadTask(handler, albumId + "", tvId + "", fileDir, fileName, subjectIdsList, tvName, "", (int)fileSize, 0, quality, tvIdsList);
	}
	
	/**
	 * 通过完整的文件路径获取到缓存目录
	 * 
	 * @param filepath
	 *            : 文件路径
	 * @return
	 */
	public static String getQsvFileDir(String filepath) {
		// For "/sdcard/a/movie.qsv" the last slash is at index 9, giving "/sdcard/a"; an empty
		// path or one without a slash gives null.
		if (!TextUtils.isEmpty(filepath)) {
			int lastDot = filepath.lastIndexOf("/");
			if (lastDot != -1) {
				return filepath.substring(0, lastDot);
			}
		}
		return null;
	}

	/**
	 * 通过完整的文件路径获取到文件名(不带qsv结尾)
	 * 
	 * @param filepath
	 *            : 文件路径
	 * @return
	 */
	public static String getQsvFileName(String filepath) {
		if (!TextUtils.isEmpty(filepath)) {
			int lastDot = filepath.lastIndexOf("/");
			// For "/sdcard/a/movie.qsv" this yields "movie": from after the last slash up to the
			// first ".qsv"; null if either is missing.
			int qsvIndex = filepath.indexOf(".qsv");
			if (lastDot != -1 && qsvIndex != -1) {
				return filepath.substring(lastDot + 1, qsvIndex);
			}
		}
		return null;
	}
	/**
	 * 通过完整的文件路径获取到文件名（带qsv结尾）
	 * 
	 * @param filepath
	 *            : 文件路径
	 * @return
	 */
	public static String getQsvFileNameWithSuffix(String filepath) {
		if (!TextUtils.isEmpty(filepath)) {
			int lastDot = filepath.lastIndexOf("/");
			// ".qsv" only has to be present; it is kept in the result, so "/sdcard/a/movie.qsv"
			// gives "movie.qsv".
			int qsvIndex = filepath.indexOf(".qsv");
			if (lastDot != -1 && qsvIndex != -1) {
				return filepath.substring(lastDot + 1);
			}
		}
		return null;
	}
	
	/**
	 * 请求专辑信息，用返回的图片更新对应的下载对象
	 * @param albumId
	 * @param tvId
	 */
	private void updateDownloadObj(long albumId, long tvId){
		// Must match the key used when the task was added, e.g. albumId 100 and tvId 200 give
		// "100_200".
		String tvQipuId = albumId + "_" + tvId;
		AlbumTask request = new AlbumTask();
		// The request carries a signed header built from the context and the library's phone key.
		request.setRequestHeader(StringSecurity.getSignedHeader(context, QYVideoLib.param_mkey_phone, 0, ""));
		request.todo(context, "", new AlbumInfoCallback(this, request, tvQipuId), DownloadHelper.getRequestAlbumParams(albumId + "", tvId + "", "0"));
	}

	@Override
	public void run() {
		AppLog.log(TAG, "filepath = " + filepath);
		parser = new QsvParser(filepath);
		int ret = parser.ParseQsv();
		// A zero return means success; any other value falls back to a task built from the file
		// name.
		if (ret == 0){
			AppLog.log(TAG, "ParseQsv success");
			AppLog.log(TAG, "albumID = " + parser.getAlbumId() + " tvID " + parser.getTvId() + " movieName = " + parser.getMovieName() + " playLength = " + parser.getPlayLength());
			constructDownloadObj();
		}else{
			AppLog.log(TAG, "ParseQsv fail");
			constructLocalDownloadObj();
		}
	}

}
