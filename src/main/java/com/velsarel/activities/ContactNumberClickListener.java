/*
 * Click handler for a product's contact number. It opens the rating screen's confirm dialog with
 * that number, but only when the number is neither null nor empty.
 */
package com.velsarel.activities;

import android.view.View;

import com.velsarel.bean.Product;

class ContactNumberClickListener implements View.OnClickListener {
		final Product center;
		final RatingActivity activity;
		ContactNumberClickListener(RatingActivity activity, Product center) {
			this.activity = activity;
			this.center = center;
		}

		@Override
		public void onClick(View view) {
			// A number made only of spaces is not empty, so it still opens the dialog.
			if ((this.center.getContactNumber() != null) && (!this.center.getContactNumber().equalsIgnoreCase(""))) {

				this.activity.showConfirmDialog(this.center.getContactNumber());
			}
		}
	}
