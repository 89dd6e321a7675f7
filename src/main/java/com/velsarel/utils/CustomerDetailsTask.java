/*
 * Looks up a customer by email over SOAP on a background thread and hands the parsed Contact back
 * on the UI thread. onPreExecute shows a loading dialog, and doInBackground builds the envelope in
 * sendRequest and posts it through SoapClient. onPostExecute passes the reply to handleResult,
 * which closes the dialog and then either parses the reply or shows a connection alert. Parsing
 * reads the response twice, because the XML it needs arrives as text inside the outer result
 * element.
 */
package com.velsarel.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velsarel.R;
import com.velsarel.bean.Contact;
import com.velsarel.network.SoapClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CustomerDetailsTask extends AsyncTask {

	final String soapAction = "InflLCCIntl/GetCustomerDetails";
	final String methodName = "GetCustomerDetails";
	final String soapNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
	final String endpointUrl = "http://rewards.example/Getdata.asmx";

	LoadingDialog loader;
	Activity activity;
	String email;
	Fragment callback;

	public CustomerDetailsTask(Activity activity, String email,
			Fragment callback) {

		this.activity = activity;
		this.email = email;
		this.callback = callback;
	}

	/**
	 * Returns the value of the first direct child whose type is TEXT_NODE and skips other node
	 * types; a null node, or one with no such child, gives an empty string.
	 */
	private final String getNodeText(Node node) {
		Node child = null;
		if (node != null && node.hasChildNodes()) {
			child = node.getFirstChild();
			while (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
				child = child.getNextSibling();
			}
		}
		return "";
	}

	private void parseCustomerDetails(String xml) {

		Contact contact = new Contact();

		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				xml.getBytes(Charset.forName("UTF-8")));

		try {

			// The result element carries the actual response as escaped XML text
			String soapXML = ((Element) DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(inputStream)
					.getElementsByTagName("GetCustomerDetailsResult").item(0))
					.getTextContent();

			inputStream = new ByteArrayInputStream(
					soapXML.getBytes(Charset.forName("UTF-8")));

			NodeList queryData = ((Element) DocumentBuilderFactory
					.newInstance().newDocumentBuilder().parse(inputStream)
					.getElementsByTagName("GetCustomerDetails").item(0))
					.getElementsByTagName("QueryData");

			// Each QueryData element overwrites the same Contact, so when there are several, the
			// last one wins.
			for (int i = 0; i < queryData.getLength(); i++) {

				Element element = (Element) queryData.item(i);

				// A missing StatusCode gives "" and parseInt throws; that ends in the catch below,
				// as a missing result element or malformed XML does.
				contact.setStatusCode(Integer.parseInt(getChildText(element,
						"StatusCode")));
				contact.setStatus(getChildText(element, "Status"));
				contact.setEmail(getChildText(element, "Email"));
				contact.setName(getChildText(element, "Name"));
				contact.setStreet(getChildText(element, "Address"));
				contact.setPassword(getChildText(element, "Password"));
				contact.setCity(getChildText(element, "City"));
				contact.setState(getChildText(element, "State"));
				contact.setZipCode(getChildText(element, "ZipCode"));
				contact.setOtherPhone(getChildText(element, "OtherPhone"));
				contact.setCustomerId(getChildText(element, "CustomerID"));
			}

			// A non-null fragment takes precedence over the activity as the receiver.
			if (callback != null) {
				((CustomerDetailsCallback) callback).onCustomerDetails(contact);
			} else {
				((CustomerDetailsCallback) activity)
						.onCustomerDetails(contact);
			}

		} catch (Exception e) {
			// On any failure the callback is never called; the user only sees the server toast.
			e.printStackTrace();
			AppUtils.showToast(activity,activity.getResources().getString(R.string.str_server_update));			
		}
	}

	/**
	 * getElementsByTagName searches all descendants, so this reads the first match in document
	 * order, which need not be a direct child.
	 */
	public String getChildText(Element parent, String childName) {
		NodeList childNodeList = parent.getElementsByTagName(childName);
		Node childNode = childNodeList.item(0);
		return getNodeText(childNode);
	}

	protected String sendRequest(Void... data) {

		// The email is HTML-escaped so characters such as & or < cannot break the envelope.
		String xmlString = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:inf=\"InflLCCIntl\">"
				+ "<soapenv:Header/>"
				+ "<soapenv:Body>"
				+ "<inf:GetCustomerDetails>"
				+ "<inf:Email>"
				+ (email != null ? TextUtils.htmlEncode(email) : null)
				+ "</inf:Email>" + "<inf:MerchantId>" + "Gionee"+ "</inf:MerchantId>" +  "</inf:GetCustomerDetails>" + "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		
		return SoapClient.soapCall(endpointUrl, soapAction, xmlString);
	}

	protected void handleResult(String result) {

		super.onPostExecute(result);

		try {
			// A failure while closing the dialog is only logged, so the result is still handled.
			if (loader.isShowing()) {
				loader.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null reply is treated as a network failure, and OK on the alert finishes the activity.
		if (result != null) {
			parseCustomerDetails(result);
		} else {
			AppUtils.showAlert(activity, activity.getResources().getString(R.string.please_check_your_internet_connection), true);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Created here on the UI thread before doInBackground; handleResult relies on this having
		// run first.
		loader = new LoadingDialog(activity, R.drawable.loader);
		loader.setCancelable(false);
		loader.setOnCancelListener(new TaskCancelListener(this));
		loader.show();
	}
}
