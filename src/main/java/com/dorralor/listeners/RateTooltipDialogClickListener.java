/*
 * Reacts to the answers of the rate tooltip dialog, tracking each one as ok, no or remind before
 * acting. A positive answer opens the market through the activity's navigator, and a negative one
 * opens an email to the developers. Both of these mark the dialog not to show again, while remind
 * later asks the manager to show it later.
 */
package com.dorralor.listeners;

import com.dorralor.activities.ActivityBase;
import com.dorralor.dialogs.TooltipDialogManager;
import com.dorralor.intents.EmailIntent;

public class RateTooltipDialogClickListener implements ITooltipDialogClickListener {

    private final ActivityBase activityBase;
    private final TooltipDialogManager tooltipDialogManager;

    public RateTooltipDialogClickListener(ActivityBase activityBase, TooltipDialogManager tooltipDialogManager) {
        this.activityBase = activityBase;
        this.tooltipDialogManager = tooltipDialogManager;
    }

    @Override
    public void onPositiveFeedback() {
        activityBase.getDorralorAnalytics().trackDialogRate("ok");
        activityBase.getNavigator().goToMarket();
        tooltipDialogManager.doNotShowAgain();
    }

    @Override
    public void onNegativeFeedback() {
        activityBase.getDorralorAnalytics().trackDialogRate("no");
        tooltipDialogManager.doNotShowAgain();
        new EmailIntent(activityBase).sendToDevelopers();
    }

    @Override
    public void onRemindLaterFeedback() {
        activityBase.getDorralorAnalytics().trackDialogRate("remind");
        tooltipDialogManager.showLater();
    }

}
