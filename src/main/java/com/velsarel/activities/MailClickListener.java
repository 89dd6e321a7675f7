package com.velsarel.activities;

import android.view.View;

import com.velsarel.bean.Product;

class MailClickListener implements View.OnClickListener {
		final Product center;
		final RatingActivity activity;
		MailClickListener(RatingActivity paramRatingActivity, Product paramProduct) {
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
