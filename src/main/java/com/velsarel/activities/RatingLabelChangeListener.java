/*
 * Mirrors the star bar into the rating screen's stored rating and into its default-layout label,
 * raising any value below one up to one.
 */
package com.velsarel.activities;

import android.widget.RatingBar;

class RatingLabelChangeListener  implements RatingBar.OnRatingBarChangeListener {
	final RatingActivity activity;
	RatingLabelChangeListener(RatingActivity activity) {
		this.activity = activity;
		}
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			if (rating < 1.0D) {
				ratingBar.setRating(1.0F);
				this.activity.rating = 1.0F;
				this.activity.rateTextDefaultView.setText("" + this.activity.ratingValues[0]);
			} else {
				this.activity.rating = rating;
				// For example, a rating of 2.0 selects ratingValues[1], so the array needs one
				// entry per star.
				this.activity.rateTextDefaultView
						.setText(""
								+ this.activity.ratingValues[(int) rating - 1]);
			}
		}
	}
