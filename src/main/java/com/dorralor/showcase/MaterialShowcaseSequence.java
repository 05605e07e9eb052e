package com.dorralor.showcase;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its items one after another, each after the config's delay. With an id it is single use:
 * the progress is remembered under the id (MaterialShowcaseView.resetSingleUse clears it), so a
 * finished sequence never shows again and an interrupted one resumes at its next item.
 */
public class MaterialShowcaseSequence implements IDetachedListener {
    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<MaterialShowcaseView>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        // Without an id the sequence always starts at item 0. With one it resumes at the stored
        // position.
        position = sequenceId != null ? MaterialShowcaseView.getSequencePosition(activity, sequenceId) : 0;
        // A finished sequence returns without showing anything.
        if (position == MaterialShowcaseView.SEQUENCE_FINISHED)
            return;
        showNext();
    }

    private void showNext() {
        // Past the last item the sequence is done. An empty list ends here at once and is still
        // marked finished.
        if (position >= items.size()) {
            if (sequenceId != null)
                MaterialShowcaseView.setSequencePosition(activity, sequenceId, MaterialShowcaseView.SEQUENCE_FINISHED);
            return;
        }
        MaterialShowcaseView item = items.get(position);
        // Set before showing, so the item's removal reaches onShowcaseDetached.
        item.setDetachedListener(this);
        item.show(activity, config.getDelay());
    }

    /**
     * Goes on only after a dismissal; an overlay removed with its window ends the sequence.
     */
    @Override
    public void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed) {
        // Cleared first, so one view reports to the sequence only once.
        showcaseView.setDetachedListener(null);
        if (!wasDismissed)
            return;
        position++;
        // The last index is not stored; showNext stores SEQUENCE_FINISHED instead. An interrupted
        // sequence keeps the stored index of the item that was showing, so it shows that item
        // again.
        if (sequenceId != null && position < items.size())
            MaterialShowcaseView.setSequencePosition(activity, sequenceId, position);
        showNext();
    }
}
