package com.velsarel.warranty;

import android.view.View;

class StateSearchClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    StateSearchClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.emailEdit);
    }
}
