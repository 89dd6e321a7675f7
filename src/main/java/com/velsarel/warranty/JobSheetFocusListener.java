/*
 * Keeps the two lookup fields exclusive. Focusing the job sheet field clears its hint and empties
 * the IMEI field, and leaving the field restores the hint.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class JobSheetFocusListener implements View.OnFocusChangeListener {
  final TrackServiceFragment fragment;

  JobSheetFocusListener(TrackServiceFragment fragment) {
    this.fragment = fragment;
  }

  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      this.fragment.jobSheetEditText.setHint("");
      this.fragment.imeiEditText.setText("");
    } else {
      this.fragment.jobSheetEditText.setHint(
          this.fragment.getString(R.string.enter_job_sheet_no));
    }
  }
}
