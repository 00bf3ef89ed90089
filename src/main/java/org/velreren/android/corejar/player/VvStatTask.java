/*
 * Background task that either stores a play-statistics record in VvFailureCache or uploads it by
 * form POST. doInBackground takes the record, the cache directory and a cache-only flag, then
 * sendStats acts on them. An upload sends the cached records plus the new one as a single vv
 * field. A 200 reply clears the cache; any other status or an exception appends the new record
 * again.
 */
package org.velreren.android.corejar.player;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.common.ApiUrls;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.StringUtils;

/**
 * 播放统计上报
 */
public class VvStatTask extends AsyncTask<Object, Object, Object> {
    public static final String TAG = VvStatTask.class.getSimpleName();
    private String vvData;
    private VvFailureCache failCache;
    private String cachePath;
    private boolean useCache;

    private void sendStats() {
        HttpPost post;
        DefaultHttpClient client = null;
        HttpResponse response;

        try {
            failCache = VvFailureCache.getInstance(cachePath);
            // 只写入缓存,不上报
            if (useCache && !StringUtils.isEmpty(vvData)) {
                failCache.append(vvData);
            } else {
                post = new HttpPost(ApiUrls.getVvlogUrl());
                String str = failCache.read();
                // Each cached record ends in a newline, so cache "a\n" and record "b" give the
                // body "a\nb".
                String log = StringUtils.isEmpty(str) ? this.vvData : (str + this.vvData);
                AppLog.log("vvstat===", log);
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(buildParams(log), "UTF-8");
                post.setEntity(entity);

                client = new DefaultHttpClient();
                response = client.execute(post);
                if (response.getStatusLine().getStatusCode() == 200) {
                    // The whole cache is cleared because the body carried all of it.
                    failCache.delete();
                } else {
                    failCache.append(this.vvData);
                }
            }
        } catch (Exception e) {
            AppLog.log(TAG, "***" + "**" + e.toString());
            failCache.append(this.vvData);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    protected List<? extends NameValuePair> buildParams(Object... params) {
        List<NameValuePair> list = null;
        // With no arguments this returns null; only the first argument is used, cast to String.
        if (!StringUtils.isEmptyArray(params)) {
            list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("vv", (String) params[0]));
        }

        return list;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Arguments are read by position: record, cache directory, cache-only flag. Each field
        // keeps its default when its guard fails.
        if (!StringUtils.isEmptyArray(params, 1)) {
            vvData = (String) params[0];
        }
        if (!StringUtils.isEmptyArray(params, 2)) {
            cachePath = (String) params[1];
        }
        if (!StringUtils.isEmptyArray(params, 3)) {
            useCache = (Boolean) params[2];
        }
        sendStats();
        return null;
    }
}
