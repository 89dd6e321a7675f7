package com.velsarel.activities;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final RatingActivity activity;
	RatingChangeListener(RatingActivity paramRatingActivity) {this.activity = paramRatingActivity;}
		@Override
		public void onRatingChanged(RatingBar paramAnonymousRatingBar,
				float paramAnonymousFloat, boolean paramAnonymousBoolean) {
			if (paramAnonymousFloat < 1.0D) {
				paramAnonymousRatingBar.setRating(1.0F);
				this.activity.rating = 1.0F;
				this.activity.rateTextView.setText("" + this.activity.ratingValues[0]);
			} else {
				this.activity.rating = paramAnonymousFloat;
				this.activity.rateTextView.setText(""
						+ this.activity.ratingValues[(int) paramAnonymousFloat - 1]);
			}
		}
	}
