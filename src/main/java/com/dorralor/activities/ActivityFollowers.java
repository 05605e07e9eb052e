package com.dorralor.activities;

import com.dorralor.fragments.FragmentFollowers;
import com.dorralor.fragments.FragmentUserUsersList;

/**
 * Followers of the user in USER_ID.
 */
public class ActivityFollowers extends ActivityUserFragmentBase {

    @Override
    protected FragmentUserUsersList createFragment() {
        return new FragmentFollowers();
    }
}
