/*
 * Reads a response's whole entity into a String for SoapClient, without looking at the status
 * code.
 */
package com.velsarel.network;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * SoapResponseHandler
 */
final class SoapResponseHandler implements ResponseHandler {

    public String readBody(HttpResponse httpResponse) throws IOException {
        HttpEntity entity = httpResponse.getEntity();
        StringBuffer sb = new StringBuffer();
        byte[] buffer = EntityUtils.toByteArray(entity);
        // The bytes are decoded with the platform default charset, not the one named in
        // Content-Type.
        return sb.append(new String(buffer, 0, buffer.length)).toString();
    }

@Override
public Object handleResponse(HttpResponse httpResponse) throws IOException {
	return readBody(httpResponse);
}
}
