/*
 * Feeds a RecyclerView a header followed by rows, each row showing a title, an icon text and a
 * background color taken from three parallel arrays. getItemViewType marks position 0 as type 0
 * and every other position as type 1. createRowViewHolder inflates the matching layout and gives
 * only row holders a RowClickForwarder, which passes clicks on to the OnRowClickListener given to
 * the constructor. bindRow fills type 1 rows only, shifting the position down by one to skip the
 * header.
 */
package com.velsarel.servicecenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarel.R;
import com.velsarel.utils.FontUtils;

/**
 * Adapter for a list with one header at position 0 followed by one row per title. titles,
 * icons and colors are read by the same index, so icons and colors must be at least as
 * long as titles.
 */
public class DrawerAdapter extends RecyclerView.Adapter {

    private static final String TAG = DrawerAdapter.class.getSimpleName();
    Context context;
    OnRowClickListener listener;
    /**
     * Title typeface, fetched each time a holder is created. bindRow relies on a holder having
     * been created before it is bound, so this is already set.
     */
    private Typeface typeface;
    private String[] titles;
    private String[] icons;
    private String[] colors;

    public DrawerAdapter(String[] titles, String[] icons, String[] colors, OnRowClickListener listener) {
        this.titles = titles;
        this.icons = icons;
        this.colors = colors;
        this.listener = listener;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    // One extra slot for the header at position 0
    @Override
    public int getItemCount() {
        return titles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((RowViewHolder) holder, position);
    }

    public void bindRow(RowViewHolder holder, int position) {
        if (holder.type == 1) {
            // Position 3 reads titles[2], icons[2] and colors[2]. Color.parseColor throws
            // IllegalArgumentException on a color string it cannot parse.
            holder.nameView.setText(titles[position - 1]);
            holder.iconView.setText(icons[position - 1]);
            holder.container.setBackgroundColor(Color.parseColor(colors[position - 1]));
            holder.nameView.setTypeface(typeface);

        }
    }

    public RowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        typeface = FontUtils.getTitleTypeface(parent.getContext());
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
            return new RowViewHolder(v, viewType, new RowClickForwarder(this));
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
            return new RowViewHolder(v, viewType, null);

        }
        // Reached only for a viewType other than 0 or 1, which getItemViewType never returns.
        return null;
    }

}
