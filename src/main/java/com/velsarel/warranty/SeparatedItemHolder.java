/*
 * Holds the name text view and divider line of one label_name row, so the adapter finds them once
 * per inflated row.
 */
package com.velsarel.warranty;

import android.view.View;
import android.widget.TextView;

import com.velsarel.R;

public class SeparatedItemHolder {
    View divider;
    TextView name;

    SeparatedItemHolder(View view) {
        super();
        this.name = (TextView) view.findViewById(R.id.tv_Name);
        this.divider = view.findViewById(R.id.line);
    }
}
