/*
 * Carries a Fragment or Activity reference, a title, a message and an enabled flag, set and read
 * through plain accessors. A new instance has message "" and a null title, fragment and activity,
 * so callers that read the title or either host need to handle null.
 */
package com.velsarel.bean;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class DialogState {
    private Fragment fragment;
    private Activity activity;
    /**
     * Defaults to true, so isEnabled returns true until setEnabled(false) is called.
     */
    private boolean enabled = true;
    private String title;
    private String message;
    private String subtitle = "";
    private boolean visible = false;
    private boolean loading = false;

    public DialogState() {
        message = "";
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
