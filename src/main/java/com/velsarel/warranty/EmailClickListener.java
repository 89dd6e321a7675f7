/*
 * Click handler that moves focus to the email field of an UpdateProfileFragment and shows the
 * keyboard there, through the fragment's own helper.
 */
package com.velsarel.warranty;

import android.view.View;

class EmailClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    EmailClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.emailEdit);
    }
}
