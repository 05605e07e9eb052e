/*
 * Adds an empty view to RecyclerView. setAdapter moves an adapter data observer from the old
 * adapter to the new one. Each data change, adapter swap or newly set empty view then recomputes
 * whether the empty view is visible.
 */
package ext.android.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView with an empty view, shown while the adapter has no items (like ListView's).
 */
public class ExtRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Listens only to full changes, insertions and removals; item changes and moves keep the item
     * count the same, so they need no check.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public ExtRecyclerView(Context context) {
        super(context);
    }

    public ExtRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering first stops the replaced adapter from still updating this view's empty
        // state.
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (adapter != null)
            adapter.registerAdapterDataObserver(emptyObserver);
        // Also runs when the adapter is null, which counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Only the empty view changes: the list stays laid out, since the walls size their rows on it.
     */
    private void updateEmptyView() {
        if (emptyView == null)
            return;
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
