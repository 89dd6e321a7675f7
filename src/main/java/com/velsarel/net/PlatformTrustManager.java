/*
 * X509TrustManager that TlsSocketFactory installs in its SSLContext; the constructor looks up the
 * first X509TrustManager from the default TrustManagerFactory, and the three interface methods
 * call it with the same arguments and return or throw what it does.
 */
package com.velsarel.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {

    final TlsSocketFactory owner;

    // certificate checks are handed to the platform's default trust manager
    private final X509TrustManager platformTrustManager;

    PlatformTrustManager(final TlsSocketFactory parent) throws NoSuchAlgorithmException, KeyStoreException {
        owner = parent;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The cast picks the KeyStore overload of init over the ManagerFactoryParameters one, and
        // a null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // A factory can return several managers; the loop keeps the first X509TrustManager and
        // stops.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Throwing here makes the TlsSocketFactory constructor fail, and HttpClientHolder then
        // falls back to its plain client.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        platformTrustManager = found;
    }

    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * A rejected chain throws CertificateException, which aborts the TLS handshake.
     */
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
