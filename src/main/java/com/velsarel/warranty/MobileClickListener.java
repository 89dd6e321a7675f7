/*
 * On a tap, passes the profile fragment's mobileEdit field to the fragment's focusAndShowKeyboard
 * method.
 */
package com.velsarel.warranty;

import android.view.View;

class MobileClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    MobileClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.mobileEdit);
    }
}
