/*
 * Puts the admin list of all users into the shared single-fragment layout, adding the fragment
 * only when the screen starts fresh.
 */
package com.dorralor.activities;

import android.os.Bundle;

import com.dorralor.R;
import com.dorralor.fragments.FragmentAdminAllUsers;

/**
 * Every user, for admins.
 */
public class ActivityAdminAllUsers extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // A recreated activity gets its fragment back from the fragment manager, so adding one
        // here again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new FragmentAdminAllUsers())
                    .commit();
        }
    }
}
