/*
 * Gallery screen with two floating buttons. One records an analytics event, then asks the host
 * activity to check permissions and open the camera. The other records an event, then starts a
 * video import. Both click handlers use the activity cached in onCreate, and onResume sets the
 * title.
 */
package com.dorralor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;

public class FragmentGallery extends FragmentBase {

    private ActivityBase activityBase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activityBase = getActivityBase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Lets this fragment contribute items to the host activity's options menu.
        setHasOptionsMenu(true);
        initFloatingButton(fragmentView);

        return fragmentView;
    }

    private void initFloatingButton(View fragmentView) {
        fragmentView.findViewById(R.id.floating_action_button_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is recorded before the permission check runs.
                activityBase.getDorralorAnalytics().trackFloatingButtonCameraButton();
                activityBase.checkPermissionsAndGoToCamera();
            }
        });

        fragmentView.findViewById(R.id.floating_action_button_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityBase.getDorralorAnalytics().trackFloatingButtonImportVideo();
                activityBase.getVideoImportManager().importVideo();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivityBase().setActionBarTitle(R.string.navigation_menu_gallery);
    }
}
