package com.velsarel.warranty;

import android.view.View;

class HintClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    HintClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.pinCodeEdit);
    }
}
