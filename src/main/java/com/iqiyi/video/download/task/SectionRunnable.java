/*
 * Downloads one section of a video over HTTP with resume, checking each 2 MB block against a CRC
 * table when one is available. run calls downloadSection repeatedly; only the result "-5" leads to
 * another attempt, after a back-off sleep, and any other result or a turned-off switcher ends the
 * loop. downloadSection first gets a real download URL through authNormal or authVip, which both
 * go through requestRealUrl. It then loads or starts fetching the CRC table, requests data from
 * the last 2 MB boundary of the file, and writes only verified blocks. Error code, failing-IDC
 * list, retry counters and the CRC object live on the object across attempts, and cancel may run
 * on another thread to stop the switcher, the CRC work and the live HTTP client.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.crc.CRCUtils;
import com.iqiyi.video.download.crc.CRCVerfiyConfig;
import com.iqiyi.video.download.crc.F4vCRc;
import com.iqiyi.video.download.engine.switcher.XBooleanSwitcher;
import com.iqiyi.video.download.key.QiyiKeyManager;
import com.iqiyi.video.download.key.QiyiVipInfo;
import com.iqiyi.video.download.utils.DownloadConstance;
import com.iqiyi.video.download.utils.DownloadDeliver;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.DownloadThreadUtil;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.iqiyi.video.download.utils.XStorageUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.basecore.engine.http.ApnCheckor;
import org.velreren.basecore.engine.http.HttpRequestAdapter;
import org.velreren.basecore.engine.http.HttpRequestBean;

import tv.pps.jnimodule.localserver.F4vSection;

/**
 * 网络下载模块
 * 分段下载，支持断点续传，按2MB块进行crc校验
 */
public class SectionRunnable implements Runnable
{
	private Context mContext;
	private DownloadBean mBean;
	/**
	 * Describes the section: source URL, file id, save path, declared size and whether it is an
	 * MP4 header, which skips CRC checks.
	 */
	F4vSection mSection;
	private int mRetryMax;
	/**
	 * Last failure code, read back through getErrorCode; requestRealUrl also checks it for "10000"
	 * or "4037" before a new auth request.
	 */
	String errorCode;
	/**
	 * Volatile because getDownSize reads it from other threads; each attempt resets it to the
	 * block-aligned resume point, then adds the bytes read.
	 */
	private volatile long downSize;

	/**
	 * Cancellation flag, on from construction; cancel turns it off and every loop and response
	 * check in this class reads it.
	 */
	private XBooleanSwitcher mSwitcher;
	volatile boolean success;

	/**
	 * Set at the end of run, cancelled or not, except when finite retries run out: that path
	 * returns early and sets retryFinish instead.
	 */
	private volatile boolean finish;
	/**
	 * Kept in a volatile field so cancel on another thread can release the request in progress;
	 * cleared again once each attempt finishes.
	 */
	private volatile HttpRequestAdapter httpClient;

	/**
	 * Back-off counters: a visible download view uses infiniteRetry and resets finiteRetry;
	 * otherwise finiteRetry grows until the helper returns -1.
	 */
	private int finiteRetry;
	private int infiniteRetry;
	private String mVid;
	private String mDeviceId;
	/**
	 * The "z" value from the last auth response; added to downVideoDataFailIdc after a 405 or a
	 * CRC mismatch.
	 */
	private String idcServer;

	/**
	 * Index of the 2 MB block being checked, i.e. the byte offset of the block divided by 2097152.
	 */
	private int startSection = 0;
	/**
	 * Cleared after the first wait, so the wait for the CRC table happens at most once per object,
	 * not once per attempt.
	 */
	private boolean isNeedWait = true;
	/**
	 * CRC table for the section; while it is null, blocks are written unchecked.
	 */
	volatile F4vCRc mF4vCrc;
	F4vDownloadTask$CRCRunnable mCRCRunnable;
	private Future mCRCFuture;
	/**
	 * False once a local CRC file fails to parse, so the 30-second wait for the table is skipped.
	 */
	volatile boolean isGetCrcSuccess = true;
	/**
	 * Reset to 0 by each block that passes; the third mismatch in a row gives the section up.
	 */
	private int verifyFailTimes = 0;//校验失败次数。
	private int downVideoDataFailTimes = 0;//405或crc校验失败后的重试次数
	/**
	 * IDC values joined by the URL-encoded "|" ("%7C"), e.g. "A%7CB", and sent as the z parameter
	 * by requestRealUrl.
	 */
	private StringBuilder downVideoDataFailIdc = new StringBuilder();//下载失败的idc
	boolean isRetrying;
	private boolean retryFinish = false;

	public boolean isRetryFinish() {
		return retryFinish;
	}

	public void setRetryFinish(boolean retryFinish) {
		this.retryFinish = retryFinish;
	}

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param section 分段对象
	 * @param retryMax 最大重试次数
	 * @param pseudoDownloadBean 下载对象
	 */
	public SectionRunnable(Context context, F4vSection section, int retryMax, DownloadBean pseudoDownloadBean, String vid, String deviceId)
	{
		mContext = context;
		mSection = section;
		mRetryMax = retryMax;
		mSwitcher = new XBooleanSwitcher(true);
		success = false;
		finish = false;
		// File.length is 0 when the file does not exist, so a new section starts with downSize 0.
		downSize = new File(mSection.getSavePath()).length();
		mBean = pseudoDownloadBean;
		mVid = vid;
		mDeviceId = deviceId;
	}
	
	
	public boolean isRetrying() {
		return isRetrying;
	}

	/**
	 * 非VIP鉴权：在地址中插入key后请求真实下载地址
	 */
	private String authNormal(F4vSection section, byte[] buffer) {
		// Builds the key URL on the other host and inserts the key before "videos/": with key K,
		// ".../a/videos/x.f4v" becomes ".../a/K/videos/x.f4v". A missing key or missing "videos/"
		// returns "-5", so run retries.
		AppLog.log(F4vDownloadTask.TAG, "非VIP鉴权！！！" + section.getFileId());
		String baseUrl = section.getUrl().replace("sf.video-cdn.example", "pdata.video-cdn.example");
		String key = QiyiKeyManager.getInstance().getKey(section.getFileId());
		if(key == null) {
			errorCode = "4920";
			return "-5";
		}
		StringBuilder builder = new StringBuilder(baseUrl);
		int index = baseUrl.indexOf("videos/");
		if(index == -1) {
			return "-5";
		}
		builder.insert(index, key + "/");
		return requestRealUrl(builder.toString(), section.getFileId(), buffer);
	}

	/**
	 * VIP鉴权：拼接vip信息后请求真实下载地址
	 */
	private String authVip(F4vSection section, byte[] buffer) {
		// Asks for VIP data with album id, vid and device id, then adds vid, t and QY00001 as a
		// query to the rewritten URL; a null result returns "-5" for a retry.
		AppLog.log(F4vDownloadTask.TAG, "VIP鉴权！！！" + section.getFileId());
		String albumId = (String) mBean.getParams("album_id");
		AppLog.log(F4vDownloadTask.TAG, "调用getVipInfoFromLibKey().aid=" + albumId + ",cid=YOUR_CLIENT_ID,vid=" + mVid + ",uuid=" + mDeviceId);
		QiyiVipInfo vipInfo = QiyiKeyManager.getInstance().getVipInfo(mContext, albumId, "YOUR_CLIENT_ID", mVid, mDeviceId);
		if(vipInfo == null) {
			AppLog.log(F4vDownloadTask.TAG, "调用getVipInfoFromLibKey().返回为null");
			return "-5";
		}
		AppLog.log(F4vDownloadTask.TAG, "调用getVipInfoFromLibKey().返回成功!");
		String baseUrl = section.getUrl();
		AppLog.log(F4vDownloadTask.TAG, "baseUrl:" + baseUrl);
		String pdataUrl = baseUrl.replace("sf.video-cdn.example", "pdata.video-cdn.example");
		AppLog.log(F4vDownloadTask.TAG, "VIP鉴权前的url:" + pdataUrl);
		String vipUrl = pdataUrl + "?cid=YOUR_CLIENT_ID&vid=" + mVid + "&t=" + vipInfo.getT() + "&QY00001=" + vipInfo.getU();
		AppLog.log(F4vDownloadTask.TAG, "VIP鉴权后拼接的url:" + vipUrl);
		return requestRealUrl(vipUrl, section.getFileId(), buffer);
	}

	/**
	 * 鉴权后下载分段数据，并按2MB块进行crc校验
	 * @return "-5"表示需要重试
	 */
	private String downloadSection(F4vSection section, File file, byte[] buffer){
		// Returns "-5" for a retry, or "true"/"false"; run treats both as final, and only the
		// success field tells them apart as an outcome.
		String realDownloadUrl = null;
		
		// Any vip parameter above zero counts as a VIP user.
		int vip = DownloadUtil.toI((Integer)mBean.getParams("vip"), 0);
		boolean isVip = vip > 0;/**是否是vip用户*/
		
		if(isVip) {
			//非mp4头且不是第一段时走VIP鉴权
			if(mSection.getIsMp4Header() == 0 && !mSection.getSavePath().endsWith("001.f4v")) {
				realDownloadUrl = authVip(section, buffer);
			} else {
				realDownloadUrl = authNormal(section, buffer);
			}
		} else {
			realDownloadUrl = authNormal(section, buffer);
		}
		
		//检查是否-5
		if(!TextUtils.isEmpty(realDownloadUrl) && realDownloadUrl.equals("-5")){
			AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "鉴权获取l字段失败！！>>>网络异常");
			return "-5";
		}
		
		// A null URL means auth failed in a way that is not retried.
		if(realDownloadUrl == null){
			AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "鉴权获取l字段失败！！");
			errorCode = "4026";
			return "false";
		}
		File f4vCRCFile = CRCUtils.getF4vCRCFile(mSection);//crc文件
		File profileFile = CRCUtils.getF4vPropertyFile(mSection);//crc的配置文件
		// A local CRC file is parsed at once; on a parse error the section still downloads, just
		// unchecked.
		if(f4vCRCFile != null && f4vCRCFile.exists()){//本地已有crc文件
			try {
				mF4vCrc = CRCUtils.getF4vCRC(f4vCRCFile);
				AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":本地已经存在该crcFile");
			} catch (IOException e) {
				errorCode = "88888";
				DownloadDeliver.deliverQosDownload(mContext, errorCode);
				mF4vCrc = null;
				isGetCrcSuccess = false;
				AppLog.log(F4vDownloadTask.TAG, "解析本地f4vCRC文件出错-->"+ e.getMessage());
			}
		} else if(f4vCRCFile != null) {//尝试去下载crc
			String crcRealDownloadUrl = getF4vCRCFileDownloadURL(realDownloadUrl);
			mCRCRunnable = new F4vDownloadTask$CRCRunnable(mContext, mBean, mSection, 3, crcRealDownloadUrl, new SectionCrcCallback(this));
			mCRCFuture = DownloadThreadUtil.execute(mCRCRunnable);
		}
		/**如果f4v的profile文件木有，则创建一份*/
		if(profileFile != null && !profileFile.exists()){
			try {
				if(profileFile.createNewFile()){
					// 创建成功
					AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":profile->"+profileFile.getAbsolutePath()+"创建成功！");
				}
			} catch (IOException e) {
				AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":" +  "IOException->"+e.getMessage());
			}

		}
		
		FileOutputStream output = null;
		InputStream in = null;
		BufferedInputStream bufIn = null;
		long contentLength = 0;
		long len = 0;
		int count = 0;
		long fileLocation = file.length();
		long startLoc = 0;
		long realFileSize = 0;
		AppLog.log(F4vDownloadTask.TAG, section.getFileId() + ",断点续传的位置：" + fileLocation + ",分段大小：" + section.getFileSize() + ",url:" + realDownloadUrl);
		AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "调整前startLoc->" + fileLocation);
		// Resume starts at the last whole block: a file of 5,000,000 bytes gives 5,000,000 %
		// 2,097,152 = 805,696, so startLoc is 4,194,304 and startSection is 2.
		startLoc = fileLocation - (fileLocation) % 2097152L;
		AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "调整后startLoc->" + startLoc);
		downSize = startLoc;
		startSection = (int) (startLoc / 2097152L);
		HttpRequestBean bean = new HttpRequestBean();
		bean.setApnTag(ApnCheckor.getCurrentUsedAPNTag(mContext));
		bean.setRequestUrl(realDownloadUrl);
		bean.setMethod("GET");
		bean.addHeader("Connection", "Keep-Alive");
		bean.addHeader("User-Agent", DownloadHelper.getUserAgentInfoForDownload(mContext));
		bean.setConnectionTimeout(10000);
		bean.setSocketTimeout(10000);
		// The open-ended range starts at the block-aligned startLoc, not at the file length, and
		// the file below is cut back to startLoc before appending.
		bean.addHeader("Range", "bytes=" + startLoc + "-");
		// Stored in the field before the request so cancel can release it while request or read is
		// blocking.
		httpClient = new HttpRequestAdapter(bean);
		String ret = "false";
		try
		{
			// A non-zero tag is a request failure; -5 is retried, others are final, and both store
			// the pinged server IP and segment index on the bean.
			int tag = httpClient.request();
			/** 如果返回值不是0，则发生了异常 */
			if(tag != 0){
				AppLog.log(F4vDownloadTask.TAG, section.getFileId() + ",httpClient请求失败!code:" + tag);
				errorCode = "4031";
				/** 开始ping一个地址 */
				String pingResult = DownloadUtil.ping(realDownloadUrl);
				String ip = DownloadHelper.getIpAddressFromPingResult(pingResult);
				mBean.setParams("svrip", ip);
				String segidx = DownloadHelper.getSegidxForF4v(mSection.getSavePath());
				mBean.setParams("segidx", segidx);
				AppLog.log(F4vDownloadTask.TAG, section.getFileId() + ",ping结果:" + pingResult);
				if(tag == -5){
					ret = "-5";
				}else{
					ret = "false";
				}
				return ret;
			}
			org.apache.http.HttpResponse httpResponse = httpClient.getHttpResponse();
			if(httpResponse == null)
			{
				AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "，下载服务器没有响应，Response == null");
				errorCode = "4031";
				/**说明服务器没有响应，是否是网络状态为连接了*/
				/** 开始ping一个地址 */
				String pingResult = DownloadUtil.ping(realDownloadUrl);
				String ip = DownloadHelper.getIpAddressFromPingResult(pingResult);
				mBean.setParams("svrip", ip);
				String segidx = DownloadHelper.getSegidxForF4v(mSection.getSavePath());
				mBean.setParams("segidx", segidx);
				AppLog.log(F4vDownloadTask.TAG, section.getFileId() + ",ping结果:" + pingResult);
				return "false";
			}
			
			if(!mSwitcher.isOn()) 
			{
				AppLog.log(F4vDownloadTask.TAG, section.getFileId() + " Is Cancelled2");
				return "false";
			}
			
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			AppLog.log(F4vDownloadTask.TAG, section.getFileId() + ",下载服务器返回状态:" + statusCode);
			// A 405 records the IDC that served it and returns "false", so a later auth request
			// can add it to the z parameter.
			if(statusCode == 405) {
				errorCode = "4037";
				if(!TextUtils.isEmpty(idcServer)) {
					if(downVideoDataFailIdc.length() == 0) {//如果是第一次出错
						downVideoDataFailIdc.append(idcServer);
					} else {//用|分隔
						try {
							downVideoDataFailIdc.append(URLEncoder.encode("|", "utf-8")).append(idcServer);
						} catch (UnsupportedEncodingException e) {
							if (AppLog.isDebug()) {
								e.printStackTrace();
							}
						}
					}
				}
				return ret;
			}
			if(statusCode == 200 || statusCode == 206)
			{
				isRetrying = false;
				// A 200 ignored the range: its body is the whole section, written from the start.
				if(statusCode == 200 && startLoc > 0) {
					startLoc = 0;
					downSize = 0;
					startSection = 0;
				}
				// A missing entity or unknown length (negative) ends up in the contentLength <= 0
				// failure below.
				if(httpResponse.getEntity() == null){
					contentLength = 0; 
				} else {
					contentLength = httpResponse.getEntity().getContentLength();
				}
				realFileSize = contentLength + startLoc;
				AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "，ContentLength =" + contentLength + 
						"，真实分段文件大小=" + realFileSize + "，声明分段文件大小=" + section.getFileSize());
				if(contentLength <= 0)
				{
					AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "，下载请求失败，ContentLength<0");
					errorCode = "4032";
					return "false";
				}
				in = (InputStream) httpClient.getResponseData();
				if(in == null)
				{
					AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "，下载服务器响应没有内容，InputStream == null");
					errorCode = "4033";
					return "false";
				}
				AppLog.log(F4vDownloadTask.TAG, section.getFileId() + ",通信成功，开始写文件");
				len = 0;
				count = 0;
				try
				{
					bufIn = new BufferedInputStream(in);
					// Append mode plus truncate drops the unverified partial block; truncate never
					// grows a shorter file, and after a 200 it empties the file.
					output = new FileOutputStream(file, true);
					output.getChannel().truncate(startLoc);
					/**只按2MB整块写入并校验*/
					while(true){
						if(!mSwitcher.isOn()) 
						{
							AppLog.log(F4vDownloadTask.TAG, section.getFileId() + " Is Cancelled3");
							return "false";
						}
						int c;
						// Reads into the buffer at offset count, so it fills to exactly one 2 MB
						// block before that block is checked.
						c = bufIn.read(buffer, count, 2097152 - count);
						if(c == -1) 
						{
							break;
						}
						/**如果读到的就是最后的位置了，那么则读出来的还是要写入*/
						if(len == contentLength){
							break;
						}
						downSize += c;
						len += c;
						// A block that is not yet full keeps reading before any write or check.
						if(c + count < 2097152) {
							count += c;
							continue;
						} else {
							if(!mSwitcher.isOn()) 
							{
								AppLog.log(F4vDownloadTask.TAG, section.getFileId() + " Is Cancelled5");
								return "false";
							}
							// MP4 header sections are written block by block with no CRC check.
							if(mSection.getIsMp4Header() != 0) {
								output.write(buffer, 0, 2097152);
								count = 0;
								continue;
							}
							// Waits once, up to 30 s, for the background CRC table; cancel wakes
							// this wait through notifyAllF4vCRC.
							if (isNeedWait && mF4vCrc == null) {
								isNeedWait = false;
								AppLog.log(F4vDownloadTask.TAG, "fileId" + mSection.getFileId() + "Wait>>>>>>>>最多等待30秒后启动下载....");
								if(isGetCrcSuccess) {
									CRCUtils.waitForF4vCRC(section, 30000L);//最多等待30秒
								} else {
									AppLog.log(F4vDownloadTask.TAG, "fileId" + mSection.getFileId() + "Wait>>>>>>>由于没有正确拿到crc文件，所以不用等待30秒....");
								}
								AppLog.log(F4vDownloadTask.TAG, "fileId" + mSection.getFileId() + "Wait>>>>>>>>已经被通知可以继续下载了....");
							}
							//crc检验
							if(mF4vCrc != null && (mF4vCrc == null || mF4vCrc.getSections() <= startSection || mF4vCrc.getCrc_values().get(startSection) != CRCUtils.getCRCValue(buffer))){
								//校验失败。
								verifyFailTimes++;
								errorCode = "10000";
								// On the third failure in a row the section is given up: "true"
								// with success false, error code and segment index on the bean.
								// Fewer failures record the IDC and return "false".
								if(verifyFailTimes == 3) {
									AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":" + (startSection + 1) + "/" + mF4vCrc.getSections() +"校验失败！");
									success = false;
									mBean.setErrorCode(errorCode);
									mBean.setParams("segidx", DownloadHelper.getSegidxForF4v(mSection.getSavePath()));
									return "true";
								} else {
									if(!TextUtils.isEmpty(idcServer)) {
										if(downVideoDataFailIdc.length() == 0) {//如果是第一次出错
											downVideoDataFailIdc.append(idcServer);
										} else {//用|分隔
											// UnsupportedEncodingException is an IOException, so
											// here it would reach the catch below.
											downVideoDataFailIdc.append(URLEncoder.encode("|", "utf-8")).append(idcServer);
										}
									}
									AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":" + (startSection + 1) + "/" + mF4vCrc.getSections() +"校验失败！第" + verifyFailTimes + "失败");
									return "false";
								}
							} else if(mF4vCrc == null) {
								AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":校验文件没有获取到，没有进行校验！");
							} else {
								// A pass resets the failure count and stores the block index in
								// the profile file.
								verifyFailTimes = 0;
								CRCVerfiyConfig.getInstance().putIntValues(CRCUtils.getF4vPropertyFile(mSection), mSection.getFileId(), startSection);
								AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":" + (startSection + 1) + "/" + mF4vCrc.getSections() +"校验成功！");
							}
							// The index moves on before the write; if the write throws, the next
							// attempt takes the index from file length anyway.
							startSection++;
							output.write(buffer, 0, 2097152);
							count = 0;
							continue;
						}
					}

					if(!mSwitcher.isOn()) 
					{
						AppLog.log(F4vDownloadTask.TAG, section.getFileId() + " Is Cancelled4");
						return "false";
					}
					// The last, shorter block: its CRC is taken over the first count bytes, and
					// startSection is not moved since nothing follows.
					if(count > 0) {
						if(mSection.getIsMp4Header() != 0) {
							output.write(buffer, 0, count);
						} else {
							if (isNeedWait && mF4vCrc == null) {
								isNeedWait = false;
								AppLog.log(F4vDownloadTask.TAG, "fileId" + mSection.getFileId() + "Wait>>>>>>>>最多等待30秒后启动下载....");
								if(isGetCrcSuccess) {
									CRCUtils.waitForF4vCRC(section, 30000L);//最多等待30秒
								} else {
									AppLog.log(F4vDownloadTask.TAG, "fileId" + mSection.getFileId() + "Wait>>>>>>>由于没有正确拿到crc文件，所以不用等待30秒....");
								}
								AppLog.log(F4vDownloadTask.TAG, "fileId" + mSection.getFileId() + "Wait>>>>>>>>已经被通知可以继续下载了....");
							}
							if(mF4vCrc != null && (mF4vCrc.getSections() <= startSection || mF4vCrc.getCrc_values().get(startSection) != CRCUtils.getCRCValue(buffer, 0, count))){
								verifyFailTimes++;
								errorCode = "10000";
								//校验失败。
								if(verifyFailTimes == 3) {
									AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":" + (startSection + 1) + "/" + mF4vCrc.getSections() +"校验失败！");
									success = false;
									mBean.setErrorCode(errorCode);
									// Unlike the full-block path, no segment index is put on the
									// bean here.
									return "true";
								}else {
									if(!TextUtils.isEmpty(idcServer)) {
										if(downVideoDataFailIdc.length() == 0) {//如果是第一次出错
											downVideoDataFailIdc.append(idcServer);
										} else {//用|分隔
											downVideoDataFailIdc.append(URLEncoder.encode("|", "utf-8")).append(idcServer);
										}
									}
									AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":" + (startSection + 1) + "/" + mF4vCrc.getSections() +"校验失败！第" + verifyFailTimes + "失败");
									return "false";
								}
							} else if(mF4vCrc == null) {
								AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":校验文件没有获取到，没有进行校验！");
							} else {
								verifyFailTimes = 0;
								CRCVerfiyConfig.getInstance().putIntValues(CRCUtils.getF4vPropertyFile(mSection), mSection.getFileId(), startSection);
								AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":" + (startSection + 1) + "/" + mF4vCrc.getSections() +"校验成功！");
							}
							output.write(buffer, 0, count);
						}
					}
					output.flush();
					// Success requires the file to reach the declared size: a declared 5,000,000
					// that stops at 4,194,304 returns "false" without success.
					if(file.length() >= section.getFileSize()) {
						success = true;
						return "true";
					}
					return "false";
				}
				catch (IOException e)
				{
					e.printStackTrace();
					AppLog.log(F4vDownloadTask.TAG, section.getFileId() + "IOException:" + e.getMessage());
					AppLog.log(F4vDownloadTask.TAG, "检测容量是否已满？");
					// On a write or read error, a full save directory (checked against 2 MB) ends
					// the section with "true" and success false; otherwise it is retried.
					boolean isFull = XStorageUtil.isFull(mBean.getSaveDir(), 2097152L);
					if(isFull)
					{
						AppLog.log(F4vDownloadTask.TAG, "存储已满，无法继续下载..");
						errorCode = "0003";
						success = false;
						return "true";
					}
					else
					{
						return "-5";
					}
				}
			}
			else
			{
				// Status codes other than 200, 206 and 405 end the section.
				AppLog.log(F4vDownloadTask.TAG, section.getFileId() + ",返回状态码错误，重新请求");
				errorCode = "4036";
				return "false";
			}
		}
		finally
		{
			// Each return above passes here, so streams are closed and the client released on
			// every path.
			try
			{
				if(bufIn != null)
				{
					bufIn.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				if(in != null)
				{
					in.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				if(output != null)
				{
					output.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			httpClient.release();
			// Cleared after release; cancel copies the field into a local first, so clearing here
			// cannot make cancel fail.
			httpClient = null;
		}
	}

	private String getF4vCRCFileDownloadURL(String realDownloadUrl) {
		// Only a suffix followed by "?" is rewritten: "x.f4v?a=1" becomes "x.f4vcrc?a=1"; other
		// URLs give null.
		if(TextUtils.isEmpty(realDownloadUrl)) {
			return null;
		}
		if(realDownloadUrl.contains(".f4v?")) {
			//如果是.f4v文件，修改为.f4vcrc文件
			return realDownloadUrl.replace(".f4v?", ".f4vcrc?");
		}
		if(realDownloadUrl.contains(".pfvmeta?")) {
			return realDownloadUrl.replace(".pfvmeta?", ".pfvmetacrc?");
		}
		return null;
	}


	/**
	 * Gets the auth JSON and returns its "l" value as the real URL, "-5" when the request tag is
	 * -5, or null on any other failure. The buffer passed in is the download buffer, reused
	 * because no data is read yet in that attempt.
	 */
	private String requestRealUrl(String baseUrl, String sectionFileId, byte[] buffer) {
		InputStream in = null;
		AppLog.log(F4vDownloadTask.TAG, sectionFileId + ",鉴权获取l字段,请求地址:" + baseUrl);
		// The z and retry parameters are added only when IDCs were recorded: with "A%7CB" the
		// first retry appends "&z=A%7CB&retry=1", or "?z=..." if no query exists.
		if(downVideoDataFailIdc.length() > 0 || (!TextUtils.isEmpty(errorCode) && (errorCode.equals("10000") || errorCode.equals("4037")))) {
			//405或crc校验失败后重试，带上失败的idc
			AppLog.log(F4vDownloadTask.TAG, mSection.getFileId() + ":requestRealUrl 由于405或者crc校验失败重试" + (downVideoDataFailTimes + 1) + "次");
			if(downVideoDataFailIdc.length() > 0) {//调用启明星
				StringBuilder stringBuilder = new StringBuilder(baseUrl);
				stringBuilder.append(baseUrl.contains("?") ? "&z=" : "?z=").append(downVideoDataFailIdc.toString()).append("&retry=").append((++downVideoDataFailTimes));
				baseUrl = stringBuilder.toString();
				AppLog.log(F4vDownloadTask.TAG, "启明星调度地址为：" + baseUrl);
			}
		}
		HttpRequestBean requestBean = new HttpRequestBean();
		requestBean.setApnTag(ApnCheckor.getCurrentUsedAPNTag(mContext));
		requestBean.setRequestUrl(baseUrl);
		requestBean.setMethod("GET");
		requestBean.setConnectionTimeout(10000);
		requestBean.setSocketTimeout(10000);
		HttpRequestAdapter httpRequestAdapter = new HttpRequestAdapter(requestBean);
		try {
			int tag = httpRequestAdapter.request();
			AppLog.log("DownloadTimer", "code = " + tag);
			if(tag != 0){
				AppLog.log(F4vDownloadTask.TAG, sectionFileId + ",,鉴权获取l字段失败!code:" + tag);
				return tag == -5 ? "-5" : null;
			}
			
			org.apache.http.HttpResponse response = httpRequestAdapter.getHttpResponse();
			if(response == null)
			{
				AppLog.log(F4vDownloadTask.TAG, sectionFileId + "，,鉴权获取l字段没有响应，Response == null");
				return null;
			}
			
			// A cancel at this point returns null, which downloadSection turns into a final
			// "false".
			if(!mSwitcher.isOn()) 
			{
				AppLog.log(F4vDownloadTask.TAG, sectionFileId + " ,鉴权获取l字段 Cancelled!");
				return null;
			}
			
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != 200)
			{
				AppLog.log(F4vDownloadTask.TAG, sectionFileId + ",鉴权获取l字段，错误返回码:" + statusCode);
				return null;
			}
			
			in = (InputStream) httpRequestAdapter.getResponseData();
			if(in == null)
			{
				AppLog.log(F4vDownloadTask.TAG, sectionFileId + "，鉴权获取l字段，InputStream == null");
				return null;
			}
			long l = 0;
			if(response.getEntity() == null){
				l = 0; 
			} else {
				l = response.getEntity().getContentLength();
			}
			AppLog.log(F4vDownloadTask.TAG, sectionFileId + "，鉴权获取l字段的请求,ContentLength=" + l);
			// Bodies declared over 5,242,880 bytes (5 MB) are rejected before reading.
			if(l > 5242880L){
				AppLog.log(F4vDownloadTask.TAG, sectionFileId + "，鉴权获取l字段的请求异常,返回数据量太大!");
				String pingResult = DownloadUtil.ping(baseUrl);
				String ip = DownloadHelper.getIpAddressFromPingResult(pingResult);
				mBean.setParams("svrip", ip);
				String segidx = DownloadHelper.getSegidxForF4v(mSection.getSavePath());
				mBean.setParams("segidx", segidx);
				AppLog.log(F4vDownloadTask.TAG, sectionFileId + ",ping结果:" + pingResult);
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int readCount = 0;
			while ((readCount = in.read(buffer, 0, 2097152)) != -1) {
				baos.write(buffer, 0, readCount);
			}
			// The body is decoded with the platform default charset.
			String content = new String(baos.toByteArray());
			AppLog.log(F4vDownloadTask.TAG, sectionFileId + ",鉴权获取l字段，服务器返回内容:" + content);
			if(!TextUtils.isEmpty(content)){
				try {
					JSONObject jsonObj = new JSONObject(content);
					// getString throws when a key is missing, so a body without "l" or "z" gives
					// "4025" and null; idcServer is set only after "l" is read.
					String realDownloadUrl = jsonObj.getString("l");
					//z字段为idc
					idcServer = jsonObj.getString("z");//IDC
					AppLog.log(F4vDownloadTask.TAG, sectionFileId +  ",鉴权获取l字段,提取的实际下载地址为:" + realDownloadUrl);
					AppLog.log(F4vDownloadTask.TAG, "idcServer:" + idcServer);
					return realDownloadUrl;
				} catch (JSONException e) {
					e.printStackTrace();
					errorCode = "4025";
					return null;
				}
			}
			// An empty body sets "4021".
			errorCode = "4021";
			return null;
		} catch (OutOfMemoryError e) {
			AppLog.log(F4vDownloadTask.TAG, sectionFileId + "，鉴权获取l字段的请求失败,内存溢出!");
			e.printStackTrace();
			/** 开始ping一个地址 */
			String pingResult = DownloadUtil.ping(baseUrl);
			String ip = DownloadHelper.getIpAddressFromPingResult(pingResult);
			mBean.setParams("svrip", ip);
			String segidx = DownloadHelper.getSegidxForF4v(mSection.getSavePath());
			mBean.setParams("segidx", segidx);
			AppLog.log(F4vDownloadTask.TAG, sectionFileId + ",ping结果:" + pingResult);
		} catch (IOException e) {
			AppLog.log(F4vDownloadTask.TAG, sectionFileId + "，鉴权获取l字段的请求失败,IOException!");
			e.printStackTrace();
			/** 开始ping一个地址 */
			String pingResult = DownloadUtil.ping(baseUrl);
			String ip = DownloadHelper.getIpAddressFromPingResult(pingResult);
			mBean.setParams("svrip", ip);
			String segidx = DownloadHelper.getSegidxForF4v(mSection.getSavePath());
			mBean.setParams("segidx", segidx);
			AppLog.log(F4vDownloadTask.TAG, sectionFileId + ",ping结果:" + pingResult);
			return null;
		} finally {
			// The auth client is released on every path, including early returns.
			httpRequestAdapter.release();
		}
		return null;
	}

	public void cancel()
	{
		//把CRCRunnable请求资源释放了
		if(mCRCRunnable != null) {
			mCRCRunnable.cancel();
		}
		//把被等待的线程都释放了
		if(mCRCFuture != null) {
			mCRCFuture.cancel(true);
		}
		CRCUtils.notifyAllF4vCRC(mSection);
		mSwitcher.turnOff();
		// Read once into a local because the download thread may null the field at the same time.
		HttpRequestAdapter client = httpClient;
		if (client != null) {
			client.release();
		}
	}

	public long getDownSize()
	{
		return downSize;
	}

	public String getErrorCode()
	{
		return errorCode;
	}

	public String getFilePath()
	{
		return mSection.getSavePath();
	}

	public boolean isFinish()
	{
		return finish;
	}

	public boolean isSuccess()
	{
		return success;
	}

	@Override
	public void run()
	{	
		// A declared size of 0 or less always downloads again; otherwise an existing file at least
		// as long as declared counts as done.
		File file = new File(mSection.getSavePath());
		/** 分段文件不存在或未下载完才下载，否则算已下载成功 */
		if (!file.exists() || mSection.getFileSize() <= 0 || file.length() < mSection.getFileSize())
		{
			AppLog.log(F4vDownloadTask.TAG, ">>>>>>>>>>>>" + mSection.getFileId() + "开始下载分段,存储路径：" + mSection.getSavePath());
			// One 2 MB buffer per run, shared by every attempt and by the auth request.
			byte[] buffer = new byte[2097152];
			Random random = new Random();
			while(mSwitcher.isOn())
			{
				String result = downloadSection(mSection, file, buffer);

				// Only "-5" is retried, and only while the switcher is on; every other result ends
				// the loop.
				if (result != null && result.equals("-5") && mSwitcher.isOn()) 
				{
					isRetrying = true;
					// While the download view is visible retries never end, and the finite counter
					// starts again from 0.
					if (DownloadConstance.isDownloadViewVisible) 
					{
						finiteRetry = 0;
						int sleepTime = DownloadUtil.getSleepTimeForInfiniteRetry(random, infiniteRetry);
						infiniteRetry++;
						AppLog.log(F4vDownloadTask.TAG, mBean.getName() + ">>>" + mSection.getFileId() + "无限重试>>>下载分段失败，infiniteRetry:" + infiniteRetry + ">>>sleepTime>>>" + sleepTime);
						DownloadUtil.sleep(mSwitcher.isOn(), sleepTime);
					}
					else
					{
						int sleepTime = DownloadUtil.getSleepTimeForfiniteRetry(random, finiteRetry, 3);
						finiteRetry++;
						// -1 from the helper means the finite retries are used up; the return
						// skips setting finish.
						if (sleepTime == -1) 
						{
							finiteRetry = 0;
							AppLog.log(F4vDownloadTask.TAG, mBean.getName() + ">>>" + mSection.getFileId() + "有限重试>>>下载分段失败，有限重试结束");
							retryFinish = true;
							return;
						}
						else
						{
							AppLog.log(F4vDownloadTask.TAG, mBean.getName() + ">>>" + mSection.getFileId() + "有限重试>>>下载分段失败，finiteRetry:" + finiteRetry + ">>>sleepTime>>>" + sleepTime);
							DownloadUtil.sleep(mSwitcher.isOn(), sleepTime);
						}
					}
				}
				else
				{
					AppLog.log(F4vDownloadTask.TAG, mBean.getName() + ">>>" + mSection.getFileId() + "下载分段不需要重试");
					break;
				}
			}
			// Only logged when not cancelled; finish below is set either way.
			if(mSwitcher.isOn())
			{
				if(success)
				{
					AppLog.log(F4vDownloadTask.TAG, ">>>>>>>>>>>>" + mSection.getFileId() + "下载分段成功!");
				}
				else
				{
					AppLog.log(F4vDownloadTask.TAG, ">>>>>>>>>>>>" + mSection.getFileId() + "下载分段失败!");
				}
			}
			finish = true;
		}
		else
		{
			// An existing file at least as long as the declared size counts as downloaded without
			// any request.
			AppLog.log(F4vDownloadTask.TAG, ">>>>>>>>>>>>" + mSection.getFileId() + "分段已下载完成！存储路径：" + mSection.getSavePath());
			success = true;
			finish = true;
		}
	}
}
