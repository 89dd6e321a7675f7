/*
 * Handles a tap in the query-type list: copies the chosen string into the given TextView and
 * closes the fragment's dialog.
 */
package com.velsarel.warranty;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

class QueryTypeItemClickListener implements AdapterView.OnItemClickListener {
    final WriteUsFragment fragment;
    final TextView tvQueryType;
    final ArrayList items;

    QueryTypeItemClickListener(WriteUsFragment writeUsFragment, TextView textView, ArrayList items) {
        this.fragment = writeUsFragment;
        this.tvQueryType = textView;
        this.items = items;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Position indexes the same list the adapter was built from, so the text matches the
        // tapped row.
        this.tvQueryType.setText((CharSequence)this.items.get(position));
        if (this.fragment.queryDialog != null) {
            this.fragment.queryDialog.dismiss();
        }
    }
}
