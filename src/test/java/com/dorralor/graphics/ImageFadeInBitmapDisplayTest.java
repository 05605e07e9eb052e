/*
 * Checks that ImageFadeInBitmapDisplay, given a network-loaded bitmap and an ImageView with no
 * drawable, leaves that same bitmap instance as the view's drawable.
 */
package com.dorralor.graphics;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageFadeInBitmapDisplayTest {

    @Test
    public void aBitmapFromTheNetworkShowsInAViewThatShowedNothing() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The 1000 is the display's second constructor argument.
        new ImageFadeInBitmapDisplay(context, 1000).display(bitmap, new ImageViewAware(view), LoadedFrom.NETWORK);
        // assertSame requires the very bitmap passed in, not an equal one.
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
