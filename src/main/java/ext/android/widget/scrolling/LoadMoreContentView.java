/*
 * Shows load-more progress: started, failed, or the newly arrived content.
 */
package ext.android.widget.scrolling;

public interface LoadMoreContentView<ContentType> {
    void setLoadingMore();

    void setLoadMoreFailed();

    void onMoreLoaded(ContentType moreLoadedContent);
}
