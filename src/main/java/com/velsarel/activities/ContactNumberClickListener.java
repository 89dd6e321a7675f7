package com.velsarel.activities;

import android.view.View;

import com.velsarel.bean.Product;

class ContactNumberClickListener implements View.OnClickListener {
		final Product center;
		final RatingActivity activity;
		ContactNumberClickListener(RatingActivity paramRatingActivity, Product paramProduct) {
			this.activity = paramRatingActivity;
			this.center = paramProduct;
		}

		@Override
		public void onClick(View paramAnonymousView) {
			if ((this.center.getCategory() != null) && (!this.center.getCategory().equalsIgnoreCase(""))) {

				this.activity.showConfirmDialog(this.center.getCategory());
			}
		}
	}
