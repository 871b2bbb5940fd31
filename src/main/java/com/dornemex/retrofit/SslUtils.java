/*
 * Builds TLS pieces from the platform defaults: a socket factory backed by the system trust store,
 * the default hostname verifier and the default X509 trust manager. Any checked failure is
 * rethrown as a RuntimeException.
 */
package com.dornemex.retrofit;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered. The trust manager comes
            // from createTrustManager.
            sc.init(null, new TrustManager[]{createTrustManager()}, new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Returns the platform's default X509 trust manager.
     */
    public static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            // This exception is caught by the catch below and rethrown wrapped in a
            // RuntimeException.
            throw new IllegalStateException("No X509TrustManager available");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
