/*
 * Caches the views of one service centre row, looked up by id once when the row is inflated, so
 * ServiceCenterListAdapter.getView reuses them for recycled rows. The text fields carry the
 * centre's details and serve as the rating button. The address and email table rows take the click
 * listeners. The rating bar shows the score, and the pin icon carries the address animation.
 */
package com.velsarel.servicecenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.velsarel.R;

public class ServiceCenterViewHolder {
    public TextView name, contactName, contactNumber, mobileNumber,
            email, address, distance, rating, ratingText;
    public TableRow emailRow, addressRow, contactRow;
    RatingBar ratingBar;
    ImageView pinIcon;


    public ServiceCenterViewHolder(View convertView) {
        name = (TextView) convertView.findViewById(R.id.tv_name);
        contactName = (TextView) convertView.findViewById(R.id.tv_contact_name);
        contactNumber = (TextView) convertView.findViewById(R.id.tv_contact_number);
        mobileNumber = (TextView) convertView.findViewById(R.id.tv_mob_number);
        email = (TextView) convertView.findViewById(R.id.tv_email);
        address = (TextView) convertView.findViewById(R.id.tv_address);
        emailRow = (TableRow) convertView.findViewById(R.id.tr_email);
        addressRow = (TableRow) convertView.findViewById(R.id.tr_address);
        contactRow = (TableRow) convertView.findViewById(R.id.tr_contactnumber);
        distance = (TextView) convertView.findViewById(R.id.tv_distance);
        // Gets the shared pulse animation when the row has an address; otherwise its animation is
        // cleared.
        pinIcon = (ImageView) convertView.findViewById(R.id.pin);
        rating = (TextView) convertView.findViewById(R.id.tv_rating);
        ratingText = (TextView) convertView.findViewById(R.id.ratetext);
        ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);

    }

}
