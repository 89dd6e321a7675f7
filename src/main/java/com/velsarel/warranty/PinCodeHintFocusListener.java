/*
 * Recolours the hint of the profile screen's pinCodeEdit field whenever its focus changes:
 * R.color.white while it has focus, R.color.edit_text_color once focus leaves, with the colour
 * read from the fragment's resources on each change.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class PinCodeHintFocusListener implements View.OnFocusChangeListener {
    final UpdateProfileFragment fragment;

    PinCodeHintFocusListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.fragment.pinCodeEdit.setHintTextColor(this.fragment.getResources().getColor(R.color.white));
        } else {
            this.fragment.pinCodeEdit.setHintTextColor(this.fragment.getResources().getColor(R.color.edit_text_color));
        }
    }
}
