/*
 * Warranty-check screen. The IMEI field is filled in by hand or prefilled from the device, and a
 * submit with exactly 15 characters and a network connection starts a lookup task.
 * showWarrantyResult reads an XML reply whose GetIMEIInfoResult text is itself XML. It gets a
 * status or activation date from it through parseStatus and shows one of the warranty dialogs. A
 * phone is under warranty while today is before its activation date plus one year.
 */
package com.velsarel.warranty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.GoogleAnalyticsApp;
import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.TrackerName;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontUtils;
import com.velsarel.utils.NotUnderWarrantyDialog;
import com.velsarel.utils.Prefs;
import com.velsarel.utils.UnderWarrantyDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WarrantyCheckFragment extends android.support.v4.app.Fragment implements View.OnClickListener  {
	ImageView tooltipIcon;
	EditText imeiField;
	TelephonyManager telephonyManager;
	private static final String TAG = WarrantyCheckFragment.class.getSimpleName();
	TextView submitView, checkText;
	/**
	 * Holds the last validation toast, so the next one can cancel it instead of queuing behind it.
	 */
	Toast toast = null;
    View rootView;
    /**
     * Compared with the parsed status in showWarrantyResult; an exact match shows the
     * phone-not-activated dialog.
     */
    String ActivationDate = "1900-01-01T00:00:00+05:30";
    /**
     * Reads the whole stream with the platform default charset, adding a newline after each line,
     * and closes the stream even if reading fails. A read error is only logged, and the text read
     * so far is returned.
     */
    String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
        String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

        return sb.toString();
    }

	
	void showWarrantyResult(String result) {

		InputStream stream = new ByteArrayInputStream(result.getBytes(Charset.forName("UTF-8")));
		try {
			Document     doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
			final Element element = doc.getDocumentElement();
			element.normalize();

			// Takes the first GetIMEIInfoResult element, whose first child's text is parsed again
			// as XML. If the element is missing, item(0) is null and this throws, which ends in
			// the catch block's toast.
			final String txt = element.getElementsByTagName("GetIMEIInfoResult").item(0).getFirstChild().getTextContent();
			InputStream streamNew = new ByteArrayInputStream(txt.getBytes(Charset.forName("UTF-8")));
			String StatusString = parseStatus(streamNew);

		    // If parseStatus found nothing it returns null, this call throws, and the catch
		    // block's toast is shown.
		    if (StatusString.equalsIgnoreCase("No Record Found")) {
		    	   new NotUnderWarrantyDialog(getActivity(),getResources().getString(R.string.invalid_imei)).show();
		    } else{
		    	 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		    	 // SimpleDateFormat.parse reads only the leading yyyy-MM-dd part and ignores the
		    	 // rest, so a full timestamp such as the ActivationDate value still parses.
		    	 Date activationDate = format.parse(StatusString);
		    	 // currentDate is read before the calendar is moved to the activation date. For
		    	 // example, activation eleven months ago puts the end one month ahead, which means
		    	 // under warranty. Activation thirteen months ago is past the end and shows the
		    	 // not-under-warranty dialog.
		    	 Calendar  calender = Calendar.getInstance();
		    	 Date currentDate = calender.getTime();
		    	 calender.setTime(activationDate);
		    			calender.add(Calendar.YEAR, 1);
		    			calender.add(Calendar.MONTH, 0); 
		    			Date expiredDate= calender.getTime();
		    	// The exact ActivationDate match is tested first; its year-1900 date is long past
		    	// and would otherwise fall into the expired branch.
		    	if((StatusString != null) && (StatusString.equals(ActivationDate))){
	    		new NotUnderWarrantyDialog(getActivity(),getResources().getString(R.string.msg_phone_not_activated)).show();
	    	}else if (StatusString != null && currentDate.before(expiredDate)) {
		    		new UnderWarrantyDialog(getActivity()).show();
		    	} else {
                    new NotUnderWarrantyDialog(getActivity(),getResources().getString(R.string.your_phone_is_not_under_warranty)).show();
		    		
		    	}
		    }
		} catch(Exception e) {
			// Any failure in parsing, dates or dialogs ends here with a long server-update toast.
			e.printStackTrace();
			Toast.makeText(getActivity(), getResources().getString(R.string.str_server_update), Toast.LENGTH_LONG).show();
		}
	}
	public void setFocusListener(){
		imeiField.setOnFocusChangeListener(new HintClearFocusListener(this));
	}
	public void addTextWatcher(){

		imeiField.addTextChangedListener(new InputLengthWatcher(this));
	}
	 @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.check_waranty, null);
		// A screen-view hit goes to the app tracker each time the view is created. The host must
		// be a HomeActivity and the application a GoogleAnalyticsApp, or these casts throw.
		com.google.android.gms.analytics.Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
		t.setScreenName(getActivity().getResources().getString(R.string.warrantyscreen));
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		((HomeActivity)getActivity()).setTitleBar(View.VISIBLE, View.GONE, "");
		 checkText = (TextView) rootView.findViewById(R.id.check_text);
		 checkText.setTypeface(FontUtils.getHeaderTypeface(getActivity()));
			telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

			tooltipIcon = (ImageView)rootView.findViewById(R.id.iv_tooltip);
			tooltipIcon.setOnClickListener(this);
			
			imeiField = (EditText) rootView.findViewById(R.id.et_Ime);
			imeiField.setTypeface(FontUtils.getBodyTypeface(getActivity()));

			// Prefills the device ID only when the telephony service exists and the stored
			// nongionee flag is not set.
			if ((telephonyManager != null) && (!Prefs.readFlag(getActivity(), "nongionee"))) { 
				imeiField.setText(telephonyManager.getDeviceId());
			}

			submitView = (TextView) rootView.findViewById(R.id.iv_sumbit);
			submitView.setTypeface(FontUtils.getHeaderTypeface(getActivity()));
			submitView.setOnClickListener(this);	
			setFocusListener();
			addTextWatcher();
		return rootView;

	}
	/**
	 * Walks the XML events and remembers the last element name seen, as a local name because the
	 * parser is namespace aware. getName is null on text events, so the name carries over to them.
	 * It returns the first text under ActivationDate (any case), or under STATUS when that text
	 * equals "No Record Found". For example, <STATUS>OK</STATUS><ActivationDate>x</ActivationDate>
	 * returns x. It returns null if nothing matches or parsing fails.
	 */
	public String parseStatus(InputStream stream) {
		String status=null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(stream, null);
			int eventType = pullParser.getEventType();
			String tagname = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (pullParser.getName()!=null) {
					tagname = pullParser.getName();
				}
				switch(eventType){
				case XmlPullParser.TEXT :
					if ( 	(tagname.equals("STATUS")) && (pullParser.getText().equalsIgnoreCase("No Record Found"))||
							(tagname.equalsIgnoreCase("ActivationDate")))
						return pullParser.getText();
					break;

				}
				eventType = pullParser.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return status;
	}

	public void queryImei(String imei) {
		ImeiLookupTask task = new ImeiLookupTask(this,imei);
		task.execute();
	}

	public void showTooltip(String txt) {
		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.dialogtooltip);
		TextView tv= (TextView)dialog.findViewById(R.id.tv_status);
		tv.setText(txt);
		tv.setTypeface(FontUtils.getBodyTypeface(getActivity()));
		dialog.show();
		dialog.findViewById(R.id.dialogForgotPassword_btn_ok).setOnClickListener(new DismissDialogListener(dialog));
	}

	/**
	 * Acts on the reply by substring, testing "1" before "3", so a reply of "13" runs the lookup
	 * again when the network is up. A reply containing only "3" shows the invalid-IMEI toast,
	 * other replies do nothing, and null means a network error.
	 */
	public void handleResponse(String response) {
		if (response != null) {
			if (response.contains("1")) {
				boolean internetStatus =  AppUtils.isNetworkAvailable(getActivity());
				if(internetStatus){
					queryImei(imeiField.getText().toString());		
				}else{
					AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_network_error));
				}		

			} else if (response.contains("3")) {
				Toast.makeText(getActivity(), getResources().getString(R.string.invalid_imei), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard through the IMEI field's window token whenever the screen
		// pauses.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(imeiField.getWindowToken(), 0);
	}

	@Override
	public void onStop() {
		super.onStop();
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_tooltip:
			showTooltip(getResources().getString(R.string.msg_get_IMEI));
			break;
		case R.id.iv_sumbit:

			// Only the length is checked: exactly 15 characters goes ahead, while 14 shows the
			// invalid-IMEI toast.
			if (imeiField.getText().toString().length() == 15) {
				boolean internetStatus =  AppUtils.isNetworkAvailable(getActivity());
				if(internetStatus){
					queryImei(imeiField.getText().toString());     
				}else{
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT);
					toast.show();
				}	  
			} else {
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.invalid_imei), Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		default:
			break;
		}

	}

}
