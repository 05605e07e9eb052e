/*
 * Forwards the adapter position of a long-pressed gallery thumbnail to the dialog manager, which
 * then shows the options for that item.
 */
package com.dorralor.ui;

import ext.java.threading.Callback;

/**
 * When gallery fragment thumbnail item long clicked event
 */

public class FragmentGalleryLongItemClick extends Callback<Integer> {

    private GalleryItemDialogManager galleryItemDialogManager;

    public FragmentGalleryLongItemClick(GalleryItemDialogManager galleryItemDialogManager) {
        this.galleryItemDialogManager = galleryItemDialogManager;
    }

    @Override
    public void whenReady(Integer itemPosition) {
        galleryItemDialogManager.showDialog(itemPosition);
    }
}
