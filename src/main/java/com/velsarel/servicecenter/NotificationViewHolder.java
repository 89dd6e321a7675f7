/*
 * Caches the message, date and clickable container views of one notification row, so
 * NotificationListAdapter looks them up only once per inflated row.
 */
package com.velsarel.servicecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarel.R;

public class NotificationViewHolder {
    public TextView titleView, dateView;
    LinearLayout parentLayout;

    public NotificationViewHolder(View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.tvMessage);
        dateView = (TextView) convertView.findViewById(R.id.tvDate);
        parentLayout = (LinearLayout) convertView.findViewById(R.id.parent);
    }
}
