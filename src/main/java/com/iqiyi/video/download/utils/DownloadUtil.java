/*
 * Static helpers for the download engine. They fetch URLs into bytes, files or strings, compute
 * retry back-off delays, and derive file names and ids from URLs. They also parse an XML list of
 * candidate download addresses, build a signed play-URL request, and delete downloaded files by
 * first renaming them and then deleting them. Nothing is shared between calls except constants,
 * and only the nested FileBean pairs a bean with the file that removeDownloadFile will delete.
 * Helpers such as toB, toI and toL unbox the Object values that DownloadBean.getParams returns,
 * falling back to a default on null.
 */
package com.iqiyi.video.download.utils;

import org.velreren.basecore.utils.StringUtils;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.player.nativemediaplayer.loader.impl.DownloadCreator;
import com.iqiyi.video.download.engine.switcher.XSwitcher;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.basecore.engine.http.ByteArrayResponseHandler;
import org.velreren.basecore.engine.http.HttpClientWrap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import tv.pps.jnimodule.localserver.F4vSection;
import tv.pps.jnimodule.localserver.F4vSectionContent;

public class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    /**
     * Used both as the cycle length for retry counts and as the bound of the random jitter, so
     * retry delays repeat every six attempts.
     */
    public static final int LOOPER_RETRY = 6;
    /**
     * Prefix of p2p file names built when a URL has no fid parameter; isNoFidFileName tests for
     * it.
     */
    public static final String NO_FID_P2P_FILENAME = "nofid";
    // get media url. key
    private static final String BP_KEY = "YOUR_BP_KEY";
    private static final String FIXED_BASELINE_URL = "http://dp.ugc.video.example/get_play_url_mobile.php?";

    /**
     * These four values are matched against the type attribute of Url elements, and parsePpsXml
     * uses them as map keys; getBpDownloadUrls tries them in the order 3, 0, 2, 1.
     */
    private static final String HIGHLINE = "1";
    private static final String MAINLINE = "2";
    private static final String BASELINE = "3";
    /**
     * Map key under which parsePpsXml stores the text of a code element, logged when no URL list
     * is usable.
     */
    private static final String ERROR = "error";
    private static final String NORMAL = "0";

    /**
     * Returns 0 for a zero or negative total, avoiding division by zero. Otherwise the ratio is
     * truncated, not rounded: 512 of 2048 gives 25, 1 of 3 gives 33, and a current size above the
     * total gives more than 100.
     */
    public static int calculatePercent(long curSize, long totalSize) {
        if (totalSize <= 0) {
            return 0;
        }
        double a = curSize;
        double b = totalSize;
        double round = (a / b) * 100.0;
        return (int) round;
    }

    /**
     * A missing file counts as deleted and returns true. A directory is emptied only one level
     * deep with File.delete, so a non-empty subdirectory makes that delete fail. The first failed
     * entry returns false at once and leaves the remaining entries and the directory in place.
     */
    public static boolean delete(FileBean fileBean) {
        boolean result = false;
        File file = fileBean.file;
        if (!file.exists()) {
            AppLog.log(TAG, file.getAbsolutePath() + "不存在，不用删除，直接返回true");
            result = true;

        } else if (file.isFile()) {
            result = file.delete();
            if (result) {
                AppLog.log(TAG, "文件"+file.getAbsolutePath()+"删除成功！");
            } else {
                AppLog.log(TAG, "文件"+file.getAbsolutePath()+"删除失败！");
            }

        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                result = f.delete();
                if (!result) {
                    AppLog.log(TAG, "文件夹"+file.getAbsolutePath()+"中的"+f.getAbsolutePath()+"删除失败，"
                            + "导致文件夹删除失败！");
                    return result;
                }
            }
            AppLog.log(TAG, "文件夹" + file.getAbsolutePath() + "里面所有的文件都已经删除成功！");
            result = file.delete();
            if (result) {
                AppLog.log(TAG, "文件夹"+file.getAbsolutePath()+"删除成功！");
            } else {
                AppLog.log(TAG, "文件夹"+file.getAbsolutePath()+"删除失败！");
            }
        }
        return result;
    }


    /**
     * Returns null for a null context, an empty URL, a nonzero wrapper code other than -5, a null
     * response, any status other than 200, or an OutOfMemoryError. Otherwise it returns the body
     * bytes held by the wrapper. The wrapper is released in finally on every path, including the
     * early returns.
     */
    public static byte[] downloadData2ByeArray(Context context, String url, XSwitcher xSwitcher) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        byte[] returnData = null;

        HttpClientWrap httpClientWrap = new HttpClientWrap(context);
        try {
            int code = httpClientWrap.wrapHttpGet(url, new ByteArrayResponseHandler());
            // A wrapper code of -5 comes back as the bytes of "-5", which downloadData2File checks
            // for and passes on; any other nonzero code gives null.
            if (code != 0) {
                AppLog.log(TAG, url + ",此地址请求失败!code:" + code);
                return code == -5 ? "-5".getBytes() : null;
            }
            HttpResponse response = httpClientWrap.getHttpResponse();

            if (response == null) {
                AppLog.log(TAG, url + ",此地址服务器返回response==null");
                return returnData;
            }
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                AppLog.log(TAG, url + ",此地址请求失败，错误返回码:" + statusCode);
                return returnData;
            }
            // The cast holds because a ByteArrayResponseHandler was passed to the GET above.
            returnData = (byte[]) httpClientWrap.getResponseData();

            return returnData;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            httpClientWrap.release();
        }
        return returnData;
    }

    /**
     * Returns the string "true" after the whole body is written to path, "-5" when the fetch gave
     * the -5 marker, and "false" for a null or empty body or a write error. A genuine body
     * consisting of exactly "-5" is also reported as "-5".
     */
    public static String downloadData2File(Context context, String url, String path,
            XSwitcher xSwitcher) {
        byte[] bytes = downloadData2ByeArray(context, url, xSwitcher);
        String result = "false";
        if (bytes == null || bytes.length == 0) {
            return result;
        }
        // Decodes with the platform default charset only to compare against the marker that
        // downloadData2ByeArray produces.
        if (new String(bytes).equals("-5")) {
            return "-5";
        }
        FileOutputStream os = null;
        try {
            // Opening the stream creates or truncates the file at path, so a failed write can
            // leave a partial or empty file.
            os = new FileOutputStream(path);
            os.write(bytes, 0, bytes.length);
            os.flush();
            result = "true";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppLog.log(TAG, "downloadData2File，FileNotFoundException");
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.log(TAG, "downloadData2File，IOException");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }





    /**
     * Decodes the body with the platform default charset. A null or empty body yields null, so
     * callers cannot tell an empty response from a failed one.
     */
    public static String downloadData2String(Context context, String url, XSwitcher xSwitcher) {
        String result = null;
        byte[] bytes = downloadData2ByeArray(context, url, xSwitcher);
        if (bytes == null || bytes.length == 0) {
            return result;
        }
        result = new String(bytes);
        return result;

    }
    /**
     * Delay in milliseconds for endless retrying: retryTimes is reduced mod 6, then (jitter 0..5 +
     * 5 + 5 × (step + 1)) seconds. For example, retry 7 gives step 1 and 15000 to 20000 ms; retry
     * 5 gives 35000 to 40000 ms; retry 6 wraps back to 10000 to 15000 ms.
     */
    public static int getSleepTimeForInfiniteRetry(Random random,int retryTimes){
        // retryTimes 循环6
        retryTimes = retryTimes % LOOPER_RETRY;
        AppLog.log(TAG, "retryTimes = " + retryTimes);
        return (random.nextInt(LOOPER_RETRY) + 5 + 5 * (retryTimes + 1)) * 1000;
    }
    
    /**
     * Same delay formula as the infinite variant, but returns -1 once retryTimes reaches
     * maxRetries, so callers must treat a negative result as stopping retries. With maxRetries 3,
     * attempts 0, 1 and 2 wait about 10, 15 and 20 seconds, and attempt 3 returns -1.
     */
    public static int getSleepTimeForfiniteRetry(Random random,int retryTimes,int maxRetries){
        if (retryTimes >= maxRetries) {
            return -1;
        }
        // retryTimes 循环6
        retryTimes = retryTimes % LOOPER_RETRY;
        AppLog.log(TAG, "retryTimes = " + retryTimes);
        return (random.nextInt(LOOPER_RETRY) + 5 + 5 * (retryTimes + 1)) * 1000;
    }
    /**
     * Unlike the two variants above, retryTimes is not reduced mod 6 and the multiplier has no +1.
     * Retry 2 gives 15000 to 20000 ms, and the delay keeps growing with the retry count.
     */
    public static int getSleepTime(Random random,int retryTimes){
            
            return (random.nextInt(LOOPER_RETRY)+5+5*retryTimes)*1000;
        }

    /**
     * 以100毫秒为单位休眠，直到总时长用完或running为false
     *
     * @param running 是否继续休眠
     * @param time 休眠总时长，毫秒
     */
    public static void sleep(boolean running, long time) {
        // Whole 100 ms ticks only: a time of 350 gives 3 ticks, about 300 ms, and a time under 100
        // returns at once. If running is false the loop never runs.
        int count = 0;
        long total = time / 100L;
        while (running && count < total) {
            try {
                Thread.sleep(100L);
                count++;
            } catch (InterruptedException e) {
                AppLog.log(TAG, "InterruptedException->" + e.getMessage());
                // Restores the interrupt flag that catching cleared, so code up the stack still
                // sees the interruption, and stops sleeping early.
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    /**
     * Takes the last path segment after dropping one trailing slash. For example, "a/b/123/" gives
     * "123". Returns null for an empty input or a string with no slash; a query string is not
     * stripped and stays in the result.
     */
    public static String getVid(String jsonUrl) {
        // 从jsonUrl提取vid
        String vid = null;
        if (!TextUtils.isEmpty(jsonUrl)) {
            if (jsonUrl.endsWith("/")) {
                jsonUrl = jsonUrl.substring(0, jsonUrl.length() - 1);
            }
            int index = jsonUrl.lastIndexOf("/");
            if (index == -1) {
                AppLog.log(TAG, "url:" + jsonUrl + ",无法提取vid");
            } else {
                vid = jsonUrl.substring(index + 1);
                AppLog.log(TAG, "从jsonUrl提取的vid:" + vid);
            }
        }
        return vid;
    }

    /**
     * 
     * get sure file name through p2p url.
     * 
     * @param url the p2p url
     * @return if the p2p url has no params, return "nofid."+suffix;<br>else return
     *         fid+"."+suffix;
     */
    public static String getFileNameFromP2pUrl(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            String urlAddressStr = getUrlAddressString(url);
            if (!TextUtils.isEmpty(urlAddressStr)) {
                int index = urlAddressStr.lastIndexOf(".");
                if (index == -1) {
                    // do nothing
                } else {
                    String suffix = urlAddressStr.substring(index + 1);
                    Map<String, String> params = getUrlParam(url, true);
                    if (params == null) {
                        result = NO_FID_P2P_FILENAME + "." + suffix;
                        AppLog.log(TAG, "fid为空！返回的文件名：" + result);
                    } else {
                        String fid = params.get("fid");
                        result = (TextUtils.isEmpty(fid) ? NO_FID_P2P_FILENAME : fid) + "." + suffix;
                        AppLog.log(TAG, "suffix:" + suffix + ",fid:" + fid + "fileName:" + result);
                    }
                }
            }

        }
        return result;
    }

    /**
     * Returns the first entry, in directory listing order, whose name contains "." plus the text
     * after the URL's last dot, with ".pmv" removed from the name. Returns null for a missing or
     * empty directory, a URL with no dot, or no match.
     */
    public static String getFileNameFromP2pDir(String dirPathStr, String videoUrl) {
        String videoName = null;
        File dir = new File(dirPathStr);
        File[] listFiles = dir.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return videoName;
        }
        int lastIndexOf = videoUrl.lastIndexOf(".");
        if (lastIndexOf == -1) {
            return videoName;
        } else {
            String suffix = videoUrl.substring(lastIndexOf + 1);
            suffix = "." + suffix;
            for (File file : listFiles) {
                String str = file.getName();
                if (!TextUtils.isEmpty(str)) {
                    if (str.contains(suffix)) {
                        AppLog.logDetail(TAG, "getFileNameFromP2pDir()从文件找到视频文件名:" + str);
                        videoName = str.replace(".pmv", "");
                        AppLog.logDetail(TAG, "getFileNameFromP2pDir()从文件找到视频文件名，去掉.pmv矫正后:" + videoName);
                        break;
                    }
                }
            }
            return videoName;

        }
    }

    /**
     * 去掉url参数，只要url的主体地址
     * 
     * @param urlStr
     * @return
     */
    private static String getUrlAddressString(String urlStr) {
        urlStr = urlStr.trim();
        String[] split = urlStr.split("[?]");
        if (split.length > 1) {
            if (!TextUtils.isEmpty(split[0])) {
                urlStr = split[0];
            } else {
                urlStr = null;
            }
        }
        return urlStr;
    }

    /**
     * 取得url的参数
     * 
     * @param url
     * @param caseSensitive 为true时参数名称转为小写
     * @return
     */
    private static Map<String, String> getUrlParam(String url, boolean caseSensitive) {
        String paramMessage = getUrlParamString(url);
        if (paramMessage == null) {
            return null;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        String[] params = paramMessage.split("[&]");
        for (String p : params) {
            String[] p2 = p.split("[=]");
            if (p2.length > 1) {
                String paramName = p2[0];
                if (!TextUtils.isEmpty(paramName)) {
                    if (caseSensitive) {
                        paramName = paramName.toLowerCase();
                        paramMap.put(paramName, p2[1]);
                    } else {
                        paramMap.put(paramName, p2[1]);
                    }

                }

            } else if (p2.length == 1) {
                String paramName = p2[0];
                if (!TextUtils.isEmpty(paramName)) {
                    if (caseSensitive) {
                        paramName = paramName.toLowerCase();
                        paramMap.put(paramName, null);
                    } else {
                        paramMap.put(paramName, null);
                    }
                }
            }
        }
        return paramMap;
    }

    /**
     * Returns only the text between the first and second '?', or null when there is no '?' or
     * nothing follows it.
     */
    private static String getUrlParamString(String url) {
        url = url.trim();
        String[] split = url.split("[?]");
        String params = null;
        if (split.length > 1) {
            if (!TextUtils.isEmpty(split[1])) {
                params = split[1];
            }
        }
        return params;
    }

    /**
     * 
     * @param fileName
     * @return 文件名是否以nofid开头
     */
    public static boolean isNoFidFileName(String fileName) {
        // A name such as "nofid.f4v" from getFileNameFromP2pUrl returns true; null or empty
        // returns false.
        return !TextUtils.isEmpty(fileName) && fileName.startsWith(NO_FID_P2P_FILENAME);
    }

    /**
     * Positional argument array; its order is fixed and the consumer reads it by index. The user
     * id slot is filled only when the user is VIP or silver VIP and is otherwise an empty string.
     * The last element is the native hardware decode type.
     */
    public static Object[] getRequestAlbumParams(String albumId, String sc, String taskId) {
        Object[] objs = new Object[] { albumId, sc, null, "1", taskId,
                null, ((UserTools.isVip(null) || UserTools.isSilverVip(null)) ? QYVideoLib.getUserInfo().getLoginResponse()
                        .getUserId() : ""), null, "1", "", "", 6, 0L, 0, 0, 0, "",
                getHWDecodeTypeUseNative() };
        return objs;
    }
    public static String getHWDecodeTypeUseNative(){

        return HelpFunction.getHWDecodeTypeUseNative();
    }
    /**
     * Maps each Url element's type attribute to the list of its url attribute, split on ';'. A
     * later Url element with the same type replaces the earlier list. The text of a code element
     * is stored under "error". The stream is always closed. Any parse exception makes the method
     * return null instead of a partial map.
     */
    private static Map<String, Object> parsePpsXml(InputStream is) {
        if (is == null) {
            return null;
        }
        Map<String, Object> mMap = new HashMap<String, Object>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(is, "utf-8");
            int event = xmlPullParser.getEventType();

            List<String> tempList = null;
            String tempType = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    if ("Url".equals(xmlPullParser.getName())) {
                        // A fresh list and type are started at each Url start tag; the end tag
                        // below stores them, so attributes from one Url never leak into the next.
                        tempList = new ArrayList<String>();
                        tempType = null;
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {

                            if (xmlPullParser.getAttributeName(i).equals("type")) {
                                tempType = xmlPullParser.getAttributeValue(i);

                            } else if (xmlPullParser.getAttributeName(i).equals("url")) {
                                String value = xmlPullParser.getAttributeValue(i);
                                if (value != null && !value.equals("")) {
                                    String[] split = value.split(";");
                                    for (String s : split) {
                                        tempList.add(s);
                                    }

                                }
                            }

                        }
                    } else if ("code".equals(xmlPullParser.getName())) {
                        // nextText moves the parser to the code element's end tag; the following
                        // next call continues after it.
                        String error = xmlPullParser.nextText();
                        if (error != null && !error.equals("")) {
                            mMap.put(ERROR, error);
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if ("Url".equals(xmlPullParser.getName())) {

                        mMap.put(tempType, tempList);
                    }
                    break;
                }
                event = xmlPullParser.next();
            }
            return mMap;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when parsing failed or found nothing at all. It returns an empty list when
     * elements were parsed but none of the four known types has addresses, with the error text
     * logged. Otherwise it returns the first non-empty list in the order 3, 0, 2, 1. The returned
     * list is the one held in the parsed map.
     */
    public static List<String> getBpDownloadUrls(InputStream is) {
        List<String> urls = null;
        Map<String, Object> mMap = parsePpsXml(is);
        if (mMap == null || mMap.size() == 0) {
            return urls;
        }
        @SuppressWarnings("unchecked")
        List<String> baseLine = (List<String>) mMap.get(BASELINE);
        if (baseLine != null && baseLine.size() != 0) {
            urls = baseLine;
        } else {
            @SuppressWarnings("unchecked")
            List<String> normal = (List<String>) mMap.get(NORMAL);
            if (normal != null && normal.size() != 0) {
                urls = normal;
            } else {
                @SuppressWarnings("unchecked")
                List<String> mainLine = (List<String>) mMap.get(MAINLINE);
                if (mainLine != null && mainLine.size() != 0) {
                    urls = mainLine;
                } else {
                    @SuppressWarnings("unchecked")
                    List<String> higharLine = (List<String>) mMap.get(HIGHLINE);
                    if (higharLine != null && higharLine.size() != 0) {
                        urls = higharLine;
                    } else {
                        AppLog.log(TAG, "解析真正bp下载地址错误，错误信息：" + (String) mMap.get(ERROR));
                    }
                }

            }
        }
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        return urls;
    }

    /**
     * An id containing '=' loses its first nine characters, the length of the "video_id=" prefix
     * this method builds, so an already prefixed id is not prefixed twice. The key is the
     * lowercase MD5 of the id followed by BP_KEY. If UTF-8 encoding fails, the operator is sent
     * unencoded.
     */
    public static String videoId2Url(Context context, String videoId) {

        if (videoId != null && videoId.contains("=")) {
            videoId = videoId.substring(9);

        }
        String videoIdParam = "video_id=" + videoId;
        String keyString = StringUtils.str2md5(videoId + BP_KEY).toLowerCase();
        String operator = "电信";
        try {
            operator = URLEncoder.encode("电信", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String resultUrl = FIXED_BASELINE_URL + videoIdParam + "&key=" + keyString
                + "&region=上海&operator=" + operator + "&multisrc=1";
        resultUrl += "&can_iqiyi=" + "1" + "&ext=mp4&mobiePlatform=AM";
        resultUrl += "&mobileAppVersion=" + Utility.getVersionName(context);
        AppLog.log(TAG, "videoId2Url-->" + resultUrl);
        return resultUrl;
    }

    /**
     * 删除文件
     *
     * @param list
     * @param downloadCreator
     * @return 成功删除的bean
     */
    public static List<DownloadBean> removeDownloadFile(List<DownloadBean> list, DownloadCreator downloadCreator) {
        AppLog.log(TAG, "DownloadUtil->开始删除本地视频文件...");
        List<DownloadBean> deletedBeans = new ArrayList<DownloadBean>();
        List<FileBean> delList = new ArrayList<FileBean>();
        for (DownloadBean downloadBean : list) {
            // Beans with a true from_push flag are handled as a single file, saveDir/saveFile;
            // every other bean is handled as its whole save directory.
            if (DownloadUtil.toB((Boolean) downloadBean.getParams("from_push"), false)) {
                // PC端推送qsv

                File toDelFile = new File(downloadBean.getSaveDir(), downloadBean.getSaveFile());
                AppLog.log(TAG, "PC端推送qsv,原文件名->" + toDelFile.getAbsolutePath());
                File remoteFile = new File(toDelFile.getAbsolutePath() + "_" + System.currentTimeMillis());
                AppLog.log(TAG, "PC端推送qsvr,重命名文件名->" + remoteFile.getAbsolutePath());
                if (toDelFile.renameTo(remoteFile)) {
                    AppLog.log(TAG, toDelFile.getName() + "重命名为" + remoteFile.getName() + "成功！");
                    delList.add(new FileBean(downloadBean, remoteFile));
                } else {
                    AppLog.log(TAG, toDelFile.getName() + "重命名为" + remoteFile.getName() + "失败！");
                    delList.add(new FileBean(downloadBean, toDelFile));
                }
            } else {
                File f = new File(downloadBean.getSaveDir());
                // 大播放：先用内核删除，失败则修改文件名
                if (downloadBean.getDownloadWay() == 15 && downloadCreator != null) {
                    boolean result = downloadCreator.DeleteQsvFile((String) downloadBean.getParams("vid"));
                    if (result) {
                        deletedBeans.add(downloadBean);
                        AppLog.log(TAG, "大播放内核方式删除成功！");
                    } else {
                        AppLog.log(TAG, "大播放下载-->原文件名为->" + f.getAbsolutePath());
                        File compressDir = new File(f.getAbsolutePath() + "_" + System.currentTimeMillis());
                        AppLog.log(TAG, "大播放下载-->重命名文件名->" + compressDir.getAbsolutePath());
                        if (f.renameTo(compressDir)) {
                            // 将重命名的文件保存起来
                            delList.add(new FileBean(downloadBean, compressDir));
                            AppLog.log(TAG, "大播放下载 重命名成功！");
                        } else {
                            //重命名失败 则删除原文件
                            delList.add(new FileBean(downloadBean, f));
                            AppLog.log(TAG, "大播放下载 重命名失败！");
                        }
                    }
                } else {
                    AppLog.log(TAG, "其他下载-->原文件名为->" + f.getAbsolutePath());
                    // No underscore here, unlike the other two branches, so the timestamp is
                    // appended directly to the directory name.
                    File remoteFile = new File(f.getAbsolutePath() + System.currentTimeMillis());
                    AppLog.log(TAG, "其他下载-->重命名文件名->" + remoteFile.getAbsolutePath());
                    if (f.renameTo(remoteFile)) {
                        // 将重命名的文件保存起来
                        delList.add(new FileBean(downloadBean, remoteFile));
                        AppLog.log(TAG, "其他下载重命名成功！");
                    } else {
                        //重命名失败 则删除原文件
                        delList.add(new FileBean(downloadBean, f));
                        AppLog.log(TAG, "其他下载重命名失败！");
                    }
                }
            }
        }
        if (AppLog.isDebug()) {
            StringBuilder sb = new StringBuilder("需要删除的文件为：\n");
            for (FileBean fileBean2 : delList) {
                sb.append(fileBean2.file.getAbsolutePath()).append("\n");
            }
            AppLog.log(TAG, sb.toString());
        }
        // Deletion runs after all renames, so every queued path has already been moved away from
        // its original location before any file is removed.
        for (FileBean fileBean : delList) {
            if (DownloadUtil.delete(fileBean)) {
                deletedBeans.add(fileBean.bean);
            }
        }
        AppLog.log(TAG, "需要删除文件个数：" + list.size() + "\n成功删除的个数：" + deletedBeans.size());
        return deletedBeans;
    }

    /**
     * Unboxes with a fallback: toB(null, false) gives false and toB(TRUE, false) gives true. toI
     * and toL below follow the same rule.
     */
    public static boolean toB(Boolean obj, boolean defaultValue) {
        if (obj != null) {
            return obj.booleanValue();
        } else {
            return defaultValue;
        }
    }
    public static int toI(Integer obj, int defaultValue) {
        if (obj != null) {
            return obj;
        } else {
            return defaultValue;
        }
    }
    public static long toL(Long obj, long defaultValue) {
        if (obj != null) {
            return obj;
        } else {
            return defaultValue;
        }
    }

    /**
     * Reads all of the command's standard output before waitFor, so a full output pipe cannot
     * block the process. The collected output is discarded, and any failure is swallowed (printed
     * only in debug). The process is destroyed in finally.
     */
    public static void execCmd(String cmd) {
        Process p = null;
        InputStream is = null;
        ByteArrayOutputStream oStream = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            is = p.getInputStream();
            oStream = new ByteArrayOutputStream();
            int len = -1;
            byte buf[] = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                oStream.write(buf, 0, len);
            }
            p.waitFor();
        } catch (Exception e) {
            if (AppLog.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (oStream != null) {
                    oStream.close();
                }
                if (is != null) {
                    is.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs four pings to the URL's host and returns their full standard output, one line per line.
     * Returns null when no host can be extracted, or when an I/O error or interruption occurs.
     * Output is read completely before waitFor so the process cannot stall on a full pipe.
     */
    public static String ping(String url) {
        String result = null;
        String host = StringUtils.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return result;
        }
        Process p = null;
        InputStream is = null;
        BufferedReader br = null;
        try {
            String cmd = "ping -c 4 "+ host;
            AppLog.log("ping", "[cmd]: " + cmd);
            p = Runtime.getRuntime().exec(cmd);
            is = p.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            p.waitFor();
            result = sb.toString();
            return result;
        } catch (IOException e) {
            AppLog.log("ping", "IOException!  " + e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            AppLog.log("ping", "InterruptedException! " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
                if (p != null) {
                    p.destroy();
                    p = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Decides by download way whether playback can start during download. Ways 11 and 14 need at
     * least 5 MiB completed. Way 12 needs the 001 and 002 f4v sections fully on disk. Ways 15 to
     * 17 need a size that depends on res_type. Way 13 uses the download_play flag. Any other way
     * returns false.
     */
    public static boolean testCanDownloadPlay(DownloadBean bean) {
        boolean canDownloadPlay = false;
        switch (bean.getDownloadWay()) {
        case 11:
        case 14:
            //5M
            long alreadyDownloadSize  = bean.getCompleteSize();
            if (alreadyDownloadSize >= 5*1024*1024) {

                canDownloadPlay = true;
            }
            break;
        case 12:
            F4vSectionContent params = (F4vSectionContent) bean.getParams("f4v_section");
            if (params == null) {
                // do nothing
            } else {//qsv 001,002 f4v    mp4.header
                AppLog.log(TAG, bean.getName()+"，"+"testCanDownloadPlay 1");
                F4vSection[] f4vSections = params.getF4vSections();
                if (f4vSections == null) {
                    // do nothing
                } else {
                    AppLog.log(TAG, bean.getName()+"，"+"testCanDownloadPlay 2");

                    boolean find001 = false;
                    boolean find002 = false;
                    boolean finisheds = false;
                    for (F4vSection f4vSection : f4vSections) {
                        String savePath = f4vSection.getSavePath();
                        int isMp4Header = f4vSection.getIsMp4Header();
                        // 0是f4v格式，非0是mp4的header信息
                        if (isMp4Header == 0) {
                            if(!TextUtils.isEmpty(savePath)) {
                                if(savePath.endsWith("001.f4v")) {
                                    long downloadedSize = new File(savePath).length();
                                    // A length of 0 never counts as finished, even when the
                                    // declared file size is 0.
                                    finisheds = downloadedSize > 0 && downloadedSize >= f4vSection.getFileSize();
                                    find001 = finisheds;
                                    AppLog.log(TAG, bean.getName()+"，"+"001.f4v path:" + savePath +",finish:" + find001);

                                } else if(savePath.endsWith("002.f4v")) {
                                    long downloadedSize = new File(savePath).length();
                                    finisheds = downloadedSize > 0 && downloadedSize >= f4vSection.getFileSize();
                                    find002 = finisheds;
                                    AppLog.log(TAG, bean.getName()+"，"+"002.f4v path:" + savePath + ",finish:" + find002);
                                }
                            }
                            if (find001 && find002) {
                                canDownloadPlay = true;
                                break;
                            }
                        } else {
                            File saveFile =new File(savePath);
                            long downloadedSize2 = saveFile.length();
                            finisheds = downloadedSize2 >0 && downloadedSize2 >= f4vSection.getFileSize();
                            AppLog.log(TAG, bean.getName()+"，"+".mp4header path:" + savePath + ",finish:" + finisheds);
                        }
                    }

                }
            }

            break;
        case 15:
        case 16:
        case 17:
            // Thresholds by res_type: 16 needs 60 MiB, 4 needs 20 MiB, 128 needs 12 MiB, and 8
            // needs 36 MiB. A missing value (-1) or any other value falls back to 60 MiB, so 30
            // MiB done with res_type 4 passes, but the same 30 MiB with res_type 8 does not.
            int resType = DownloadUtil.toI((Integer) bean.getParams("res_type"), -1);
            long comparedBufferSize = 0;
            switch (resType) {
            case 16:
                comparedBufferSize = 60*1024*1024;
                break;
            case 4:
                comparedBufferSize = 20*1024*1024;
                break;
            case 128:
                comparedBufferSize = 12*1024*1024;
                break;
            case 8:
                comparedBufferSize = 36*1024*1024;
                break;

            default:
                comparedBufferSize = 60*1024*1024;
                break;
            }
            alreadyDownloadSize = bean.getCompleteSize();
            if (alreadyDownloadSize >= comparedBufferSize) {

                canDownloadPlay = true;
            }
            break;
        case 13:
            canDownloadPlay = DownloadUtil.toB((Boolean) bean.getParams("download_play"), false);
            break;
        default:
            break;
        }
        return canDownloadPlay;
    }

    /**
     * 将F4vSectionContent的所有的f4v的savpath替换为ie的路径
     * 
     * @param content F4vSectionContent
     * @param ieSavePath 需要新的路径
     * @return 如果content或ieSavePath为空，则返回false<br>
     *         如果得到的F4vSection数组为空，也返回false
     * 
     */
    public static boolean updateF4vSectionSavePath(F4vSectionContent content, String ieSavePath) {
        boolean updated = false;
        if (content == null || TextUtils.isEmpty(ieSavePath)) {
            return updated;
        }
        
        F4vSection[] f4vSections = content.getF4vSections();
        if(f4vSections == null) {
            return updated;
        }
        for (F4vSection f4vSection : f4vSections) {
            String oldPath = f4vSection.getSavePath();
            if(!TextUtils.isEmpty(oldPath)) {
                String name = new File(oldPath).getName();
                String newSavePath;
                if (!ieSavePath.endsWith(File.separator)) {
                    newSavePath = ieSavePath + File.separator + name;
                } else {
                    newSavePath = ieSavePath + name;
                }
                f4vSection.setSavePath(newSavePath);
                AppLog.logDetail(TAG, "更新F4v的路径,老路径:" + oldPath + ",新路径:" + newSavePath);
            }
        }
        return true;
    }

    /**
     * Pairs a bean with the exact file to delete, which after a rename is not the bean's own path,
     * so delete() results can be mapped back to beans.
     */
    public static class FileBean {
        public DownloadBean bean;
        public File file;

        public FileBean(DownloadBean bean, File file) {
            this.bean = bean;
            this.file = file;
        }
    }
}
