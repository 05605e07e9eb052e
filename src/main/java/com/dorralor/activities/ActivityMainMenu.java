package com.dorralor.activities;

import android.os.Bundle;
import android.view.View;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.navigation.GoToGallery;
import com.dorralor.navigation.GoToPreferences;
import com.dorralor.storage.DorralorPreferences;

/**
 * Home of the plugin: camera, gallery, video import and settings. The first launch also opens the
 * tutorial, once.
 */
public class ActivityMainMenu extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        findAndAssertViewById(R.id.main_menu_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsAndGoToCamera();
            }
        });

        findAndAssertViewById(R.id.main_menu_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GoToGallery(ActivityMainMenu.this).onClick();
            }
        });

        findAndAssertViewById(R.id.main_menu_import_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVideoImportManager().importVideo();
            }
        });

        findAndAssertViewById(R.id.main_menu_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GoToPreferences(ActivityMainMenu.this).onClick();
            }
        });

        showTutorialOnFirstLaunch();
    }

    /**
     * The first-launch flag is cleared here, so the tutorial opens on the first launch only, even
     * when it is left without finishing it; the tutorial itself clears "to show" when done.
     */
    private void showTutorialOnFirstLaunch() {
        DorralorPreferences preferences = Providers.getDorralorPreferenceManager(this);
        if (preferences.isFirstAppLaunch()) {
            preferences.setFirstAppLaunch(false);
            if (preferences.isTutorialToShow())
                navigator.goToTutorial();
        }
    }

    /**
     * The root screen: no up arrow.
     */
    @Override
    protected void setDisplayHomeAsUpEnabled() {
    }
}
