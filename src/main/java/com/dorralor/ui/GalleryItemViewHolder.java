/*
 * Holds one gallery thumbnail view. It loads the image through the image loader with a default
 * placeholder and wires tap and long-press listeners to the item it is currently bound to.
 */
package com.dorralor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.R;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.providers.ImageOptions;

/**
 * Used in RecyclerView to display each item
 */

public class GalleryItemViewHolder extends RecyclerView.ViewHolder {

    private FragmentGalleryItemClick _onItemClick;
    private FragmentGalleryLongItemClick _onItemLongClick;

    private final ImageView _imageView;

    public GalleryItemViewHolder(View itemView, FragmentGalleryItemClick onItemClick, FragmentGalleryLongItemClick onItemLongClick) {
        super(itemView);

        _onItemClick = onItemClick;
        _onItemLongClick = onItemLongClick;
        // The layout used for each holder must contain a view with this id that is an ImageView.
        _imageView = (ImageView) itemView.findViewById(R.id.plugin_gallery_image);
    }

    public void displayThumbnail(ImageLoader imageLoader, String thumbnailUri) {
        imageLoader.displayImage(thumbnailUri, _imageView, ImageOptions.getWithDefaultPlaceHolder());
    }

    /**
     * Called on every bind because holders are recycled; the item and position are captured in
     * fresh listeners that replace the previous ones.
     */
    public void updateClickBehaviour(final CompactPhrame compactPhrame, final int itemPosition) {
        _imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_onItemClick != null) {
                    _onItemClick.whenReady(compactPhrame);
                }
            }
        });

        _imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean consumed = false;

                if (_onItemLongClick != null) {
                    _onItemLongClick.whenReady(itemPosition);
                    consumed = true;
                }

                // Returning false when no long-press handler is set leaves the event unconsumed,
                // so it is treated as not handled.
                return consumed;
            }
        });
    }
}
