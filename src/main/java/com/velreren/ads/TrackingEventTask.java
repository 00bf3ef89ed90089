/*
 * Fires one ad tracking URL in the background and records the outcome on the shared AdClient
 * through addTrackingEvent. The arguments are the URL, a source string, the event name and an
 * ad-source code, and fewer than four does nothing. For THIRD sources the URL may first be
 * replaced by AdLogic.getPreRollStaticUrl, and when the SDK is enabled and UrlValidator accepts
 * it, the event goes to Countly instead of HTTP. Otherwise a plain GET without redirects is tried
 * up to three times. Only the first response other than 404 or 500, or the outcome of the last
 * failed attempt, is recorded.
 */
package com.velreren.ads;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import cn.com.galvizo.mobile.tracking.api.Countly;

import com.alimm.ad.mobile.open.AdLogic;
import com.alimm.ad.mobile.open.model.MediaFile;
import com.velreren.ads.source.AdSource;
import com.velreren.ads.tracking.util.UrlValidator;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class TrackingEventTask extends AsyncTask<String, Void, Void> {
    final AdClient tracker;
    /**
     * Attempts left for the GET loop; the count drops before each attempt is judged, so it reads 0
     * during the third and final attempt.
     */
    private int retries = 3;

    TrackingEventTask(AdClient tracker) {
        this.tracker = tracker;
    }

    /**
     * Every path returns null; results leave only through tracker.addTrackingEvent and log lines.
     */
    protected Void sendTracking(String... args) {
        if (args.length >= 4) {
            String trackingUrl;
            String source;
            String event;
            AdSource adSource;
            String typeHttpError;
            String typeTimeout;
            try {
                source = args[1];
                event = args[2];
                adSource = AdSource.fromCode(args[3]);
                // Error type codes depend on the source: CUPID uses 104404 and 104502, and ADX
                // uses 111404 and 111502. THIRD and DEFAULT get an empty http-error type and a
                // null timeout type, which then appear in any httperror or timeout event they
                // record.
                if (adSource.equals(AdSource.CUPID)) {
                    typeHttpError = "104404";
                    typeTimeout = "104502";
                } else if (adSource.equals(AdSource.ADX)) {
                    typeHttpError = "111404";
                    typeTimeout = "111502";
                } else {
                    typeHttpError = "";
                    typeTimeout = null;
                }
            } catch (Exception e) {
                Log.e("video_ads_client", "HttpGetAsyncClient get params error", e);
                return null;
            }
            trackingUrl = args[0];
            // third-party urls may be rewritten by the Alimama SDK
            if (UrlValidator.isValidSource(source, tracker.adExtras) && adSource.equals(AdSource.THIRD)) {
                // p stays null, so every MediaFile field except the event and the one-element URL
                // list is null, and event2 stays null for events other than impression or click.
                String p = null;
                String event2 = null;
                if ("impression".equals(event)) {
                    event2 = "impression";
                } else if ("click".equals(event)) {
                    event2 = "click";
                }
                try {
                    ArrayList<String> trackingUrl2 = new ArrayList<>(Arrays.asList(trackingUrl));
                    MediaFile mediaFile = new MediaFile(p, p, p, event2, p, p, p, trackingUrl2);
                    ArrayList<String> list = AdLogic.getPreRollStaticUrl(AdClient.appContext, mediaFile);
                    // Only the first returned URL is used; a null or empty list, or any exception
                    // from the call, keeps the original URL.
                    if (list != null && !list.isEmpty())
                        trackingUrl = list.get(0);
                } catch (Exception e) {
                    Log.e("video_ads_client", "HttpGetAsyncClient alimama exception", e);
                }
            }
            // A URL that fails to parse or has no host is recorded as an error with InvalidURL,
            // and nothing is sent.
            URI uri;
            try {
                uri = new URI(trackingUrl);
            } catch (URISyntaxException e) {
                tracker.addTrackingEvent("error", event, adSource, "InvalidURL");
                return null;
            }
            String host = uri.getHost();
            if (host == null) {
                tracker.addTrackingEvent("error", event, adSource, "InvalidURL");
                return null;
            } else {
                // third-party urls accepted for MMA are reported through the MMA SDK
                if (AdClient.sdkEnabled && UrlValidator.isValidUrl(trackingUrl, tracker.adExtras) && adSource.equals(AdSource.THIRD)) {
                    try {
                        // Events other than impression and click are reported as exposures too,
                        // and success is recorded as MMASuccess as soon as the call returns
                        // without throwing.
                        if (event.equals("impression")) {
                            Countly.sharedInstance().onExpose(trackingUrl);
                        } else if (event.equals("click")) {
                            Countly.sharedInstance().onClick(trackingUrl);
                        } else {
                            Countly.sharedInstance().onExpose(trackingUrl);
                        }
                        tracker.addTrackingEvent("success", event, adSource, "MMASuccess");
                        Log.d("video_ads_client", "addTrackingEvent success mma," + event + adSource);
                    } catch (Exception e) {
                        Log.e("video_ads_client", "send mma tracking error", e);
                        tracker.addTrackingEvent("error", event, adSource, "MMAError");
                    }
                    // Returning here means a URL handled through Countly is never also requested
                    // over HTTP.
                    return null;
                } else {
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 60000);
                    // Redirects are not followed, so a 3xx response counts as success in the loop
                    // below.
                    HttpClientParams.setRedirecting(httpParameters, false);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    HttpGet httpGet;
                    // retry on 404/500, timeouts and other errors; the result is reported after the last attempt
                    for (; retries-- > 0; ) {
                        try {
                            httpGet = new HttpGet(uri);
                            httpGet.setHeader("Host", host);
                            httpGet.setHeader("User-Agent", Build.MODEL);
                            HttpResponse response = httpClient.execute(httpGet);
                            StatusLine statusLine = response.getStatusLine();
                            int statusCode = statusLine.getStatusCode();
                            int code = statusLine.getStatusCode();
                            // The body is drained before the status is judged so that the
                            // connection can be reused by the next attempt on the same client.
                            consumeQuietly(response);
                            // Any status other than 404 or 500 counts as success. For example,
                            // three 404s leave retries at 2, 1 and 0, so only the third records
                            // httperror with typeHttpError, while a 200 on the second attempt
                            // records success with "200" and stops the loop.
                            if (code == 500 || code == 404) {
                                if (retries == 0) {
                                    tracker.addTrackingEvent("httperror", event, adSource, typeHttpError);
                                    Log.d("video_ads_client", "addTrackingEvent httperror," + event + "," + adSource + "," + statusCode);
                                }
                            } else {
                                tracker.addTrackingEvent("success", event, adSource, String.valueOf(statusCode));
                                Log.d("video_ads_client", "addTrackingEvent success," + event + "," + adSource + "," + statusCode);
                                break;
                            }
                        } catch (ConnectTimeoutException e) {
                            if (retries == 0) {
                                tracker.addTrackingEvent("timeout", event, adSource, typeTimeout);
                            }
                        } catch (SocketTimeoutException e) {
                            if (retries == 0) {
                                tracker.addTrackingEvent("timeout", event, adSource, typeTimeout);
                            }
                        } catch (Exception e) {
                            if (retries == 0) {
                                tracker.addTrackingEvent("error", event, adSource, "other");
                            }
                            Log.d("video_ads_client", "http get send error,trackingUrl=" + uri, e);
                        }
                    }
                    // Reached after a success breaks the loop or after all attempts are used, and
                    // shuts down the client built for this call.
                    httpClient.getConnectionManager().shutdown();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reads and discards the response entity, logging any failure instead of throwing, so a body
     * read error does not turn an already received status into a failed attempt.
     */
    private static void consumeQuietly(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (Exception e) {
                Log.d("video_ads_client", "consume response entity error", e);
            }
        }
    }

    @Override
    protected Void doInBackground(String... strings) {
        return sendTracking(strings);
    }

}
