/*
 * Footer states; BaseLoadMoreViewHolder draws each with its own setter.
 */
package ext.android.widget.scrolling;

public enum LoadMoreStatus {
    LOADING,
    FINISHED,
    FAILED,
    END
}
