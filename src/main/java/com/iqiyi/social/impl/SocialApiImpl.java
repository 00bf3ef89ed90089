/*
 * Sends one request to a social API whose HTTP method, URL and parameter format come from a
 * SocialApiDefinitionInterface, and returns the response body as a string. sendRequest looks up
 * the format, stamps a start time in the report builder, and dispatches to the GET, POST, PUT or
 * DELETE helper. It then finishes a report line with the local IP, start and end times and HTTP
 * code, and passes it to the report engine when one is set. All helpers share one HttpClient
 * obtained through fetchHttpClient, and any non-200 status becomes a SocialApiException carrying
 * that code.
 */
package com.iqiyi.social.impl;

import android.util.Log;

import com.iqiyi.social.GlobalConfig;
import com.iqiyi.social.SocialApiException;
import com.iqiyi.social.report.ReportEngineInterface;
import com.iqiyi.social.util.SocialUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SocialApiImpl implements SocialApiImplInterface {

	private static final String LOG = "com.iqiyi.social.impl.SocialApiImpl";
	
	private SocialApiDefinitionInterface mApiDefinition;
	
	private ReportEngineInterface mReportEngine;
	
	/**
	 * One builder per instance holds the start time between startBuildReport and endReportString,
	 * so requests on the same instance share it.
	 */
	private ReportStingBuilder mReportBuilder = new ReportStingBuilder();
	
	/**
	 * One client is reused by every request helper; fetchHttpClient reapplies the timeouts before
	 * each use.
	 */
	private HttpClient mClient = new DefaultHttpClient();
	
	public SocialApiImpl(SocialApiDefinitionInterface apiDefinition, ReportEngineInterface reportEngine) {
		
		mApiDefinition = apiDefinition;
		mReportEngine = reportEngine;
	}
	
	public void setSocialApiDefinition(SocialApiDefinitionInterface apiDefinition) {
		mApiDefinition = apiDefinition;
	}

	public void setReportEngine(ReportEngineInterface reportEngine) {
		mReportEngine = reportEngine;
	}

	@Override
	public String sendRequest(String apiGroupName, String apiName,
			ArrayList<Param> params) throws SocialApiException {

		if (mApiDefinition == null) {
			throw new SocialApiException("Invalid state in SocialApiImpl.java, mApiDefinition shuld already been set");
		}
		
		// A null format covers both a failed definition fetch and an unknown group or name.
		SocialApiDefinitionInterface.SocialApiFormat apiFormat = mApiDefinition.getApiDefinition( apiGroupName, apiName);
		
		if (apiFormat == null) {
			throw new SocialApiException("api format not found");
		}
		
		String apiUrl = apiFormat.getUrl();
		String paraFormat = apiFormat.getParamFormat();
		String response = null ;
        // The start time is taken after the definition lookup, so any definition fetch falls
        // outside the reported interval.
        mReportBuilder.startBuildReport();
		
        try {
			// GET and DELETE put the parameters into the URL through paraFormat, while POST and
			// PUT send them as a form body and ignore paraFormat.
			switch (apiFormat.getHttpMethod()) {
			case GET:
				response = getRequest(apiUrl, params, paraFormat);
				break;
			case POST:
				response = postRequest(apiUrl, params);
				break;
			case PUT:
				response = putRequest(apiUrl, params);
				break;
			case DELETE:
				response = deleteRequest(apiUrl, params, paraFormat);
				break;
			}
        }
        catch (SocialApiException se) {
        	
        	// Only the non-200 branches in the helpers set a status code. For wrapped I/O errors,
        	// the reported code is whatever SocialApiException holds by default.
        	int httpCode = se.getHttpStatusCode();
        	mReportBuilder.setHttpResponseCode(httpCode);
   		
	        String report = mReportBuilder.endReportString();
	        
	        if (mReportEngine != null) {
	        	mReportEngine.addReport( "social_api_android", apiGroupName, apiName, report);
	        } 
        	
        	// The failure is rethrown after it is reported, so the caller still sees it.
        	throw se;
        }

        // Success is always reported as 200, since every helper throws on any other status.
        mReportBuilder.setHttpResponseCode(HttpStatus.SC_OK);
	        
        String report = mReportBuilder.endReportString();
        
        if (mReportEngine != null) {
        	mReportEngine.addReport( "social_api_android", apiGroupName, apiName, report);
        } 

		return response;
	}
	
	/**
	 * Sends the parameters as a UTF-8 form body and decodes the response as UTF-8.
	 */
	private String postRequest(String apiUrl, 	ArrayList<Param> params) throws SocialApiException {
		String jsonString = null;
		HttpClient httpClient = fetchHttpClient();
		
		HttpPost httpPost = new HttpPost( apiUrl);
		
		List<NameValuePair> qparams = convertToPair(params);
		
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(qparams, "utf-8");
	        httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			if(HttpStatus.SC_OK != response.getStatusLine().getStatusCode()){
				SocialApiException e = new SocialApiException("http code error");
				e.setHttpStatusCode(response.getStatusLine().getStatusCode());
				// Aborting releases the connection without reading the body, so the shared client
				// can run its next request.
				httpPost.abort();
				throw e;
	        }
			
	        HttpEntity resEntity = response.getEntity();
	        // Reading the whole entity also frees the connection for the shared client.
	        jsonString = EntityUtils.toString(resEntity,"utf-8");
	        
		} catch (UnsupportedEncodingException e) {
			throw new SocialApiException("post params encode error", e);
		} catch (ClientProtocolException e) {
			throw new SocialApiException("exceute request error", e);
			
		} catch (IOException e) {
			throw new SocialApiException("connection error", e);
		}
		
		return jsonString;
	}
	
	private String getRequest(String apiUrl, 
			ArrayList<Param> params, String paramFormat) throws SocialApiException {
		String jsonString = null;
		
		HttpClient httpClient = fetchHttpClient();
		// The final URL is apiUrl followed directly by whatever fillParamToUrl returns, with no
		// separator added here.
		String query = SocialUtil.fillParamToUrl(params, paramFormat);
		
		HttpGet httpGet = new HttpGet(apiUrl + query);
		
		try {
			HttpResponse response = httpClient.execute(httpGet);
			
			if(HttpStatus.SC_OK != response.getStatusLine().getStatusCode()){
				SocialApiException e = new SocialApiException("http code error");
				e.setHttpStatusCode(response.getStatusLine().getStatusCode());
				httpGet.abort();
				throw e;
	        }
			
	        HttpEntity resEntity = response.getEntity();
	        // No charset is given, so decoding follows the response's content type or the library
	        // default.
	        jsonString = EntityUtils.toString(resEntity);
		} catch (ClientProtocolException e) {
			throw new SocialApiException("exceute get error", e);
		} catch (IOException e) {
			throw new SocialApiException("connection error", e);
		}

        
		return jsonString;
	}
	
	/**
	 * Same as postRequest, but sent as PUT.
	 */
	private String putRequest(String apiUrl, 	ArrayList<Param> params) throws SocialApiException {
		String jsonString = null;
		HttpClient httpClient = fetchHttpClient();
		
		HttpPut httpPut = new HttpPut( apiUrl);
		
		List<NameValuePair> qparams = convertToPair(params);
		
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(qparams, "utf-8");
	        httpPut.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPut);
			
			
			if(HttpStatus.SC_OK != response.getStatusLine().getStatusCode()){
				SocialApiException e = new SocialApiException("http code error");
				e.setHttpStatusCode(response.getStatusLine().getStatusCode());
				httpPut.abort();
				throw e;
	        }
			
	        HttpEntity resEntity = response.getEntity();
	        jsonString = EntityUtils.toString(resEntity,"utf-8");
	        
		} catch (UnsupportedEncodingException e) {
			throw new SocialApiException("post params encode error", e);
		} catch (ClientProtocolException e) {
			throw new SocialApiException("exceute request error", e);
			
		} catch (IOException e) {
			throw new SocialApiException("connection error", e);
		}
		
		return jsonString;
	}
	
	/**
	 * Same as getRequest, but sent as DELETE.
	 */
	private String deleteRequest(String apiUrl, 
			ArrayList<Param> params, String paramFormat) throws SocialApiException {
		String jsonString = null;
		
		HttpClient httpClient = fetchHttpClient();	
		String query = SocialUtil.fillParamToUrl(params, paramFormat);
		
		HttpDelete httpGet = new HttpDelete(apiUrl + query);
		
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if(HttpStatus.SC_OK != response.getStatusLine().getStatusCode()){
				SocialApiException e = new SocialApiException("http code error");
				e.setHttpStatusCode(response.getStatusLine().getStatusCode());
				httpGet.abort();
				throw e;
	        }
			
	        HttpEntity resEntity = response.getEntity();
	        jsonString = EntityUtils.toString(resEntity);
			
		} catch (ClientProtocolException e) {
			throw new SocialApiException("exceute get error", e);
		} catch (IOException e) {
			throw new SocialApiException("connection error", e);
		}

        
		return jsonString;
	}
	
	/**
	 * Keeps the list order; a null list gives an empty list, and so an empty form body.
	 */
	private List<NameValuePair> convertToPair(List<Param> params){
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		if(params != null){
			for(Param para : params){
				pairList.add(new BasicNameValuePair(para.mParamName, para.mParamValue));
			}
		}
		
		return pairList;
	}
	
	/**
	 * Timeouts are read from GlobalConfig on every call, so a change takes effect on the next
	 * request.
	 */
	private HttpClient fetchHttpClient() {
        HttpParams params = mClient.getParams();
        
        HttpConnectionParams.setConnectionTimeout(params, GlobalConfig.getConnectionTimeout());
        HttpConnectionParams.setSoTimeout(params, GlobalConfig.getSocketTimeout());

        return mClient;
	}

	/**
	 * Accepts the token and ignores it.
	 */
	@Override
	public void setAccessToken(String accessToken) {
		
	}

	private class ReportStingBuilder
    {
    	/**
    	 * Holds " " until startBuildReport runs.
    	 */
    	private String mTimeBeforeNetwork = " ";
    	/**
    	 * Holds -1 until sendRequest sets a code, which it does on both success and failure before
    	 * ending the report.
    	 */
    	private int mResponseCode = -1;
    	
    	public void startBuildReport()
    	{
    		// Pattern yields date, space, then time with milliseconds, with no other separators.
    		mTimeBeforeNetwork = new SimpleDateFormat("yyyyMMdd HHmmssSSS").format(new Date());
    	}
    	
    	public void setHttpResponseCode(int code)
    	{
    		this.mResponseCode = code;
    	}
    	
    	/**
    	 * Produces "<ip> <start> <end> <code>" separated by single spaces, stamping the end time
    	 * at this call.
    	 */
    	public String endReportString()
    	{
    		String timeAfterNetwork = new SimpleDateFormat("yyyyMMdd HHmmssSSS").format(new Date());
    		
    		String selfIpAddress = getLocalIpAddress();        		
    		
    		StringBuilder builder = new StringBuilder();
    		builder.append(selfIpAddress).append(" ").append(mTimeBeforeNetwork).append(" ")
    				.append(timeAfterNetwork).append(" ").append(mResponseCode);
    		
    		return builder.toString();
    		
    	}
    	
    	public String getLocalIpAddress()
    	{
    	    try {
    	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
    	            NetworkInterface intf = en.nextElement();
    	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
    	                InetAddress inetAddress = enumIpAddr.nextElement();
    	                if (!inetAddress.isLoopbackAddress()) {
    	                	String address = inetAddress.getHostAddress();
    	                    if(InetAddressUtils.isIPv4Address(address))
    	                        return address;
    	                }
    	            }
    	        }
    	    } catch (SocketException ex) {
    	        // Logged with an empty tag before falling through to the loopback default.
    	        Log.e("", ex.toString());
    	    }
    	    return "127.0.0.1";
    	}

    }
	

}
