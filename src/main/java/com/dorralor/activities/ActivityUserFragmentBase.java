package com.dorralor.activities;

import android.os.Bundle;

import com.dorralor.R;
import com.dorralor.fragments.FragmentUserUsersList;
import com.dorralor.intents.UserIntentFilter;

/**
 * Hosts a list of users tied to the user in USER_ID. The fragment gets the id only when there is
 * one: without arguments it lists the signed-in user's own users.
 */
public abstract class ActivityUserFragmentBase extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // Fresh start only: a recreation restores the fragment with its arguments.
        if (savedInstanceState == null) {
            Long userId = new UserIntentFilter(getIntent()).getUserId();
            FragmentUserUsersList fragment = createFragment();
            // With no id in the intent the fragment gets no arguments and lists the signed-in
            // user's own users.
            if (userId != null) {
                Bundle arguments = new Bundle();
                arguments.putLong(FragmentUserUsersList.TARGET_USER_ID, userId);
                fragment.setArguments(arguments);
            }
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    /**
     * Must return a new fragment on each call; the subclass picks which users are listed.
     */
    protected abstract FragmentUserUsersList createFragment();
}
