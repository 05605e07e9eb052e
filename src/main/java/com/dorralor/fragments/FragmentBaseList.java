package com.dorralor.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;

/**
 * Base for list fragments that offer a camera button when the list is empty.
 */
public class FragmentBaseList extends FragmentBase {

    /**
     * Defines the button that will be shown when video list is empty
     * @param mainContainer Main container that holds the list
     * @param list List that shows the placeholder when it is empty
     */
    public void setCameraPlaceholder(View mainContainer, AdapterView list) {
        // Captured as final so the click listener can use it after this method returns.
        final ActivityBase activityBase = getActivityBase();
        View placeholderContainer = mainContainer.findViewById(R.id.create_content_placeholder);
        Button buttonCameraPreLoad = (Button) placeholderContainer.findViewById(R.id.button_camera_preload);
        buttonCameraPreLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityBase.getDorralorAnalytics().trackPlaceholderCameraButton();
                activityBase.checkPermissionsAndGoToCamera();
            }
        });
        // The whole placeholder container, not just the button, becomes the empty view.
        list.setEmptyView(placeholderContainer);
    }
}
