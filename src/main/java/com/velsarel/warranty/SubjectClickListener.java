package com.velsarel.warranty;

import android.view.View;

class SubjectClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    SubjectClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.imeiEdit);
    }
}
