/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, initialised with the
 * platform's default trust managers; the KeyStore handed to the constructor only goes to the
 * superclass. createTrustAllFactory builds one over an empty key store with browser-compatible
 * hostname checks. On any failure it falls back to the stock factory.
 */
package org.velreren.basecore.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * getInstance can throw NoSuchAlgorithmException, which is why the constructor declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    
    public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    public static KeyStore createKeyStore() {
    	KeyStore trustStore = null;
        try {
        	trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        	// Loading from a null stream yields an empty store; any failure is printed and null is
        	// returned.
        	trustStore.load(null, null);
        } catch (Throwable t) {
        	t.printStackTrace();
        }
        return trustStore;
    }
    
	public static SSLSocketFactory createTrustAllFactory() {
		SSLSocketFactory factory;
		try {
			factory = new TrustAllSocketFactory(createKeyStore());
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Throwable t) {
			t.printStackTrace();
			factory = SSLSocketFactory.getSocketFactory();
		}
		return factory;
	}

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A mismatched host makes the verifier throw before the socket is returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
