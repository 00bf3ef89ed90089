/*
 * Fetches a codec configuration for this device from an HTTP server and stores the values in
 * public static fields for other code to read. Get_Whitelist picks the server URL and loads a
 * native library. On its first call it also starts one background thread, which runs
 * connServerForResult and then parseJsonSingle. Readers see the default field values until that
 * thread has parsed a response. If the request fails or a JSON field is missing, the fields not
 * yet reached keep their earlier values.
 */
package com.iqiyi.player.nativemediaplayer;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteList {

    /**
     * Default endpoint, also restored when Get_Whitelist receives an empty serverUrl.
     */
    static String strUrl = "http://203.0.113.10/api/codecconfig";
    /**
     * Non-null after the first call, so later calls reload the library and URL but start no second
     * request.
     */
    static Thread mThread = null;
    
    public static int codec_type = 0;
    public static int codec_flag1 = 0;
    public static int codec_flag2 = 0;
    public static int top_bitrate = 400;
    public static int bottom_bitrate = 0;
    /**
     * Stays -1 until a response has been fully parsed.
     */
    public static int return_code = -1;

    private static final String TAG = "whitelist";
    /**
     * Empty strings select the default URL and load the library by name, while a non-empty libPath
     * is loaded as a full path; a null argument throws NullPointerException.
     */
    public static void Get_Whitelist(String libPath, String serverUrl){
    	if (serverUrl.isEmpty() == true) {
    		strUrl = "http://203.0.113.10/api/codecconfig";
    	} else {
    		strUrl = serverUrl;
    	}
    	if (libPath.isEmpty() == true) {
    		System.loadLibrary("iqiyi_media_player_whitelist");
    	} else {
    		System.load(libPath);
    	}
    	if (mThread == null) {
            mThread = new Thread(new Runnable() {	        	
				@Override
				public void run() {
				    String resultStr = connServerForResult(strUrl);
				    parseJsonSingle(resultStr);
				}
			});
		    mThread.start();
		    Log.d(TAG, "thread started");
        }
    }

    /**
     * Describes the device through query parameters and returns the response body on status 200,
     * or an empty string for any other status or any exception.
     */
    static String connServerForResult(String strUrl) {
        String result = "";

        // Model, CPU family, frequency and count, manufacturer, RAM size, SDK level and a fixed
        // GPU value.
        List <NameValuePair> nameValueParis = new ArrayList <NameValuePair>(8); // 封装参数
        nameValueParis.add(new BasicNameValuePair("model", android.os.Build.MODEL));
        String cpufm = CpuInfos.GetCpuFamily();
        nameValueParis.add(new BasicNameValuePair("cpufamily", cpufm));
        String cpufq =  String.valueOf(CpuInfos.GetCpuFreq());
        nameValueParis.add(new BasicNameValuePair("cpufreq", cpufq));
        String cpucnt = String.valueOf(CpuInfos.GetCpuCount());
        nameValueParis.add(new BasicNameValuePair("cpucount", cpucnt));
        nameValueParis.add(new BasicNameValuePair("manufacture", android.os.Build.MANUFACTURER));
        nameValueParis.add(new BasicNameValuePair("ramsize", String.valueOf(CpuInfos.GetRamSize())));
        nameValueParis.add(new BasicNameValuePair("sdk_init", String.valueOf(android.os.Build.VERSION.SDK_INT)));
        nameValueParis.add(new BasicNameValuePair("gpufamily", "undefined"));

        // 对参数进行URL编码  
        String paramStr = URLEncodedUtils.format(nameValueParis, "utf-8");
        // The parameter shadows the static field, so only this local copy gains the query string.
        strUrl += "?";
        strUrl += paramStr;
        // 打印URL  
        Log.d(TAG, "url = " + strUrl);
        
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used.  
        int timeoutConnection = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)  
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpGet httpRequest = new HttpGet(strUrl);
        try {
            // HttpResponse是HttpRequest的封装，主要包含服务器的响应信息，如状态码、服务器的编码等  
            // HttpClient 代表一个Http客户端，使用HttpClient 发送的请求,并接收相应。
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            Log.d(TAG, "statuscode = " + httpResponse.getStatusLine().getStatusCode());

            // 判断是否请求成功  
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // 服务器响应成功，获取服务端传输的内容
                result = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs on every path so that the client's connections are freed.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
    
    /**
     * Expects an object with a "code" string and a "result" object holding codectype, topbitrate,
     * bottombitrate, flag1 and flag2. The empty string from a failed request throws JSONException,
     * which is caught and leaves all the fields unchanged.
     */
    static void parseJsonSingle(String JsonString){
    	try {
    		Log.d(TAG, "result:   " + JsonString);
    		JSONObject jsonObject = new JSONObject(JsonString).getJSONObject("result");
    		
    		codec_type = jsonObject.getInt("codectype");
    		top_bitrate = jsonObject.getInt("topbitrate");
    		bottom_bitrate = jsonObject.getInt("bottombitrate");
    		codec_flag1 = jsonObject.getInt("flag1");
    		codec_flag2 = jsonObject.getInt("flag2");
    		Log.d(TAG, "type is: " + codec_type + " top bitrate:  " + top_bitrate + " bottom bitrate:  " + bottom_bitrate + "  flag1:  " + codec_flag1 + " flag2:  " + codec_flag2);
    		
    		int ver = Build.VERSION.SDK_INT;
    		Log.d(TAG, "sdkint is: " + ver);
            // Below API 16, codec type 4 is replaced by type 0 with bitrates 600 and 0.
            if((ver < Build.VERSION_CODES.JELLY_BEAN) && (codec_type == 4) ){		
				Log.d(TAG, "change codec type from 4 to 0");
				top_bitrate = 600;
    			bottom_bitrate = 0;
    			codec_type = 0;
    			Log.d(TAG, "top_bitrate: " + top_bitrate + ",bottom_bitrate: " + bottom_bitrate + ",codec_type: " + codec_type);
			}
            
    		// Set last, as the index of "A00000" in code: "A00000" gives 0, a code without it
    		// gives -1, and a missing field earlier leaves it at -1.
    		return_code = new JSONObject(JsonString).getString("code").indexOf("A00000");
    		Log.d(TAG, "return code: " + return_code);
    	} catch (JSONException e) {
    		System.out.println("Jsons parse error !");
    		e.printStackTrace();
    	}

    }
}
