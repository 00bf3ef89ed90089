/*
 * Adapter that passes the result of a sendRequest call back to its Request2, dropping the status
 * code and data.
 */
package org.velreren.android.corejar.request;

import org.velreren.basecore.http.ResultCallback;

class RequestCallback extends ResultCallback
{

    RequestCallback(Request2 request)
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
