/*
 * A grid backed by PluginGalleryAdapter reads the phrames from the compact provider. A tap passes
 * the phrame at that position to FragmentGalleryItemClick. A long press passes the position to
 * FragmentGalleryLongItemClick, which works through GalleryItemDialogManager. That manager gets a
 * GalleryThumbnailAdapter over the same provider, and this activity uses it only to hear removals.
 * onResume reloads the provider's ids before refreshing the grid, so positions match the current
 * set of phrames.
 */
package com.dorralor.plugin.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.plugin.adapters.PluginGalleryAdapter;
import com.dorralor.ui.FragmentGalleryItemClick;
import com.dorralor.ui.FragmentGalleryLongItemClick;
import com.dorralor.ui.GalleryItemDialogManager;
import com.dorralor.ui.GalleryThumbnailAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of the phrames saved on the device; a tap opens the phrame in the plugin viewer, a long
 * press the item dialog (edit, delete; for admins also mail and details).
 */
public class ActivityPluginGallery extends ActivityBase {

    /**
     * The same instance backs the grid, the deletion adapter and the dialog manager.
     */
    private CompactDorralorProvider compactDorralorProvider;
    private PluginGalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_gallery);
        setActionBarTitle(R.string.navigation_menu_gallery);

        compactDorralorProvider = Providers.getCompactDorralorProvider(this);
        ImageLoader imageLoader = Providers.getImageLoader(this);
        adapter = new PluginGalleryAdapter(this, compactDorralorProvider, imageLoader);

        final FragmentGalleryItemClick onItemClick = new FragmentGalleryItemClick(this);
        GridView grid = (GridView) findAndAssertViewById(R.id.plugin_gallery_grid);
        // The empty view shows whenever the adapter has no items.
        grid.setEmptyView(findAndAssertViewById(R.id.plugin_gallery_empty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClick.whenReady(adapter.getPhrame(position));
            }
        });

        // A long press offers the gallery's item dialog; a deletion it makes shows in the grid.
        GalleryThumbnailAdapter deletions = new GalleryThumbnailAdapter(compactDorralorProvider, imageLoader);
        // Only removals refresh the grid here. The whole grid is redrawn, because the later
        // positions all shift.
        deletions.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                adapter.notifyDataSetChanged();
            }
        });
        final FragmentGalleryLongItemClick onItemLongClick = new FragmentGalleryLongItemClick(new GalleryItemDialogManager(
                this, Providers.getAuthenticationProvider(this), deletions, compactDorralorProvider));
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onItemLongClick.whenReady(position);
                // Returning true consumes the long press, so no tap click follows it.
                return true;
            }
        });
    }

    /**
     * Phrames may have been recorded, imported or deleted meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The ids are reloaded first, so the adapter counts and reads the current set when
        // notified.
        compactDorralorProvider.refreshIds();
        adapter.notifyDataSetChanged();
    }
}
