/*
 * Backs a RecyclerView gallery with the compact provider. Each position maps to a file in the
 * provider's list, and the thumbnail URI and item are derived from that file and handed to a view
 * holder. Tap and long-press handlers are set through the setters and passed to holders when they
 * are created.
 */
package com.dorralor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.R;
import com.dorralor.entities.compact.CompactDorralorProvider;

import java.io.File;

/**
 * Recycler view and data adapter
 */

public class GalleryThumbnailAdapter extends RecyclerView.Adapter<GalleryItemViewHolder> {

    private ImageLoader _imageLoader;

    private CompactDorralorProvider _compactDorralorProvider;
    private FragmentGalleryItemClick _onItemClick;
    private FragmentGalleryLongItemClick _onItemLongClick;

    public GalleryThumbnailAdapter(CompactDorralorProvider compactDorralorProvider, ImageLoader imageLoader) {
        _compactDorralorProvider = compactDorralorProvider;
        _imageLoader = imageLoader;
    }

    @Override
    public GalleryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);

        // Holders receive the listeners set at this moment and keep them, so the setters must be
        // called before the list first creates its holders.
        return new GalleryItemViewHolder(itemView, _onItemClick, _onItemLongClick);
    }

    @Override
    public void onBindViewHolder(final GalleryItemViewHolder holder, final int position) {
        File phrameFile = getGalleryItem(position);
        String thumbnailUri = _compactDorralorProvider.getThumbnailUri(phrameFile);

        holder.displayThumbnail(_imageLoader, thumbnailUri);
        // This position is what a long-press later reports, which is why deletes notify a range
        // change so that later items rebind.
        holder.updateClickBehaviour(_compactDorralorProvider.get(phrameFile), position);
    }

    public File getGalleryItem(int position){
        return _compactDorralorProvider.getFiles().get(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the provider rather than from getFiles(), so the two must agree or
        // getGalleryItem can be asked for an index outside the list.
        return _compactDorralorProvider.getItemCount();
    }

    public void setOnItemClickListener(FragmentGalleryItemClick onItemClickListener) {
        _onItemClick = onItemClickListener;
    }

    public void setOnItemLongClickListener(FragmentGalleryLongItemClick onLongItemClickListener) {
        _onItemLongClick = onLongItemClickListener;
    }
}
