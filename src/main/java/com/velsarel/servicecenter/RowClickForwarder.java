package com.velsarel.servicecenter;

import android.view.View;

/**
 * Passes a row click on to the adapter's OnHeaderClickListener, read from the adapter at click
 * time.
 */
class RowClickForwarder implements OnItemClickListener {
    final CenterRecyclerAdapter adapter;

    RowClickForwarder(CenterRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view) {
        adapter.listener.onHeaderClick(view);
    }
}
