/*
 * Hides the soft keyboard once the job sheet field holds a full-length number.
 */
package com.velsarel.warranty;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

class JobSheetTextWatcher implements TextWatcher {
  final TrackServiceFragment fragment;

  JobSheetTextWatcher(TrackServiceFragment fragment) {
    this.fragment = fragment;
  }

  public void afterTextChanged(Editable s) {}

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The check reads the field rather than s and trims it, so a 15-character number with a
    // trailing space (16 characters raw) still counts as complete.
    if (this.fragment.jobSheetEditText.getText().toString().trim().length() >= 15) {
      ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(this.fragment.jobSheetEditText.getWindowToken(), 0);
    }
  }
}
