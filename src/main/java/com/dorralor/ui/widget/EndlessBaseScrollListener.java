/*
 * Each scroll reads the item counts from the layout manager. It clears loading once the item count
 * has grown, then asks isToLoad. On a yes, it advances the page, calls onLoadMore and marks a load
 * as running.
 */
package com.dorralor.ui.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a scroll brings the list where isToLoad says, once per page: the
 * load counts as running until the list grows.
 */
public abstract class EndlessBaseScrollListener extends RecyclerView.OnScrollListener {

    protected boolean loading = false;
    protected int visibleThreshold = 5;

    private final LinearLayoutManager linearLayoutManager;
    private int previousTotal = 0;
    /**
     * Page 1 is the data already shown, so the first onLoadMore call asks for page 2.
     */
    private int currentPage = 1;

    public EndlessBaseScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    public abstract boolean isToLoad(int totalItemCount, int visibleItemCount, int firstVisibleItem);

    public abstract void onLoadMore(int current_page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = linearLayoutManager.getItemCount();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        // A rise over the count seen on the last scroll means the requested page has arrived.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
        }
        // Updated on every scroll, so the next call only notices items added after this one.
        previousTotal = totalItemCount;

        if (isToLoad(totalItemCount, visibleItemCount, firstVisibleItem)) {
            currentPage++;
            // The page is counted before the call, and loading is set after it.
            onLoadMore(currentPage);
            loading = true;
        }
    }
}
