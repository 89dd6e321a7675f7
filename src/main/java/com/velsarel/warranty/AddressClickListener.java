/*
 * Click handler that moves focus to the fragment's address field and shows the keyboard for it.
 */
package com.velsarel.warranty;

import android.view.View;

class AddressClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    AddressClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.addressEdit);
    }
}
