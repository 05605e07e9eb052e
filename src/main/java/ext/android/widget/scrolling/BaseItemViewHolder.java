/*
 * Item row holder; subclasses show one list entry when the adapter calls setContent during
 * binding.
 */
package ext.android.widget.scrolling;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseItemViewHolder<ContentType> extends RecyclerView.ViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setContent(ContentType content);
}
