/*
 * Admin wall screen: it reuses the base wall, supplies an admin provider through
 * getOnlineDorralorProvider, and forwards onResume to that provider after setting the admin title.
 */
package com.dorralor.fragments;

import android.os.Bundle;

import com.dorralor.R;
import com.dorralor.providers.OnlineDorralorAdminProvider;
import com.dorralor.providers.OnlineDorralorBaseProvider;

public class FragmentWallAdmin extends FragmentWallBase {

    private OnlineDorralorAdminProvider onlineDorralorAdminProvider;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that getOnlineDorralorProvider has a value by the time onResume
        // calls the provider.
        onlineDorralorAdminProvider = new OnlineDorralorAdminProvider(asyncProxy, getActivityBase().getNavigator());
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivityBase().setActionBarTitle(R.string.about_admin_title);
        onlineDorralorAdminProvider.onResume();
    }

    @Override
    public OnlineDorralorBaseProvider getOnlineDorralorProvider() {
        return onlineDorralorAdminProvider;
    }
}
