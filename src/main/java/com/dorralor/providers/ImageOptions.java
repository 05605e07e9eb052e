/*
 * Builds the Universal Image Loader display options used across the app and keeps one lazily
 * created static instance per style. Every style caches in memory and on disk. They differ in the
 * image shown while loading, the fade-in displayer, the scale type and, for the blurred
 * background, a post-processing step.
 */
package com.dorralor.providers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dorralor.R;
import com.dorralor.graphics.BlurredBitmapProcessor;
import com.dorralor.graphics.ImageFadeInBitmapDisplay;

public class ImageOptions {

    /**
     * Each field stays null until its getter first runs, then holds that instance for the life of
     * the process.
     */
    private static DisplayImageOptions _blurredBackground;
    private static DisplayImageOptions _withDefaultPlaceHolder;
    private static DisplayImageOptions _withPlaceHolderFading;
    private static DisplayImageOptions _withImageFading;
    private static DisplayImageOptions _withBlackBackgroundFading;

    public static DisplayImageOptions getWithDefaultPlaceHolder() {
        if (_withDefaultPlaceHolder == null) {
            _withDefaultPlaceHolder = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.ic_launcher_disabled)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        return _withDefaultPlaceHolder;
    }

    public static DisplayImageOptions getWithBlackBackgroundFading() {
        if (_withBlackBackgroundFading == null) {
            _withBlackBackgroundFading = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(new ColorDrawable(Color.BLACK))
                    .displayer(new FadeInBitmapDisplayer(200))
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        return _withBlackBackgroundFading;
    }

    public static DisplayImageOptions getWithPlaceholderFading() {
        if (_withPlaceHolderFading == null) {
            _withPlaceHolderFading = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.ic_launcher_disabled)
                    .displayer(new FadeInBitmapDisplayer(200))
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        return _withPlaceHolderFading;
    }

    /**
     * The Context given on the first call is kept inside the displayer, and contexts passed in
     * later calls are ignored.
     */
    public static DisplayImageOptions getWithImageFading(Context context) {
        if (_withImageFading == null) {
            _withImageFading = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new ImageFadeInBitmapDisplay(context, 1000, true, false, false))
                    .build();
        }
        return _withImageFading;
    }

    /**
     * Same rule as above: only the first call's Context reaches the blur processor.
     */
    public static DisplayImageOptions getBlurredBackground(Context context) {
        if (_blurredBackground == null) {
            _blurredBackground = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .postProcessor(new BlurredBitmapProcessor(context))
                    .build();
        }
        return _blurredBackground;
    }
}
