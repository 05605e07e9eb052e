package com.dorralor.ui;

import android.app.Fragment;

import com.dorralor.activities.ActivityBase;

import ext.java.threading.SimpleCallback;

/**
 * Item in navigation sub menu, allow user to load fragment but only when logged in
 */

public class LoginRequiredFragmentMenuItem extends FragmentMenuItem {

    /**
     * Starts false, so every click only shows the login message until setEnable(true) is called.
     */
    private boolean isEnable;

    public LoginRequiredFragmentMenuItem(ActivityBase activityBase, String name, String trackerTag, Fragment fragmentToLoad) {
        super(activityBase, name, trackerTag, fragmentToLoad);
    }

    @Override
    public void onClick(SimpleCallback onClicked) {
        if(isEnable) {
            // the parent click already tracks the event
            super.onClick(onClicked);
        } else {
            // Disabled items load nothing and instead prompt about login.
            activityBase.isLoggedInAndShowMessage();
        }
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
