/*
 * Asks for a load when the list has scrolled close to its bottom edge.
 */
package com.dorralor.ui.widget;

import android.support.v7.widget.LinearLayoutManager;

public abstract class EndlessBottomScrollListener extends EndlessBaseScrollListener {

    public EndlessBottomScrollListener(LinearLayoutManager mLinearLayoutManager) {
        super(mLinearLayoutManager);
    }

    @Override
    public boolean isToLoad(int totalItemCount, int visibleItemCount, int firstVisibleItem) {
        // Loads when the items past the first visible one fit within the threshold: with 50 items,
        // 10 visible and a threshold of 5, 40 <= first + 5 holds from first position 35 on, unless
        // a load is already running.
        return !loading && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold);
    }
}
