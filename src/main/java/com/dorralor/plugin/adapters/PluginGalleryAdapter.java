/*
 * Feeds a grid from the compact phrame provider: the count and each position's File come from the
 * provider, and each cell shows that file's thumbnail loaded by the image loader. getPhrame maps a
 * position back through the same File to its CompactPhrame. The mapping stays consistent only
 * while the provider's item count matches its file list.
 */
package com.dorralor.plugin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.plugin.R;
import com.dorralor.providers.ImageOptions;

import java.io.File;

public class PluginGalleryAdapter extends BaseAdapter {

	private final Context _context;
	private CompactDorralorProvider _compactDorralorProvider;
	private ImageLoader _imageLoader;

	public PluginGalleryAdapter(Context activity, CompactDorralorProvider dorralorProvider,
								 ImageLoader imageLoader) {
		_context = activity;
		_compactDorralorProvider = dorralorProvider;
		_imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return _compactDorralorProvider.getItemCount();
	}

	@Override
	public File getItem(int position) {
		// The position indexes straight into the provider's file list; a position past its end
		// throws from the list.
		return _compactDorralorProvider.getFiles().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so the grid cannot tell items apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View gridElement, ViewGroup parent) {

		// Recycled cells are reused and inflation happens only when none is given; attachToRoot is
		// false because the grid adds the view itself.
		if (gridElement == null) {
			gridElement = LayoutInflater.from(_context)
					.inflate(R.layout.plugin_grid_element, parent, false);
		}

		ImageView imageView = (ImageView) gridElement.findViewById(R.id.plugin_gallery_image);

		String thumbnailUri = _compactDorralorProvider.getThumbnailUri(getItem(position));
		// The default placeholder shows until the thumbnail arrives.
		_imageLoader.displayImage(thumbnailUri, imageView, ImageOptions.getWithDefaultPlaceHolder());

		return gridElement;
	}

	public CompactPhrame getPhrame(int position) {
		return _compactDorralorProvider.get(getItem(position));
	}


}
