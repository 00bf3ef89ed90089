/*
 * Shared HTTP plumbing for API calls. createRequest builds a GET with the params in the query
 * string or a POST with them as the body, then adds the User-Agent. executeRequest sends the
 * request through getClient(), which subclasses supply. On status 200, execute parses the body
 * with the request's converter and caches it in FileCache when the request validates it. Other
 * statuses release the body and throw NetworkException, and every throwable leaves execute
 * unchecked through sneakyThrow.
 */
package com.valsaro.base.api;

import com.valsaro.base.api.exception.NetworkException;
import com.valsaro.base.cache.FileCache;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.JsonParser;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * BaseHttpApi
 * 
 */
public abstract class BaseHttpApi implements HttpApi {
    private static final String TAG = "HttpApi";

    /**
     * executeRequest closes expired connections on this field but sends through getClient(), so
     * subclasses can adjust this same client before each call.
     */
    protected final DefaultHttpClient client;

    private final String userAgent;

    public BaseHttpApi(DefaultHttpClient client, String userAgent) {
        this.client = client;
        // A null agent falls back to the fixed default string.
        if (userAgent != null) {
            this.userAgent = userAgent;
        } else {
            this.userAgent = "com.valsaro.player";
        }
    }

    private static HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase method, HttpEntity entity) {
        if (entity != null) {
            method.setEntity(entity);
        }

        return method;
    }

    /**
     * Registers plain http on port 80 and https on 443 with the default SSL factory. Turning
     * redirects off means a 3xx status reaches execute's default branch and throws.
     */
    public static final DefaultHttpClient createClient() {
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        final PlainSocketFactory factory = PlainSocketFactory.getSocketFactory();

        schemeRegistry.register(new Scheme("http", factory, 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        final HttpParams params = createParams();
        HttpClientParams.setRedirecting(params, false);
        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient client = new DefaultHttpClient(connectionManager, params);

        return client;
    }

    private static final HttpParams createParams() {
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // Both the connect and read timeouts are 10 * 1000 = 10000 ms; the socket buffer is 8192
        // bytes.
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        return params;
    }

    private static String buildUrl(String url, ApiRequest<?> request) {
        if (request != null) {
            String queryString = request.toQueryString();

            if (url.indexOf("?") == -1) {
                url = url + "?" + queryString;
            } else {
                url = url + "&" + queryString;
            }

        }

        LogManager.d(TAG, "url with query string:" + url);
        return url;
    }

    public <T> T execute(String url, ApiRequest<T> request) {
        try {
            HttpRequestBase method = createRequest(url, request);
            LogManager.d(TAG, "doHttpRequest: " + method.getURI());

            HttpResponse response = executeRequest(method);

            LogManager.d(TAG, "executed HttpRequest for: " + method.getURI().toString());

            int code = response.getStatusLine().getStatusCode();
            String responseBody;
            switch (code) {
                case HttpStatus.SC_OK:
                    // The body is read once as a string so the same text can be both parsed and
                    // cached.
                    responseBody = EntityUtils.toString(response.getEntity());

                    LogManager.d(TAG, "response:" + responseBody);
                    T result = null;

                    // With a null request nothing is parsed, and a 200 response returns null.
                    if (request != null) {

                        result = JsonParser.parse(request.parser, responseBody);

                        if (request.validate(result)) {
                            // The cache key is the full URI. For GET this includes the query
                            // string, so different params get separate entries; for POST it is the
                            // bare URL.
                            boolean saveResult = FileCache.getInstance().put(method.getURI().toString(),
                                    responseBody);
                            LogManager.d(TAG, "saveResult:" + saveResult);
                        }
                    }

                    return result;

                case HttpStatus.SC_BAD_REQUEST:
                    LogManager.d(TAG, "HTTP Code: " + HttpStatus.SC_BAD_REQUEST);
                    // Only 400 puts the response body in the message; the other error branches
                    // consume it so the connection can go back to the pool.
                    throw new NetworkException(response.getStatusLine().toString() + "\r\n"
                            + EntityUtils.toString(response.getEntity()));
                case HttpStatus.SC_UNAUTHORIZED:
                    response.getEntity().consumeContent();
                    LogManager.d(TAG, "HTTP Code: " + HttpStatus.SC_UNAUTHORIZED);
                    throw new NetworkException(response.getStatusLine().toString());
                case HttpStatus.SC_NOT_FOUND:
                    response.getEntity().consumeContent();
                    LogManager.d(TAG, "HTTP Code: " + HttpStatus.SC_NOT_FOUND);
                    throw new NetworkException(response.getStatusLine().toString());
                case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                    response.getEntity().consumeContent();
                    LogManager.d(TAG, "HTTP Code: " + HttpStatus.SC_INTERNAL_SERVER_ERROR);
                    throw new NetworkException("Sohu Server is down. Try again later.");

                default:
                    LogManager.d(TAG, "Default case for status code reached: " + response.getStatusLine().toString());
                    response.getEntity().consumeContent();
                    throw new NetworkException("Error connecting to Sohu Server: " + code + ". Try again later.");
            }
        } catch (Throwable t) {
            // This also catches the NetworkExceptions thrown above and rethrows them unchanged.
            throw sneakyThrow(t);
        }
    }

    @Override
    public HttpResponse executeRequest(HttpRequestBase method) {

        LogManager.d(TAG, "executing HttpRequest for: " + method.getURI().toString());
        try {
            // Dropping expired pooled connections first keeps one from being handed to this
            // request.
            client.getConnectionManager().closeExpiredConnections();
            return getClient().execute(method);
        } catch (IOException e) {
            // On I/O failure the request is aborted, which releases its connection before the
            // exception leaves.
            method.abort();
            throw sneakyThrow(e);
        }
    }

    @Override
    public HttpRequestBase createRequest(String url, ApiRequest<?> request) {
        // A null request means GET. buildUrl then leaves the URL as is, so POST is only reached
        // with a non-null request.
        HttpMethod method = null == request ? HttpMethod.GET : request.method;
        HttpRequestBase result = null;

        switch (method) {
            case GET:
                result = new HttpGet(buildUrl(url, request));
                break;

            case POST:
                // POST keeps the URL unchanged and carries every parameter in the entity; a null
                // entity leaves the body unset.
                result = attachEntity(new HttpPost(url), request.buildEntity());
                break;

        }

        if (null != result) {
            result.addHeader("User-Agent", userAgent);
        }
        return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // E is inferred as RuntimeException at the call site, and the cast is erased, so the
        // original throwable propagates as is. The RuntimeException return type lets callers write
        // "throw sneakyThrow(t)" so the compiler sees the branch end.
        throw (E) thrown;
    }
}
