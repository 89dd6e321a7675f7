/*
 * Drawer row click handler that finds the tapped row's title and opens the HomeActivity fragment
 * at that title's index.
 */
package com.velsarel.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velsarel.servicecenter.OnRowClickListener;

class HomeDrawerClickListener implements OnRowClickListener {


    //Parent object
    final HomeActivity activity;
    final  String[] titles;
     
    HomeDrawerClickListener(HomeActivity activity, String[] titles) {
        this.activity = activity;
        this.titles = titles;
    }
 
    @Override
    public void onRowClick(View view) {


        //Text view is hidden inside view
        TextView textView  = (TextView) view.getTag();

        // Every title is checked, so duplicate titles close the drawer and call showFragmentFor
        // once per match, passing that index in titles.
        for (int i = 0; i < titles.length; i++) {
            if (textView.getText().equals(titles[i])) {
                //Close drawer tab
                activity.drawerLayout.closeDrawer(Gravity.LEFT);
                //Show fragment as per user selection
                activity.showFragmentFor(i);
            }

        }
    }

}
