/*
 * Footer row holder: setLoading, called by the adapter on each bind, picks one of four abstract
 * setters by LoadMoreStatus, so subclasses only draw the loading, failed, finished and end looks.
 */
package ext.android.widget.scrolling;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseLoadMoreViewHolder extends RecyclerView.ViewHolder {

    public BaseLoadMoreViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A null status makes the switch throw NullPointerException.
     */
    public void setLoading(LoadMoreStatus loadMoreStatus) {
        switch (loadMoreStatus) {
            case LOADING:
                setLoadingView();
                break;
            case FAILED:
                setFailedLoadingView();
                break;
            case FINISHED:
                setFinishedLoadingView();
                break;
            case END:
                setEndLoadingView();
        }
    }

    protected abstract void setLoadingView();

    protected abstract void setFailedLoadingView();

    protected abstract void setFinishedLoadingView();

    protected abstract void setEndLoadingView();
}
