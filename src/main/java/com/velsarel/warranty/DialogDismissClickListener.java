package com.velsarel.warranty;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final UpdateProfileFragment fragment;
    final Dialog planDialog;

    DialogDismissClickListener(UpdateProfileFragment updateProfileFragment, Dialog dialog) {
        this.fragment = updateProfileFragment;
        this.planDialog = dialog;
    }

    public void onClick(View view) {
        try {
            this.planDialog.dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
