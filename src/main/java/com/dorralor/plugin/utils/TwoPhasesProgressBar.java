/*
 * Maps two successive progress runs onto one bar, the first filling the lower half and the second
 * the upper half. The first value lower than what the bar shows switches to the second phase,
 * which is then kept for the object's life.
 */
package com.dorralor.plugin.utils;

import android.widget.ProgressBar;

import com.dorralor.utils.IProgressObject;

public class TwoPhasesProgressBar implements IProgressObject {

    private ProgressBar _progressBar;
    private boolean firstPhase = true;

    public TwoPhasesProgressBar(ProgressBar progressBar) {
        this._progressBar = progressBar;
    }

    @Override
    public void setProgress(int i) {
        // With max 100, i=80 shows 40; a later i=10 is below 40, so phase two starts and shows
        // 50+5=55.
        if (firstPhase && i < _progressBar.getProgress()) {
            firstPhase = false;
        }
        int progress = 0;
        // Negative input counts as 0, and integer division drops odd remainders (7 gives 3).
        if (i > 0) {
            progress = i / 2;
        }
        if (firstPhase) {
            _progressBar.setProgress(progress);
        } else {
            _progressBar.setProgress(_progressBar.getMax() / 2 + progress);
        }
    }
}
