/*
 * List adapter that shows each string as one label_name row in the body typeface. Rows are
 * recycled through a NameViewHolder kept in the view's tag. The list is held by reference, so
 * changes to it appear once the adapter is notified.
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

class LabelNameAdapter extends BaseAdapter
{
  ArrayList<String> items = null;
  final ManualListingFragment fragment;
  public LabelNameAdapter (ManualListingFragment fragment, ArrayList<String> items) {this.fragment = fragment;
     this.items = items;
   }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    NameViewHolder viewHolder = null;
    // A new row is inflated and tagged once. Recycled rows read that tag back, so every row passed
    // in must have been made by this method.
    if (convertView == null) {
      convertView = ((LayoutInflater)this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.label_name, null);

      viewHolder = new NameViewHolder(convertView);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (NameViewHolder)convertView.getTag();
    }
    viewHolder.nameView.setText(this.items.get(position));
    viewHolder.nameView.setTypeface(FontUtils.getBodyTypeface(this.fragment.getActivity()));

    return convertView;
  }
}
