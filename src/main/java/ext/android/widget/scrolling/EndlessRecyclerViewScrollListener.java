package ext.android.widget.scrolling;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Requests more content once the user scrolls near the end of the list held by the
 * LinearLayoutManager.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    protected int stillVisibleItemsThreshold = 5;//Item shown before requesting more
    int visibleItemCount, totalItemCount, firstVisibleItem;
    protected boolean isLoading = false;
    private int _previouslyLoadedTotal = 0;
    private LinearLayoutManager _linearLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager linearLayoutManager,
                                             int visibleItemBeforeLoadingMore) {
        _linearLayoutManager = linearLayoutManager;
        this.stillVisibleItemsThreshold = visibleItemBeforeLoadingMore;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = _linearLayoutManager.getItemCount();
        firstVisibleItem = _linearLayoutManager.findFirstVisibleItemPosition();

        //If loading more content has been completed
        if (isLoading && (totalItemCount > _previouslyLoadedTotal)) {
            isLoading = false;
            _previouslyLoadedTotal = totalItemCount;
        }

        // For example 20 items, 6 visible, first visible 12, threshold 2: 14 <= 14, so more is
        // loaded.
        if (!isLoading
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + stillVisibleItemsThreshold) ) {
            // Set before onLoadMore, so one scroll pass triggers at most one request and a failure
            // reported at once can still clear it.
            isLoading = true;
            onLoadMore();
        }
    }


    public abstract void onLoadMore();

}
