package com.velsarel.servicecenter;

import android.view.View;

import com.velsarel.bean.Product;

/**
 * Offers to call the entry's category value as its contact number.
 */
class ContactNumberClickListener implements View.OnClickListener {
    final ServiceCenterListAdapter adapter;
    final int position;

    ContactNumberClickListener(ServiceCenterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // Empty values and the literal "null" in any case are skipped. A null category throws
            // and is only logged.
            if (!((Product) adapter.items.get(position)).getCategory().equalsIgnoreCase("")
                    && !((Product) adapter.items.get(position)).getCategory().equalsIgnoreCase("null")) {
                adapter.showCallDialog(((Product) adapter.items.get(position)).getCategory());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
