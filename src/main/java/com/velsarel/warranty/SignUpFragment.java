/*
 * Builds the sign-up form and sends the user's details to the server, either as a new phone
 * registration or as an update to an existing profile. onCreateView wires the fields, pre-fills
 * the IMEI from the device, and loads the state list from GlobalCache or fetches it. The submit
 * click runs hideKeyboard, then validateAndRegister, then collectAndSubmit, which starts a
 * RegistrationTask or a CustomerDetailsTask. The field profile chooses between the two modes
 * everywhere: it locks the email field, picks the task, picks the XML tags parseRegistrationXml
 * reads, and picks the success message. The public handlers store the server's replies into
 * stateList, stateNames, cityNames and preferences.
 */
package com.velsarel.warranty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.activities.GoogleAnalyticsApp;
import com.velsarel.activities.HomeActivity;
import com.velsarel.activities.TrackerName;
import com.velsarel.bean.DialogState;
import com.velsarel.bean.States;
import com.velsarel.network.JsonRequestTask;
import com.velsarel.prefs.PrefsManager;
import com.velsarel.services.AppStartRegistrationService;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.CustomerDetailsCallback;
import com.velsarel.utils.FontUtils;
import com.velsarel.utils.GlobalCache;
import com.velsarel.utils.LoadingDialog;
import com.velsarel.utils.Prefs;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Acts as the click listener for the tooltip, the submit button and the state row and label. It
 * also receives looked-up customer details through onCustomerDetails.
 */
public class SignUpFragment extends Fragment implements
		View.OnClickListener, CustomerDetailsCallback {
	TextView submitButton, tvState;

	private LinearLayout llName, llEmail, llPassword, llImei, llMobile,
			llState, llCity, llAddress, llPinCode;
	EditText etName, etEmail, etPassword, etImei, etMobile, etCity, etAddress,
			etPincode;

	/**
	 * Holds States objects, which are either taken from GlobalCache in onCreateView or appended by
	 * parseListResponse. onClick opens the state picker only when this list is non-empty.
	 */
	private ArrayList stateList = new ArrayList();
	private ArrayList cityList = new ArrayList();
	/**
	 * Plain name strings filled by handleServerResponse and handleLookupResponse. cityNames is
	 * cleared on each city reply; stateNames is only appended to.
	 */
	private ArrayList cityNames, stateNames;
	private JSONArray jArrayResponse;
	/**
	 * onClick creates a new list here each time before showing the state dialog, and filterStates
	 * clears and refills that same instance, so it must be set before filterStates is called.
	 */
	ArrayList filteredStates;
	Dialog stateDialog;

	/**
	 * One or more ASCII letters and nothing else; "Ann" matches, "Ann Lee" does not.
	 */
	private static String NAME_REGEX = "[a-zA-Z]+";
	private static Pattern NAME_PATTERN = Pattern.compile(NAME_REGEX);

	private static String EMAIL_REGEX = "^(?!.{51})([A-Za-z0-9])+([A-Za-z0-9._-])+@([A-Za-z0-9._-])+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	static Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_REGEX);

	/**
	 * Used for the name field; the text must start with a letter, so "Ann Lee" matches while "
	 * Ann", "1Ann" and the empty string do not.
	 */
	private static String NAME_REGEX_ALT = "[a-zA-Z]+[ a-zA-Z-_]*";
	private static Pattern NAME_PATTERN_ALT = Pattern.compile(NAME_REGEX_ALT);

	TextView tvNameLabel, tvEmailLabel, tvImeiLabel, tvMobileLabel,
			tvStateLabel, tvCityLabel, tvAddressLabel, tvPincodeLabel;
	ImageView ivTooltip;
	TableRow trState, trCity;
	TelephonyManager telephonyManager;

	View rootView;
	private String waitMessage;
	static final String TAG = SignUpFragment.class.getSimpleName();
	StateListAdapter stateAdapter;

	/**
	 * Non-null only when the activity's intent carries a "profileBean" extra; it then switches the
	 * form into update mode.
	 */
	com.velsarel.bean.Contact profile = null;
	LoadingDialog loadingDialog;

	/**
	 * Focuses the field and puts the cursor after the last character, so typing appends. It then
	 * forces the soft keyboard open for that field.
	 */
	void showKeyboard(EditText editText) {
		editText.requestFocus();
		editText.setFocusableInTouchMode(true);
		if (editText.getText() != null) {
			editText.setSelection(editText.getText().length());
		}
		((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Binds every view, reads the profile extra, and fills the IMEI and state data. The listeners
	 * are attached before fillProfile runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated with no parent, so the root's layout_* attributes are not applied
		// by the inflater.
		rootView = inflater.inflate(R.layout.fragment_signup, null);

		waitMessage = getString(R.string.Please_wait);
		// A screen-view hit is sent each time the view is created, including when it is recreated.
		Tracker mTracker = ((GoogleAnalyticsApp) getActivity().getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		mTracker.setScreenName(getString(R.string.Sign_Up_screen));
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// This must be read before the email field's enabled state is set and before fillProfile
		// runs, because both depend on it.
		if (getActivity().getIntent().getSerializableExtra("profileBean") != null) {
			profile = (com.velsarel.bean.Contact) getActivity().getIntent()
					.getSerializableExtra("profileBean");
		}

		llName = (LinearLayout) rootView.findViewById(R.id.ll_name);
		llName.setOnClickListener(new FirstFieldClickListener(this));

		llEmail = (LinearLayout) rootView.findViewById(R.id.ll_email);
		llEmail.setOnClickListener(new EmptyClickListener(this));
		llPassword = (LinearLayout) rootView.findViewById(R.id.ll_password);
		llPassword.setOnClickListener(new SecondFieldClickListener(this));

		llImei = (LinearLayout) rootView.findViewById(R.id.ll_imei);
		llImei.setOnClickListener(new ThirdFieldClickListener(this));

		llMobile = (LinearLayout) rootView.findViewById(R.id.ll_mobile);
		llMobile.setOnClickListener(new FourthFieldClickListener(this));

		llState = (LinearLayout) rootView.findViewById(R.id.ll_state);
		llState.setOnClickListener(this);

		llCity = (LinearLayout) rootView.findViewById(R.id.ll_city);
		llCity.setOnClickListener(new FifthFieldClickListener(this));

		llAddress = (LinearLayout) rootView.findViewById(R.id.ll_address);
		llAddress.setOnClickListener(new SixthFieldClickListener(this));

		llPinCode = (LinearLayout) rootView.findViewById(R.id.ll_pin_code);
		llPinCode.setOnClickListener(new SeventhFieldClickListener(this));

		Typeface mTypeface = FontUtils.getRegularTypeface(getActivity());
		Typeface mTypefaceSemiBold = FontUtils.getSemiBoldTypeface(getActivity());

		tvNameLabel = (TextView) rootView.findViewById(R.id.user_name);
		tvNameLabel.setTypeface(mTypefaceSemiBold);
		etName = (EditText) rootView.findViewById(R.id.et_name1);
		etName.setTypeface(mTypeface);

		tvEmailLabel = (TextView) rootView.findViewById(R.id.user_email);
		tvEmailLabel.setTypeface(mTypefaceSemiBold);
		etEmail = (EditText) rootView.findViewById(R.id.et_email);
		etEmail.setTypeface(mTypeface);
		// In update mode the email field is read-only, so the email sent with the update is the
		// one loaded from the profile.
		if (profile == null) {
			etEmail.setEnabled(true);
		} else {
			etEmail.setEnabled(false);
		}

		etPassword = (EditText) rootView.findViewById(R.id.et_password);
		etPassword.setTypeface(mTypeface);

		tvImeiLabel = (TextView) rootView.findViewById(R.id.phone_imei);
		tvImeiLabel.setTypeface(mTypefaceSemiBold);
		etImei = (EditText) rootView.findViewById(R.id.et_imei);
		etImei.setTypeface(mTypeface);

		tvMobileLabel = (TextView) rootView.findViewById(R.id.user_mobile);
		tvMobileLabel.setTypeface(mTypefaceSemiBold);
		etMobile = (EditText) rootView.findViewById(R.id.et_mobile1);
		etMobile.setTypeface(mTypeface);

		tvStateLabel = (TextView) rootView.findViewById(R.id.user_state);
		tvStateLabel.setTypeface(mTypefaceSemiBold);

		tvState = (TextView) rootView.findViewById(R.id.et_state);
		tvState.setTypeface(mTypeface);

		tvCityLabel = (TextView) rootView.findViewById(R.id.user_city);
		tvCityLabel.setTypeface(mTypefaceSemiBold);
		etCity = (EditText) rootView.findViewById(R.id.et_city);
		etCity.setTypeface(mTypeface);

		tvAddressLabel = (TextView) rootView.findViewById(R.id.user_address);
		tvAddressLabel.setTypeface(mTypefaceSemiBold);
		etAddress = (EditText) rootView.findViewById(R.id.et_address);
		etAddress.setTypeface(mTypeface);

		tvPincodeLabel = (TextView) rootView.findViewById(R.id.user_pincode);
		tvPincodeLabel.setTypeface(mTypefaceSemiBold);
		etPincode = (EditText) rootView.findViewById(R.id.et_pincode);
		etPincode.setTypeface(mTypeface);

		// only logs whether a registration key is stored, not the key itself
		Log.e("regid", String.valueOf(PrefsManager.getInstance(getActivity()).getString(
				"REGISTRATION_KEY") != null));

		telephonyManager = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);

		ivTooltip = (ImageView) rootView.findViewById(R.id.iv_tooltip);
		ivTooltip.setOnClickListener(this);

		// The IMEI field stays empty when the device reports no id. The user must then type all 15
		// digits, because validation requires that length.
		if (telephonyManager != null) {
			if (telephonyManager.getDeviceId() == null) {
				// do nothing;
			} else {
				etImei.setText(telephonyManager.getDeviceId());
			}
		}

		tvState.setOnClickListener(this);

		trState = (TableRow) rootView.findViewById(R.id.tr_state);
		trCity = (TableRow) rootView.findViewById(R.id.tr_city);

		trCity.setOnClickListener(this);
		trState.setOnClickListener(this);

		cityNames = new ArrayList();
		stateNames = new ArrayList();

		// A non-empty cached list is reused without a request. Otherwise fetchStates asks the
		// server, and parseListResponse later fills stateList and puts it back into the cache.
		if (AppUtils.isNetworkAvailable(getActivity())) {
			ArrayList tempStateList = (ArrayList) GlobalCache.getInstance()
					.get("key_state_list");
			if (tempStateList != null && tempStateList.size() > 0) {
				stateList = tempStateList;
			} else {
				fetchStates();

			}
		} else {

			// Without a network the state list stays empty, so the state picker will show the
			// "state not found" toast.
			AppUtils.showToast(
					getActivity(),
					getActivity().getResources().getString(R.string.msg_network_error));
		}

		setFocusListeners();
		addImeiWatcher();

		submitButton = (TextView) rootView.findViewById(R.id.iv_sumbit);
		submitButton.setOnClickListener(this);

		// The email warning starts hidden; onClick makes it visible only once the submit button is
		// pressed.
		rootView.findViewById(R.id.warning_msg_email).setVisibility(View.GONE);
		// Runs last so the loaded values land in fields whose listeners are already attached. It
		// never writes the IMEI field, so a device id filled in above is kept.
		fillProfile(profile);
		return rootView;
	}

	/**
	 * Fills the form fields from the given profile.
	 */
	private void fillProfile(com.velsarel.bean.Contact profile) {
		// A null profile leaves every field as it is. The mobile field is filled from the
		// profile's other phone, and the customer id is saved to Prefs right away.
		if (profile != null) {
			etAddress.setText(profile.getStreet());
			etCity.setText(profile.getCity());
			etEmail.setText(profile.getEmail());
			etMobile.setText(profile.getOtherPhone());
			etName.setText(profile.getName());
			etPassword.setText(profile.getPassword());
			etPincode.setText(profile.getZipCode());
			tvState.setText(profile.getState());

			Prefs.setCustomerId(getActivity(), profile.getCustomerId());
			// The loaded values count as already checked, so all three warnings are hidden.
			rootView.findViewById(R.id.warning_msg_number).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.warning_msg_email).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.warning_msg_pincode).setVisibility(
					View.GONE);
		}

	}

	/**
	 * Returns the value of the first direct text child and skips other child types. Given
	 * <A><B/>x</A>, it skips B and returns "x". A null node, a node with no children, or no text
	 * child gives "".
	 */
	private final String getNodeText(Node node) {
		if (node != null && node.hasChildNodes()) {
			Node child = node.getFirstChild();
			while (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
				child = child.getNextSibling();
			}
		}

		return "";
	}

	/**
	 * Looks at the first descendant with the tag. When there is none, item(0) is null and the
	 * result is "".
	 */
	public String getElementText(Element parent, String tag) {
		return getNodeText(parent.getElementsByTagName(tag).item(0));
	}

	/**
	 * Each field gets its own focus listener built around this fragment. The state label is
	 * included although it is a TextView rather than an EditText.
	 */
	public void setFocusListeners() {

		etName.setOnFocusChangeListener(new FirstFieldFocusListener(this));

		etMobile.setOnFocusChangeListener(new PhoneFocusListener(this));
		etImei.setOnFocusChangeListener(new SignUpImeiFocusListener(this));

		etCity.setOnFocusChangeListener(new SignUpCityFocusListener(this));

		etEmail.setOnFocusChangeListener(new EmailFocusListener(this));
		tvState.setOnFocusChangeListener(new SignUpStateFocusListener(this));

		etAddress.setOnFocusChangeListener(new LandmarkFocusListener(this));
		etPincode.setOnFocusChangeListener(new PincodeFocusListener(this));
	}

	/**
	 * Form submission
	 */
	public void submitForm() {
		// The keyboard is hidden before validation, so the result toasts show on the unobscured
		// form.
		AppUtils.hideKeyboard(getActivity());
		validateAndRegister();
	}

	/**
	 * Validating the form first.
	 */
	public void validateForm() {

		EditText etName = (EditText) rootView.findViewById(R.id.et_name1);

		if (NAME_PATTERN_ALT.matcher(etName.getText().toString()).matches()) {
			EditText etEmail = (EditText) rootView.findViewById(R.id.et_email);
			java.util.regex.Matcher emailMatcher = EMAIL_PATTERN.matcher(etEmail.getText()
					.toString());

			if (emailMatcher.matches()) {
				EditText etImeiNo = (EditText) rootView.findViewById(R.id.et_imei);
				String strImei = etImeiNo.getText().toString();

				if (strImei.length() == 15) {
					EditText etMobile = (EditText) rootView.findViewById(R.id.et_mobile1);
					String strMobile = etMobile.getText().toString();

					if (strMobile.length() == 10) {
						TextView etState = (TextView) rootView.findViewById(R.id.et_state);
						String strState = etState.getText().toString();

						if (strState.length() > 0) {
							EditText etCity = (EditText) rootView.findViewById(R.id.et_city);

							String strCity = etCity.getText().toString();

							if (strCity.length() > 0) {
								Intent intent = new Intent(getActivity(),
										HomeActivity.class);
								startActivity(intent);

							} else {
								Toast.makeText(
										getActivity(),
										getString(R.string.Please_enter_your_city),
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(
									getActivity(),
									getString(R.string.Please_select_your_state),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getActivity(),
								getString(R.string.Please_enter_a_valid_mobile),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(), getString(R.string.invalid_imei),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getActivity(), getString(R.string.invalid_email),
						Toast.LENGTH_SHORT).show();
			}

		} else if (etName.getText().toString().length() > 0) {
			Toast.makeText(getActivity(),
					getString(R.string.Only_alphabets_are_allowed),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), getString(R.string.Please_enter_your_name),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Validating the form first.
	 */
	public void validateAndRegister() {

		EditText etName = (EditText) rootView.findViewById(R.id.et_name1);

		if (NAME_PATTERN_ALT.matcher(etName.getText().toString()).matches()) {
			// ////////////////EMAIL
			EditText etEmail = (EditText) rootView.findViewById(R.id.et_email);
			java.util.regex.Matcher emailMatcher = EMAIL_PATTERN.matcher(etEmail.getText()
					.toString());

			if (emailMatcher.matches()) {
				// ////////////PASSWORD
				EditText etPwd = (EditText) rootView.findViewById(R.id.et_password);
				String strPassword = etPwd.getText().toString();

				// Any non-empty password passes; no length or character rule is applied.
				if (strPassword.length() > 0) {
					EditText etImeiNo = (EditText) rootView.findViewById(R.id.et_imei);
					String strImei = etImeiNo.getText().toString();

					// The lengths are measured on the untrimmed text, while collectAndSubmit trims
					// before sending. A 14-digit IMEI with one trailing space therefore passes as
					// 15 but is sent as 14.
					if (strImei.length() == 15) {
						EditText etMobile = (EditText) rootView.findViewById(R.id.et_mobile1);
						String strMobile = etMobile.getText().toString();

						if (strMobile.length() == 10) {
							TextView etState = (TextView) rootView.findViewById(R.id.et_state);
							String strState = etState.getText().toString();

							if (strState.length() > 0) {
								EditText etCity = (EditText) rootView.findViewById(R.id.et_city);

								String strCity = etCity.getText().toString();

								if (strCity.length() > 0) {

									if (AppUtils
											.isNetworkAvailable(getActivity())) {
										// Reached only when every earlier check passed and a
										// network is present.
										collectAndSubmit();
									} else {

										AppUtils.showToast(
												getActivity(),
												getActivity().getResources()
														.getString(
																R.string.msg_network_error));
									}

								} else {
									Toast.makeText(
											getActivity(),
											getString(R.string.Please_enter_your_city),
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(
										getActivity(),
										getString(R.string.Please_select_your_state),
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(getActivity(),
									getString(R.string.Please_enter_a_valid_mobile),
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(getActivity(), getString(R.string.invalid_imei),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(), getString(R.string.Please_enter_a_password),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getActivity(), getString(R.string.invalid_email),
						Toast.LENGTH_SHORT).show();
			}

		} else if (etName.getText().toString().length() > 0) {
			Toast.makeText(getActivity(),
					getString(R.string.Only_alphabets_are_allowed),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), getString(R.string.Please_enter_your_name),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a browser-compatible multipart body from the trimmed field values and hands it to
	 * JsonRequestTask with a DialogState describing the progress dialog. The password field is not
	 * part of this body. handleNetworkCheck calls this when its result contains "1".
	 */
	public void sendRegistration() {

		org.apache.http.entity.mime.MultipartEntity params = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
			params.addPart("name", new org.apache.http.entity.mime.content.StringBody(
					((EditText) rootView.findViewById(R.id.et_name1))
							.getText().toString().trim()));
			params.addPart(
					"email",
					new org.apache.http.entity.mime.content.StringBody(((EditText) rootView
							.findViewById(R.id.et_email)).getText().toString()
							.trim()));
			params.addPart(
					"imei",
					new org.apache.http.entity.mime.content.StringBody(((EditText) rootView
							.findViewById(R.id.et_imei)).getText().toString()
							.trim()));
			params.addPart(
					"state",
					new org.apache.http.entity.mime.content.StringBody(((TextView) rootView.findViewById(R.id.et_state))
							.getText().toString().trim()));
			params.addPart(
					"city",
					new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_city))
							.getText().toString().trim()));
			params.addPart(
					"address",
					new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_address))
							.getText().toString().trim()));
			// The phone is sent with a fixed "+91" prefix in front of the trimmed mobile digits.
			params.addPart(
					"phone",
					new org.apache.http.entity.mime.content.StringBody("+91"+((EditText) rootView.findViewById(R.id.et_mobile1))
							.getText().toString().trim()));
			params.addPart(
					"pincode",
					new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_pincode))
							.getText().toString().trim()));
			// The device token is whatever string is stored under "REGISTRATION_KEY" in
			// PrefsManager.
			params.addPart("deviceToken", new org.apache.http.entity.mime.content.StringBody(PrefsManager.getInstance(getActivity())
					.getString("REGISTRATION_KEY")));

			// The task receives the activity, this fragment, and the title and message for its
			// dialog through this object.
			DialogState dialogState = new DialogState();
			dialogState.setActivity(getActivity());
			dialogState.setFragment(this);
			dialogState.setTitle(getString(R.string.signUp));
			dialogState.setMessage(getString(R.string.Signing_up));

			new JsonRequestTask(dialogState).execute(params);
		} catch (Exception e) {
			// Any failure while building the parts or starting the task ends here and shows the
			// internal-error toast instead.
			e.printStackTrace();
			Log.e("", "");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.str_internal_error),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Hands this fragment to StatesFetchTask. Without a network it shows a toast, and stateList
	 * stays as it was.
	 */
	public void fetchStates() {
		if (AppUtils.isNetworkAvailable(getActivity())) {
			new StatesFetchTask(this).execute();
		} else {
			AppUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
		}

	}

	public void addImeiWatcher() {
		etImei.addTextChangedListener(new ImeiLengthTextWatcher(this));
	}

	/**
	 * Reads all nine fields trimmed, then chooses the task by mode: RegistrationTask when there is
	 * no profile, CustomerDetailsTask otherwise. Both receive the same argument order, and the
	 * network is checked again right before starting either one.
	 */
	public void collectAndSubmit() {

		String strName = ((EditText) rootView.findViewById(R.id.et_name1))
				.getText().toString().trim();
		String strEmail = ((EditText) rootView.findViewById(R.id.et_email))
				.getText().toString().trim();
		String strPassword = ((EditText) rootView.findViewById(R.id.et_password))
				.getText().toString().trim();
		String strImei = ((EditText) rootView.findViewById(R.id.et_imei))
				.getText().toString().trim();

		String strPhone = ((EditText) rootView.findViewById(R.id.et_mobile1))
				.getText().toString().trim();
		String strState = ((TextView) rootView.findViewById(R.id.et_state))
				.getText().toString().trim();
		String strCity = ((EditText) rootView.findViewById(R.id.et_city))
				.getText().toString().trim();
		String strAddress = ((EditText) rootView.findViewById(R.id.et_address))
				.getText().toString().trim();
		String strPIN = ((EditText) rootView.findViewById(R.id.et_pincode))
				.getText().toString().trim();

		// new registration when there is no profile, account update otherwise
		if (profile == null) {

			if (AppUtils.isNetworkAvailable(getActivity())) {
				new RegistrationTask(this, strImei, strPhone, strPassword,
						strEmail, strName, strAddress, strCity, strState,
						strPIN).execute();
			} else {
				AppUtils.showToast(getActivity(),
						getResources().getString(R.string.msg_network_error));
			}
		} else {
			if (AppUtils.isNetworkAvailable(getActivity())) {
				new CustomerDetailsTask(this, strImei, strPhone, strPassword,
						strEmail, strName, strAddress, strCity, strState,
						strPIN).execute();
			} else {
				AppUtils.showToast(getActivity(),
						getResources().getString(R.string.msg_network_error));
			}

		}

	}

	/**
	 * Clears the shared filteredStates list and refills it with the states whose names start with
	 * the typed text, ignoring case. For example, "ka" keeps "Karnataka" and drops "Kerala". The
	 * same list instance is returned each time, so anything holding it sees the new contents.
	 */
	public ArrayList filterStates(ArrayList states, String enteredText) {

		if (filteredStates.size() > 0) {
			filteredStates.removeAll(filteredStates);
		}

		for (int i = 0; i < states.size(); i++) {
			if (((States) states.get(i)).getName().toLowerCase()
					.startsWith(enteredText.toLowerCase())) {
				filteredStates.add(states.get(i));
				Log.e(((States) states.get(i)).getName(), enteredText);
			}
		}

		return filteredStates;
	}

	/**
	 * Status 0 fills the form from the returned contact; any other status shows a "no result"
	 * toast. The parameter shadows the field, so this does not change the form's mode.
	 */
	@Override
	public void onCustomerDetails(com.velsarel.bean.Contact profile) {
		Log.d(TAG, "ZZZ IMEI statuscode : " + profile.getStatusCode());
		if (profile.getStatusCode() == 0) {
			fillProfile(profile);
		} else {
			Toast.makeText(getActivity(),
					getString(R.string.msg_no_result_found),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The dialog can be cancelled, and its OK button is handled by a DialogDismissListener built
	 * around this fragment.
	 */
	public void showResponseDialog(String strResponse) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		builder.setTitle(getString(R.string.Device_registration_response));
		builder.setMessage(strResponse);

		builder.setPositiveButton(
				getString(R.string.str_ok),
				new DialogDismissListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Opens a custom dialog with a search field and a list backed by StateListAdapter. Typing in
	 * the search field goes through StateFilterTextWatcher, and picking an item goes through
	 * StateItemClickListener, which is given the target TextView. Any exception is only printed,
	 * in which case no dialog is shown.
	 */
	public void showStateDialog(ArrayList states,
			TextView editText) {

		Typeface mTypeface = FontUtils.getRegularTypeface(getActivity());

		try {
			stateDialog = new Dialog(getActivity(),
					R.style.ThemeDialogCustom);
			stateDialog.setContentView(R.layout.select_state);
			((EditText) stateDialog.findViewById(R.id.tv_Name))
					.setTypeface(mTypeface);
			((EditText) stateDialog.findViewById(R.id.tv_Name))
					.setHint(getString(R.string.select_state));
			ListView listView = (ListView) stateDialog
					.findViewById(android.R.id.list);
			stateAdapter = new StateListAdapter(this,
					states);
			stateAdapter.notifyDataSetChanged();
			listView.setAdapter(stateAdapter);

			NAME_PATTERN.matcher(((EditText) stateDialog
					.findViewById(R.id.tv_Name)).getText().toString()).matches();

			((EditText) stateDialog.findViewById(R.id.tv_Name))
					.addTextChangedListener(new StateFilterTextWatcher(this,
							states));

			listView.setOnItemClickListener(new StateItemClickListener(
					this, editText, states));

			stateDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses a branch by requestKey and requires status "SUCCESS" for signUp, getStates and
	 * getCities. Any other combination, including a failed status, shows the reply's "message" in
	 * a dialog. A reply without "message" throws, and the exception is only printed. A null reply
	 * shows the network-error toast.
	 */
	public void handleServerResponse(JSONObject response) {
		int i;

		// only the request key is logged, the response may carry a token
		Log.d(TAG, "ZZZ getServerResponse ::::::::::::::"
				+ (response != null ? response.optString("requestKey") : null));

		try {
			if (response != null) {

				if (!response.isNull("requestKey")
						&& response.getString("requestKey").equalsIgnoreCase(
								"signUp")
						&& !response.isNull("status")
						&& response.getString("status").equalsIgnoreCase(
								"SUCCESS")) {

					// Each user field is saved to PrefsManager only when present and not JSON
					// null, so a missing field leaves any earlier saved value in place.
					if (!response.isNull("userInfo")) {

						JSONObject jObjectUserDetails = response
								.getJSONObject("userInfo");
						if (!jObjectUserDetails.isNull("token")) {
							PrefsManager
									.getInstance(getActivity())
									.putString("token",
											jObjectUserDetails
													.getString("token"));
						}
						if (!jObjectUserDetails.isNull("email")) {
							PrefsManager
									.getInstance(getActivity())
									.putString("email",
											jObjectUserDetails
													.getString("email"));
						}

						if (!jObjectUserDetails.isNull("name")) {
							PrefsManager
									.getInstance(getActivity())
									.putString("name",
											jObjectUserDetails
													.getString("name"));
						}
						if (!jObjectUserDetails.isNull("imei")) {
							PrefsManager
									.getInstance(getActivity())
									.putString("imei",
											jObjectUserDetails
													.getString("imei"));
						}
						if (!jObjectUserDetails.isNull("state")) {
							PrefsManager
									.getInstance(getActivity())
									.putString("state",
											jObjectUserDetails
													.getString("state"));
						}
						if (!jObjectUserDetails.isNull("city")) {
							PrefsManager
									.getInstance(getActivity())
									.putString("city",
											jObjectUserDetails
													.getString("city"));
						}
						if (!jObjectUserDetails.isNull("address")) {
							PrefsManager
									.getInstance(getActivity())
									.putString("address",
											jObjectUserDetails
													.getString("address"));
						}


						// The alternative phone is saved under the key "phone", and the reply's
						// "phone" is saved under "mobile".
						if (!jObjectUserDetails
								.isNull("alternativePhone")) {
							PrefsManager
									.getInstance(getActivity())
									.putString(
											"phone",
											jObjectUserDetails
													.getString("alternativePhone"));
						}
						if (!jObjectUserDetails.isNull("phone")) {
							PrefsManager
									.getInstance(getActivity())
									.putString("mobile",
											jObjectUserDetails
													.getString("phone"));
						}
						if (!jObjectUserDetails.isNull("pincode")) {
							Log.d(TAG, "ZZZ pinfcode : "+ jObjectUserDetails.getString("pincode"));
							PrefsManager
									.getInstance(getActivity())
									.putString("pincode",
											jObjectUserDetails
													.getString("pincode"));
						}
					}

					// Finishing the activity after starting HomeActivity keeps the sign-up screen
					// out of the back stack.
					PrefsManager.getInstance(getActivity()).putBoolean("on",
							true);
					Intent intent = new Intent(getActivity(),
							HomeActivity.class);
					startActivity(intent);
					getActivity().finish();
				} else if (!response.isNull("requestKey")
						&& response.getString("requestKey").equalsIgnoreCase(
								"getStates")
						&& !response.isNull("status")
						&& response.getString("status").equalsIgnoreCase(
								"SUCCESS")) {

					// Only entries holding a "State" object with name, id and country_id all
					// present add a name; all other entries are skipped. stateNames is not cleared
					// first, so repeated replies append to it.
					if (!response.isNull("response")) {

						jArrayResponse = response.getJSONArray("response");
						JSONObject jsonStatesObj = new JSONObject();
						JSONObject jsonObjState = new JSONObject();
						if (jArrayResponse != null
								&& jArrayResponse.length() > 0) {
							for (i = 0; i < jArrayResponse.length(); i++) {

								jsonStatesObj = jArrayResponse
										.getJSONObject(i);

								if (!jsonStatesObj.isNull("State")) {
									jsonObjState = jsonStatesObj
											.getJSONObject("State");
								} else {
									continue;
								}

								if (!jsonObjState.isNull("name")
										&& !jsonObjState.isNull("id")
										&& !jsonObjState
												.isNull("country_id")) {
									stateNames.add(jsonObjState
											.getString("name"));

								}
							}
						}
					}

				} else if (!response.isNull("requestKey")
						&& response.getString("requestKey").equalsIgnoreCase(
								"getCities")
						&& !response.isNull("status")
						&& response.getString("status").equalsIgnoreCase(
								"SUCCESS")) {
					// The city list is cleared first, so it holds only the cities from the latest
					// reply.
					if (cityNames.size() != 0) {
						cityNames.removeAll(cityNames);
					}
					if (!response.isNull("response")) {

						jArrayResponse = response.getJSONArray("response");
						JSONObject jsonStatesObj = new JSONObject();
						JSONObject jsonObjState = new JSONObject();
						if (jArrayResponse != null
								&& jArrayResponse.length() > 0) {
							for (i = 0; i < jArrayResponse.length(); i++) {

								jsonStatesObj = jArrayResponse
										.getJSONObject(i);

								if (!jsonStatesObj.isNull("City")) {
									jsonObjState = jsonStatesObj
											.getJSONObject("City");
								} else {
									continue;
								}

								// A city counts only when its "city", "id" and "state_id" fields
								// are all present; only the city name is kept.
								if (!jsonObjState.isNull("city")
										&& !jsonObjState.isNull("id")
										&& !jsonObjState
												.isNull("state_id")) {
									cityNames.add(jsonObjState
											.getString("city"));

								}
							}
						}
					}

				} else {
					String errorString = response.getString("message");
					showResponseDialog(errorString);
				}

			} else {
				Toast.makeText(getActivity(),
						getString(R.string.msg_network_error),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the branch by comparing the request URL. The state branch compares the whole URL,
	 * ignoring case; the city branch only checks that the URL contains the city path. Parsing
	 * failures are printed, and whatever was added before the failure is kept.
	 */
	public void parseListResponse(JSONObject jObjResponse, String url) {

		int i;
		try {
			if (jObjResponse != null) {

				if (url.equalsIgnoreCase("http://www.service.example/gcare/admin/centers/listStaticStates")) {

					if (jObjResponse.has("state")
							&& !jObjResponse.isNull("state")) {
						JSONArray jArrayStates = jObjResponse
								.getJSONArray("state");

						// Each entry must have state_id and state_name, otherwise getString throws
						// and ends the loop. The list is appended to, re-sorted using the States
						// ordering, and then stored in GlobalCache for the next onCreateView.
						for (i = 0; i < jArrayStates.length(); i++) {
							String stateId = jArrayStates.getJSONObject(i)
									.getString("state_id");

							String stateName = jArrayStates.getJSONObject(i)
									.getString("state_name");

							States state = new States(stateName, stateId);
							stateList.add(state);
							Collections.sort(stateList);
						}

						GlobalCache.getInstance().put("key_state_list",
								stateList);
					}
				} else if (url.contains("http://service.example/app/api/city/")) {
					if (jObjResponse.has("city")
							&& !jObjResponse.isNull("city")) {
						JSONArray jArrayCity = jObjResponse.getJSONArray("city");
						// The city list is replaced with a new one rather than appended to, so
						// only the latest reply's cities remain.
						cityList = new ArrayList();

						for (i = 0; i < jArrayCity.length(); i++) {
							String cityId = jArrayCity.getJSONObject(i)
									.getString("city_id");

							String cityName = jArrayCity.getJSONObject(i)
									.getString("city_name");

							States state = new States(cityName, cityId);
							cityList.add(state);
							Collections.sort(cityList);
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text is shown in a custom dialog, and the OK button is wired after show() so that it
	 * dismisses this dialog.
	 */
	public void showTooltipDialog(String strTooltipText) {

		Dialog tooltipDialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		tooltipDialog.setContentView(R.layout.dialogtooltip);

		((TextView) tooltipDialog.findViewById(R.id.tv_status))
				.setText(strTooltipText);
		tooltipDialog.show();
		tooltipDialog.findViewById(
				R.id.dialogForgotPassword_btn_ok).setOnClickListener(
				new DismissDialogListener(tooltipDialog));

	}

	/**
	 * Parses states and cities the same way as handleServerResponse but has no signUp branch.
	 * Errors are shown as a short toast instead of a dialog.
	 */
	public void handleLookupResponse(JSONObject response) {

		int i;

		try {
			if (response != null) {
				if (!response.isNull("requestKey")
						&& response.getString("requestKey").equalsIgnoreCase(
								"getStates")
						&& !response.isNull("status")
						&& response.getString("status").equalsIgnoreCase(
								"SUCCESS")) {

					if (!response.isNull("response")) {

						jArrayResponse = response.getJSONArray("response");
						JSONObject jsonStatesObj = new JSONObject();
						JSONObject jsonObjState = new JSONObject();
						if (jArrayResponse != null
								&& jArrayResponse.length() > 0) {
							for (i = 0; i < jArrayResponse.length(); i++) {

								jsonStatesObj = jArrayResponse
										.getJSONObject(i);

								if (!jsonStatesObj.isNull("State")) {
									jsonObjState = jsonStatesObj
											.getJSONObject("State");
								} else {
									continue;
								}

								if (!jsonObjState.isNull("name")
										&& !jsonObjState.isNull("id")
										&& !jsonObjState
												.isNull("country_id")) {
									stateNames.add(jsonObjState
											.getString("name"));

								}
							}
						}
					}

				} else if (!response.isNull("requestKey")
						&& response.getString("requestKey").equalsIgnoreCase(
								"getCities")
						&& !response.isNull("status")
						&& response.getString("status").equalsIgnoreCase(
								"SUCCESS")) {
					if (cityNames.size() != 0) {
						cityNames.removeAll(cityNames);
					}
					if (!response.isNull("response")) {

						jArrayResponse = response.getJSONArray("response");
						JSONObject jsonStatesObj = new JSONObject();
						JSONObject jsonObjState = new JSONObject();
						if (jArrayResponse != null
								&& jArrayResponse.length() > 0) {
							for (i = 0; i < jArrayResponse.length(); i++) {

								jsonStatesObj = jArrayResponse
										.getJSONObject(i);

								if (!jsonStatesObj.isNull("City")) {
									jsonObjState = jsonStatesObj
											.getJSONObject("City");
								} else {
									continue;
								}

								if (!jsonObjState.isNull("city")
										&& !jsonObjState.isNull("id")
										&& !jsonObjState
												.isNull("state_id")) {
									cityNames.add(jsonObjState
											.getString("city"));

								}
							}
						}
					}

				} else {
					String errorString = response.getString("message");
					Toast.makeText(getActivity(), errorString,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getActivity(),
						getString(R.string.msg_network_error),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null result shows the network-error toast. Otherwise the text is searched for "1" first
	 * and then "3", so a result such as "13" takes the first branch. A result containing neither
	 * does nothing.
	 */
	public void handleNetworkCheck(String result) {

		if (result != null) {

			if (AppUtils.isNetworkAvailable(getActivity())) {
				if (result.contains("1")) {
					sendRegistration();
				} else if (result.contains("3")) {
					Toast.makeText(getActivity(), getString(R.string.invalid_imei),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				AppUtils
						.showToast(
								getActivity(),
								getActivity().getResources().getString(
										R.string.msg_network_error));
			}
		} else {
			Toast.makeText(getActivity(),
					getString(R.string.msg_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Finds the first CustomerDetailsResult element in update mode, or the first
	 * MobileRegistrationResult element otherwise, and takes its text content. That text is read as
	 * a JSON object, or as XML when JSON parsing fails, to get the status code and LoyaltyID. The
	 * status code then decides which preferences are written and which screen follows.
	 */
	public void parseRegistrationXml(String xml) {

		InputStream stream= new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
		DocumentBuilderFactory domFactory;
		DocumentBuilder docBuilder;
		Document doc;

		int statusCode = 0;
		String id = null;
		try {
			domFactory = DocumentBuilderFactory.newInstance();
			docBuilder = domFactory.newDocumentBuilder();

			doc = docBuilder.parse(stream);

			NodeList list;
			if (profile != null) {
				list = doc.getElementsByTagName("CustomerDetailsResult");
			} else {
				list = doc.getElementsByTagName("MobileRegistrationResult");
			}
			// When the tag is missing, item(0) is null and getTextContent throws. The outer catch
			// then shows the internal-error toast and returns.
			Element node = (Element) list.item(0);
			String resultText = node.getTextContent();
			statusCode = 0;
			id = null;
			try {
				JSONObject json;
				if (profile != null) {
					json = new JSONObject(resultText).getJSONObject("CustomerDetails");
				} else {
					json = new JSONObject(resultText).getJSONObject("MobileRegistration");
				}

				statusCode = Integer.parseInt(json
						.getString("StatusCode"));
				json.getString("Status");

				id = json.getString("LoyaltyID");

			} catch (Exception e) {
				// the result may hold XML instead of JSON; one without a status is no success
				id = null;
				statusCode = -1;
				InputStream resultStream = new ByteArrayInputStream(resultText.getBytes(Charset.forName("UTF-8")));
				// If this fallback parse or the integer parse throws, the exception escapes the
				// inner catch and reaches the outer one.
				doc = docBuilder.parse(resultStream);
				NodeList resultList;
				if (profile != null) {
					resultList = doc
							.getElementsByTagName("CustomerDetails");
				} else {
					resultList = doc
							.getElementsByTagName("MobileRegistration");
				}
				// When several elements match, the last one's values win. When none match,
				// statusCode stays -1 and the final else shows the server-update alert.
				for (int j = 0; j < resultList.getLength(); j++) {
					Element resultNode = (Element) resultList.item(j);
					statusCode = Integer.parseInt(getElementText(resultNode,
							"StatusCode"));
					getElementText(resultNode, "Status");

					id = getElementText(resultNode, "LoyaltyID");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			Toast.makeText(getActivity(),
					getResources().getString(R.string.str_internal_error),
					Toast.LENGTH_LONG).show();
			return;
		}

		Log.d(TAG, "ZZZ signup statusCode : " + statusCode);
		// The saved email, name and contact come from the form fields, not from the server's
		// reply.
		String email = ((EditText) rootView.findViewById(R.id.et_email))
				.getText().toString().trim();
		final String name = ((EditText) rootView.findViewById(R.id.et_name1))
				.getText().toString().trim();
		String contact = ((EditText) rootView.findViewById(R.id.et_mobile1))
				.getText().toString().trim();

		// status zero: the phone was registered or the profile was updated
		if (statusCode == 0) {

			// The customer id saved here is the LoyaltyID from the reply. It is null if the reply
			// lacked that field.
			Prefs.setSignedUp(getActivity().getApplicationContext(), true);
			Prefs.setEmail(getActivity().getApplicationContext(), email);
			Prefs.setContact(getActivity().getApplicationContext(), contact);
			Prefs.setUsername(getActivity().getApplicationContext(), name);
			Prefs.setCustomerId(getActivity().getApplicationContext(), id);
			Prefs.setRegistered(getActivity(), true);
			UpdateProfileFragment.storeProfile(getActivity(), rootView);
			// AppStartRegistrationService is started with "status" set to 1 after every successful
			// sign-up or update.
			Intent intent = new Intent(getActivity(), AppStartRegistrationService.class);
			intent.putExtra("status", 1);
			getActivity().startService(intent);

			if (profile == null) {
				PrefsManager.getInstance(getActivity()).putBoolean("on", true);
				Toast.makeText(getActivity(),
						getString(R.string.Your_phone_registered_successfully),
						Toast.LENGTH_LONG).show();
				// Only new registrations set the "on" flag and start SendMailTask with the name,
				// id and email. Updates instead return to HomeActivity marked as coming from
				// UpdateProfile.
				new SendMailTask(this, name, id, email).execute();

			} else {

				Toast.makeText(getActivity(),
						getString(R.string.Your_profile_updated_successfully),
						Toast.LENGTH_LONG).show();

				Intent i = new Intent(getContext(),
						HomeActivity.class);
				i.putExtra("comingFrom", "UpdateProfile");
				startActivity(i);
			}

		}

		// If the entered email-id has no records then show the message
		else if (statusCode == 2) {
			Toast.makeText(getActivity(),
					getString(R.string.No_record_found_with_the_mail_id),
					Toast.LENGTH_LONG).show();
			AppUtils.goHome(getActivity());
		}

		// If the device is already registered then show the message
		else if (statusCode == 1) {

			// For an already registered device, the sign-up flag and contact details are saved,
			// but no customer id is stored and no service is started.
			Toast.makeText(getActivity(),
					getString(R.string.Device_is_already_registered),
					Toast.LENGTH_LONG).show();

			Prefs.setSignedUp(getActivity().getApplicationContext(), true);
			Prefs.setEmail(getActivity().getApplicationContext(), email);
			Prefs.setContact(getActivity().getApplicationContext(), contact);
			Prefs.setUsername(getActivity().getApplicationContext(), name);

			AppUtils.goHome(getActivity());
		} else {
			AppUtils.showAlert(getActivity(),
					getResources().getString(R.string.str_server_update), true);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Hides the keyboard whenever state is saved; this relies on getView() still returning the
		// view at that point.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This call and the one in onStop form a pair around the visible period, so activity
		// reporting starts and stops with the fragment.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

	@Override
	public void onClick(View view) {

		// Both the state row and the state label open the picker. The table rows tr_state and
		// tr_city also use this listener, but their ids fall through to default and do nothing.
		switch (view.getId()) {
		case R.id.iv_tooltip:
			showTooltipDialog(getString(R.string.msg_get_IMEI));
			break;
		case R.id.iv_sumbit:

			// The email warning is shown before validation runs, whatever the outcome of the
			// checks.
			rootView.findViewById(R.id.warning_msg_email).setVisibility(
					View.VISIBLE);
			submitForm();
			break;

		case R.id.ll_state:
		case R.id.et_state:
			if (stateList.size() > 0) {
				// A new filter list is created before each dialog opens, so filterStates always
				// has a list to clear and refill.
				filteredStates = new ArrayList();
				showStateDialog(stateList, (TextView) rootView.findViewById(R.id.et_state));
			} else {
				Toast.makeText(getActivity(),
						getString(R.string.msg_state_not_found),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
