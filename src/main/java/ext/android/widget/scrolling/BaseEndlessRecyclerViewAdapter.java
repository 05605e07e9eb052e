/*
 * Feeds a RecyclerView a list of items followed by one extra footer row whose look follows a
 * LoadMoreStatus. getItemCount and getItemViewType put the footer at position items.size(),
 * onCreateViewHolder asks the subclass for the matching holder, and onBindViewHolder gives the
 * footer the current status or gives an item holder its list entry. Items start empty and the
 * status starts as FINISHED.
 */
package ext.android.widget.scrolling;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEndlessRecyclerViewAdapter<ItemsType>
        extends RecyclerView.Adapter {

    protected final static int VIEW_ITEM = 0;
    protected final static int VIEW_LOAD_MORE = 1;

    protected List<ItemsType> items;
    private LoadMoreStatus _loadingStatus;

    public BaseEndlessRecyclerViewAdapter(){
        this.items = new ArrayList<>();
        this._loadingStatus = LoadMoreStatus.FINISHED;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_ITEM:
                holder = createItemViewHolder(parent);
                break;
            case VIEW_LOAD_MORE:
                holder = createLoadMoreViewHolder(parent);
                break;
        }
        return holder;
    }

    protected void bindContent(BaseItemViewHolder<ItemsType> holder, ItemsType content){
        holder.setContent(content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseLoadMoreViewHolder) {
            BaseLoadMoreViewHolder loadMoreViewHolder = (BaseLoadMoreViewHolder)holder;
            loadMoreViewHolder.setLoading(_loadingStatus);
        }
        else if(holder instanceof BaseItemViewHolder){
            BaseItemViewHolder<ItemsType> itemHolder = (BaseItemViewHolder<ItemsType>)holder;
            bindContent(itemHolder, items.get(position));
        }
    }

    protected abstract BaseItemViewHolder<ItemsType> createItemViewHolder(ViewGroup parent);

    protected abstract BaseLoadMoreViewHolder createLoadMoreViewHolder(ViewGroup parent);


    @Override
    public int getItemCount() {
        // The extra 1 is the footer: with 3 items the count is 4, positions 0 to 2 are items and 3
        // is the footer; an empty list still shows the footer at 0.
        return elementsCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == elementsCount()) ? VIEW_LOAD_MORE : VIEW_ITEM;
    }

    public int elementsCount(){
        return items.size();
    }

    /**
     * Appends without any notify call, so the caller has to tell the adapter what changed.
     */
    public void addItems(List<ItemsType> newItems){
        items.addAll(newItems);
    }

    public void setLoadMoreStatus(LoadMoreStatus loadMoreStatus){
        this._loadingStatus = loadMoreStatus;
        // Position elementsCount() is the footer, so only that row rebinds with the new status.
        notifyItemChanged(elementsCount());
    }

    public void restoreLoadMoreStatus(){
        if(_loadingStatus == LoadMoreStatus.LOADING)
            setLoadMoreStatus(LoadMoreStatus.FAILED);
    }
}
