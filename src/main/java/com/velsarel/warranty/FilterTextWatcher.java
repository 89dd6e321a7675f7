/*
 * Text watcher that narrows the state list shown by an UpdateProfileFragment's adapter as the user
 * types, swapping the adapter's list and then asking it to redraw.
 */
package com.velsarel.warranty;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

class FilterTextWatcher implements TextWatcher {
    final UpdateProfileFragment fragment;
    final ArrayList items;

    FilterTextWatcher(UpdateProfileFragment updateProfileFragment, ArrayList items) {
        this.fragment = updateProfileFragment;
        this.items = items;
    }

    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        // Empty text restores the full list passed in at construction instead of filtering, so
        // clearing the box shows every state again.
        if(str.equals("")) {
            this.fragment.stateAdapter.setStates(this.items);
            this.fragment.stateAdapter.notifyDataSetChanged();
        } else {
            this.fragment.stateAdapter.setStates(this.fragment.filterStates(this.items, str));
            this.fragment.stateAdapter.notifyDataSetChanged();
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
