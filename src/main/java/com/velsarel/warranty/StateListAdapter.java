/*
 * List adapter for the state picker that shows one row per entry of its current list, using the
 * label_name layout. setStates only swaps the list reference, so callers follow it with
 * notifyDataSetChanged.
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

class StateListAdapter extends BaseAdapter {

	final SignUpFragment registrationFragment;

	ArrayList states = null;

	public StateListAdapter(SignUpFragment registrationFragment, ArrayList states) {
		this.registrationFragment = registrationFragment;
		this.states = states;
	}

	public void setStates(ArrayList states) {
		this.states = states;
	}

	@Override
	public int getCount() {
		return states.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NameViewHolder holder;
		// New rows are inflated once and tagged with a NameViewHolder; recycled rows reuse that
		// holder, so only the text changes per position.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) registrationFragment.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.label_name, null);
			holder = new NameViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NameViewHolder) convertView.getTag();

		}
		// Each state's name is trimmed of surrounding whitespace before display.
		holder.nameView.setText(((States) states.get(position)).getName().trim());

		return convertView;
	}

}
