/*
 * On the track-service screen, focusing the IMEI field blanks its hint and clears the job-sheet
 * field's text; losing focus restores the imei_no hint.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class TrackImeiFocusListener implements View.OnFocusChangeListener {
  final TrackServiceFragment fragment;

  TrackImeiFocusListener(TrackServiceFragment fragment) {
    this.fragment = fragment;
  }

  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      this.fragment.imeiEditText.setHint("");
      this.fragment.jobSheetEditText.setText("");
    } else {
      this.fragment.imeiEditText.setHint(this.fragment.getString(R.string.imei_no));
    }
  }
}
