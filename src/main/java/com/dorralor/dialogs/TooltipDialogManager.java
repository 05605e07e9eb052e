package com.dorralor.dialogs;

public class TooltipDialogManager {
    private BaseTooltipPreferences preferences;

    public TooltipDialogManager(BaseTooltipPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Each call that does not show increments the count, so the count measures checks made since
     * the last reset.
     */
    public boolean isToShow() {
        if (preferences.isToShow()) {
            long rateDialogCountdown = preferences.getCheckTimes();
            long rateDialogCountdownLimit = preferences.getCheckTimesLimit();

            if (rateDialogCountdown >= rateDialogCountdownLimit)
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
        // Doubles the wait each time: 10, then 20, then 40 checks.
        preferences.setNewCheckTimesLimit(current * 2);
    }

    public void doNotShowAgain() {
        preferences.doNotShowAgain();
    }
}
