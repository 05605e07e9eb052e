package com.dorralor.providers;

import com.dorralor.storage.DorralorPreferences;

/**
 * A provider of simple rules to whether show the inline tutorial for swiping a phrame to view it in full screen or not.
 */
public class SwipeToViewInlineTutorial {

    /**
     * The preferences are not used; the tutorial is always shown.
     */
    public SwipeToViewInlineTutorial(DorralorPreferences dorralorPreferences) {
    }

    public boolean isToShow() {
        return true;
    }

}
