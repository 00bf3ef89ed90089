package com.iqiyi.video.download.task;

import static com.iqiyi.video.download.task.CdnDownloadTask.TAG;

import android.content.Context;

import org.velreren.android.video.controllerlayer.RequestController;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.task.runnable.XFiniteRetryRunnable;
import com.iqiyi.video.download.utils.DownloadConstance;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.DownloadTimer;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.iqiyi.video.download.utils.XStorageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.regex.Matcher;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.Constants;
import org.velreren.basecore.engine.http.ApnCheckor;
import org.velreren.basecore.engine.http.HttpRequestAdapter;
import org.velreren.basecore.engine.http.HttpRequestBean;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.StringUtils;

public class CdnRunnable extends XFiniteRetryRunnable<DownloadBean> implements
		XSwitcher {
	private Context mContext;
	private XBaseTaskExecutor<DownloadBean> mHost;
	private DownloadBean mBean;
	private RequestController mDbController;
	/**
	 * Allocated with 16384 bytes only at the end of a successful onPreExecute and set to null on
	 * cancel or completion; downloadMp4 reads into it, so it must exist before onRepeatExecute
	 * runs.
	 */
	private byte[] mBuffer;
	/**
	 * Set by GetCdnUrlCallback after it submits this runnable to DownloadThreadUtil; cancel uses
	 * it to interrupt the running thread.
	 */
	private Future mFuture;

	private String realUrl;// 真实下载地址
	private String errorCode;// 错误码
	/**
	 * Both counters are shared by URL resolution and downloading; whenever the infinite-retry
	 * branch is taken, finiteRetry is reset to 0.
	 */
	private int finiteRetry = 0;
	private int infiniteRetry = 0;
	/**
	 * Set true only when the stream ends and the file length has reached the total size;
	 * onPostExecute uses it to choose endSuccess or endError.
	 */
	private boolean isDownloadSuccess = false;

	protected DownloadTimer mTimer = new DownloadTimer();

	protected CdnRunnable(Context context, DownloadBean bean,
			XBaseTaskExecutor<DownloadBean> host,
			RequestController controller) {
		super(6L);
		mContext = context;
		mBean = bean;
		mHost = host;
		mDbController = controller;
	}

	private String downloadMp4(DownloadBean bean) {
		AppLog.log(TAG, getBean().getName() + "downloadMp4");
		HttpResponse hr = null;
		InputStream in = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		// startSize is the file offset of the first byte held in mBuffer, and endSize is the
		// offset just after the last byte read, so endSize - startSize is the number of bytes
		// buffered but not yet written; lastEndSize is endSize at the last speed sample.
		long contentLength = 0;
		long startSize = 0;
		long lastEndSize = 0;
		long endSize = 0;
		File f = new File(bean.getSaveDir(), bean.getSaveFile());
		// Recreates a deleted directory and file so that the file's length can serve as the resume
		// offset; if creation fails, only the stack trace is printed and startSize stays 0.
		if (!f.exists()) {
			File downloadDir = new File(f.getParent());
			if(!downloadDir.exists()){
				boolean isSuccess = downloadDir.mkdirs();
				AppLog.log(TAG, getBean().getName()+",下载目录被删除,尝试重新创建结果："+isSuccess);
			}
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (f.exists()) {
			startSize = f.length();
			AppLog.log(TAG, bean.getName() + ",文件已存在！已下载大小(起始位置):"
					+ startSize + ",保存路径:" + f.getAbsolutePath());
		} else {
			AppLog.log(TAG, bean.getName()
					+ ",文件不存在..已经下载大小(起始位置):"+startSize+",保存路径:" + f.getAbsolutePath());
		}
		lastEndSize =startSize;
		endSize = startSize;
		AppLog.log(TAG, bean.getName() + ",下载realUrl:" + realUrl);

		HttpRequestBean httpRequestBean = new HttpRequestBean();
		httpRequestBean.setApnTag(ApnCheckor.getCurrentUsedAPNTag(mContext));
		httpRequestBean.setRequestUrl(realUrl);
		httpRequestBean.setMethod("GET");
		httpRequestBean.addHeader("Connection", "Keep-Alive");
		httpRequestBean.addHeader("User-Agent", DownloadHelper
				.getUserAgentInfoForDownload(mContext));
		httpRequestBean.setConnectionTimeout(30000);
		httpRequestBean.setSocketTimeout(30000);
		// Resumes where the file ends: with 1,000,000 bytes already saved, this sends
		// "bytes=1000000-".
		httpRequestBean.addHeader("Range", "bytes=" + startSize + "-");

		HttpRequestAdapter mHttpAdapter = new HttpRequestAdapter(httpRequestBean);

		String returnString = null;
		try {
			int errorCode = mHttpAdapter.request();
			// A non-zero adapter code sets error 7010; -5 becomes "-5", which onRepeatExecute
			// retries, and every other code becomes "false".
			if (errorCode != 0) {
				AppLog.log(TAG, bean.getName() + ",httpClient请求失败!code:"
						+ errorCode);
				this.errorCode = "7010";
				if (errorCode == -5) {
					returnString = "-5";
				} else {
					returnString = "false";
				}
			} else {
				hr = mHttpAdapter.getHttpResponse();
				if (hr == null) {
					AppLog.log(TAG, bean.getName() + ",http无响应,response == null");
					this.errorCode = "7020";
					String data = DownloadUtil.ping(realUrl);
					AppLog.log(TAG, bean.getName() + ",ping结果:" + data);
					returnString = "false";
				} else {
					// A run cancelled while the request was in flight stops here, before the
					// response body is read.
					if(!isRunning()) {
						AppLog.log(TAG, bean.getName() + " Is Cancelled1");
						returnString = "false";
					} else {
						int statusCode = hr.getStatusLine().getStatusCode();
						AppLog.log(TAG, bean.getName() + ",服务器返回状态:" + statusCode);
						// Statuses 200 and 206 go on to read the body; a 200 restarts the file from
						// the beginning. A 416 counts as complete only when the file already reaches
						// a known total; any other status sets 7026 and returns "false".
						if (statusCode == HttpStatus.SC_OK
								|| statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
							if (statusCode == HttpStatus.SC_OK && startSize > 0) {
								startSize = 0;
								lastEndSize = 0;
								endSize = 0;
							}
							in = (InputStream) mHttpAdapter.getResponseData();
							if (in == null) {
								AppLog.log(TAG, bean.getName() + ",服务器响应没有内容，InputStream == null");
								this.errorCode = "7021";
								returnString = "false";
							} else {
								if (hr.getEntity() == null) {
									contentLength = 0;
								} else {
									contentLength = hr.getEntity()
											.getContentLength();
								}

								AppLog.log(TAG, bean.getName() + "，服务器返回ContentLength =" + contentLength);
								if (contentLength > 0) {
									// The server length counts only the remaining range, so
									// 1,000,000 bytes on disk plus a Content-Length of 4,000,000
									// gives a total of 5,000,000, which is stored and announced to
									// the host when it differs from the bean.
									long realSize = contentLength + startSize;
									if (realSize > 0
											&& realSize != bean.getTotalSize()) {
										AppLog.log(TAG, bean.getName()
												+ ",更新总大小！真实总大小:" + realSize);
										bean.setTotalSize(realSize);
										mHost
												.notifyDoing(-1L);
									}
								} else if (contentLength <= 0) {
									// With no usable length, the file counts as complete only if
									// the bytes on disk already reach a known total, and then
									// "true" is returned without streaming.
									if (bean.getTotalSize() > 0
											&& startSize >= bean.getTotalSize()) {
										returnString = "true";
									} else {
										AppLog.log(TAG, bean.getName()
												+ ",请求失败,ContentLength<0");
										this.errorCode = "7022";
										returnString = "false";
									}
								}
							}
						} else if (statusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE
								&& bean.getTotalSize() > 0 && startSize >= bean.getTotalSize()) {
							bean.setCompleteSize(bean.getTotalSize());
							isDownloadSuccess = true;
							returnString = "true";
						}else{
							AppLog.log(TAG, bean.getName()+ ",下载错误，重新请求");
							this.errorCode = "7026";
								returnString = "false";
						}
					}

					
				}

			}

			// Streaming happens only when no result was set above, that is, when the response was
			// accepted with a positive Content-Length.
			if (StringUtils.isEmpty(returnString)
					|| !(returnString.equals("true")
							|| returnString.equals("false") || returnString
							.equals("-5"))) {
				try {
					bis = new BufferedInputStream(in);
					fos = new FileOutputStream(f, startSize > 0);

					long realTime = System.currentTimeMillis();
					while (isRunning()) {
						long curTime = System.currentTimeMillis();
						// Reads into the free tail of the buffer: with 10,000 bytes buffered, it
						// asks for at most 6,384 bytes at offset 10,000, so a read can never
						// overrun the 16384-byte array.
						int size = bis.read(mBuffer, (int) (endSize - startSize),
								16384 - (int) (endSize - startSize));

						// At end of stream, the partial buffer is flushed first; success is then
						// judged by the file's length on disk against the total, not by the bytes
						// counted in this run.
						if (size == -1) {
							if (endSize - startSize > 0) {
								fos.write(mBuffer, 0, (int) (endSize - startSize));
							}
							long hasDownLoadSize = f.length();
							if (hasDownLoadSize >= bean.getTotalSize()) {
								bean.setCompleteSize(bean.getTotalSize());
								mHost.notifyDoing(-1L);
								isDownloadSuccess = true;
								returnString = "true";
							} else {
								returnString = "false";
							}
							break;
						}
						endSize += size;
						// The speed is sampled about once a second: 50,000 bytes in 1,250 ms gives
						// 50000 * 1000 / 1250 = 40,000 bytes per second.
						if (curTime - realTime >= 1000) {
							long curDownloadSize = endSize - lastEndSize ;
							long speedTime = curTime - realTime;
							long speed = curDownloadSize * 1000L / speedTime;
							bean.setSpeed(speed);
							mHost.notifyDoing(-1L);
							AppLog.log(TAG, bean.getName() + ",downloading:"
									+ endSize + ", "
									+ DownloadUtil.calculatePercent(endSize, bean.getTotalSize())
									+ "%");
							realTime = curTime;
							lastEndSize = endSize;
						}
						// 缓冲区写满后才写入文件
						if (endSize - startSize < 16384) {
							continue;
						} else {
							fos.write(mBuffer, 0, 16384);
						}
						boolean canDownloadPlay = DownloadUtil.toB(
								(Boolean) bean.getParams("download_play"), false);
						// Sets the download_play flag once, on the first write at which
						// DownloadUtil.testCanDownloadPlay passes.
						if (!canDownloadPlay && DownloadUtil.testCanDownloadPlay(bean)) {
							bean.setParams("download_play", true);
						}
						bean.setCompleteSize(endSize);
						startSize = endSize;
					}

					// A null result here means the loop ended because the run stopped, not because
					// the stream ended.
					if (returnString == null) {
						AppLog.log(TAG, bean.getName() + " Is Cancelled2");
						returnString = "false";
					}
				} catch (IOException e) {
					AppLog.log(TAG, "下载失败了啊:" + this.errorCode + ":" + e.getMessage());
					AppLog.log(TAG, "检测容量是否已满？");
					if (XStorageUtil.isFull(bean.getSaveDir(), 16384L)) {
						AppLog.log(TAG, "存储已满，无法继续下载..");
						this.errorCode = "0003";
						isDownloadSuccess = false;
						returnString = "true";
					} else {
						AppLog.log(TAG, "检测IO是否异常？");
						if (!XStorageUtil.isIOWorks(bean.getSaveDir())) {
							AppLog.log(TAG, "检测结果:IO异常..");
							this.errorCode = "0002";
							isDownloadSuccess = false;
							returnString = "true";
						} else {
							returnString = "false";
						}
					}
				} finally {
					// 关闭所有连接
					if (bis != null) {
						try {
							bis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} finally {
			// The adapter is released on every path, including the early error results.
			mHttpAdapter.release();
		}
		return returnString;
	}

	@Override
	public void cancel() {
		// Interrupting the future lets a thread blocked in a read or a sleep notice the
		// cancellation.
		super.cancel();
		if (mFuture!=null) {
			mFuture.cancel(true);
		}
	}
	@Override
	public DownloadBean getBean() {
		return mBean;
	}

	@Override
	public long getRetryInterval(long retryTimeAfterException) {
		// Always 10 seconds, whatever the argument.
		return 10000L;
	}

	@Override
	public boolean isOn() {
		return isRunning();
	}

	@Override
	public void onCancelled(DownloadBean bean) {
		AppLog.log(TAG, bean.getName() + "onCancelled，下载中断..");
		// Drops the buffer and closes the timing record with the database controller.
		mBuffer = null;
		mTimer.end(bean, mDbController);
	}

	@Override
	public void onPostExecute(DownloadBean bean) {
		AppLog.log(TAG, getBean().getName() + "onPostExecute");
		mBuffer = null;
		mTimer.end(bean, mDbController);
		// The timer is ended before the host is told the outcome.
		if (isDownloadSuccess) {
			AppLog.log(TAG, bean.getName() + ",下载结束，成功");
			mHost.endSuccess();
		} else {
			AppLog.log(TAG, bean.getName() + ",下载失败了，errorCode:" + errorCode);
			mTimer.end(bean, mDbController);
			mHost.endError(errorCode, true);
		}
	}

	@Override
	public boolean onPreExecute(DownloadBean bean) {
		AppLog.log(TAG, getBean().getName() + "onPreExecute");
		mTimer.start();
		AppLog.log(TAG, "检测容量是否已满？");
		// Checks free space before any network work, so a full device fails with 0003 at once.
		if (XStorageUtil.isFull(bean.getSaveDir(), 16384L)) {
			AppLog.log(TAG, "存储已满，无法下载...");
			errorCode = "0003";
			return false;
		}
		// Cleared so that an address left over from an earlier run can never be reused when the
		// fetch yields no match.
		realUrl = null;
		Random random = new Random();
		while (isRunning()) {
			String url = bean.getUrl();
			AppLog.log(TAG, bean.getName() + ",获取真实的下载地址，请求url:" + url);
			String data = DownloadUtil.downloadData2String(mContext, url, this);
			
			if (data != null) {
				Matcher matcher = Constants.PATTERN.matcher(data);
				if (matcher.find()) {
					realUrl = matcher.group();
					AppLog.log(TAG, mBean.getName() + ",获取真实的下载地址，请求结果:"
							+ realUrl);
				}
			}
			// When DownloadConstance.isDownloadViewVisible is true, retries never stop and sleep
			// for a time based on infiniteRetry. Otherwise up to 3 attempts are allowed; a sleep
			// time of -1 means they are used up, so the host is paused and true is returned at
			// once.
			if (StringUtils.isEmpty(realUrl) && isRunning()) {
				if(DownloadConstance.isDownloadViewVisible){
					finiteRetry = 0;
					infiniteRetry ++;
					int sleepTime = DownloadUtil.getSleepTimeForInfiniteRetry(random,infiniteRetry);
					AppLog.log(TAG, "无限重试>>>二次调度地址，infiniteRetry:"+infiniteRetry+">>>sleepTime>>>"+sleepTime);
					DownloadUtil.sleep(isOn(), sleepTime);
					continue;
				}else {
					finiteRetry++;
					int sleepTime = DownloadUtil.getSleepTimeForfiniteRetry(random,
							finiteRetry , 3);
					if (sleepTime == -1) {
						AppLog.log(TAG, "有限重试结束");
						finiteRetry = 0;
						mHost.pause();
						return true;
					}
					AppLog.log(TAG, "有限重试>>>二次调度地址，finiteRetry:"+finiteRetry+">>>sleepTime>>>"+sleepTime);
					DownloadUtil.sleep(isRunning(), sleepTime);
				}
			}else{
				break;
			}
		}
		// A cancelled run fails setup. A run whose retries ended without an address fails with
		// 7006. Only a resolved address gets the buffer allocated.
		if (!isRunning()) {
			return false;
		}
		if (StringUtils.isEmpty(realUrl)) {
			AppLog.log(TAG, getBean().getName()
					+ ",获取真实url失败，网络异常或解析异常超出最大次数");
			errorCode = "7006";
			return false;
		}
		mBuffer = new byte[16384];
		return true;
	}

	@Override
	public void onPreExecuteError(DownloadBean bean) {
		AppLog.log(TAG, getBean().getName() + "onPreExecuteError");
		mTimer.end(bean, mDbController);
		mHost.endError(errorCode, false);
	}

	@Override
	public boolean onRepeatExecute(DownloadBean bean) {
		AppLog.log(TAG, getBean().getName() + "onRepeatExecute");
		String returnString = null;
		// Without an available network, no request is made and setup's result is overridden with
		// error 0004.
		if ((NetWorkTypeUtils.getAvailableNetWorkInfo(mContext) != null)) {
			Random random = new Random();
			while (isOn()) {
				returnString = downloadMp4(bean);
				// Only "-5" is retried, with the same visible-view policy as URL resolution; any
				// other result ends the loop at once.
				if (returnString != null && returnString.equals("-5") && isOn()) {
					AppLog.log(TAG, getBean().getName() + ">>>-5");
					if(DownloadConstance.isDownloadViewVisible){
						finiteRetry = 0;
						infiniteRetry ++;
						int sleepTime = DownloadUtil.getSleepTimeForInfiniteRetry(random,infiniteRetry);
						AppLog.log(TAG, "无限重试>>>下载MP4视频，infiniteRetry:"+infiniteRetry+">>>sleepTime>>>"+sleepTime);
						DownloadUtil.sleep(isOn(), sleepTime);
						continue;
					}else {
						finiteRetry++;
						int sleepTime = DownloadUtil.getSleepTimeForfiniteRetry(random,
								finiteRetry , 3);
						if (sleepTime == -1) {
							AppLog.log(TAG, "有限重试结束");
							finiteRetry = 0;
							mHost.pause();
							return true;
						}
						AppLog.log(TAG, "有限重试>>>下载MP4视频，finiteRetry:"+finiteRetry+">>>sleepTime>>>"+sleepTime);
						DownloadUtil.sleep(isOn(), sleepTime);
					}
				} else {
					break;
				}
			}
		} else {
			errorCode = "0004";
			return false;
		}
		// "true" maps to true and "false" to false. Any other value, including null when the loop
		// never ran because the run had stopped, also returns true.
		if (returnString != null && returnString.equals("true")) {
			AppLog.log(TAG, getBean().getName() + ">>>true");
			return true;
		} else if (returnString != null && returnString.equals("false")) {
			AppLog.log(TAG, getBean().getName() + ">>>false");
			return false;
		}
		AppLog.log(TAG, getBean().getName() + ">>>other>>>false");
		return true;
	}

	/**
	 * Must be set after submission, so that a later cancel can interrupt the worker thread.
	 */
	public void setFuture(Future future) {
		this.mFuture = future;
	}
}
