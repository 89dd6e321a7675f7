package com.velsarel.servicecenter;

import android.view.View;

/**
 * Attached to the rating dialog's submit button. A click leaves the dialog open.
 */
class NoOpClickListener implements View.OnClickListener {
    final RatingClickListener outer;

    NoOpClickListener(RatingClickListener outer) {
        this.outer = outer;
    }

    // Submitting a rating does nothing
    @Override
    public void onClick(View v) {
    }
}
