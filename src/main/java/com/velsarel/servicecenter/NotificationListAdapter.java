/*
 * Shows a list of notifications held as strings of the form message###date, each row displaying
 * the two parts in separate text views. Each bound row's layout gets a NotificationClickListener
 * for its position. That listener calls showPopup with the message to open a titleless dialog
 * whose OK button closes it through OkDismissListener.
 */
package com.velsarel.servicecenter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.R;
import com.velsarel.utils.FontUtils;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter {
    Context context;
    /**
     * Holder of the most recently bound row. getView reassigns it on every call, so it only means
     * something inside that call.
     */
    NotificationViewHolder holder;
    ArrayList items;

    public NotificationListAdapter(Context context, ArrayList notificationItems) {
        this.context = context;
        items = notificationItems;
    }

    public void showPopup(String description) {
        Dialog popup = new Dialog(context);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setContentView(R.layout.popup_dialog);
        ((TextView) popup.findViewById(R.id.info)).setTypeface(FontUtils.getHeadingTypeface(context));
        TextView tvAbout = (TextView) popup.findViewById(R.id.message);
        tvAbout.setText(description);
        tvAbout.setTypeface(FontUtils.getRegularTypeface(context));
        Button btnOk = (Button) popup.findViewById(R.id.ok);
        btnOk.setTypeface(FontUtils.getHeadingTypeface(context));
        btnOk.setOnClickListener(new OkDismissListener(this, popup));
        popup.show();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows read their strings straight from items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its holder stored as the tag. A recycled row reuses that
        // tag, so each row's views are looked up only once.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notification_list_element, null);
            holder = new NotificationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        // Entries are stored as "message###date"
        String[] title = ((String) items.get(position)).split("###");
        holder.titleView.setText(title[0]);
        // Each entry must contain "###". An entry without it splits into a single element, and
        // this index throws.
        holder.dateView.setText(title[1]);
        holder.parentLayout.setOnClickListener(new NotificationClickListener(this, position));

        return convertView;
    }
}
