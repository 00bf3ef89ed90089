/*
 * Downloads a kernel library zip to a local file over HTTP and checks it before reporting success.
 * downloadAndVerify first requires the files directory to exist, at least 15 MB of free internal
 * storage and an allowed network. It then loops on downloadFromUrl, and after each completed
 * transfer runs the zip CRC, zip validity and per-.so checks from KernelLibManager and
 * SoLibraryRegistry. downloadFromUrl resumes from the current local file length with a Range
 * request and follows redirects by calling itself. A failed download keeps the partial file and
 * waits before retrying, while a failed check deletes the file and retries at once.
 */
package org.velreren.android.coreplayer.library;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.LibrarysObject;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.engine.http.ApnCheckor;
import org.velreren.basecore.engine.http.HttpRequestAdapter;
import org.velreren.basecore.engine.http.HttpRequestBean;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;

/**
 * 功能：内核动态下载器。下载内核压缩包，并进行CRC校验、解压及SO校验。
 */
class LibraryDownloader
{  
	/**
	 * Compared with <= in downloadAndVerify, so a value of 10 allows up to 11 download attempts.
	 */
	private int maxRetryCount=10; //下载重试次数
	private static final String TAG = LibraryDownloader.class.getSimpleName();
	/**
	 * Holds the latest failure reason from downloadFromUrl: the adapter's non-zero code,
	 * errorNoResponse or errorNoData. A redirect with no location and a rejected status leave it
	 * unchanged.
	 */
	private int lastErrorCode;
	private int errorNoResponse = -8000;
	private int errorNoData = -8001;
	
	/**
	 * 判断内存是否满足最小存储空间要求（15MB）
	 * 
	 * @return
	 */
	private boolean hasEnoughInternalStorage()
	{
		long memorySize = StorageCheckor.getAvailableInternalMemorySize();
		// 15728640 bytes is 15 × 1024 × 1024.
		return memorySize >= 15728640L;
	}

	/**
	 * 判断当前SO库存放的路径是否存在
	 * 
	 * @return
	 */
	private boolean hasLocalLibrary(Context context)
	{
		if (context == null) return false;
		// Checks the base files directory, not the library's own file; downloadAndVerify refuses
		// to start without it.
		File file = new File(KernelLibManager.getFilesDirPath(context));
		return file.exists();
	}

	/**
	 * 下载指定的SO库
	 * 
	 * @param lib
	 * @return 返回false表示请求失败或读写异常
	 */
	private boolean downloadLibrary(Context context, LibrarysObject lib)
	{
		// A null url makes downloadFromUrl fall back to lib.downloadUrl.
		return this.downloadFromUrl(context, lib, null);
	}

	/**
	 * 根据内核信息下载SO库
	 * 
	 * @param lib
	 * @return
	 */
	private boolean downloadFromUrl(Context context, LibrarysObject lib, String url)
	{
		boolean ret = false;
		// downloadAndVerify resolves the same path to check and delete this file, so both places
		// must map lib to the same location.
		String localPath = KernelLibManager.getLibraryDir(context, lib);
		FileOutputStream outStream = null;
		InputStream inStream = null;
		BufferedInputStream bufferedInputStream = null;
		File localFile = new File(localPath);
		long downloadOffset = 0;
		// A file already on disk holds bytes from an earlier attempt that stopped partway, and its
		// length becomes the resume offset.
		if (localFile.exists())
		{
			downloadOffset = localFile.length();
		}
		HttpRequestBean bean = new HttpRequestBean();
		bean.setApnTag(ApnCheckor.getCurrentUsedAPNTag(context));
		String downloadUrl = StringUtils.isEmpty(url) ? lib.downloadUrl : url;
		bean.setRequestUrl(downloadUrl);
		// 设置Http请求方式为GET
		bean.setMethod("GET");
		// 保持长连接
		bean.addHeader("Connection", "Keep-Alive");
		// 设置链接超时10秒
		bean.setConnectionTimeout(10 * 1000);
		// 设置socket超时30秒
		bean.setSocketTimeout(30 * 1000);
		// For example, 300000 bytes on disk gives bytes=300000-, and with no local file the offset
		// 0 gives bytes=0-, which asks for the whole body.
		bean.addHeader("Range", "bytes=" + downloadOffset + "-");
		// 在Http请求中带上客户端的平台类型和版本号
		bean.addHeader("QiyiAppTag", "Gphone" + "-" + StringUtils.toStr(QYVideoLib.getClientVersion(context), "") + "-" + StringUtils.encoding(Utility.getIMEI(context)) + "-dlibs");
		// 输出日志
		DebugLog.log("updatelib", TAG + "[downloadStart] httpBean = " + bean);
		
		HttpRequestAdapter adaptor = new HttpRequestAdapter(bean);

		try
		{
			// Every early return below still runs the finally block, which closes the streams and
			// releases the adapter.
			int errorCode = adaptor.request();
			// 注意，如果网络请求失败，则会返回错误码，此分支必须处理
			if (errorCode != 0)
			{
				lastErrorCode = errorCode;
				ret = false;
				return ret;
			}
			HttpResponse response = adaptor.getHttpResponse();
			if (response == null)
			{
				lastErrorCode = errorNoResponse;
				ret = false;
				return ret;
			}
			int statusCode = response.getStatusLine().getStatusCode();
			// A redirect restarts through a recursive call with the Location value, and that call
			// recomputes the Range offset from the same local file. A 301 or 302 with an empty
			// Location falls through and is rejected by the status check below.
			if (statusCode == 301 || statusCode == 302)
			{
				Header loactionHeader = response.getLastHeader("location");
				if(loactionHeader == null) return false;
				String newUrl = loactionHeader.getValue();
				if (!StringUtils.isEmpty(newUrl)) return this.downloadFromUrl(context, lib, newUrl);
			}

			if (statusCode != 200 && statusCode != 206) // 注意：206表示客户端续传时，服务端返回的成功码
			{
				// 416: the local file already reaches the end, so the CRC check decides on it
				ret = statusCode == 416;
				// Any other status returns false without setting lastErrorCode.
				return ret;
			}
			inStream = (InputStream) adaptor.getResponseData();
			if (inStream == null)
			{
				lastErrorCode = errorNoData;
				return false;
			}
			
			byte[] dataBuffer = new byte[16 * 1024];
			bufferedInputStream = new BufferedInputStream(inStream);
			// Appends only on 206, where the body continues from the offset. A 200 means the
			// server sent the whole file, so writing starts over from the beginning.
			outStream = new FileOutputStream(localFile, statusCode == 206);
			// dataBuffer中已缓存的字节数
			int remainBytes = 0;
			while (true)
			{
				// Each read fills at most the free tail of the buffer, so numRead + remainBytes
				// can reach the buffer length but never pass it.
				int readLength = dataBuffer.length - remainBytes;
				//从网络中读取字节，写入dataBuffer的索引remainBytes处，读取字节数不能超过readLength，读取的字节数将赋值给numRead
				int numRead = inStream.read(dataBuffer, remainBytes, readLength);
				// 如果读取字节数为-1，则数据已读取完毕，直接跳出循环
				if (numRead == -1)
				{
					// Writes out the partly filled buffer; without this the last piece of the
					// file, under 16 KB, would be lost.
					if (remainBytes > 0) outStream.write(dataBuffer, 0, remainBytes);
					remainBytes = 0;
					break;
				}
				//如果numRead + remainBytes >= dataBuffer.length，则表示dataBuffer已写满，直接写文件
				if (numRead + remainBytes >= dataBuffer.length)
				{
					// For example, with 10000 bytes held, a read of 6384 makes 16384, the full
					// buffer is written and the next read starts again at index 0.
					outStream.write(dataBuffer, 0, dataBuffer.length);
					remainBytes = 0;
					continue; // 注意每次写入本地文件后要读下数据，此时才能推进while循环
				}
				//如果numRead + remainBytes < dataBuffer.length，则表示dataBuffer未写满，remainBytes =  numRead + remainBytes
				remainBytes += numRead;
			}
			// 读取完毕即视为下载成功，文件完整性由后续CRC校验判断
			ret = true;
		}
		catch (IOException e)
		{
			// Bytes written before the error stay on disk, and the next attempt resumes from them
			// because the retry path keeps the file on download failure.
			e.printStackTrace();
			ret = false;
		}
		finally
		{
			if (bufferedInputStream != null)
			{
				try
				{
					bufferedInputStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (inStream != null)
			{
				try
				{
					inStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (outStream != null)
			{
				try
				{
					outStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			adaptor.release();
		}
		return ret;
	}

	/**
	 * 下载内核并进行ZIP文件的CRC效验，CRC效验通过后再进行动态库是否下载好的效验，只有全部效验通过才认为升级成功
	 * @param context
	 * @param lib
	 * @param onlyWifi true：仅在WiFi联通下时才进行下载；false：表示当前环境允许下载内核
	 * @return 如果下载的内核成功，并且CRC效验也通过，则返回true，否则返回false
	 */
	public synchronized boolean downloadAndVerify(Context context, LibrarysObject lib, boolean onlyWifi)
	{
		// The method is synchronized, so calls on one instance run one at a time and never write a
		// local file together. A null lib or empty URL fails before any other check.
		if (lib == null || StringUtils.isEmpty(lib.downloadUrl))
		{
			return false;
		}

		boolean hasLocalLibrary = this.hasLocalLibrary(context);
		DebugLog.log("updatelib", TAG + " [downloadAndCRCAndUnzip]", "zipId:" + lib.zipId + "，保存路径:" + hasLocalLibrary);
		if (!hasLocalLibrary)
		{
			return false;
		}

		boolean hasEnoughInternalStorage = this.hasEnoughInternalStorage();
		DebugLog.log("updatelib", TAG + " [downloadAndCRCAndUnzip]", "zipId:"+ lib.zipId + "，内存储空间是否大于等于15MB:" + hasEnoughInternalStorage);
		if (!hasEnoughInternalStorage)
		{
			return false;
		}

		boolean wifiIsAvialable = false;
		// With no available network the flag stays false. Otherwise any network type passes unless
		// onlyWifi demands Wi-Fi.
		if (NetWorkTypeUtils.getAvailableNetWorkInfo(context) != null)
		{
			NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(context);
			wifiIsAvialable = networkStatus == NetworkStatus.WIFI || !onlyWifi;
		}
		DebugLog.log("updatelib", TAG + " [downloadAndCRCAndUnzip]", "zipId:" + lib.zipId
				+ "，存在网络并是WIFI:" + wifiIsAvialable +"; isOnlyWifiAllow = "+onlyWifi);
		if (!wifiIsAvialable)
		{
			return false;
		}

		boolean isOK = false;
		String localPath = KernelLibManager.getLibraryDir(context, lib);
		File file = new File(localPath);
		int retryCount = 0;
		//下载并进行CRC效验，只有效验通过才进行解压
		while (retryCount<=maxRetryCount)//下载或校验失败时重试
		{
		    boolean ret = this.downloadLibrary(context, lib);
		    DebugLog.log("updatelib", TAG + " [downloadAndCRCAndUnzip]","zipId:" + lib.zipId + "，下载结果:" + ret+",retry_count:"+retryCount);
		    if(ret==true){
		    	// Checks run in order: zip CRC, zip validity, then every .so of group lib.zipId in
		    	// the directory given by zipNameToDir. The first false ends the chain.
		    	isOK = KernelLibManager.isFileCrcMatch(file, lib.crcValue);//zip文件crc校验
			    DebugLog.log("updatelib", TAG + " [downloadAndCRCAndUnzip]", "zipId:" + lib.zipId + "，ZIP校验CRC值:" + isOK);
			    if (isOK)
			    {
					isOK = KernelLibManager.isLibZipValid(localPath);
					DebugLog.log("updatelib", TAG + " [downloadAndCRCAndUnzip]", "zipId:" + lib.zipId + "，解压结果:" + isOK);
					if (isOK) {
						isOK = SoLibraryRegistry.isLibraryGroupComplete(new File(KernelLibManager.zipNameToDir(localPath)), lib.zipId);
						DebugLog.log("updatelib", TAG + " [downloadAndCRCAndUnzip]",
								"zipId:" + lib.zipId + "，解压目录下每个so校验结果:" + isOK);
						if (isOK) return true;
					}
			    }
			    // Any failed check deletes the zip so the next attempt downloads from offset 0
			    // rather than appending to bad data; this path retries without waiting.
			    if( file.exists() ) file.delete();
			    retryCount++;
		    }else{
		    	retryCount++;
		    	long waitTime = 5000;
		    	//每次等待时间分别是6秒，7秒，8秒...，最长10秒
		    	long currentWaitTimes = waitTime + retryCount * 1000;
		    	long realWaitTime = Math.min(currentWaitTimes, 10 * 1000);  
		        try
		        {
		            Thread.sleep(realWaitTime);
		        }
		        catch (InterruptedException e)
		        {
		            e.printStackTrace();
		            // Sets the interrupt flag again after catching the exception, so callers can
		            // still see it.
		            Thread.currentThread().interrupt();
		            return false;
		        }
		    }
		 }
		// Reached only after all attempts fail. isOK is false here because every passing chain
		// returns true early.
		return isOK;
	}
}
