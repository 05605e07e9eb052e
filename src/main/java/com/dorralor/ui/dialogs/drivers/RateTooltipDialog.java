/*
 * Binds BaseTooltipDialog to layout driver_dialog_rate_app and its rate_dialog ok, no and later
 * ids; all button handling and the remind-later report on stop come from the base class.
 */
package com.dorralor.ui.dialogs.drivers;

import android.content.Context;

import com.dorralor.R;
import com.dorralor.listeners.ITooltipDialogClickListener;

/**
 * Dialog that lets users rate the app.
 */
public class RateTooltipDialog extends BaseTooltipDialog {

    public RateTooltipDialog(Context context, ITooltipDialogClickListener rateDialogListener) {
        super(context, rateDialogListener, R.layout.driver_dialog_rate_app, R.id.rate_dialog_ok, R.id.rate_dialog_no, R.id.rate_dialog_later);
    }
}
