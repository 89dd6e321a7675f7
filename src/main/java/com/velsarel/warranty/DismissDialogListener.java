package com.velsarel.warranty;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
  final Dialog dialog;
  final TrackServiceFragment frag;

  DismissDialogListener(TrackServiceFragment frag, Dialog dialog) {
    this.frag = frag;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    try {
      this.dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
