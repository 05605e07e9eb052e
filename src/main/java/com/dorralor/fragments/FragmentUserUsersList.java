/*
 * Base class for user-list screens tied to one target user. onCreate reads that user's id from the
 * fragment arguments, and the view built by the base class gets an invite button that records the
 * tap and then opens a Facebook invite.
 */
package com.dorralor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorralor.R;
import com.dorralor.social.FacebookHelper;

public abstract class FragmentUserUsersList extends FragmentBaseUsersList {
    public static final String TARGET_USER_ID = "user_id";

    /**
     * Null when the fragment has no arguments, and 0 when arguments exist without the
     * TARGET_USER_ID key, since Bundle.getLong defaults to 0.
     */
    protected Long _userId;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            _userId = arguments.getLong(TARGET_USER_ID);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_social;
    }

    @Override
    protected View initializeGui(final LayoutInflater inflater, final ViewGroup container)
    {
        final View fragmentView = super.initializeGui(inflater, container);
        initializeInviteButton(fragmentView);
        return fragmentView;
    }

    public void initializeInviteButton(View fragmentView)
    {
        // The layout returned by getFragmentLayout must contain this button id.
        final Button inviteButton = (Button) fragmentView.findViewById(R.id.activity_social_invite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                trackUserTap();
                FacebookHelper.invite(getActivity());
            }
        });
    }

    public void trackUserTap() {
        getActivityBase().getDorralorAnalytics().trackAppInvite("user_list", "facebook");
    }
}
