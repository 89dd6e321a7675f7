/*
 * Handles a tap in the profile screen's state picker. It writes the chosen state's name into the
 * state label, empties the city field and moves focus to it, then closes stateDialog when one is
 * set.
 */
package com.velsarel.warranty;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velsarel.bean.States;

import java.util.ArrayList;

class ProfileStateItemClickListener implements AdapterView.OnItemClickListener {
    final UpdateProfileFragment fragment;
    final TextView tvState;
    final ArrayList items;

    ProfileStateItemClickListener(UpdateProfileFragment updateProfileFragment, TextView textView, ArrayList items) {
        this.fragment = updateProfileFragment;
        this.tvState = textView;
        this.items = items;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // When matchedStates is empty, position indexes the full items list; otherwise it indexes
        // matchedStates, so position 0 after filtering picks the first matched state rather than
        // items' first entry.
        if(this.fragment.matchedStates.size() == 0) {
            this.tvState.setText(((States) this.items.get(position)).getName());
        } else {
            this.tvState.setText(((States) this.fragment.matchedStates.get(position)).getName());
        }

        this.fragment.cityEdit.setText("");
        this.fragment.cityEdit.requestFocus();
        if(this.fragment.stateDialog != null) {
            this.fragment.stateDialog.dismiss();
        }
    }
}
