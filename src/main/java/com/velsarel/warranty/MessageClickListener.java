package com.velsarel.warranty;

import android.view.View;

class MessageClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    MessageClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.cityEdit);
    }
}
