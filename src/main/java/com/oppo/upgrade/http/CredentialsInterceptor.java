/*
 * Request interceptor that sets up preemptive Basic authentication. Before each request it looks
 * up credentials for the target host and port in the context's CredentialsProvider; if the auth
 * state has no scheme yet, it installs BasicScheme with them, so the first request already carries
 * an Authorization header. HttpBase adds it as the first interceptor of every client it creates.
 */
package com.oppo.upgrade.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class CredentialsInterceptor implements HttpRequestInterceptor {
	final HttpBase client ;
	
	CredentialsInterceptor(HttpBase client) {
		this.client = client ;
	}
	
    public final void process(HttpRequest request, HttpContext context) {

        // Set up basic credentials for the target host
        AuthState proxyAuthState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
        CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
        HttpHost proxy = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
        // Only fills an empty auth state, so a scheme already chosen by a challenge is kept. Hosts
        // without stored credentials are left unauthenticated.
        if (proxyAuthState.getAuthScheme() == null) {
            Credentials creds = credsProvider.getCredentials(
                    new AuthScope(proxy.getHostName(), proxy.getPort()));
            if (creds != null) {
                proxyAuthState.setAuthScheme(new BasicScheme());
                proxyAuthState.setCredentials(creds);
            }
        }
    }
}
