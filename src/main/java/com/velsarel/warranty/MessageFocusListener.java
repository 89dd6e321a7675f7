/*
 * Clears the message field's hint whenever its focus changes, on both gaining and losing focus,
 * since hasFocus is ignored.
 */
package com.velsarel.warranty;

import android.view.View;

class MessageFocusListener implements View.OnFocusChangeListener {
    final WriteUsFragment fragment;

    MessageFocusListener(WriteUsFragment writeUsFragment) {
        this.fragment = writeUsFragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        this.fragment.messageField.setHint("");
    }
}
