/*
 * An X509TrustManager whose check callbacks have empty bodies and which reports null accepted
 * issuers, keeping a reference to the TrustAllSocketFactory it was created with.
 */
package org.velreren.basecore.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory factory;
	TrustAllManager(TrustAllSocketFactory factory){
		this.factory = factory;
	}
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
