/*
 * Watches the IMEI field of a WarrantyCheckFragment and closes the soft keyboard after each edit
 * once the field holds a full-length entry.
 */
package com.velsarel.warranty;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

class InputLengthWatcher implements TextWatcher {
    final WarrantyCheckFragment fragment;

    InputLengthWatcher(WarrantyCheckFragment warrantyCheckFragment) {
        this.fragment = warrantyCheckFragment;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Hides the keyboard once 15 or more characters have been entered.
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than the passed text, trimmed: 15 characters plus trailing spaces
        // closes the keyboard, while 14 keeps it open.
        if(this.fragment.imeiField.getText().toString().trim().length() >= 15) {
            ((InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.imeiField.getWindowToken(), 0);
        }
    }
}
