/*
 * Fetches the CRC checksum file for one F4V section over HTTP and checks the section's already
 * downloaded bytes against it before the download goes on. run drives the flow: up to three fetch
 * attempts through downloadCRCFile, then a comparison of the file length in the CRC data with the
 * section size, then checkBeforeDownIsAleradyVerify. That check rereads whole 2 MiB blocks and
 * records its progress in CRCVerfiyConfig. The owner learns the outcome only through the
 * callback's onSuccess or onFail, and errorCode is set for most failure cases. cancel may be
 * called from another thread; it turns off the shared switcher that every loop polls and releases
 * any in-flight HTTP request.
 */
package com.iqiyi.video.download.task;

import android.content.Context;

import com.iqiyi.video.download.crc.CRCUtils;
import com.iqiyi.video.download.crc.CRCVerfiyConfig;
import com.iqiyi.video.download.crc.F4vCRc;
import com.iqiyi.video.download.engine.switcher.XBooleanSwitcher;
import com.iqiyi.video.download.utils.DownloadDeliver;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.DownloadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.engine.http.ApnCheckor;
import org.velreren.basecore.engine.http.HttpRequestAdapter;
import org.velreren.basecore.engine.http.HttpRequestBean;

import tv.pps.jnimodule.localserver.F4vSection;

public class F4vDownloadTask$CRCRunnable implements Runnable
{

    /**
     * Only stores its arguments, and no I/O happens until run. The switcher starts on, so the
     * loops proceed until cancel turns it off.
     */
    public F4vDownloadTask$CRCRunnable(Context context, DownloadBean downloadbean, F4vSection f4vsection, int retryMax, 
            String crcUrl, F4vDownloadTask$SectionRunnable$IDownloadCRCAndVerifyCallBack callback)
    {
        mContext = context;
        mDownloadBean = downloadbean;
        mSection = f4vsection;
        mRetryMax = retryMax;
        crc_url = crcUrl;
        mCallback = callback;
        mSwitcher = new XBooleanSwitcher(true);
    }

    public void cancel()
    {
        // Turning the switch off first stops the retry loop in run and the block loop in
        // checkBeforeDownIsAleradyVerify at their next check.
        mSwitcher.turnOff();
        // Reads the volatile field once into a local, because the finally block in downloadCRCFile
        // may set it to null between the null check and the release call.
        HttpRequestAdapter client = httpClient;
        if(client != null)
        	client.release();
    }

    /**
     * Returns true when each whole 2 MiB block from the recorded index onward matches the CRC
     * list, or when nothing needs checking (an MP4 header section, or too few whole blocks). On a
     * mismatch it sets errorCode to "10000" and returns false. I/O and other exceptions also
     * return false but leave errorCode unchanged. Each matching block's index is saved at once, so
     * a later call resumes from there instead of rereading the whole file.
     */
    public boolean checkBeforeDownIsAleradyVerify(F4vCRc f4vcrc)
    {
    	int crc_value_size = 0;
        long fileLength = (new File(mSection.getSavePath())).length();
        // Equals fileLength / 2097152, the count of complete 2 MiB blocks, so a trailing partial
        // block is not checked. For example, a 5242880-byte (5 MiB) file gives 2, and a 1.5 MiB
        // file gives 0.
        crc_value_size = (int)(2097152L * (fileLength / 2097152L)/2097152L);
        if(mSection.getIsMp4Header() == 0)
        {
            // The stored value is the index of the last block that passed, as written by the loop
            // below.
            int startSection = CRCVerfiyConfig.getInstance().getIntValues(CRCUtils.getF4vPropertyFile(mSection), mSection.getFileId());
            AppLog.log(F4vDownloadTask.TAG, "check->startSection-->"+crc_value_size+";crcOffset-->"+startSection);
            // Checking starts only when there are at least two whole blocks counting from the
            // stored index. For example, a stored 0 with 2 blocks gives 0+1<2, so blocks 0 and 1
            // are checked and 1 is stored. A repeat call then sees 1+1<2 as false and returns true
            // without reading.
            if(startSection + 1 < crc_value_size)
            {
                try
                {
                    byte buffer[] = new byte[2097152];
                    int i = startSection;
                    int readCount = 0;
                    long crcValue = 0L;
                    File file = new File(mSection.getSavePath());
                    while(mSwitcher.isOn() && i < crc_value_size) 
                    {
                        // The stream is reopened for each block and positioned by skipping i whole
                        // blocks, so each pass reads block i on its own.
                        FileInputStream fileinputstream = new FileInputStream(file);
                        try
                        {
                            fileinputstream.skip(i*2097152);
                            readCount = CRCUtils.readTwoM(fileinputstream, buffer);
                        }
                        finally
                        {
                            fileinputstream.close();
                        }
                        crcValue = CRCUtils.getCRCValue(buffer, 0, readCount);
                        // An index past the end of the CRC list or a value that differs is treated
                        // as a mismatch.
                        if(f4vcrc == null || i >= f4vcrc.getCrc_values().size() || f4vcrc.getCrc_values().get(i).longValue() != crcValue)
                        {
                            AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":pre-").append(i + 1).append("/").append(f4vcrc.getSections()).append("校验失败！").toString());
                            errorCode = "10000";
                            return false;
                        }
                        AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":pre-").append(i + 1).append("/").append(f4vcrc.getSections()).append("校验成功！").toString());
                        // Saved after every success, so an interruption partway through the loop
                        // keeps the progress made so far.
                        CRCVerfiyConfig.getInstance().putIntValues(CRCUtils.getF4vPropertyFile(mSection), mSection.getFileId(), i);
                        i++;
                    }
                    // Also reached when cancel turns the switch off partway through the loop,
                    // which counts as a pass.
                    return true;
                }
                catch(FileNotFoundException filenotfoundexception)
                {
                    AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":FileNotFoundException").append(filenotfoundexception.getMessage()).toString());
                    return false;
                }
                catch(IOException ioexception)
                {
                    AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":IOException").append(ioexception.getMessage()).toString());
                    return false;
                }
                catch(Exception exception)
                {
                    AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":Exception").append(exception.getMessage()).toString());
                    return false;
                }
            } else
            {
                return true;
            }
        } else
        {
            return true;
        }
    }

    /**
     * Returns the parsed CRC data, or null in each of these cases: an MP4 header section, a
     * nonzero request result, a missing response or body, a status other than 200 or 206, or an
     * exception. The body is first written to the file that CRCUtils.getF4vCRCFile gives for the
     * section and then parsed from that file. FileOutputStream truncates that file on every
     * response that has a body.
     */
    public F4vCRc downloadCRCFile(F4vSection f4vsection, String url)
    {

            F4vCRc f4vcrc = null;
            if(f4vsection.getIsMp4Header() == 0)
            {
                HttpRequestBean bean = new HttpRequestBean();
                bean.setApnTag(ApnCheckor.getCurrentUsedAPNTag(mContext));
                bean.setRequestUrl(url);
                bean.setMethod("GET");
                bean.addHeader("Connection", "Keep-Alive");
                bean.addHeader("User-Agent", Utility.getUserAgentInfo());
                
                bean.setConnectionTimeout(10000);
                bean.setSocketTimeout(10000);
                
                
                // Kept in the volatile field so that cancel on another thread can release the
                // request while it is in progress.
                httpClient = new HttpRequestAdapter(bean);
                try
                {
                	int requestResult = httpClient.request();
                	if(requestResult == 0)
                	{
                		HttpResponse httpResponse = httpClient.getHttpResponse();
                		if(httpResponse != null)
                		{
                			 int statusCode = httpResponse.getStatusLine().getStatusCode();
                             if(statusCode == 200 || statusCode == 206)//部分内容
                             {
                                 AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(f4vsection.getFileId()).append("CRCFile 请求成功状态码：").append(statusCode).toString());
                                 InputStream inputstream = (InputStream)httpClient.getResponseData();
                                 if(inputstream != null)
                                 {
                                     File crcFile = CRCUtils.getF4vCRCFile(f4vsection);
                                     FileOutputStream fileoutputstream = null;
                                     try
                                     {
                                         fileoutputstream = new FileOutputStream(crcFile);
                                         byte buffer[] = new byte[1024];
                                         int length;
                                         do
                                         {
                                             // Copies the body in 1 KB chunks until read returns
                                             // -1.
                                             length = inputstream.read(buffer);
                                             if(length == -1)
                                                 break;
                                             fileoutputstream.write(buffer, 0, length);
                                         } while(true);
                                     }
                                     finally
                                     {
                                         // The nested finally blocks close the output file even
                                         // when closing the input stream throws.
                                         try
                                         {
                                             inputstream.close();
                                         }
                                         finally
                                         {
                                             if(fileoutputstream != null)
                                                 fileoutputstream.close();
                                         }
                                     }
                                     f4vcrc = CRCUtils.getF4vCRC(crcFile);
                                 } else
                                 {
                                     AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(f4vsection.getFileId()).append("CRC下载服务器响应没有内容，InputStream == null").toString());
                                 }
                             } else
                             {
                                 AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(f4vsection.getFileId()).append("CRCFile 请求失败状态码：").append(statusCode).toString());
                             }
                		}else
                			AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(f4vsection.getFileId()).append(":crc请求结果返回Null").toString());
                	}
                	else
                		AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(f4vsection.getFileId()).append("下载校验文件失败").append(requestResult).toString());
                }
                catch(Exception exception)
                {
                    AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(f4vsection.getFileId()).append("CRCException:").append(exception.getLocalizedMessage()).toString());
                }
                finally{
                	// Runs on every path, so the connection is freed and the field no longer
                	// points at a finished request that cancel could release.
                	httpClient.release();
                	httpClient = null;
                }
            } else
            {
                AppLog.log(F4vDownloadTask.TAG, "mp4头文件不需要下载校验文件...");
            }
            return f4vcrc;
   
    }

    
    public String getErrorCode()
    {
        return errorCode;
    }

    /**
     * Fetches the CRC data, checks the section size and the bytes already on disk, and finishes
     * each path with one callback call.
     */
    @Override
    public void run()
    {
        F4vCRc crc = null;
        int count = 0;
        AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append("开始为分段：").append(mSection.getFileId()).append("下载F4vCRC文件").toString());
        // The download call comes last in the condition, so it runs only while the switch is on
        // and fewer than three attempts have failed. If every attempt fails, fetches happen at
        // count 0, 1 and 2. The third failure still waits once before count 3 ends the loop, which
        // gives three fetches and three waits.
        while(mSwitcher.isOn() && count < 3
           && (crc = downloadCRCFile(mSection, crc_url)) == null)
        {
            count++;
            AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":f4vcrc文件下载重试").append(count).append("次").toString());
            DownloadUtil.sleep(mSwitcher.isOn(), 1000L);
        }
        if(crc != null)
        {
            // A length mismatch fails with "77777" before any block is read. This branch returns
            // before the notifyAllF4vCRC call at the end of run.
            if(crc.getFile_length() != mSection.getFileSize())
            {
                errorCode = "77777";
                DownloadDeliver.deliverQosDownload(mContext, errorCode);
                AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":CRCFile 给的文件大小和F4vSection中的文件大小不一致！！！").toString());
                AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append("crcfile fileLength:").append(crc.getFile_length()).append("\n").append("F4vSection fileLength:").append(mSection.getFileSize()).toString());
                mCallback.onFail(null);
                return;
            } else
            {
                AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":从网络下载f4vcrc文件成功！").toString());
                if(checkBeforeDownIsAleradyVerify(crc))
                {
                    AppLog.log(F4vDownloadTask.TAG, "之前下载的数据校验成功!");
                    mCallback.onSuccess(crc);
                } else
                {
                    AppLog.log(F4vDownloadTask.TAG, "之前下载的数据校验失败!");
                    // Only a checksum mismatch passes the CRC data on to onFail, after a segidx
                    // value derived from the save path is stored in the bean's params. Exceptions
                    // during checking lead to onFail(null).
                    if(errorCode != null && errorCode.equals("10000"))
                    {
                        mDownloadBean.setParams("segidx", DownloadHelper.getSegidxForF4v(mSection.getSavePath()));
                        mCallback.onFail(crc);
                    } else
                    {
                        mCallback.onFail(null);
                    }
                }
            }
        } else
        {
            AppLog.log(F4vDownloadTask.TAG, (new StringBuilder()).append(mSection.getFileId()).append(":本地没有crc文件，从网络下载f4vcrc文件失败！").toString());
            // Reached when all fetch attempts failed, or when the switch went off before any
            // attempt succeeded.
            errorCode = "88889";
            DownloadDeliver.deliverQosDownload(mContext, errorCode);
            mCallback.onFail(null);
        }
        // Reached on every path except the length mismatch above.
        CRCUtils.notifyAllF4vCRC(mSection);
    }

    private int mRetryMax;
    private DownloadBean mDownloadBean;
    private F4vSection mSection;
    private String crc_url;
    private F4vDownloadTask$SectionRunnable$IDownloadCRCAndVerifyCallBack mCallback;
    private Context mContext;
    /**
     * Volatile because cancel reads it from another thread while downloadCRCFile sets and clears
     * it.
     */
    private volatile HttpRequestAdapter httpClient;
    private XBooleanSwitcher mSwitcher;
    /**
     * Package-private and also returned by getErrorCode. This class sets it only to "10000",
     * "77777" or "88889", and it stays null until one of those is set.
     */
    String errorCode;
}
