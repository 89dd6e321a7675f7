/*
 * Adapter for UpdateProfileFragment's state list, showing the trimmed name of each States entry in
 * a label_name row; FilterTextWatcher swaps the list through setStates.
 */
package com.velsarel.warranty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velsarel.R;
import com.velsarel.bean.States;

import java.util.ArrayList;

class StatesAdapter extends BaseAdapter {
    final UpdateProfileFragment fragment;
    ArrayList states;

    public StatesAdapter(UpdateProfileFragment updateProfileFragment, ArrayList states) {
        this.fragment = updateProfileFragment;
        this.states = states;
    }

    public int getCount() {
        return this.states.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NameViewHolder viewHolder;
        // Rows are inflated once and their NameViewHolder is kept in the tag, so recycled rows
        // skip the view lookups.
        if(convertView == null) {
            convertView = ((LayoutInflater)this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.label_name, null);
            viewHolder = new NameViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NameViewHolder)convertView.getTag();
        }

        viewHolder.nameView.setText(((States) this.states.get(position)).getName().trim());
        return convertView;
    }

    /**
     * Only replaces the reference; callers must call notifyDataSetChanged afterwards, as
     * FilterTextWatcher does, or the list keeps showing the old rows.
     */
    public void setStates(ArrayList states) {
        this.states = states;
    }
}
