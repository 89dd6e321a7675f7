package com.velsarel.network;

import a.a.a.b.l;
import a.a.a.k_2;
import a.a.a.s;

import java.io.IOException;

/**
 * SoapResponseHandler
 */
final class SoapResponseHandler implements l {

    public String readBody(s httpResponse) throws IOException {
        k_2 entity = httpResponse.b();
        StringBuffer sb = new StringBuffer();
        byte[] buffer = a.a.a.l.f.a(entity);
        return sb.append(new String(buffer, 0, buffer.length)).toString();
    }

@Override
public Object b(s arg0) throws IOException {
	return readBody(arg0);
}
}
