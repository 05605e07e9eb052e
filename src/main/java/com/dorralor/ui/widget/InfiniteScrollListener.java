/*
 * Asks for more wall content when a scroll stops near the end of the list. It acts only on the
 * idle state, compares the last visible position with the adapter's item count, and runs the given
 * callback; nothing stops it from firing again on each later stop within the same range.
 */
package com.dorralor.ui.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorralor.wall.WallAdapter;

import ext.java.threading.SimpleCallback;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Distance from the last item that counts as near the end; lists of 5 items or fewer never
     * trigger the callback.
     */
    public final int LAST_POSITION_BEFORE_REFRESH = 5;

    private WallAdapter wallAdapter;
    private SimpleCallback onNearEndScrolled;

    public InfiniteScrollListener(WallAdapter wallAdapter, SimpleCallback onNearEndScrolled) {
        this.wallAdapter = wallAdapter;
        this.onNearEndScrolled = onNearEndScrolled;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The cast requires a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // With 20 items the cutoff is 20 - 1 - 5 = 14, so the callback fires when position
                // 14 or later is the last one visible.
                if (wallAdapter.getItemCount() > LAST_POSITION_BEFORE_REFRESH &&
                        linearLayoutManager.findLastVisibleItemPosition() >= (wallAdapter.getItemCount() - 1 - LAST_POSITION_BEFORE_REFRESH) ) {

                    onNearEndScrolled.whenReady();
                }
                break;
        }
    }
}
