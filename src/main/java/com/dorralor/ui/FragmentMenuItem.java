/*
 * A navigation entry that, when clicked, records a tracking event, runs an optional caller
 * callback, and then swaps its fragment into the activity's fragment container.
 */
package com.dorralor.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.ui.actionbar.NavigationMenuItem;

import ext.java.threading.SimpleCallback;

/**
 * Item in navigation sub menu
 */

public class FragmentMenuItem extends NavigationMenuItem {

    public final Fragment fragmentToLoad;

    public FragmentMenuItem(ActivityBase activityBase, String name, String trackerTag, Fragment fragmentToLoad) {
        super(activityBase, name, trackerTag);
        this.fragmentToLoad = fragmentToLoad;
    }

    private void loadFragment(Fragment fragmentToLoad) {
        FragmentTransaction ft = activityBase.getFragmentManager().beginTransaction();
        // replace() removes whatever fragment is already in the container, so one menu fragment is
        // shown at a time.
        ft.replace(R.id.fragment_container, fragmentToLoad);
        ft.commit();
    }

    @Override
    public void onClick(SimpleCallback onClicked) {
        trackClickEvent();

        if (onClicked != null) {
            onClicked.whenReady();
        }

        // The callback runs before the transaction is begun, so callers can react to the click
        // before the new fragment is committed.
        loadFragment(fragmentToLoad);
    }
}
