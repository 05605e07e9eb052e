/*
 * Decides when a tooltip appears by counting checks against a limit that doubles each time the
 * user postpones it.
 */
package com.dorralor.dialogs;

public class TooltipDialogManager {
    private BaseTooltipPreferences preferences;

    public TooltipDialogManager(BaseTooltipPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * With defaults the counter goes from 1 to 10 over nine false calls, and the tenth returns
     * true, as do later calls until showLater or doNotShowAgain.
     */
    public boolean isToShow() {
        if (preferences.isToShow()) {
            long checkTimes = preferences.getCheckTimes();
            long checkTimesLimit = preferences.getCheckTimesLimit();

            if (checkTimes >= checkTimesLimit)
                return true;
            else {
                preferences.addCheckTime();
            }
        }
        return false;
    }

    public void showLater() {
        long current = preferences.getCheckTimesLimit();
        preferences.resetCheckTimes();
        // Example: a limit of 10 becomes 20, so the next showing needs nineteen more checks.
        preferences.setNewCheckTimesLimit(current * 2);
    }

    public void doNotShowAgain() {
        preferences.doNotShowAgain();
    }
}
