/*
 * Closes the rating dialog held in the adapter's ratingDialog field when cancel is clicked,
 * without submitting anything.
 */
package com.velsarel.servicecenter;

import android.view.View;

class RatingDismissListener implements View.OnClickListener {
    final RatingClickListener outer;

    RatingDismissListener(RatingClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.adapter.ratingDialog.dismiss();
    }
}
