/*
 * Applies the same two-half mapping as TwoPhasesProgressBar to the dialog's own progress. The
 * first call reporting less than the dialog's current progress switches permanently to the upper
 * half.
 */
package com.dorralor.plugin.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.dorralor.utils.IProgressObject;

public class TwoPhasesProgressDialog extends ProgressDialog implements IProgressObject {

    private boolean firstPhase = true;

    public TwoPhasesProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void setProgress(int i) {
        // getProgress holds the halved value already shown; with max 100, i=60 shows 30, then i=20
        // switches phase and shows 50+10=60.
        if (firstPhase && i < getProgress()) {
            firstPhase = false;
        }
        int progress = 0;
        if (i > 0) {
            progress = i / 2;
        }
        if (firstPhase) {
            // super is needed because this method overrides setProgress; an unqualified call would
            // recurse.
            super.setProgress(progress);
        } else {
            super.setProgress(getMax() / 2 + progress);
        }
    }
}
