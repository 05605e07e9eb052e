/*
 * Ties scroll-triggered loading to a provider and a view: when the list nears its end, onLoadMore
 * marks the view as loading and asks the provider for more, routing a failure or the loaded
 * content back to the view.
 */
package ext.android.widget.scrolling;

import android.support.v7.widget.LinearLayoutManager;

import ext.java.threading.CallbackWithError;

public class LoadMoreScrollListener<DataType> extends EndlessRecyclerViewScrollListener {

    private LoadMoreContentView<DataType> _endlessContentView;
    private LoadMoreContentProvider<DataType> _endlessContentProvider;

    public LoadMoreScrollListener(LinearLayoutManager linearLayoutManager,
                                  LoadMoreContentView<DataType> loadMoreContentView,
                                  LoadMoreContentProvider<DataType> loadMoreContentProvider) {
        // Threshold 2: with 20 items, 5 on screen and the first visible at 13, 20 - 5 <= 13 + 2
        // holds and a load starts.
        super(linearLayoutManager, 2);
        _endlessContentView = loadMoreContentView;
        _endlessContentProvider = loadMoreContentProvider;
    }

    @Override
    public void onLoadMore() {
        _endlessContentView.setLoadingMore();
        _endlessContentProvider.loadMore(new CallbackWithError<DataType>() {
            @Override
            public void onFail() {
                // Nothing was added, so the next scroll near the end asks again.
                isLoading = false;
                _endlessContentView.setLoadMoreFailed();
            }

            @Override
            public void whenReady(DataType obj) {
                _endlessContentView.onMoreLoaded(obj);
            }
        });
    }
}
