package com.dorralor.activities;

import com.dorralor.fragments.FragmentFollowings;
import com.dorralor.fragments.FragmentUserUsersList;

/**
 * Users followed by the user in USER_ID.
 */
public class ActivityFollowings extends ActivityUserFragmentBase {

    @Override
    protected FragmentUserUsersList createFragment() {
        return new FragmentFollowings();
    }
}
