/*
 * Reacts to the answers of the invite tooltip dialog, tracking each one with analytics as ok, no
 * or remind before acting. The negative answer stops the dialog from showing again, and remind
 * later asks the manager to show it later.
 */
package com.dorralor.listeners;

import com.dorralor.activities.ActivityBase;
import com.dorralor.dialogs.TooltipDialogManager;
import com.dorralor.social.FacebookHelper;

public class InviteDialogClickListener implements ITooltipDialogClickListener {

    private final ActivityBase activityBase;
    private final TooltipDialogManager dialogPreferencesManager;

    public InviteDialogClickListener(ActivityBase activityBase, TooltipDialogManager dialogPreferencesManager) {
        this.activityBase = activityBase;
        this.dialogPreferencesManager = dialogPreferencesManager;
    }

    @Override
    public void onPositiveFeedback() {
        activityBase.getDorralorAnalytics().trackDialogInvite("ok");
        // The dialog preference is left unchanged here, so only the no and remind answers affect
        // when the dialog shows again.
        FacebookHelper.invite(activityBase);
    }

    @Override
    public void onNegativeFeedback() {
        activityBase.getDorralorAnalytics().trackDialogInvite("no");
        dialogPreferencesManager.doNotShowAgain();
    }

    @Override
    public void onRemindLaterFeedback() {
        activityBase.getDorralorAnalytics().trackDialogInvite("remind");
        dialogPreferencesManager.showLater();
    }
}
