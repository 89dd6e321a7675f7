package com.velsarel.activities;

import android.view.View;

import com.velsarel.R;
import com.velsarel.warranty.UpdateProfileFragment;

/**
 * Submits the profile update of the hosted fragment.
 *
 */
class UpdateDoneListener implements View.OnClickListener {
    
    // Parent object
    final Update activity;
    
    // Constructor with one parameter
    UpdateDoneListener(Update activity) {
        
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UpdateProfileFragment updateFragment  = (UpdateProfileFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fr1);
        updateFragment.validateAndSubmit();
    }

}
