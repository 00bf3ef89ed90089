/*
 * Adapter for the retry path: passes the outcome of executeRetry to the owning Request2's hooks,
 * ignoring code and data.
 */
package org.velreren.android.corejar.request;

import org.velreren.basecore.http.ResultCallback;

class RetryCallback extends ResultCallback
{

    RetryCallback(Request2 request)
    {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int code, Object data)
    {
        request.onSuccess();
    }

    @Override
    public void onFailure(int code, Object data)
    {
        request.onFailure();
    }

    final Request2 request;
}
