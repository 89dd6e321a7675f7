/*
 * Enum singleton that builds one shared Apache HttpClient when INSTANCE is initialised; JsonClient
 * reads it through getClient. The client pools up to 20 connections across threads, uses HTTP/1.1,
 * UTF-8 and 10-second timeouts, and sends https on port 443 through TlsSocketFactory. If any setup
 * step throws, the field holds a DefaultHttpClient with library defaults instead.
 */
package com.velsarel.net;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import java.security.KeyStore;

public enum HttpClientHolder {
    INSTANCE;

    public  HttpClient client;

    private HttpClientHolder(){
        // Always true: the constructor runs once for INSTANCE and the field starts null.
        if(client == null)
        {
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty KeyStore, which is only passed on to
                // the TlsSocketFactory superclass.
                trustStore.load(null, null);

                TlsSocketFactory socketFactory = new TlsSocketFactory(trustStore);
                socketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

                BasicHttpParams params =  new BasicHttpParams();

                ConnManagerParams.setMaxTotalConnections(params, 20);
                // Both values are milliseconds: 10000 gives ten seconds to connect and ten seconds
                // of silence on a read before it fails.
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                HttpConnectionParams.setSoTimeout(params, 10000);
                HttpConnectionParams.setSocketBufferSize(params, 8192);

                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");

                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", socketFactory, 443));

                ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, registry);

                client = new DefaultHttpClient(connManager, params);

            } catch (Exception e) {
                client = new DefaultHttpClient();
            }
        }
    }

    public HttpClient getClient()
    {
        return client;
    }
}
