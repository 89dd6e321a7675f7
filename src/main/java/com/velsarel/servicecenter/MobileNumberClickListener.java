package com.velsarel.servicecenter;

import android.view.View;

import com.velsarel.bean.Product;

/**
 * Offers to call the entry's mobile number.
 */
class MobileNumberClickListener implements View.OnClickListener {
    final ServiceCenterListAdapter adapter;
    final int position;

    MobileNumberClickListener(ServiceCenterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // Empty values and the literal "null" in any case are skipped. A null number throws and
            // is only logged.
            if (!((Product) adapter.items.get(position)).getMobileNumber().equalsIgnoreCase("")
                    && !((Product) adapter.items.get(position)).getMobileNumber().equalsIgnoreCase("null")) {
                adapter.showCallDialog(((Product) adapter.items.get(position)).getMobileNumber());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
