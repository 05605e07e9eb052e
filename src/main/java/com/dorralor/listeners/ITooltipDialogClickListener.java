/*
 * Callbacks for the three answers a tooltip dialog can receive.
 */
package com.dorralor.listeners;

public interface ITooltipDialogClickListener {

    void onPositiveFeedback();
    void onNegativeFeedback();
    void onRemindLaterFeedback();

}
