/*
 * Click handler that moves focus to the fragment's city field and shows the keyboard for it.
 */
package com.velsarel.warranty;

import android.view.View;

class CityClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    CityClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.cityEdit);
    }
}
