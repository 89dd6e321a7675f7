package com.velsarel.warranty;

import android.view.View;
import android.widget.TextView;

import com.velsarel.R;

public  class StateViewHolder
{
	TextView nameView;

    StateViewHolder(View baseView)
    {
        nameView = (TextView) baseView.findViewById(R.id.tv_Name);
    }
}
