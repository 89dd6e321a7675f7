/*
 * Drawer toggle for HomeActivity's toolbar that also hides the soft keyboard each time the
 * navigation drawer finishes opening.
 */
package com.velsarel.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HomeDrawerToggle extends ActionBarDrawerToggle {

    final HomeActivity activity;
    HomeDrawerToggle(HomeActivity activity, Activity host, DrawerLayout drawerLayout, Toolbar appBar,
                     int openRes, int closeRes) {
        // openRes and closeRes are string resource IDs the toggle uses to describe the open and
        // closed states for accessibility.
        super(host, drawerLayout, appBar, openRes, closeRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {

        super.onDrawerOpened(drawerView);

        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The drawer shares the activity's window token, so any keyboard left open behind the
        // drawer is dismissed.
        imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
    }
}
