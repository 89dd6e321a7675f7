package com.velsarel.net;

import a.a.a.b.f;
import a.a.a.g.b.g;
import a.a.a.g.c.a.h;
import a.a.a.v;

import java.security.KeyStore;

/**
 * The enum constructor runs once, on first use of INSTANCE, so every caller shares one client.
 */
public enum HttpClientHolder {
    INSTANCE;

    public  f client;

    private HttpClientHolder(){
        if(client == null)
        {
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty key store.
                trustStore.load(null, null);

                TrustAllHttpClient sf = new TrustAllHttpClient(trustStore);
                sf.a(a.a.a.d.d.d.b);

                a.a.a.j.b params =  new a.a.a.j.b();

                a.a.a.d.a.a_2.a(params, 20);
                a.a.a.j.c.c(params, 10000);
                a.a.a.j.c.a(params, 10000);
                a.a.a.j.c.b(params, 8192);

                a.a.a.j.f.a(params, v.c);
                a.a.a.j.f.a(params, "UTF-8");

                a.a.a.d.c.e registry = new a.a.a.d.c.e();
                registry.a(new a.a.a.d.c.d("http", a.a.a.d.c.c.b(), 80));
                // Plain http uses port 80, and https uses sf on port 443.
                registry.a(new a.a.a.d.c.d("https", sf, 443));

                h ccm = new h(params, registry);

                client = new g(ccm, params);

            } catch (Exception e) {
                // Any failure above falls back to a client built without these settings.
                client = new g();
            }
        }
    }

    public f getClient()
    {
        return client;
    }
}
