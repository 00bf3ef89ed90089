package com.oppo.upgrade.http;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Decides whether the client re-sends a request after an I/O failure.
 */
final class RetryHandler implements HttpRequestRetryHandler {

    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount starts at 1, so this allows at most three attempts in total.
        if (executionCount >= 3) {
            // Do not retry if over max retry count
            return false;
        }
        if (exception instanceof NoHttpResponseException) {
            // Retry if the server dropped connection on us
            return true;
        } else if (exception instanceof SSLHandshakeException) {
            // Do not retry on SSL handshake exception
            return false;
        } else if (!(((HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST)) instanceof HttpEntityEnclosingRequest)) {
            // Retry if the request is considered idempotent
            return true;
        }
        // Requests with a body, such as the POST in HttpPostSender, are retried only on
        // NoHttpResponseException.
        return false;
    }
}
