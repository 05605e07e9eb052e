/*
 * Invite prompt: a BaseTooltipDialog bound to layout driver_dialog_invite and its ok, no and later
 * buttons, so presses reach the given listener.
 */
package com.dorralor.ui.dialogs.drivers;

import android.content.Context;

import com.dorralor.R;
import com.dorralor.listeners.ITooltipDialogClickListener;

public class InviteTooltipDialog extends BaseTooltipDialog {
    public InviteTooltipDialog(Context context, ITooltipDialogClickListener dialogClickListener) {
        super(context, dialogClickListener, R.layout.driver_dialog_invite, R.id.driver_invite_dialog_ok, R.id.driver_invite_dialog_no, R.id.driver_invite_dialog_later);
    }
}
