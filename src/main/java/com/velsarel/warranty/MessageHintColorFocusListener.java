/*
 * Recolours the WriteUsFragment message field's hint with its focus: white while focused, black
 * otherwise.
 */
package com.velsarel.warranty;

import android.view.View;

import com.velsarel.R;

class MessageHintColorFocusListener implements View.OnFocusChangeListener {
    final WriteUsFragment fragment;

    MessageHintColorFocusListener(WriteUsFragment writeUsFragment) {
        this.fragment = writeUsFragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        // Runs on every focus change of the field, so the colour follows whichever focus state the
        // field is in now.
        if (hasFocus) {
            this.fragment.messageField.setHintTextColor(this.fragment.getResources().getColor(R.color.white));
        } else {
            this.fragment.messageField.setHintTextColor(this.fragment.getResources().getColor(R.color.black));
        }
    }
}
