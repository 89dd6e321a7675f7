/*
 * Recolours the address field's hint on the given profile fragment as focus moves, reading both
 * colours from that fragment's resources.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class AddressFocusListener implements View.OnFocusChangeListener {
    final UpdateProfileFragment profile;

    AddressFocusListener(UpdateProfileFragment fragment) {
        this.profile = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the hint in white, and losing it restores the edit-text colour, so
        // the hint never stays white after focus leaves.
        if (hasFocus) {
            this.profile.addressEdit.setHintTextColor(this.profile.getResources().getColor(R.color.white));
        } else {
            this.profile.addressEdit.setHintTextColor(this.profile.getResources().getColor(R.color.edit_text_color));
        }
    }
}
