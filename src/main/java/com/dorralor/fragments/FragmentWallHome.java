/*
 * Home wall: supplies FragmentWallBase with an OnlineDorralorHomeProvider and sets the navigation
 * title on each resume.
 */
package com.dorralor.fragments;

import android.os.Bundle;

import com.dorralor.R;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.dorralor.providers.OnlineDorralorHomeProvider;

public class FragmentWallHome extends FragmentWallBase {

    private OnlineDorralorHomeProvider onlinePhrameProvider;

    public FragmentWallHome() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so the provider exists before onCreateView first builds the
        // adapter.
        onlinePhrameProvider = new OnlineDorralorHomeProvider(asyncProxy, getActivityBase().getNavigator());
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivityBase().setActionBarTitle(R.string.navigation_menu_wall);
        // Resumed after super.onResume, which has already checked the provider's size.
        onlinePhrameProvider.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public OnlineDorralorBaseProvider getOnlineDorralorProvider() {
        return onlinePhrameProvider;
    }

}
