/*
 * Recolours the subject field's hint with its focus state: white while focused, black once focus
 * leaves, matching the message field's listener.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class SubjectHintColorFocusListener implements View.OnFocusChangeListener {
    final WriteUsFragment fragment;

    SubjectHintColorFocusListener(WriteUsFragment writeUsFragment) {
        this.fragment = writeUsFragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // The colours come from app resources and are read again on each focus change.
        if (hasFocus) {
            this.fragment.subjectField.setHintTextColor(this.fragment.getResources().getColor(R.color.white));
        } else {
            this.fragment.subjectField.setHintTextColor(this.fragment.getResources().getColor(R.color.black));
        }
    }
}
