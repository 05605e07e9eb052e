/*
 * Fetches the next batch, reporting it or a failure to the callback.
 */
package ext.android.widget.scrolling;

import ext.java.threading.CallbackWithError;

public interface LoadMoreContentProvider<ContentType> {
    public void loadMore(CallbackWithError<ContentType> callback);
}
