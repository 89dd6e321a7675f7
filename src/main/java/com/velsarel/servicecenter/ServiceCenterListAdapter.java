/*
 * Binds a list of service centres, each a Product, to list rows and wires each row's actions.
 * getView fills a ServiceCenterViewHolder from the Product at the row's position. It then attaches
 * listeners that capture this adapter and the position: the address row opens a map, the number
 * fields open showCallDialog and the rating button opens a rating dialog. Those listeners share
 * state through this adapter's package fields, so the rating listeners write ratingDialog,
 * ratingValues and rating, not this class. getCount returns 0 while items is null, so rows appear
 * only after setItems.
 */
package com.velsarel.servicecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.R;
import com.velsarel.bean.Product;
import com.velsarel.utils.Prefs;

import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter over the service centres found, one Product each.
 */
public class ServiceCenterListAdapter extends BaseAdapter {
    /**
     * Star count chosen in the rating dialog. RatingChangeListener raises it to at least 1, and
     * RatingSubmitClickListener sends its whole part.
     */
    float rating = 1;
    Activity activity;
    ArrayList items;
    /**
     * Loaded once and shared by the pin icon of every row that has an address.
     */
    Animation pulseAnimation;
    /**
     * Rating dialog currently or last shown. RatingClickListener creates it, and the submit and
     * cancel listeners close it.
     */
    Dialog ratingDialog;
    /**
     * Rating labels, loaded from resources each time a rating dialog opens and indexed by whole
     * stars minus one.
     */
    String[] ratingValues;
    /**
     * Row cap that getCount uses once the list holds more than five items.
     */
    int maxVisible;
    ServiceCenterListAdapter parentAdapter;
    /**
     * Holder of the most recently bound row.
     */
    ServiceCenterViewHolder viewHolder;

    public ServiceCenterListAdapter(Activity activity) {
        this.activity = activity;
        pulseAnimation = AnimationUtils.loadAnimation(activity, R.anim.pulse);
    }

    public void setParentAdapter(ServiceCenterListAdapter parent) {
        parentAdapter = parent;
    }

    /**
     * Opens a dialog showing the number. Its OK button dials the number through CallClickListener,
     * and its cancel button closes the dialog; both listeners receive this same dialog.
     */
    public void showCallDialog(String number) {
        Dialog dialog = new Dialog(activity, R.style.ThemeDialogCustom);
        dialog.setContentView(R.layout.dialog_call);
        ((TextView) dialog.findViewById(R.id.dialog_forgot_password_first)).setText(number);
        dialog.show();
        dialog.findViewById(R.id.dialogForgotPassword_btn_ok).setOnClickListener(new CallClickListener(this, dialog, number));
        dialog.findViewById(R.id.dialogForgotPassword_btn_cancel).setOnClickListener(new DialogDismissListener(this, dialog));

    }

    /**
     * Keeps a reference to the given list, not a copy, so later changes to that list show on the
     * next bind.
     */
    public void setItems(ArrayList itemList, int maxVisible) {
        items = itemList;
        this.maxVisible = maxVisible;
    }

    // Lists with more than five entries show only maxVisible rows
    @Override
    public int getCount() {
        // With 8 items and maxVisible 5, five rows show. With 4 items, all four show whatever
        // maxVisible is.
        if (items != null) {
            if (items.size() > 5) {
                return maxVisible;

            } else {
                return items.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the Product. Code that needs the centre reads
        // items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row carries its holder in the tag. A new row is inflated and its holder
            // stored as the tag.
            if (convertView != null) {
                viewHolder = (ServiceCenterViewHolder) convertView.getTag();
            } else {

                convertView = ((LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.manual_list_item1, null);

                viewHolder = new ServiceCenterViewHolder(convertView);
                convertView.setTag(viewHolder);

            }
            try {
                if (items.size() > 0) {

                    // A null name is shown empty, like an empty one; the other fields still bind.
                    if (items.get(position) != null) {
                        if (((Product) items.get(position)).getName() != null
                                && ((Product) items.get(position)).getName().length() > 0) {
                            viewHolder.name.setText(((Product) items.get(position)).getName().trim());
                        } else {
                            viewHolder.name.setText("");
                            viewHolder.name.setHint("");
                        }
                        // getContactPerson, getEmail and getRatings must be non-null, and getRatings must
                        // be numeric. Otherwise the inner catch ends binding for this row,
                        // skipping the remaining fields and the rating button setup.
                        if (((Product) items.get(position)).getContactPerson().length() > 0) {
                            viewHolder.contactName.setText(((Product) items.get(position)).getContactPerson()
                                    .trim());
                        } else {
                            viewHolder.contactName.setText("");
                            viewHolder.contactName.setHint("");
                        }
                        if (((Product) items.get(position)).getEmail().length() > 0) {
                            viewHolder.email.setText(((Product) items.get(position)).getEmail().trim());

                        } else {
                            viewHolder.email.setText("");
                            viewHolder.email.setHint("");
                        }

                        // A null distance hides the distance row and its separator. Otherwise both
                        // are set visible again, because a recycled row may have hidden them.
                        if (((Product) items.get(position)).getDistance() != null) {
                            viewHolder.distance.setText(((Product) items.get(position)).getDistance() + " km");
                            convertView.findViewById(R.id.tr_distance).setVisibility(View.VISIBLE);
                            convertView.findViewById(R.id.iv_sep5).setVisibility(View.VISIBLE);

                        } else {
                            convertView.findViewById(R.id.tr_distance).setVisibility(View.GONE);
                            convertView.findViewById(R.id.iv_sep5).setVisibility(View.GONE);
                        }

                        // Rounded to one decimal place
                        float ratingUser = Float.parseFloat(String.format(Locale.ENGLISH, "%.1f",
                                Float.parseFloat(((Product) items.get(position)).getRatings())));

                        // Cleared before setRating, so setting this row's score cannot fire a
                        // change listener left on the bar.
                        viewHolder.ratingBar.setOnRatingBarChangeListener(null);
                        // Ratings up to 3.5 are shown as 3.5, missing ratings as 5.0
                        if (ratingUser > 0) {

                            // For ratings "2.04", ratingUser is 2.0 and the row shows 3.5. For
                            // "0", a negative value, or "0.04" (which rounds to 0.0), the test
                            // above fails and the row shows 5.0.
                            if (ratingUser > 0.01 && ratingUser <= 3.5) {
                                viewHolder.ratingBar.setRating((float) 3.5);
                                viewHolder.ratingText.setText("3.5");
                            } else if (ratingUser == 0) {
                                viewHolder.ratingBar.setRating((float) 5.0);
                                viewHolder.ratingText.setText("5.0");
                            } else {
                                // Values above 3.5 are shown as rounded: ratings "4.26" gives 4.3 on
                                // the bar and "4.3" as text.
                                viewHolder.ratingBar.setRating(ratingUser);
                                viewHolder.ratingText.setText("" + ratingUser);
                            }

                        } else {
                            viewHolder.ratingBar.setRating((float) 5.0);
                            viewHolder.ratingText.setText("5.0");
                        }

                        String address = ((Product) items.get(position)).getAddress();
                        // The literal string "null" counts as no address, like null or an empty
                        // string. All three clear the text and stop the pin animation.
                        if (address != null && address.equals("null")) {
                            viewHolder.address.setText("");
                            viewHolder.pinIcon.clearAnimation();
                        } else if (address != null && address.length() > 0) {

                            viewHolder.address.setText(address.trim());
                            // Only rows with a real address get the pulse animation on the pin;
                            // the others clear the one a recycled row may still carry.
                            viewHolder.pinIcon.setAnimation(pulseAnimation);
                        } else {
                            viewHolder.address.setText("");
                            viewHolder.address.setHint("");
                            viewHolder.pinIcon.clearAnimation();
                        }
                        // A contact number of "0" clears both number fields. Otherwise each number field
                        // is hidden when its value is empty.
                        if (((Product) items.get(position)).getContactNumber().toString().equals("0")) {
                            viewHolder.contactNumber.setText("");
                            viewHolder.contactNumber.setHint("");
                            viewHolder.mobileNumber.setText("");
                            viewHolder.mobileNumber.setHint("");
                        } else {
                            if (!((Product) items.get(position)).getContactNumber().equals("")) {
                                viewHolder.contactNumber.setVisibility(View.VISIBLE);
                                viewHolder.contactNumber.setText(((Product) items.get(position)).getContactNumber()
                                        .trim());

                            } else {
                                viewHolder.contactNumber.setVisibility(View.GONE);
                            }
                            if (!((Product) items.get(position)).getMobileNumber().equals("")) {
                                viewHolder.mobileNumber.setVisibility(View.VISIBLE);
                                viewHolder.mobileNumber.setText(((Product) items.get(position)).getMobileNumber()
                                        .trim());

                            } else {
                                viewHolder.mobileNumber.setVisibility(View.GONE);
                            }
                        }
                    }

                    // With the "nongionee" flag set, the rating button is restyled and disabled.
                    // Otherwise it is re-enabled, which a recycled row needs, and given a listener
                    // for this position.
                    if (Prefs.readFlag(activity, "nongionee")) {
                        viewHolder.rating.setBackgroundResource(R.drawable.call_btn_press);
                        viewHolder.rating.setEnabled(false);
                    } else {
                        viewHolder.rating.setEnabled(true);
                        viewHolder.rating.setOnClickListener(new RatingClickListener(this, position));
                    }

                } else {
                    Toast.makeText(activity, "No Record Found", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set outside the inner try, so every bound row gets these listeners even when a field
            // above threw. Each listener captures the position and looks up its Product only on
            // click.
            viewHolder.addressRow.setOnClickListener(new MapClickListener(this, position));
            viewHolder.contactNumber.setOnClickListener(new ContactNumberClickListener(this, position));
            viewHolder.mobileNumber.setOnClickListener(new MobileNumberClickListener(this, position));
            viewHolder.emailRow.setOnClickListener(new EmailClickListener(this, position));
        } catch (Exception e) {
            // Failures outside the inner try are printed, and convertView is still returned,
            // possibly only partly bound.
            e.printStackTrace();
        }
        return convertView;
    }

}
