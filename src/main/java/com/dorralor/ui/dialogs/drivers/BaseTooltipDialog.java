/*
 * Three-button feedback dialog whose layout and button ids come from the subclass; each press is
 * reported to an ITooltipDialogClickListener. Every button sets the userInteraction flag before
 * dismissing. Dismissal leads to onStop, which reports remind-later only when no button was
 * pressed, so closing by back or an outside touch still yields one remind-later report.
 */
package com.dorralor.ui.dialogs.drivers;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorralor.R;
import com.dorralor.listeners.ITooltipDialogClickListener;

/**
 * Tooltip dialog with a positive, a negative and a remind-me-later button.
 */
public class BaseTooltipDialog extends Dialog {
    /**
     * Set by any button press and never cleared, so once a button has been pressed no later onStop
     * reports remind-later.
     */
    private boolean userInteraction = false;
    private ITooltipDialogClickListener dialogClickListener;

    public BaseTooltipDialog(Context context,
                             ITooltipDialogClickListener dialogClickListener,
                             @LayoutRes int layoutResId,
                             @IdRes int ok,
                             @IdRes int no,
                             @IdRes int remindMeLater) {
        // The theme is always dorralor_dialog_light; only the layout differs between dialogs.
        super(context, R.style.dorralor_dialog_light);
        this.dialogClickListener = dialogClickListener;
        // Must precede setContentView, as Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(layoutResId);
        // Each id must name a Button in the given layout; a missing view gives null and
        // setOnClickListener fails.
        Button yesButton = (Button) findViewById(ok);
        Button noButton = (Button) findViewById(no);
        Button remindMeLaterButton = (Button) findViewById(remindMeLater);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss, so the onStop triggered by dismiss does not also
                // report remind-later.
                userInteraction();
                dismiss();
                BaseTooltipDialog.this.dialogClickListener.onPositiveFeedback();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInteraction();
                dismiss();
                BaseTooltipDialog.this.dialogClickListener.onNegativeFeedback();
            }
        });

        remindMeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInteraction();
                // This handler reports before dismissing, whereas the yes and no handlers dismiss
                // first.
                BaseTooltipDialog.this.dialogClickListener.onRemindLaterFeedback();
                dismiss();
            }
        });

    }

    private void userInteraction() {
        userInteraction = true;
    }

    @Override
    public void onStop() {
        // The null check covers a listener that was never supplied; the button handlers call the
        // listener without one.
        if (!userInteraction && dialogClickListener != null) {
            dialogClickListener.onRemindLaterFeedback();
        }
        super.onStop();
    }

    @Override
    public void dismiss() {
        // Every dismiss ends in onStop, which reports remind-later only when no button was
        // pressed, so nothing is reported here.
        super.dismiss();
    }
}
