/*
 * Shows an editable warranty profile form, fills it from PrefsManager, checks it and sends it to
 * the server in two network steps. onCreateView binds the layout's views to fields, wires click
 * and focus listeners, takes the state list from GlobalCache or starts a fetch, and then fills the
 * form from stored values. The submit button runs validateAndSubmit, which checks the fields in a
 * fixed order and then sends the IMEI through validateImei. handleResponse calls submitProfile
 * only when the text answer contains "1", and handleUpdateResponse stores the form when the update
 * answer has a SUCCESS status. The state picker's adapter, text watcher and item listener all
 * receive the stateList that parseResponse fills from server JSON.
 */
package com.velsarel.warranty;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.velsarel.activities.HomeActivity;
import com.velsarel.bean.DialogState;
import com.velsarel.bean.States;
import com.velsarel.network.JsonRequestTask;
import com.velsarel.network.StringRequestTask;
import com.velsarel.prefs.PrefsManager;
import com.velsarel.utils.AppUtils;
import com.velsarel.utils.FontUtils;
import com.velsarel.utils.GlobalCache;
import com.velsarel.utils.LoadingDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfileFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = UpdateProfileFragment.class.getSimpleName();
    private static String EMAIL_REGEX = "^(?!.{51})([A-Za-z0-9])+([A-Za-z0-9._-])+@([A-Za-z0-9._-])+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Compiled once for the class; validateAndSubmit calls matches(), so the whole email text must
     * fit the pattern.
     */
    private static Pattern EMAIL_PATTERN = Pattern.compile(EMAIL_REGEX);
    /**
     * The form fields are bound in onCreateView, and the listener classes in this package read
     * them directly, so they are null until that method has run.
     */
    EditText nameEdit;
    EditText emailEdit;
    EditText imeiEdit;
    EditText cityEdit;
    EditText addressEdit;
    EditText mobileEdit;
    EditText pinCodeEdit;
    private ArrayList stateResults;
    private ArrayList cityResults;
    /**
     * A new Dialog is stored here on each showStateDialog call.
     */
    Dialog stateDialog;
    TextView submitButton;
    TextView nameLabel;
    TextView emailLabel;
    TextView imeiLabel;
    TextView mobileLabel;
    TextView stateLabel;
    TextView cityLabel;
    TextView addressLabel;
    TextView pinCodeLabel;
    ImageView tooltipIcon;
    TableRow cityRow;
    /**
     * A new list is created here in onClick each time the state picker opens, and filterStates
     * clears and refills this same list object rather than replacing it.
     */
    ArrayList matchedStates;
    /**
     * A new adapter over stateList is built for each picker dialog.
     */
    StatesAdapter stateAdapter;
    /**
     * The state field is a plain TextView: it is not typed into, and a click on it opens the state
     * picker through onClick.
     */
    TextView stateEdit;
    /**
     * Used only to prefill the IMEI from the device id in onCreateView.
     */
    TelephonyManager telephonyManager;
    /**
     * The root of the inflated layout: validation, submission and storing all look their views up
     * through it, so those methods need onCreateView to have run first.
     */
    private View rootView;
    private LinearLayout nameLayout;
    private LinearLayout emailLayout;
    private LinearLayout imeiLayout;
    private LinearLayout mobileLayout;
    private LinearLayout stateLayout;
    private LinearLayout cityLayout;
    private LinearLayout addressLayout;
    private LinearLayout pinCodeLayout;
    private String[] STATES = {"Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Delhi", "Goa",
            "Gujarat", "Harayana", "Himachal Pradesh", "Jammu & Kashmir", "Jharkhand", "Karnataka", "Kerala", "Madhya Pradesh",
            "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Orissa", "Punjab", "Rajasthan", "Sikkim",
            "Tamilnadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttrakhand", "West Bengal"};
    /**
     * Holds the loaded States entries: either the list cached under "key_state_list" or the list
     * that parseResponse appends to. The state click opens the picker only when this list is not
     * empty.
     */
    private ArrayList stateList = new ArrayList<>();
    /**
     * Each city answer handled in parseResponse replaces this with a fresh list.
     */
    private ArrayList cityList = new ArrayList<>();
    LoadingDialog loadingDialog = null;
    /**
     * Used as the message of the profile update request's DialogState.
     */
    private String loadingMessage = "Please wait...";
    String selectedState = "";
    boolean stateLoaded = false;
    boolean cityLoaded = false;
    String NAME_PATTERN = "[a-zA-Z]+";
    String NAME_WITH_SPACES_PATTERN = "[a-zA-Z]+[ a-zA-Z-_]*";

    /**
     * Opens the keyboard automatically.
     */
    void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        // Setting the selection to the text length puts the cursor after the last character, so
        // typing adds to the end of the existing text.
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A forced show keeps the keyboard up until it is hidden explicitly; onSaveInstanceState() hides it when
        // state is saved.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Reads the whole stream line by line in the platform default charset and ends every line with
     * "\n", so "a\r\nb" becomes "a\nb\n". A read error stops the loop, and the text gathered so
     * far is returned. The stream is closed in finally whatever happens, and a failing close is
     * rethrown as a RuntimeException.
     */
    static String readStream(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return sb.toString();
    }

    /**
     * Gives each of the eight form fields its own focus listener built with this fragment. The
     * fields are dereferenced here, so this must run after onCreateView has bound them, which is
     * where it is called.
     */
    public void setFocusListeners() {
        nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
        mobileEdit.setOnFocusChangeListener(new MobileFocusListener(this));
        imeiEdit.setOnFocusChangeListener(new ImeiFocusListener(this));
        cityEdit.setOnFocusChangeListener(new CityFocusListener(this));
        emailEdit.setOnFocusChangeListener(new EmailHintFocusListener(this));
        stateEdit.setOnFocusChangeListener(new StateFocusListener(this));
        addressEdit.setOnFocusChangeListener(new AddressFocusListener(this));
        pinCodeEdit.setOnFocusChangeListener(new PinCodeHintFocusListener(this));
    }

    /**
     * This method will validate the input data and submit the profile.
     */

    public void validateAndSubmit() {
        // Letters first, then letters, spaces, '-' or '_'.
        if (((EditText) rootView.findViewById(R.id.et_name1)).getText().toString().matches(NAME_WITH_SPACES_PATTERN)) {
            // The checks run in a fixed order, and only the first failing check shows its toast.
            // The IMEI request starts only when name, email, IMEI, mobile, state and city all pass
            // and a network is available. Address and pin code are not checked here.
            if (EMAIL_PATTERN.matcher(((EditText) rootView.findViewById(R.id.et_email)).getText().toString()).matches()) {
                // Only the length is tested: the untrimmed IMEI text must be exactly 15 characters
                // long.
                if (((EditText) rootView.findViewById(R.id.et_imei)).getText().toString().length() == 15) {
                    // The mobile text must be exactly 10 characters without a prefix, because
                    // submitProfile and storeProfile add "+91" themselves.
                    if (((EditText) rootView.findViewById(R.id.et_mobile1)).getText().toString().length() == 10) {
                        // The state text must not be empty; it is read from a TextView rather than
                        // an EditText.
                        if (((TextView) rootView.findViewById(R.id.et_state)).getText().toString().length() > 0) {
                            if (((EditText) rootView.findViewById(R.id.et_city)).getText().toString().length() > 0) {
                                // The network is checked here before the IMEI request, and with no
                                // network only a toast appears.
                                if (AppUtils.isNetworkAvailable(getActivity())) {
                                    // This is the first of the two requests; the profile itself is
                                    // sent later, from handleResponse.
                                    validateImei();
                                } else {
                                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_network_error));
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.Please_enter_your_city), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.Please_select_your_state), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.Please_enter_a_valid_mobile), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.invalid_imei), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The name failed the pattern. Non-empty text means it holds a character the pattern
            // does not allow, such as "ab1" or a leading space, while empty text means no name was
            // entered.
            if (((EditText) rootView.findViewById(R.id.et_name1)).getText().toString().length() > 0) {
                Toast.makeText(getActivity(), getString(R.string.Only_alphabets_are_allowed), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.Please_enter_your_name), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the form from PrefsManager using the keys that storeProfile writes. It overwrites
     * every field, including the IMEI that onCreateView prefilled from the device.
     */
    public void loadSavedProfile() {
        nameEdit.setText(PrefsManager.getInstance(getActivity()).getString("name").toString());
        emailEdit.setText(PrefsManager.getInstance(getActivity()).getString("email").toString());
        imeiEdit.setText(PrefsManager.getInstance(getActivity()).getString("imei").toString());
        cityEdit.setText(PrefsManager.getInstance(getActivity()).getString("city").toString());
        addressEdit.setText(PrefsManager.getInstance(getActivity()).getString("address").toString());
        stateEdit.setText(PrefsManager.getInstance(getActivity()).getString("state").toString());
        // For a stored "+919876543210", substring(3, 13) gives "9876543210". A stored value
        // shorter than 13 characters makes substring throw, and the catch then shows the value
        // unchanged.
        try {
            // Skips the three-character country prefix of the stored number
            mobileEdit.setText(PrefsManager.getInstance(getActivity()).getString("mobile").toString().substring(3, 13));
        } catch (Exception e) {
            e.printStackTrace();
            mobileEdit.setText(PrefsManager.getInstance(getActivity()).getString("mobile").toString());
        }
        Log.d(TAG, "ZZZ et_phone : " + PrefsManager.getInstance(getActivity()).getString("pincode").toString());
        pinCodeEdit.setText(PrefsManager.getInstance(getActivity()).getString("pincode").toString());
    }

    /**
     * Builds the profile update parameters from the input fields and sends them.
     */
    public void submitProfile() {
        // Builds a browser-compatible multipart form from the trimmed field values plus the stored
        // token. The phone gets "+91" in front, so "9876543210" is sent as "+919876543210". If
        // building a part throws, the exception is printed and the request task is not started.
        org.apache.http.entity.mime.MultipartEntity params = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            params.addPart("name", new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_name1)).getText().toString().trim()));
            params.addPart("email", new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_email)).getText().toString().trim()));
            params.addPart("imei", new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_imei)).getText().toString().trim()));
            params.addPart("state", new org.apache.http.entity.mime.content.StringBody(((TextView) rootView.findViewById(R.id.et_state)).getText().toString().trim()));
            params.addPart("city", new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_city)).getText().toString().trim()));
            params.addPart("address", new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_address)).getText().toString().trim()));
            params.addPart("phone", new org.apache.http.entity.mime.content.StringBody("+91" + ((EditText) rootView.findViewById(R.id.et_mobile1)).getText().toString().trim()));
            params.addPart("pincode", new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_pincode)).getText().toString().trim()));
            // The token is sent as stored, without trimming.
            params.addPart("token", new org.apache.http.entity.mime.content.StringBody(PrefsManager.getInstance(getActivity()).getString("token").toString()));
            DialogState dialogState = new DialogState();
            dialogState.setActivity(getActivity());
            dialogState.setFragment(this);
            dialogState.setTitle("updateProfile");
            dialogState.setMessage(loadingMessage);
            new JsonRequestTask(dialogState).execute(params);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "");
        }
    }

    /**
     * Answer of the profile update: on success the profile is kept for this screen.
     */
    public void handleUpdateResponse(JSONObject response) {
        // equalsIgnoreCase makes "success" count as well, and an answer with no status counts as a
        // failure.
        if (response != null && response.optString("status").equalsIgnoreCase("SUCCESS")) {
            // The form is stored only after the server confirms the update, so a failed update
            // leaves the saved profile as it was.
            storeProfile(getActivity(), rootView);
            Toast.makeText(getActivity(), getString(R.string.Your_profile_updated_successfully), Toast.LENGTH_LONG).show();
        } else if (response != null) {
            // For an answer that is not a success, the server's own message is shown.
            Toast.makeText(getActivity(), response.optString("message"), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the profile form's values where loadSavedProfile reads them.
     */
    static void storeProfile(Context context, View form) {
        // Writes the trimmed form values under the keys that loadSavedProfile reads. The mobile
        // number is kept with "+91" in front, and loadSavedProfile strips those three characters
        // again.
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.putString("name", ((EditText) form.findViewById(R.id.et_name1)).getText().toString().trim());
        prefs.putString("email", ((EditText) form.findViewById(R.id.et_email)).getText().toString().trim());
        prefs.putString("imei", ((EditText) form.findViewById(R.id.et_imei)).getText().toString().trim());
        prefs.putString("state", ((TextView) form.findViewById(R.id.et_state)).getText().toString().trim());
        prefs.putString("city", ((EditText) form.findViewById(R.id.et_city)).getText().toString().trim());
        prefs.putString("address", ((EditText) form.findViewById(R.id.et_address)).getText().toString().trim());
        prefs.putString("mobile", "+91" + ((EditText) form.findViewById(R.id.et_mobile1)).getText().toString().trim());
        prefs.putString("pincode", ((EditText) form.findViewById(R.id.et_pincode)).getText().toString().trim());
    }

    /**
     * Starts loading the list of states.
     */
    public void fetchStates() {
        // onCreateView calls this only when a network is available and GlobalCache has no
        // non-empty state list.
        new ProfileStatesFetchTask(this).execute();
    }

    public void validateImei() {
        // Sends the raw, untrimmed IMEI text as the single part "IMEINo" through
        // StringRequestTask, with this fragment set on the DialogState. handleResponse is the
        // text-answer handler that goes on to submitProfile.
        org.apache.http.entity.mime.MultipartEntity params = new org.apache.http.entity.mime.MultipartEntity(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            params.addPart("IMEINo", new org.apache.http.entity.mime.content.StringBody(((EditText) rootView.findViewById(R.id.et_imei)).getText().toString()));
            DialogState dialogState = new DialogState();
            dialogState.setActivity(getActivity());
            dialogState.setFragment(this);
            dialogState.setEnabled(true);
            dialogState.setMessage(getString(R.string.user_validataion));
            new StringRequestTask(dialogState).execute(params);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "");
        }
    }

    public void onSetup() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.update_fragment, null);
        // The title bar is changed only when the host activity is a HomeActivity.
        if (getActivity() instanceof HomeActivity)
            ((HomeActivity) getActivity()).setTitleBar(View.INVISIBLE, View.VISIBLE, getString(R.string.Edit_Profile));
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        nameLayout = (LinearLayout) rootView.findViewById(R.id.ll_name);
        // Each row layout gets a click listener built with this fragment, except the state row,
        // which is routed to this fragment's own onClick.
        nameLayout.setOnClickListener(new NameClickListener(this));
        emailLayout = (LinearLayout) rootView.findViewById(R.id.ll_email);
        emailLayout.setOnClickListener(new EmailClickListener(this));
        imeiLayout = (LinearLayout) rootView.findViewById(R.id.ll_imei);
        imeiLayout.setOnClickListener(new ImeiClickListener(this));
        mobileLayout = (LinearLayout) rootView.findViewById(R.id.ll_mobile);
        mobileLayout.setOnClickListener(new MobileClickListener(this));
        stateLayout = (LinearLayout) rootView.findViewById(R.id.ll_state);
        stateLayout.setOnClickListener(this);
        cityLayout = (LinearLayout) rootView.findViewById(R.id.ll_city);
        cityLayout.setOnClickListener(new CityClickListener(this));
        addressLayout = (LinearLayout) rootView.findViewById(R.id.ll_address);
        addressLayout.setOnClickListener(new AddressClickListener(this));
        pinCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_pin_code);
        pinCodeLayout.setOnClickListener(new PinCodeClickListener(this));
        // Labels get the regular typeface and input fields the medium typeface.
        Typeface customTypefaceMedium = FontUtils.getMediumTypeface(getActivity());
        Typeface customTypefaceRegular = FontUtils.getRegularTypeface(getActivity());
        nameLabel = (TextView) rootView.findViewById(R.id.user_name);
        nameLabel.setTypeface(customTypefaceRegular);
        nameEdit = (EditText) rootView.findViewById(R.id.et_name1);
        nameEdit.setTypeface(customTypefaceMedium);
        emailLabel = (TextView) rootView.findViewById(R.id.user_email);
        emailLabel.setTypeface(customTypefaceRegular);
        emailEdit = (EditText) rootView.findViewById(R.id.et_email);
        emailEdit.setTypeface(customTypefaceMedium);
        imeiLabel = (TextView) rootView.findViewById(R.id.phone_imei);
        imeiLabel.setTypeface(customTypefaceRegular);
        imeiEdit = (EditText) rootView.findViewById(R.id.et_imei);
        imeiEdit.setTypeface(customTypefaceMedium);
        mobileLabel = (TextView) rootView.findViewById(R.id.user_mobile);
        mobileLabel.setTypeface(customTypefaceRegular);
        mobileEdit = (EditText) rootView.findViewById(R.id.et_mobile1);
        mobileEdit.setTypeface(customTypefaceMedium);
        stateLabel = (TextView) rootView.findViewById(R.id.user_state);
        stateLabel.setTypeface(customTypefaceRegular);
        stateEdit = (TextView) rootView.findViewById(R.id.et_state);
        stateEdit.setTypeface(customTypefaceMedium);
        cityLabel = (TextView) rootView.findViewById(R.id.user_city);
        cityLabel.setTypeface(customTypefaceRegular);
        cityEdit = (EditText) rootView.findViewById(R.id.et_city);
        cityEdit.setTypeface(customTypefaceMedium);
        addressLabel = (TextView) rootView.findViewById(R.id.user_address);
        addressLabel.setTypeface(customTypefaceRegular);
        addressEdit = (EditText) rootView.findViewById(R.id.et_address);
        addressEdit.setTypeface(customTypefaceMedium);
        pinCodeLabel = (TextView) rootView.findViewById(R.id.user_pincode);
        pinCodeLabel.setTypeface(customTypefaceRegular);
        pinCodeEdit = (EditText) rootView.findViewById(R.id.et_pincode);
        pinCodeEdit.setTypeface(customTypefaceMedium);
        tooltipIcon = (ImageView) rootView.findViewById(R.id.iv_tooltip);
        tooltipIcon.setOnClickListener(this);

        // Prefills the IMEI from the device id when the telephony service returns one.
        // loadSavedProfile runs later and sets this field again from the stored value.
        if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
            imeiEdit.setText(telephonyManager.getDeviceId());
        }

        stateEdit.setOnClickListener(this);

        cityRow = (TableRow) rootView.findViewById(R.id.tr_city);
        cityRow.setOnClickListener(this);

        stateResults = new ArrayList();
        cityResults = new ArrayList();

        // A non-empty cached list is reused as is, and a fetch starts only when there is none.
        // With no network, stateList stays empty, so the state click reports that no states were
        // found.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            ArrayList tempStateList;
            tempStateList = (ArrayList) GlobalCache.getInstance().get("key_state_list");
            if (tempStateList != null && tempStateList.size() > 0) {
                stateList = tempStateList;
            } else {
                fetchStates();
            }
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_network_error));
        }
        // These calls come after every field is bound because they dereference the fields.
        // loadSavedProfile runs last, so stored values replace the device id set above.
        setFocusListeners();
        onSetup();
        loadSavedProfile();
        submitButton = (TextView) rootView.findViewById(R.id.btn_sumbit);
        submitButton.setOnClickListener(this);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for
        // this fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Matches by case-insensitive prefix: the keyword "ma" keeps "Manipur" but not "Kerala", and
     * an empty keyword keeps every state. The result is the shared matchedStates list, cleared in
     * place, so it must already exist; onClick creates it before opening the picker.
     */
    public ArrayList filterStates(ArrayList stateList, String keyword) {
        if (matchedStates.size() > 0) {
            matchedStates.removeAll(matchedStates);
        }
        for (int i = 0; i < stateList.size(); i++) {
            // Both the name and the keyword are lowercased with the default locale before
            // comparing.
            if (((States) stateList.get(i)).getName().toLowerCase().startsWith(keyword.toLowerCase())) {
                matchedStates.add(stateList.get(i));
                Log.e(((States) stateList.get(i)).getName(), keyword);
            }
        }
        return matchedStates;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // action_done is made visible each time the menu is prepared.
        menu.findItem(R.id.action_done).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the action_done item gets a SubmitClickListener, and only when it has a custom
        // action view; other items are left alone.
        int i = 0;
        for (i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.action_done) {
                View customView = menuItem.getActionView();
                if (customView != null) {
                    customView.setOnClickListener(new SubmitClickListener(this));
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void showTooltip(String msg) {
        // Shows msg in a custom-themed dialog. Its OK button gets a DismissDialogListener holding
        // this same dialog, attached after show().
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
        dialog.setContentView(R.layout.dialogtooltip);
        ((TextView) dialog.findViewById(R.id.tv_status)).setText(msg);
        dialog.show();
        dialog.findViewById(R.id.dialogForgotPassword_btn_ok).setOnClickListener(new DismissDialogListener(dialog));
    }

    /**
     * Show the state dialog box.
     */
    public void showStateDialog(final ArrayList stateList, final TextView tv_state) {
        // Each call builds a new dialog, adapter, filter watcher and item listener, all over the
        // same stateList; the item listener also receives tv_state. Any exception during setup is
        // printed, and the dialog may then not appear.
        Typeface customTypefaceMedium = FontUtils.getMediumTypeface(getActivity());
        try {
            stateDialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
            stateDialog.setContentView(R.layout.select_state);
            ((EditText) stateDialog.findViewById(R.id.tv_Name)).setTypeface(customTypefaceMedium);
            ((EditText) stateDialog.findViewById(R.id.tv_Name)).setHint(getString(R.string.select_state));
            ListView lv = (ListView) stateDialog.findViewById(android.R.id.list);
            stateAdapter = new StatesAdapter(this, stateList);
            stateAdapter.notifyDataSetChanged();
            lv.setAdapter(stateAdapter);
            ((EditText) stateDialog.findViewById(R.id.tv_Name)).addTextChangedListener(new FilterTextWatcher(this, stateList));
            lv.setOnItemClickListener(new ProfileStateItemClickListener(this, tv_state, stateList));
            stateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the branch by URL: the state endpoint must match exactly, ignoring case, while a
     * city URL only needs to contain the city endpoint prefix. States are appended to the existing
     * stateList, but each city answer replaces cityList. A JSON error stops parsing and keeps the
     * entries already added, and a missing or null key leaves the lists as they were.
     */
    public void parseResponse(JSONObject jsonObj, String url) {
        try {
            if (jsonObj != null) {
                if ((url.equalsIgnoreCase("http://vendor.example/app/api/state")) && jsonObj.has("state") && !jsonObj.isNull("state")) {
                    JSONArray states = jsonObj.getJSONArray("state");
                    for (int i = 0; i < states.length(); i++) {
                        String id = states.getJSONObject(i).getString("state_id");
                        String name = states.getJSONObject(i).getString("state_name");
                        States state = new States(name, id);
                        stateList.add(state);
                        // Collections.sort needs States to be Comparable and orders the list by
                        // that natural order.
                        Collections.sort(stateList);
                    }
                    // onCreateView reads this key before deciding whether to fetch the states.
                    GlobalCache.getInstance().put("key_state_list", stateList);
                } else if ((url.contains("http://api-service.example/app/api/city/")) && jsonObj.has("city") && !jsonObj.isNull("city")) {
                    JSONArray cities = jsonObj.getJSONArray("city");
                    cityList = new ArrayList();
                    for (int j = 0; j < cities.length(); j++) {
                        String id = cities.getJSONObject(j).getString("city_id");
                        String name = cities.getJSONObject(j).getString("city_name");
                        States city = new States(name, id);
                        cityList.add(city);
                        Collections.sort(cityList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_done) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Acts on a text answer by looking for substrings. Any text containing "1" leads to
     * submitProfile when a network is available; since "1" is tested first, "13" also submits.
     * Text with "3" but no "1" shows the invalid-IMEI toast, and any other non-null text does
     * nothing.
     */
    public void handleResponse(String response) {
        if (response != null) {
            if (response.contains("1")) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    submitProfile();
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.msg_network_error));
                }
            } else if (response.contains("3")) {
                Toast.makeText(getActivity(), getString(R.string.invalid_imei), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.str_internal_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses getView()'s window token, so the fragment's view must still exist when state is
        // saved.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Only the tooltip icon, the state text and the submit button have cases here. Other ids
        // routed to this listener, such as the state row and the city row, pass through the switch
        // without any effect.
        switch (v.getId()) {
            case R.id.iv_tooltip:
                showTooltip(getString(R.string.msg_get_IMEI));
                break;
            case R.id.et_state:
                if (stateList.size() > 0) {
                    // A fresh matchedStates list is created before each dialog, so that
                    // filterStates has a list to clear and fill.
                    matchedStates = new ArrayList();
                    showStateDialog(stateList, (TextView) rootView.findViewById(R.id.et_state));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.msg_state_not_found), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_sumbit:
                validateAndSubmit();
                break;
        }
    }
}
