/*
 * Fills a list with unpublished popular phrames. Each row shows a thumbnail, loaded through the
 * image loader from the phrame's thumbnail route, and a readable upload date. Rows are recycled
 * through convertView. Data arrives only through setPopularInfoList, which replaces the list and
 * refreshes the view.
 */
package com.dorralor.admin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.providers.ImageOptions;
import com.dorralor.utils.Commons;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import galtalia.Routes;
import galtalia.entities.phrame.PopularInfo;

/**
 * List adapter for unpublished popular dorralor, showing a thumbnail and upload date per row.
 */
public class UnpublishedAdapter extends BaseAdapter
{
    private ActivityBase _activityBase;
    private ImageLoader _imageLoader;
    private Routes _routes;

    /**
     * Starts empty, so the list shows no rows and getCount returns 0 before any data is set.
     */
    private List<PopularInfo> _popularInfoList = new ArrayList<>();

    public UnpublishedAdapter(ActivityBase activityBase, ImageLoader imageLoader, Routes routes)
    {
        _activityBase = activityBase;
        this._imageLoader = imageLoader;
        this._routes = routes;
    }

    public void setPopularInfoList(List<PopularInfo> popularInfoList)
    {
        // The caller's list is kept by reference rather than copied. Passing null would make
        // getCount throw on the next refresh.
        this._popularInfoList = popularInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return _popularInfoList.size();
    }

    @Override
    public PopularInfo getItem(int position)
    {
        return _popularInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the row position, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as is. Only a new row is inflated, with no parent attached,
        // since the list view adds it itself.
        if (convertView == null)
        {
            convertView = View.inflate(parent.getContext(), R.layout.element_unpublished, null);
        }

        PopularInfo popularInfo = getItem(position);

        ImageView thumbnailImageView = (ImageView)convertView.findViewById(R.id.unpublished_popular_image);
        TextView publishedTextView = (TextView)convertView.findViewById(R.id.unpublished_popular_published);
        TextView uploadedTextView = (TextView)convertView.findViewById(R.id.unpublished_popular_uploaded);

        String thumbnailURI = _routes.getThumbnail(popularInfo.getPhrameId()).toString();
        // Loading is asynchronous, and the default placeholder shows until the image arrives.
        _imageLoader.displayImage(thumbnailURI, thumbnailImageView, ImageOptions.getWithDefaultPlaceHolder());

        // The upload date is passed to Date as epoch milliseconds and formatted for display using
        // the activity's context.
        String uploadedDate = Commons.toHumanString(_activityBase, new Date(popularInfo.getUploadedDate()));
        uploadedTextView.setText(uploadedDate);

        // Cleared on every bind, so a recycled row never keeps text from the phrame it showed
        // before.
        publishedTextView.setText(null);

        return convertView;
    }
}
