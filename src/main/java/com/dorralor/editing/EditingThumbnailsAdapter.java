/*
 * Feeds a list of square frame thumbnails for editing, where each frame has a checkbox and one
 * frame is highlighted as selected. Views are inflated or recycled in getView, which loads the
 * image, restores the checkbox from the set of unchecked positions and colours the background blue
 * for the selected position and black otherwise. Tapping a thumbnail selects it and then calls the
 * subclass's onThumbTap; callers read the unchecked positions through getUnchecked.
 */
package com.dorralor.editing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.providers.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class EditingThumbnailsAdapter extends BaseAdapter {
    private int _thumbnailHeight;
    private List<Integer> _frames;
    private CompactPhrame _compactPhrame;
    private ImageLoader _imageLoader;
    /**
     * Positions whose checkbox the user cleared; kept here because recycled views lose their own
     * checkbox state.
     */
    private HashSet<Integer> _unchecked;
    /**
     * Maps a position to the background view last bound for it, or null before binding.
     */
    private HashMap<Integer, View> _thumbnails;
    /**
     * Defaults to 0, so position 0 is highlighted until another is selected.
     */
    private int _currentThumbnailId;
    private int _blue;
    private int _black;
    /**
     * Every inflated background view, added once at inflation, so clearAllBackground can reset
     * each one, including views now showing other positions.
     */
    private List<View> allThumbnailBackgroundViews = new ArrayList<>();
    private ActivityBase _activity;

    public EditingThumbnailsAdapter(ActivityBase activity, CompactPhrame compactPhrame, ImageLoader imageLoader) {
        _activity = activity;
        _compactPhrame = compactPhrame;
        _imageLoader = imageLoader;
        _frames = new ArrayList<>();
        _unchecked = new HashSet<>();
        _thumbnails = new HashMap<>();

        _blue = _activity.getResources().getColor(R.color.blue);
        _black = _activity.getResources().getColor(R.color.black);

        // Seeds map entries 1 through numOfFrames with null views; getCount equals the frame
        // count.
        for (int i = 1; i <= compactPhrame.numOfFrames(); i++) {
            _frames.add(i);
            setThumbnailAndView(i, null);
        }

        notifyDataSetChanged();
    }

    /**
     * Must be set before views are inflated; it sizes both width and height, so thumbnails are
     * square.
     */
    public void setThumbnailHeight(int thumbnailHeight) {
        _thumbnailHeight = thumbnailHeight;
    }

    @Override
    public int getCount() {
        return _frames.size();
    }

    @Override
    public String getItem(int position) {
        return _compactPhrame.getImageUri(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(_activity).inflate(R.layout.editing_thumbnail, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = _thumbnailHeight;
            layoutParams.width = _thumbnailHeight;
            convertView.setLayoutParams(layoutParams);
            FrameLayout thumbnailViewBackground = (FrameLayout) convertView.findViewById(R.id.editing_thumbnail_background);
            allThumbnailBackgroundViews.add(thumbnailViewBackground);
        }

        // Looked up again because a recycled convertView skips the inflation branch.
        FrameLayout thumbnailViewBackground = (FrameLayout) convertView.findViewById(R.id.editing_thumbnail_background);
        thumbnailViewBackground.setBackgroundColor(_black);
        ImageView thumbnailView = (ImageView) convertView.findViewById(R.id.editing_thumbnail_image_view);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.editing_thumbnail_checkbox);

        setThumbnailAndView(position, thumbnailViewBackground);
        // Runs after the map update so this view turns blue only if its position is the selected
        // one.
        refreshHighLight(position);
        _imageLoader.displayImage(getItem(position), thumbnailView, ImageOptions.getWithBlackBackgroundFading());

        // Listeners are replaced on every bind so a recycled view reports its current position,
        // not an earlier one.
        thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectThumbnail(position);
                onThumbTap(position);
            }
        });
        if (_unchecked.contains(position))
            checkBox.setChecked(false);
        else
            checkBox.setChecked(true);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when onClick runs, so its new state decides
                // whether the position leaves or joins the set.
                if (checkBox.isChecked())
                    _unchecked.remove(position);
                else
                    _unchecked.add(position);
            }
        });

        return convertView;
    }

    public abstract void onThumbTap(int position);

    /**
     * Returns the live set, so later checkbox taps still change what the caller holds.
     */
    public HashSet<Integer> getUnchecked() {
        return _unchecked;
    }

    /**
     * Clears every background first, then colours only the newly selected position's view blue.
     */
    public synchronized void selectThumbnail(int selectedThumbnailId) {
        _currentThumbnailId = selectedThumbnailId;
        clearAllBackground();
        refreshHighLight(selectedThumbnailId);
    }

    private synchronized void setThumbnailAndView(int position, FrameLayout thumbnailViewBackground) {
        _thumbnails.put(position, thumbnailViewBackground);
    }

    private synchronized void refreshHighLight(int position) {
        View viewToRefresh = _thumbnails.get(position);
        highlightThumbnail(viewToRefresh, position == _currentThumbnailId);
    }

    private synchronized void highlightThumbnail(View thumbnail, boolean enable) {
        if (thumbnail != null) {
            if (enable) {
                thumbnail.setBackgroundColor(_blue);
            } else {
                thumbnail.setBackgroundColor(_black);
            }
        }
    }

    public void clearAllBackground() {
        for (View view : allThumbnailBackgroundViews) {
            view.setBackgroundColor(_black);
        }
    }
}
