/*
 * Holds a row's tv_Name text view, looked up once when the row is first inflated.
 */
package com.velsarel.warranty;

import android.view.View;
import android.widget.TextView;

import com.velsarel.R;

public class NameViewHolder
{
  TextView nameView;

  NameViewHolder(View v) {
    this.nameView = ((TextView)v.findViewById(R.id.tv_Name));
  }
}
