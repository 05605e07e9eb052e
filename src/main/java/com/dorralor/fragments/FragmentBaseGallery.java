/*
 * Shows video thumbnails in a grid whose column count comes from an integer resource. onCreate
 * gathers the providers and the image loader, and onCreateView wires them into the adapter, the
 * click handler and the long-press dialog manager, so onCreate must run first. The adapter reads
 * from the compact provider. onResume refreshes that provider's ids and redraws the grid. A
 * configuration change only resets the column count on the existing layout manager.
 */
package com.dorralor.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.FragmentGalleryItemClick;
import com.dorralor.ui.FragmentGalleryLongItemClick;
import com.dorralor.ui.GalleryItemDialogManager;
import com.dorralor.ui.GalleryThumbnailAdapter;

import ext.android.widget.ExtRecyclerView;

/**
 * Base class used to show gallery of video thumbnails
 */
public class FragmentBaseGallery extends FragmentBaseList {

    private ActivityBase activityBase;
    private GridLayoutManager gridLayoutManager;
    /**
     * One instance is shared by the adapter and the dialog manager, so ids refreshed in onResume
     * reach both.
     */
    private CompactDorralorProvider compactDorralorProvider;
    private AuthenticationProvider authenticationProvider;
    private GalleryThumbnailAdapter galleryAdapter;
    private ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activityBase = getActivityBase();
        this.compactDorralorProvider = Providers.getCompactDorralorProvider(activityBase);
        this.authenticationProvider = Providers.getAuthenticationProvider(activityBase);
        this.imageLoader = Providers.getImageLoader(activityBase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_base_gallery, container, false);
        setHasOptionsMenu(true);
        initRecyclerView(fragmentView);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The refresh runs before the redraw so rebinding sees the latest ids.
        compactDorralorProvider.refreshIds();

        // The adapter stays null until onCreateView has run.
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView(View fragmentView) {
        ExtRecyclerView gridView = (ExtRecyclerView) fragmentView.findViewById(R.id.gallery_recycler_view);

        View galleryPlaceholder = fragmentView.findViewById(R.id.empty_gallery_placeholder);
        // The recycler view shows this placeholder in place of the grid when there are no items.
        gridView.setEmptyView(galleryPlaceholder);

        // Read from resources so it follows the current configuration; onConfigurationChanged
        // reads it again.
        int columnsNumber = getResources().getInteger(R.integer.gallery_grid_columns_number);
        gridLayoutManager = new GridLayoutManager(activityBase, columnsNumber);
        galleryAdapter = new GalleryThumbnailAdapter(compactDorralorProvider, imageLoader);

        // Gets the same adapter and provider the grid uses, so long-press actions work on the
        // items shown.
        GalleryItemDialogManager galleryItemDialogManager = new GalleryItemDialogManager(getActivityBase(),
                authenticationProvider, galleryAdapter, compactDorralorProvider);

        // A tap is handled through the activity, and a long press goes to the dialog manager built
        // above.
        galleryAdapter.setOnItemClickListener(new FragmentGalleryItemClick(getActivityBase()));
        galleryAdapter.setOnItemLongClickListener(new FragmentGalleryLongItemClick(galleryItemDialogManager));

        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(galleryAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // We need to recalculate the numbers of columns on configuration change (e.g. device rotation changes)
        if (gridLayoutManager != null) {
            // The layout manager is null until the view exists, hence the guard. setSpanCount
            // applies the new count to the existing grid without recreating the adapter.
            int columnsNumber = getResources().getInteger(R.integer.gallery_grid_columns_number);
            gridLayoutManager.setSpanCount(columnsNumber);
        }
    }
}
