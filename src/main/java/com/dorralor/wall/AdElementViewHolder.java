/*
 * Wraps a prebuilt ad view as a recycler row holder, with no state or binding of its own.
 */
package com.dorralor.wall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdElementViewHolder extends RecyclerView.ViewHolder {

    public AdElementViewHolder(View itemView) {
        super(itemView);
    }
}
