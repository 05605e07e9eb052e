/*
 * Asks for a load when the list has scrolled close to its top edge.
 */
package com.dorralor.ui.widget;

import android.support.v7.widget.LinearLayoutManager;

public abstract class EndlessTopScrollListener extends EndlessBaseScrollListener {

    public EndlessTopScrollListener(LinearLayoutManager mLinearLayoutManager) {
        super(mLinearLayoutManager);
    }

    @Override
    public boolean isToLoad(int totalItemCount, int visibleItemCount, int firstVisibleItem) {
        // Total and visible counts are ignored; with a threshold of 5, first visible positions 0
        // to 4 ask for a load unless one is already running.
        return !loading && firstVisibleItem < visibleThreshold;
    }
}
