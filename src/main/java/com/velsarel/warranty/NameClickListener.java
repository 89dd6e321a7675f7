/*
 * A click focuses the fragment's nameEdit, puts the cursor after its last character and forces the
 * soft keyboard up.
 */
package com.velsarel.warranty;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final UpdateProfileFragment profile;

    NameClickListener(UpdateProfileFragment fragment) {
        this.profile = fragment;
    }

    @Override
    public void onClick(View v) {
        this.profile.focusAndShowKeyboard(this.profile.nameEdit);
    }
}
