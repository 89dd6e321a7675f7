/*
 * Apache SSLSocketFactory subclass used by HttpClientHolder for https, whose sockets come from its
 * own TLS SSLContext backed by PlatformTrustManager. The superclass is still built from the given
 * trust store, but both createSocket overrides take sockets from sslContext instead.
 */
package com.velsarel.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {

    /**
     * Field initialisers run after super(truststore) but before the constructor body, so
     * sslContext exists when init is called.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        X509TrustManager tm = new PlatformTrustManager(this);

        // A null key manager array means no client certificate is offered, and a null SecureRandom
        // selects the default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) {
        try {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        } catch (IOException e) {
            // the overridden signature declares no checked exception, so pass it on unchanged
            throw TlsSocketFactory.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
