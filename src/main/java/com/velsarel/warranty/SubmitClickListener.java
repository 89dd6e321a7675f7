/*
 * On the submit tap, hides the keyboard through AppUtils and then calls the profile fragment's
 * validateAndSubmit, in that order.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.utils.AppUtils;

class SubmitClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    SubmitClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        AppUtils.hideKeyboard(this.fragment.getActivity());
        this.fragment.validateAndSubmit();
    }
}
