package com.dorralor.ui.widget;

import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.dorralor.activities.ActivityBase;

/**
 * Keeps the action bar and system UI in step; _hidden mirrors the last call to hide() or show(),
 * not the real bar state.
 */
public class ActionBarManager {

    private ActivityBase _activity;

    private boolean _hidden = false;

    public ActionBarManager(ActivityBase activity) {
        _activity = activity;
    }

    //region IMMERSIVE MODE

    public void toggleActionBar() {
        if (_hidden) {
            show();
        } else {
            hide();
        }
    }

    public void hide() {
        // System UI flags only apply on API 19 and up; on older devices only the action bar is
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // to hide some of the system UI elements
            // navigation
            // status bar
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE // Working layout
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // Navigation bar fixed
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // Stay full screen
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // sticky mode

            _activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }

        // getSupportActionBar() can return null when the activity has no action bar, and this call
        // does not check for it.
        getActionBar().hide();
        _hidden = true;
    }

    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // to go back to full screen
            // navigation
            // status bar
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE // Working layout
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // Navigation bar fixed
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // Stay full screen

            _activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }

        getActionBar().show();
        _hidden = false;
    }

    public void initFullScreenActivity() {
        // Sets only the layout flags, so bars stay visible while content draws behind them;
        // _hidden is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE //Working layout
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // Navigation bar fixed
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // Stay full screen

            _activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }
    //endregion

    private ActionBar getActionBar() {
        return _activity.getSupportActionBar();
    }
}
