package com.velsarel.servicecenter;

import android.view.View;

/**
 * Passes a row click on to the adapter's OnRowClickListener, read from the adapter at click
 * time.
 */
class RowClickForwarder implements OnItemClickListener {
    final DrawerAdapter adapter;

    RowClickForwarder(DrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view) {
        adapter.listener.onRowClick(view);
    }
}
