/*
 * Handles a click on a service centre's rating button. When the stored "nongionee" flag is set,
 * the click only restyles the button. Otherwise it builds a rating dialog, keeps it in the
 * adapter's ratingDialog field and loads the rating labels into ratingValues. The change, submit
 * and cancel listeners read both back through this object's adapter, and the submit listener also
 * uses this object's position to pick which centre is rated.
 */
package com.velsarel.servicecenter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.R;
import com.velsarel.utils.Prefs;

class RatingClickListener implements View.OnClickListener {
    final ServiceCenterListAdapter adapter;
    final int position;

    RatingClickListener(ServiceCenterListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (Prefs.readFlag(adapter.activity, "nongionee")) {
            // Restyles the clicked row's button.
            v.setBackgroundResource(R.drawable.call_btn_press);

        } else {
            // Replaces any earlier dialog in the shared field, so the cancel and submit listeners
            // always act on the dialog shown last.
            adapter.ratingDialog = new Dialog(adapter.activity);
            adapter.ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adapter.ratingDialog.setContentView(R.layout.custom_rating_dialog);
            adapter.ratingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adapter.ratingValues = adapter.activity.getResources().getStringArray(R.array.rating_values);
            RatingBar ratingBar = (RatingBar) adapter.ratingDialog.findViewById(R.id.ratingbar);
            final TextView ratingNote = (TextView) adapter.ratingDialog
                    .findViewById(R.id.note);
            final EditText etReview = (EditText) adapter.ratingDialog
                    .findViewById(R.id.et_comments);
            String review = "Review by " + Prefs.getUsername(adapter.activity, "username");

            // Attached before the bar's starting rating is read, so the label updates from the
            // user's first change.
            ratingBar
                    .setOnRatingBarChangeListener(new RatingChangeListener(this, ratingNote));
            float ratingNumber = ratingBar.getRating();
            // each dialog starts at the bar's own rating, not the one given in the last dialog
            adapter.rating = ratingNumber;
            adapter.ratingDialog.findViewById(R.id.submit).setOnClickListener(
                    new RatingSubmitClickListener(this));
            adapter.ratingDialog.findViewById(R.id.cancel).setOnClickListener(
                    new RatingDismissListener(this));

            adapter.ratingDialog.show();

        }
    }
}
