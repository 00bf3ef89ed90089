/*
 * Runs one API request through the app's player client on an AsyncTask and posts the outcome to a
 * Handler. A result arrives as what 10086, with arg1 set to 1 for a cached value and 0 for a fresh
 * one. A failure arrives as what 10010, with the error code in arg1 and an optional message in
 * obj. arg2 carries the caller's tag in both cases, and with a null handler every send does
 * nothing.
 */
package com.valsaro.base.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.valsaro.base.api.ApiRequest;
import com.valsaro.base.api.exception.DataException;
import com.valsaro.base.api.exception.NetworkException;
import com.valsaro.base.api.exception.StateException;
import com.valsaro.base.utils.AppContext;

import java.io.IOException;

public class RequestTask<T> extends AsyncTask<Object, Object, T> {
    protected Handler handler;
    private boolean progressEnabled;
    protected ApiRequest<T> request;
    protected int tag;
    /**
     * Cleared on cancellation or error, so onPostExecute does not deliver the null result.
     */
    private boolean resultValid = true;

    public RequestTask(final Handler handler, final ApiRequest<T> apiRequest) {
        this(handler, apiRequest, 0);
    }

    public RequestTask(final Handler handler, final ApiRequest<T> request, final int tag) {
        this.progressEnabled = false;
        if (handler != null) {
            this.handler = handler;
        }
        this.request = request;
        this.tag = tag;
    }

    /**
     * When progress is enabled, the cached response is published first and delivered through
     * onProgressUpdate before the network call returns.
     */
    public T executeRequest(final Object... params) throws DataException, StateException, NetworkException, IOException {
        if (this.progressEnabled) {
            this.publishProgress(AppContext.getInstance().getPlayerClient().executeCached(this.request));
        }
        return AppContext.getInstance().getPlayerClient().execute(this.request);
    }

    protected void sendErrorCode(final int errorCode) {
        this.sendError(errorCode, null);
    }

    protected void sendError(final int errorCode, final String message) {
        if (this.handler == null) {
            return;
        }
        final Message msg = Message.obtain();
        msg.what = 10010;
        msg.obj = message;
        msg.arg1 = errorCode;
        msg.arg2 = this.tag;
        this.handler.sendMessage(msg);
    }

    protected void sendResult(final Object result, final boolean fromCache) {
        if (this.handler == null) {
            return;
        }
        final Message msg = Message.obtain();
        msg.what = 10086;
        msg.obj = result;
        msg.arg1 = fromCache ? 1 : 0;
        msg.arg2 = this.tag;
        this.handler.sendMessage(msg);
    }

    @Override
    protected T doInBackground(final Object... array) {
        if (this.isCancelled()) {
            this.resultValid = false;
        }
        else {
            try {
                this.resultValid = true;
                return this.executeRequest(array);
            }
            catch (DataException ex) {
                ex.printStackTrace();
                this.sendErrorCode(-2);
            }
            catch (StateException ex) {
                ex.printStackTrace();
                this.sendErrorCode(-3);
            }
            catch (NetworkException ex) {
                ex.printStackTrace();
                this.sendError(-1, ex.getMessage());
            }
            catch (IOException ex) {
                ex.printStackTrace();
                this.sendError(-1, ex.getMessage());
            }
            catch (Exception ex) {
                ex.printStackTrace();
                this.sendError(0, ex.getMessage());
            }
            this.resultValid = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(final T t) {
        super.onPostExecute(t);
        if (!this.isCancelled() && this.resultValid) {
            this.sendResult(t, false);
        }
    }

    @Override
    protected void onProgressUpdate(final Object[] array) {
        super.onProgressUpdate(array);
        // Skips empty progress and any update after cancellation or an error.
        if (!this.isCancelled() && this.resultValid && array != null && array.length > 0) {
            this.sendResult(array[0], true);
        }
    }
}
