/*
 * On a tap, passes the profile fragment's imeiEdit field to the fragment's focusAndShowKeyboard
 * method.
 */
package com.velsarel.warranty;

import android.view.View;

class ImeiClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    ImeiClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.imeiEdit);
    }
}
