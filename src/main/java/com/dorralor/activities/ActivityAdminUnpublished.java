/*
 * Shows the admin list of unpublished popular phrames. The adapter gets the image loader and API
 * routes, the list shows its empty view while it has no items, and one request made in onCreate
 * fills the adapter from the server response.
 */
package com.dorralor.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.admin.UnpublishedAdapter;
import com.dorralor.networking.listener.ApiRequestListener;

import galtalia.entities.phrame.PopularsInfo;

/**
 * Admin list of the popular phrames still waiting to be published.
 */
public class ActivityAdminUnpublished extends ActivityBase {

    private UnpublishedAdapter unpublishedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_unpublished);
        setActionBarTitle(R.string.admin_unpublished_title);

        unpublishedAdapter = new UnpublishedAdapter(this, Providers.getImageLoader(this), Providers.getApiRoutes());
        ListView listView = (ListView) findViewById(R.id.admin_unpublished_list);
        listView.setEmptyView(findViewById(R.id.admin_unpublished_empty));
        listView.setAdapter(unpublishedAdapter);

        // Nothing is kept in the saved state, so every creation of the screen repeats this
        // request.
        showLoadingSpinner();
        Providers.getAsyncProxy(this).adminGetUnpublished(new ApiRequestListener<PopularsInfo>(navigator) {
            @Override
            public void onRequestSuccess(PopularsInfo popularsInfo) {
                dismissLoadingSpinner();
                // Only the unpublished entries of the response reach the adapter.
                unpublishedAdapter.setPopularInfoList(popularsInfo.getUnpublishedPopulars());
            }

            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                dismissLoadingSpinner();
                showNetworkErrorMessage();
            }
        });
    }
}
