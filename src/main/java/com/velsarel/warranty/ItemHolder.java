package com.velsarel.warranty;

import android.view.View;
import android.widget.TextView;

import com.velsarel.R;

public class ItemHolder {
    TextView name;

    ItemHolder(View view) {
        super();
        this.name = (TextView) view.findViewById(R.id.tv_Name);
    }
}
