/*
 * Turns an image URL into a Bitmap of the requested size. BitmapFactory decodes the URL's content
 * stream, and the stream is then closed. The extension helper scales the image with SCALE_CENTER,
 * and the full-size original is recycled. No cache key or access token is involved.
 */
package com.dorralor.networking.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorralor.exceptions.UnauthorizedException;

import ext.android.extensions.AndroidExtensionMethods;
import ext.java.entities.ResizeMode;
import ext.java.entities.Size;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at imageUrl and scales it to the required size.
 */
public class RequestGetThumbnail extends BaseRequest<Bitmap>
{
	private AndroidExtensionMethods androidExtensions = new AndroidExtensionMethods();
	private String imageUrl;
	private Size requiredSize;
	
	public RequestGetThumbnail(String imageUrl, Size requiredSize)
	{
		super(Bitmap.class);
		this.imageUrl = imageUrl;
		this.requiredSize = requiredSize;
	}

	@Override
	public Bitmap loadDataFromNetwork() throws IOException, UnauthorizedException
	{
		URL url = new URL(imageUrl);
		// The cast expects the URL's content handler to yield an InputStream; any other content
		// object throws ClassCastException.
		InputStream stream = (InputStream)url.getContent();
		
		Bitmap originalBitmap = BitmapFactory.decodeStream(stream);
		stream.close();
		Bitmap resized = androidExtensions.bitmapExtensions(originalBitmap)
				.resize(requiredSize, ResizeMode.SCALE_CENTER);
		
		// Recycling waits until resize has finished reading the original pixels.
		originalBitmap.recycle();

		return resized;
	}
	
}
