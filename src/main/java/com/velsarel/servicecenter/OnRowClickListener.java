package com.velsarel.servicecenter;

import android.view.View;

/**
 * Callback given to DrawerAdapter. It is called with the clicked row view, whose tag holds
 * the name TextView.
 */
public interface OnRowClickListener {
    void onRowClick(View v);
}
