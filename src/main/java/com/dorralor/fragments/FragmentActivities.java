/*
 * Shows the user's activities in a vertical list filled through the async proxy. onCreate caches
 * the host activity, the proxy and an activities provider backed by shared preferences.
 * onCreateView then builds a fresh adapter and starts one fetch at once, so it relies on the proxy
 * stored in onCreate. A successful fetch appends the returned activities to the adapter, then
 * resets the provider and evicts the cached activities-info request. A failed fetch only dismisses
 * the spinner and shows a generic error.
 */
package com.dorralor.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.requests.RequestGetActivitiesInfo;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.providers.UserActivitiesProvider;
import com.dorralor.userActivities.ActivitiesAdapter;

import ext.android.utils.ExtSharedPreferences;
import ext.android.widget.ExtRecyclerView;

import galtalia.entities.pagination.PaginatedActivities;

public class FragmentActivities extends FragmentBase {

    /**
     * Reset after every successful fetch, never on failure.
     */
    private UserActivitiesProvider userActivitiesProvider;
    private ActivitiesAdapter activitiesAdapter;
    private AsyncProxy asyncProxy;
    private ActivityBase activityBase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityBase = getActivityBase();
        this.asyncProxy = Providers.getAsyncProxy(activityBase);
        this.userActivitiesProvider = new UserActivitiesProvider(new ExtSharedPreferences(activityBase));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_activities, container, false);

        ExtRecyclerView activitiesList = (ExtRecyclerView) fragmentView.findViewById(R.id.activities_list);

        activitiesList.setLayoutManager(new LinearLayoutManager(activityBase));
        // A new adapter is built with each view, so a recreated view starts empty before the fetch
        // below appends into it.
        activitiesAdapter = new ActivitiesAdapter(activityBase, Providers.getApiRoutes(), Providers.getImageLoader(activityBase));
        activitiesList.setAdapter(activitiesAdapter);

        loadMoreActivities();

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivityBase().setActionBarTitle(R.string.navigation_menu_activities);
    }

    public void loadMoreActivities() {
        // Kept as a final local so the anonymous listener can capture it; it shadows the field set
        // in onCreate.
        final ActivityBase activityBase = getActivityBase();
        activityBase.showLoadingSpinner();

        // The first argument is null on every call, and the listener is given the activity's
        // navigator.
        asyncProxy.getActivities(null, new ApiRequestListener<PaginatedActivities>(activityBase.getNavigator()) {
            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                activityBase.dismissLoadingSpinner();
                activityBase.showGenericErrorMessage();
            }

            @Override
            public void onRequestSuccess(PaginatedActivities activities) {
                activityBase.dismissLoadingSpinner();
                activitiesAdapter.addItems(activities.getActivities());
                // Runs only after the items reach the adapter, so state is cleared only once the
                // results are on screen.
                onLastActivitiesRead();
            }
        });
    }

    /**
     * Clears the stored activity state and the cached summary once the latest activities have been
     * shown, so the drawer's next refresh asks the server.
     */
    private void onLastActivitiesRead() {
        this.userActivitiesProvider.reset();
        // A newly built request using the current authentication provider is what identifies the
        // cached entry to remove.
        asyncProxy.removeFromCache(new RequestGetActivitiesInfo(Providers.getAuthenticationProvider(activityBase)));
    }
}
