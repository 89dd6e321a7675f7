/*
 * Adapter for WriteUsFragment's query-type dialog that draws each string in a label_name row with
 * the body font.
 */
package com.velsarel.warranty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velsarel.R;
import com.velsarel.utils.FontUtils;

import java.util.ArrayList;

class QueryTypeAdapter extends BaseAdapter {
    final WriteUsFragment fragment;
    ArrayList types;

    public QueryTypeAdapter(WriteUsFragment writeUsFragment, ArrayList types) {
        this.fragment = writeUsFragment;
        this.types = types;
    }

    public int getCount() {
        return this.types.size();
    }

    /**
     * Returns null rather than the string, so QueryTypeItemClickListener reads its own list by
     * position instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SeparatedItemHolder viewHolder;
        // Recycled rows keep their SeparatedItemHolder in the view tag, so the lookups happen only
        // when a row is first inflated.
        if(convertView == null) {
            convertView = ((LayoutInflater)this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.label_name, null);
            viewHolder = new SeparatedItemHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SeparatedItemHolder)convertView.getTag();
        }

        viewHolder.name.setText((CharSequence) this.types.get(position));
        viewHolder.name.setTypeface(FontUtils.getBodyTypeface(this.fragment.getActivity()));
        // With three types, positions 0 and 1 show the divider and position 2 hides it; the else
        // branch matters because a recycled row may arrive with it hidden.
        if(position == this.types.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
