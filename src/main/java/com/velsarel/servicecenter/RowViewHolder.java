/*
 * Holds one drawer list item. Type 1 rows look up their container, name and icon views, apply the
 * regular typeface to the name and send item clicks to the given OnItemClickListener. Type 0 rows,
 * the header, leave all those fields null and take no clicks.
 */
package com.velsarel.servicecenter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarel.R;
import com.velsarel.utils.FontImageView;
import com.velsarel.utils.FontUtils;

public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public OnItemClickListener clickListener;
    int type;
    TextView nameView;
    FontImageView iconView;
    LinearLayout container;


    public RowViewHolder(View itemView, int viewType, OnItemClickListener listener) {
        super(itemView);
        Typeface typeface = FontUtils.getRegularTypeface(itemView.getContext());
        clickListener = listener;
        if (viewType == 1) {
            container = (LinearLayout) itemView.findViewById(R.id.ll);
            nameView = (TextView) itemView.findViewById(R.id.name);
            nameView.setTypeface(typeface);
            iconView = (FontImageView) itemView.findViewById(R.id.icon);
            type = 1;
            itemView.setOnClickListener(this);
            // The name view is stored as the item's tag, so whoever receives the click can read
            // the row's title from the clicked view.
            itemView.setTag(nameView);
        } else
            type = 0;
    }

    @Override
    public void onClick(View v) {
        clickListener.onItemClick(v);
    }

}
