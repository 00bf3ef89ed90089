/*
 * Describes one HTTP request to a URL and sends it through the shared RequestClient with caching
 * off and the retry limit taken from mode. run does nothing when the network status is OFF. Type 1
 * goes through executeRetry; any other type goes through execute, with params turned into form
 * pairs by buildParams. The two callback classes forward the outcome to onSuccess or onFailure,
 * which are empty hooks for subclasses.
 */
package org.velreren.android.corejar.request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.basecore.http.RequestClient;
import org.velreren.basecore.http.RequestConfig;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;

public class Request2
{

    public Request2(String url, int type, Object... params)
    {
        attempts = 0;
        this.type = type;
        this.url = url;
        this.params = params;
        mode = 1;
        startTime = 0L;
    }

    private boolean isNetworkAvailable()
    {
        return NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext) != NetworkStatus.OFF;
    }

    protected List<? extends NameValuePair> buildParams(Object... params)
    {
        List<NameValuePair> list = null;
        if (!StringUtils.isEmptyArray(params))
        {
            list = new ArrayList<NameValuePair>();
            // Only the first argument is sent, as a String named kdb. No arguments gives null, and
            // sendRequest then adds no parameters.
            list.add(new BasicNameValuePair("kdb", (String)params[0]));
        }
        return list;
    }

    public void onSuccess()
    {
    }

    public void onFailure()
    {
    }

    protected void dispatch()
    {
        // type 1 is sent without parameters
        if (isNetworkAvailable())
            if (type == 1)
            {
                retry();
            } else
            {
                sendRequest();
            }
    }

    public void run()
    {
        dispatch();
    }

    public void sendRequest()
    {
        RequestConfig config = RequestConfig.create(url);
        // mode is 1 for every instance, since only the constructor sets it.
        config.setMaxRetries(mode);
        config.setCacheEnabled(false);
        if (params != null)
        {
            List<? extends NameValuePair> list = buildParams(params);
            if (list != null)
            {
                Iterator<? extends NameValuePair> iterator = list.iterator();
                do
                {
                    // The loop ends when the iterator is exhausted; null pairs are skipped.
                    if (!iterator.hasNext())
                        break;
                    NameValuePair namevaluepair = iterator.next();
                    if (namevaluepair != null)
                        config.addParam(namevaluepair.getName(), namevaluepair.getValue());
                } while (true);
            }
        }
        RequestClient.getInstance().execute(config, new RequestCallback(this));
    }

    public void retry()
    {
        RequestConfig config = RequestConfig.create(url);
        config.setMaxRetries(mode);
        config.setCacheEnabled(false);
        RequestClient.getInstance().executeRetry(config, new RetryCallback(this));
    }

    private int attempts;
    private long startTime;
    private int type;
    private String url;
    private Object params[];
    private int mode;
}
