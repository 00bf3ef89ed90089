/*
 * Posts a pingback string in the background as a single form field to a fixed pingback endpoint.
 * doInBackground hands its arguments to sendPingback, which uses only the first one and does
 * nothing if it is missing, null or empty. Each call builds its own HTTP client with 60-second
 * connect and read timeouts and shuts its connection manager down afterwards. Failures are only
 * logged and never reported back, and the task always yields null.
 */
package com.velreren.ads;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class PingbackTask extends AsyncTask<String, Void, Void> {
    final AdClient tracker;

    PingbackTask(AdClient tracker) {
        this.tracker = tracker;
    }

    protected Void sendPingback(String... args) {
        if (args.length != 0) {
            String pingbackParams = args[0];

            if (pingbackParams != null && !pingbackParams.equals("")) {
                String pingbackUrl = "http://msg.ads-pingback.example/adPingBacks";
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                try {
                    HttpPost httpPost = new HttpPost(pingbackUrl);
                    // The body is the single field adPingBacks with the caller's value appended
                    // exactly as given, so no form encoding is applied here.
                    StringEntity stringEntity = new StringEntity("adPingBacks=" + pingbackParams);
                    httpPost.addHeader("content-type", "application/x-www-form-urlencoded");
                    httpPost.setHeader("User-Agent", Build.MODEL);
                    httpPost.setEntity(stringEntity);
                    httpClient.execute(httpPost);
                } catch (Exception e) {
                    Log.e("video_ads_client", "send pingback error", e);
                } finally {
                    // Runs whether execute succeeded or threw, releasing the connections of the
                    // client that was built for this one call.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(String... strings) {
        return sendPingback(strings);
    }
}
