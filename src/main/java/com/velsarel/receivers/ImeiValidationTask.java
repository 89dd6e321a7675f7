/*
 * Checks the device IMEI with a SOAP call. When the service reports the IMEI as valid with no
 * email attached, it starts AppStartRegistrationService with status 0 and launches SplashActivity.
 * doInBackground returns the raw response, and onPostExecute passes any non-null response to
 * handleValidationResponse. That method reads the ValidateIMEIResult element and parses its text
 * as JSON first, falling back to XML if that fails. Both XML parses use a factory that refuses
 * DOCTYPE declarations where the parser supports it.
 */
package com.velsarel.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.velsarel.network.SoapClient;
import com.velsarel.services.AppStartRegistrationService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ImeiValidationTask extends AsyncTask<Void, Void, String> {
	
	final String soapAction = "InflLCCIntl/ValidateIMEI";
    final String operationName = "ValidateIMEI";
    final String soapNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
    final String endpointUrl = "http://rewardapi.vendor.example/Getdata.asmx";

	private String imei;
	Context context;

	public ImeiValidationTask(String imei, Context context) {
		this.imei = imei;
		this.context = context;
	}
	
	// returns the value of the first text child of the node
	private final String getNodeText(Node parentNode) {
        
        // Returns "" for a null node, a node without children, or one with no text child. Only the
        // first text child counts, so for "a<b/>c" the result is "a".
        if ( parentNode != null && parentNode.hasChildNodes() ) {
            Node child = parentNode.getFirstChild();
            while( child != null ) {
                if( child.getNodeType() == Node.TEXT_NODE )
                    return child.getNodeValue();
                child = child.getNextSibling();
            }
        }
        return "";
    }
	
	// refuses DOCTYPE declarations so no external entities get resolved
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// If the parser rejects this feature, the catch below leaves the factory unchanged and
			// it is still returned.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the parser does not know this feature
		}
		return factory;
	}
	
	// escapes XML markup characters so the value cannot alter the envelope
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand goes first so the entities produced later are not escaped twice.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private void handleValidationResponse(String validationResponse, Context context){
		InputStream is = new ByteArrayInputStream(validationResponse.getBytes(Charset.forName("UTF-8")));
		
		JSONObject obj;
		String stringResult = null;
		// The defaults matter below. statusCode starts at the success value 0, but statusMsg stays
		// null when parsing fails, and that blocks the launch.
		int statusCode = 0;
		String statusMsg = null;
		String email = null;
		
		try {
            Document doc = newDocumentBuilderFactory().newDocumentBuilder().parse(is);
            // item(0) is null when the element is missing; the resulting exception lands in the
            // outer catch and leaves the defaults in place.
            Element resultElement = (Element) doc.getElementsByTagName("ValidateIMEIResult").item(0);
            stringResult = resultElement.getTextContent();
            try {
            	JSONObject imeiValidationObj = new JSONObject(stringResult);
            	// Expected JSON shape:
            	// {"ValidateIMEI":{"StatusCode":"0","Status":"...","Email":""}}. optString gives
            	// "" when Email is absent.
            	obj = imeiValidationObj.getJSONObject("ValidateIMEI");
            	statusCode = Integer.parseInt(obj.getString("StatusCode"));
            	statusMsg = obj.getString("Status");
            	email = obj.optString("Email");
            } catch (Exception e) {
                // fall back to reading the result as XML
                InputStream resultStream = null;
                try {
                    resultStream = new ByteArrayInputStream(stringResult.getBytes(Charset.forName("UTF-8")));
                    Document resultDoc = newDocumentBuilderFactory().newDocumentBuilder().parse(resultStream);
                    
                    NodeList nodeList = resultDoc.getElementsByTagName("ValidateIMEI");
                    email = null;
                    // If there are several ValidateIMEI elements, the values of the last one win;
                    // with none, everything stays at its default.
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Element validation = (Element) nodeList.item(i);
                        // A missing StatusCode yields "", and parseInt throws on it; that is
                        // caught just below.
                        statusCode = Integer.parseInt(getChildText(validation, "StatusCode"));
                        statusMsg = getChildText(validation, "Status");
                        email = getChildText(validation, "Email");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        } catch (Exception e) {
        	e.printStackTrace();       
        }
		
		// All three must hold: code 0, this exact status text and an empty email. For example,
		// code 0 with a non-empty email does nothing.
		if(statusCode == 0 && statusMsg != null && statusMsg.equals("IMEI Number is valid") && email.equals("")){			
			try {
        		Intent intent = new Intent(context, AppStartRegistrationService.class);
                // Status 0 makes AppStartRegistrationService arm the 48-hour registration alarm.
                intent.putExtra("status", statusCode);
                context.startService(intent);
                
              //launching the application after verifying the IMEI
                Intent i = new Intent();
                i.setClassName(context.getPackageName(), "com.velsarel.activities.SplashActivity");
                // NEW_TASK is required because the activity is started from a non-activity
                // context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            } catch (Exception e) {
            	e.printStackTrace();
            }
		}
	}
	
	String getChildText(Element parent, String tagName) {
        // Searches all descendants, not just direct children. A missing tag gives a null item,
        // which getNodeText turns into "".
        return getNodeText(parent.getElementsByTagName(tagName).item(0));
    }

	@Override
	protected String doInBackground(Void... params) {
		String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
				"xmlns:inf=\"InflLCCIntl\">" +
				"<soapenv:Header/>" +
				"<soapenv:Body>" +
				"<inf:ValidateIMEI>" +
				"<inf:IMEI>" + escapeXml(imei) + "</inf:IMEI>" +
				"<inf:MerchantId>Gionee</inf:MerchantId>" + 
		        "</inf:ValidateIMEI>" + 
		        "</soapenv:Body>" +
		        "</soapenv:Envelope>";
		
		return SoapClient.soapCall(endpointUrl, soapAction, envelope);
	}
	
	/**
	 * A null result means the call returned nothing, so handling is skipped.
	 */
	protected void deliverResult(String result){		
		super.onPostExecute(result);
		if(result != null)
			handleValidationResponse(result, context);
	}

	@Override
	protected void onPostExecute(String result) {
		
		deliverResult(result);
	}
}
