/*
 * Re-enables a view when run; disableTemporarily posts it one second after disabling the clicked
 * view.
 */
package com.velsarel.warranty;

import android.view.View;

class EnableViewRunnable implements Runnable {
  final TrackServiceFragment fragment;
  final View view;

  EnableViewRunnable(TrackServiceFragment fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  public void run() {
    this.view.setEnabled(true);
  }
}
