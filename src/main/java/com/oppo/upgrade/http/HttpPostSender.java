/*
 * Sends one JSON POST through a fresh Apache client per call and returns a PostResult. The request
 * carries the static Ext-System and Ext-User values plus the device model as User-Agent. The
 * shared RetryHandler and, on mobile data, the system proxy are applied before executing, and the
 * connection manager is shut down afterwards.
 */
package com.oppo.upgrade.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oppo.upgrade.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;

public final class HttpPostSender extends HttpBase {
	
	/**
	 * Static and mutable: every sender reads the current value at send time. Both start empty, so
	 * the headers are sent empty until something assigns them.
	 */
	public static String extSystem = "";
	public static String extUser = "";
	
	public HttpPostSender(Context ctx) {
		super(ctx) ;
	}

	/**
	 * Returns null if execution or reading the body throws. The body is read only for status
	 * 200; otherwise it keeps its default. fastFence picks 3 s connect and read timeouts instead
	 * of 30 s.
	 */
	public final PostResult send(String url, String requestJson, boolean fastFence) throws UnsupportedEncodingException {

		PostResult result = null;
		DefaultHttpClient client = createHttpClient();
		HttpPost post = new HttpPost(url);
		
		CommonUtils.logDebug("Ext-System:"+extSystem);
		CommonUtils.logDebug("Ext-User:"+extUser);
		// extension HTTP headers
		post.addHeader("Ext-System", extSystem);
		post.addHeader("Ext-User", extUser);
		
		post.addHeader("User-Agent", android.os.Build.MODEL);
		
		StringEntity bodyEntity = null;

		// StringEntity(String) encodes the body as ISO-8859-1 with a text/plain content type. Its
		// UnsupportedEncodingException is declared by this method rather than caught.
		bodyEntity = new StringEntity(requestJson);
		post.setEntity(bodyEntity);

		CommonUtils.logDebug("post_url=" + url);
		CommonUtils.logDebug("post_request=" + requestJson);

		if (fastFence) {
			// timeout:3s
			post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(3000));
			HttpConnectionParams.setConnectionTimeout(post.getParams(), 3000);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(post.getParams(), 3000);
		} else {
			post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			HttpConnectionParams.setConnectionTimeout(post.getParams(), 30000);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(post.getParams(), 30000);
		}

		// Handle retry stuff
		client.setHttpRequestRetryHandler(retryHandler);
		
		// context comes from the constructor and must be non-null here, unlike in openConnection,
		// which accepts null.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nf = cm.getActiveNetworkInfo();
		boolean isMobileNetwork = (nf != null && nf.getType()==ConnectivityManager.TYPE_MOBILE);
		if(isMobileNetwork){
		    String proxyHost = android.net.Proxy.getDefaultHost();  
		    int port = android.net.Proxy.getDefaultPort();  
		    // The proxy is set as a client parameter, so it affects only this request, because the
		    // client is new on each call.
		    if(proxyHost != null){
		        final HttpHost proxy = new HttpHost(proxyHost, port);
		        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		    }
		}

		HttpResponse response = null;

		try {

			response = client.execute(post);

			if (response != null) {
				result = new PostResult();
				result.statusCode = response.getStatusLine().getStatusCode();
				if (result.statusCode == 200) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[2048];
					int read = 0;
					InputStream is = response.getEntity().getContent();
					// Copies the stream in 2048-byte chunks until read returns -1; a zero-length
					// read just loops again.
					while (read != -1) {
						read = is.read(buffer);
						if (read != -1) {
							bos.write(buffer, 0, read);
						}
					}
					byte[] cntValue = bos.toByteArray();
					result.body = CommonUtils.bytesToString(cntValue);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		// Runs after both success and failure. Each call creates its own connection manager, and
		// without the shutdown its connections would stay open.
		if (client != null && client.getConnectionManager() != null) {
			client.getConnectionManager().shutdown();
		}

		if (result != null) {
			CommonUtils.logDebug("post_statusCode=" + result.statusCode);
			CommonUtils.logDebug("post_response=" + result.body);
		}
		
		return result;
	}

}
