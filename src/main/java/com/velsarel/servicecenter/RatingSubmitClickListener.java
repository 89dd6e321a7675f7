package com.velsarel.servicecenter;

import android.view.View;
import android.widget.EditText;

import com.velsarel.R;
import com.velsarel.bean.Product;
import com.velsarel.network2.RatingSubmitTask;

/**
 * Attached to the rating dialog's submit button. A click closes the dialog and sends the rating.
 */
class RatingSubmitClickListener implements View.OnClickListener {
    final RatingClickListener outer;

    RatingSubmitClickListener(RatingClickListener outer) {
        this.outer = outer;
    }

    // Submits the rating of the centre whose button opened the dialog
    @Override
    public void onClick(View v) {
        String comment = ((EditText) outer.adapter.ratingDialog.findViewById(R.id.et_comments)).getText().toString();
        outer.adapter.ratingDialog.dismiss();
        new RatingSubmitTask(outer.adapter.activity, ((Product) outer.adapter.items.get(outer.position)).getId(),
                "" + (int) outer.adapter.rating, comment).execute();
    }
}
