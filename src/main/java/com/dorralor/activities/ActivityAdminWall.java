/*
 * Puts the admin wall fragment into the shared single-fragment layout.
 */
package com.dorralor.activities;

import android.os.Bundle;

import com.dorralor.R;
import com.dorralor.fragments.FragmentWallAdmin;

/**
 * The admin wall: every latest phrame, with the admin actions.
 */
public class ActivityAdminWall extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // The fragment is added only on a fresh start, because a recreated activity gets the saved
        // one back.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentWallAdmin())
                    .commit();
        }
    }
}
