/*
 * isEnabled always returns true, and disable and reset have no effect, whatever preferences are
 * passed in.
 */
package com.dorralor.preferences;

import ext.android.utils.ExtSharedPreferences;

public class PreferenceOnSwipeTutorial {

    private ExtSharedPreferences _sharedPreferences;

    public PreferenceOnSwipeTutorial(ExtSharedPreferences sharedPreferences) {
        this._sharedPreferences = sharedPreferences;
    }

    public boolean isEnabled() {
        return true;
    }

    public void disable() {
    }

    public void reset() {
    }
}
