package com.dorralor.plugin.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.plugin.adapters.PluginGalleryAdapter;
import com.dorralor.ui.FragmentGalleryItemClick;

/**
 * Grid of the phrames saved on the device; a tap opens the phrame in the plugin viewer.
 */
public class ActivityPluginGallery extends ActivityBase {

    private CompactDorralorProvider compactDorralorProvider;
    private PluginGalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_gallery);
        setActionBarTitle(R.string.navigation_menu_gallery);

        compactDorralorProvider = Providers.getCompactDorralorProvider(this);
        adapter = new PluginGalleryAdapter(this, compactDorralorProvider, Providers.getImageLoader(this));

        final FragmentGalleryItemClick onItemClick = new FragmentGalleryItemClick(this);
        GridView grid = (GridView) findAndAssertViewById(R.id.plugin_gallery_grid);
        grid.setEmptyView(findAndAssertViewById(R.id.plugin_gallery_empty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClick.whenReady(adapter.getPhrame(position));
            }
        });
    }

    /**
     * Phrames may have been recorded, imported or deleted meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        compactDorralorProvider.refreshIds();
        adapter.notifyDataSetChanged();
    }
}
