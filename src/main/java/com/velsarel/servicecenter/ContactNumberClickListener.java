package com.velsarel.servicecenter;

import android.view.View;

import com.velsarel.bean.Product;

/**
 * Offers to call the entry's contact number.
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
            // Empty values and the literal "null" in any case are skipped. A null number throws
            // and is only logged.
            if (!((Product) adapter.items.get(position)).getContactNumber().equalsIgnoreCase("")
                    && !((Product) adapter.items.get(position)).getContactNumber().equalsIgnoreCase("null")) {
                adapter.showCallDialog(((Product) adapter.items.get(position)).getContactNumber());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
