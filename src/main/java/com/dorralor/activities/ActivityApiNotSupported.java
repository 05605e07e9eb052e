package com.dorralor.activities;

import android.os.Bundle;
import android.view.View;

import com.dorralor.R;

/**
 * Shown when the server no longer serves this version of the app (HTTP 410): it leads to the
 * store page to update.
 */
public class ActivityApiNotSupported extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_not_supported);

        // This throws if the layout lacks the button, so a layout without it fails at creation.
        findAndAssertViewById(R.id.api_not_supported_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.goToMarket();
            }
        });
    }
}
