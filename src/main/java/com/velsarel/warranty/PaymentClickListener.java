package com.velsarel.warranty;

import android.view.View;

class PaymentClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;

    PaymentClickListener(UpdateProfileFragment updateProfileFragment) {
        this.fragment = updateProfileFragment;
    }

    public void onClick(View view) {
        this.fragment.focusAndShowKeyboard(this.fragment.mobileEdit);
    }
}
