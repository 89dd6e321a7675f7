/*
 * Click handler for a product's mobile number. It opens the rating screen's confirm dialog only
 * when the number is neither null nor empty.
 */
package com.velsarel.activities;

import android.view.View;

import com.velsarel.bean.Product;

class MobileNumberClickListener implements View.OnClickListener {
		final Product center;
		final RatingActivity activity;
		MobileNumberClickListener(RatingActivity activity, Product center) {
			this.activity = activity;
			this.center = center;
		}

		@Override
		public void onClick(View view) {
			// A number made only of spaces is not empty, so it still opens the dialog.
			if ((this.center.getMobileNumber() != null) && (!this.center.getMobileNumber().equalsIgnoreCase(""))) {
				this.activity.showConfirmDialog(this.center.getMobileNumber());
			}
		}
	}
