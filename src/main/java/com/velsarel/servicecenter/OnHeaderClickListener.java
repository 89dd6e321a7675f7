package com.velsarel.servicecenter;

import android.view.View;

/**
 * Callback given to CenterRecyclerAdapter. It is called with the clicked row view, whose tag holds
 * the name TextView.
 */
public interface OnHeaderClickListener {
    void onHeaderClick(View v);
}
