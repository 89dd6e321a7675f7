/*
 * On a tap, passes the profile fragment's pinCodeEdit field to the fragment's focusAndShowKeyboard
 * method.
 */
package com.velsarel.warranty;

import android.view.View;

class PinCodeClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    PinCodeClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.pinCodeEdit);
    }
}
