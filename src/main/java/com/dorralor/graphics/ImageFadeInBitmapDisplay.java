/*
 * Shows a loaded bitmap in the view behind an ImageAware, cross-fading from the drawable already
 * shown when animation is enabled for the place the bitmap was loaded from. display picks between
 * the fade in animate and a direct setImageBitmap on the ImageAware. animate stacks the current
 * drawable and a new BitmapDrawable in a TransitionDrawable and runs it for durationMillis.
 */
package com.dorralor.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class ImageFadeInBitmapDisplay 	implements BitmapDisplayer 
{
    private final int durationMillis;
    private final boolean animateFromNetwork;
    private final boolean animateFromDisk;
    private final boolean animateFromMemory;
    private final Context context;

    /**
     * Fades bitmaps from all three sources: network, disk cache and memory cache.
     */
    public ImageFadeInBitmapDisplay(Context context, int durationMillis) {
        this(context, durationMillis, true, true, true);
    }

    public ImageFadeInBitmapDisplay(Context context, int durationMillis, boolean animateFromNetwork, boolean animateFromDisk, boolean animateFromMemory) {
        this.context = context;
    	this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisk = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // A source whose flag is false, or any other LoadedFrom value, gets the bitmap set at once
        // with no fade.
        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (animateFromDisk && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            animate(imageAware.getWrappedView(), bitmap);
        } else {
            imageAware.setImageBitmap(bitmap);
        }
    }

    public void animate(View imageView, Bitmap bitmap) {
    	// The cast throws ClassCastException if the wrapped view is some other View; a null view
    	// passes the cast and the bitmap is then not shown at all.
    	ImageView iv = (ImageView)imageView;
    	if (iv != null) {
    		// cross-fade from the currently shown drawable to the new bitmap
    		Drawable currentImage = iv.getDrawable();
    		// With no current drawable there is nothing to fade from, so the bitmap is set at
    		// once.
    		if (currentImage != null) {
    			 // Building the drawable with the context's resources gives it the display
    			 // density.
    			 Drawable newImage = new BitmapDrawable(context.getResources(), bitmap);
    			 Drawable[] cachedBitmapDrawables  = new Drawable[2];
    			 cachedBitmapDrawables[0] = currentImage;
    			 cachedBitmapDrawables[1] = newImage;
    			 TransitionDrawable animatedTransformTransitionDrawable = new TransitionDrawable(cachedBitmapDrawables);
    			 // The transition drawable must be on the view before it starts so that the view
    			 // redraws each frame of the fade.
    			 iv.setImageDrawable(animatedTransformTransitionDrawable);
    			 // With cross-fade on, the old layer fades out while the new one fades in; without
    			 // it, the old image stays fully drawn under the new one.
    			 animatedTransformTransitionDrawable.setCrossFadeEnabled(true);
    			 animatedTransformTransitionDrawable.startTransition(durationMillis);
    		} else {
    			 iv.setImageBitmap(bitmap);
    		}
    	}
    }
}
