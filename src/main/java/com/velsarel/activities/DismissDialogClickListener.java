package com.velsarel.activities;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final Dialog dialog;
    
    DismissDialogClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog= dialog;
    }

    @Override
    public void onClick(View v) {
       dialog.dismiss();
    }

}
