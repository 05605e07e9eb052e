package com.dorralor.activities;

import android.os.Bundle;

import com.dorralor.R;
import com.dorralor.fragments.FragmentLikesUsersList;
import com.dorralor.intents.OnlinePhrameIntentFilter;

/**
 * Users who liked the online phrame in the intent.
 */
public class ActivitySocialInfo extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // with its arguments, so it is not built again.
        if (savedInstanceState == null) {
            Long phrameId = new OnlinePhrameIntentFilter<ActivitySocialInfo>(this, ActivitySocialInfo.class, getIntent())
                    .getOnlinePhrameId();
            Bundle arguments = new Bundle();
            // putLong takes a primitive long, so a null phrame id would throw here on unboxing.
            arguments.putLong(FragmentLikesUsersList.TARGET_PHRAME_ID, phrameId);
            FragmentLikesUsersList fragment = new FragmentLikesUsersList();
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
