package com.velsarel.activities;

import android.view.View;

import com.velsarel.bean.Product;

class MobileNumberClickListener implements View.OnClickListener {
		final Product center;
		final RatingActivity activity;
		MobileNumberClickListener(RatingActivity paramRatingActivity, Product paramProduct) {
			this.activity = paramRatingActivity;
			this.center = paramProduct;
		}

		@Override
		public void onClick(View paramAnonymousView) {
			if ((this.center.getNote() != null) && (!this.center.getNote().equalsIgnoreCase(""))) {
				this.activity.showConfirmDialog(this.center.getNote());
			}
		}
	}
