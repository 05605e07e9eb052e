/*
 * Supplies FragmentWallBase with a popular provider created in onCreate and retitles the action
 * bar on each resume.
 */
package com.dorralor.fragments;

import android.os.Bundle;

import com.dorralor.R;
import com.dorralor.providers.OnlineDorralorBaseProvider;
import com.dorralor.providers.OnlineDorralorPopularProvider;

/**
 * Wall of the most popular dorralor, built like the home wall but with its own provider and title.
 */
public class FragmentWallPopular extends FragmentWallBase {

    private OnlineDorralorPopularProvider onlinePhrameProvider;

    public FragmentWallPopular() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so it exists before the adapter and controller ask for it.
        onlinePhrameProvider = new OnlineDorralorPopularProvider(asyncProxy, getActivityBase().getNavigator());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume, replacing the title that onCreateView set.
        getActivityBase().setActionBarTitle(R.string.navigation_menu_most_popular);
        onlinePhrameProvider.onResume();
    }

    @Override
    public OnlineDorralorBaseProvider getOnlineDorralorProvider() {
        return onlinePhrameProvider;
    }

}
