/*
 * Stores the rating dialog's chosen star count in the list adapter's rating field and shows the
 * matching label from the adapter's ratingValues next to the bar.
 */
package com.velsarel.servicecenter;

import android.widget.RatingBar;
import android.widget.TextView;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RatingClickListener outer;
    final TextView ratingNote;

    RatingChangeListener(RatingClickListener outer, TextView ratingNote) {
        this.outer = outer;
        this.ratingNote = ratingNote;
    }

    // Ratings below one star are raised to one star
    @Override
    public void onRatingChanged(RatingBar ratingBar, float ratings,
                                boolean fromUser) {

        if (ratings < 1.0) {
            ratingBar.setRating((float) 1.0);
            outer.adapter.rating = (float) 1.0;
            ratingNote.setText("" + outer.adapter.ratingValues[0]);
        } else {
            outer.adapter.rating = ratings;
            // The label index is the whole-star part minus one, so 3.5 stars picks ratingValues[2]
            // and 1.5 stars picks ratingValues[0].
            ratingNote.setText("" + outer.adapter.ratingValues[(int) ratings - 1]);
        }

    }

}
