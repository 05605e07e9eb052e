/*
 * Shows one wall element's media area in one of five states: downloaded, downloading, cancelling,
 * waiting for a manual download, or waiting for an automatic download. Each set method records the
 * current NetOnlinePhrame and toggles the preview image, PhrameView, progress bar, download icon
 * and loading text for its state; the preview states load the server thumbnail through the given
 * ImageLoader. In the downloaded state an inline swipe tutorial can be shown. Its one-shot swipe
 * listener forwards the first swipe to the downloaded phrame and then fades the tutorial out.
 */
package com.dorralor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.graphics.BlurredBitmapProcessor;
import com.dorralor.providers.ImageOptions;
import com.dorralor.viewer.OnDoubleTouchListener;
import com.dorralor.viewer.OnFlingTouchListener;
import com.dorralor.viewer.OnHorizontalSwipeListener;
import com.dorralor.viewer.PhrameView;
import com.dorralor.wall.elements.NetOnlinePhrame;
import com.dorralor.wall.elements.NetOnlinePhrameCanceling;
import com.dorralor.wall.elements.NetOnlinePhrameDownloaded;
import com.dorralor.wall.elements.NetOnlinePhrameDownloading;
import com.dorralor.wall.elements.NetOnlinePhrameToAutomaticDownload;
import com.dorralor.wall.elements.NetOnlinePhrameToDownload;

import ext.android.extensions.AndroidExtensionMethods;
import ext.java.entities.ResizeMode;

import galtalia.entities.phrame.OnlinePhrame;

public class PhrameWallElementViewer extends LinearLayout {
    private ImageView imagePreview;
    private PhrameView phrameView;
    private View iconDownload;
    private ProgressBar progressBar;
    private View loadingText;
    private NetOnlinePhrame netOnlinePhrame;
    /**
     * Set only by setDownloaded and called only from the tutorial's swipe listener, so the
     * downloaded phrame hears about a swipe only while the tutorial is up.
     */
    private OnHorizontalSwipeListener onHorizontalSwipeListener;

    private RelativeLayout inlineTutorialSuperContainer;
    private RelativeLayout inlineTutorialContainer;
    private ImageView inlineTutorialIcon;

    /**
     * Loaded once in initialize and reused each time the tutorial shows or hides.
     */
    private Animation translationAnimation;
    private Animation fadeOutAnimation;

    AndroidExtensionMethods androidExtensions = new AndroidExtensionMethods();

    public PhrameWallElementViewer(Context context) {
        super(context);
        this.initialize();
    }

    public PhrameWallElementViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    public PhrameWallElementViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize();
    }

    private void initialize() {
        this.inflate(getContext(), R.layout.wall_element_viewer, this);
        this.translationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translation);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_normal);
        this.imagePreview = (ImageView) this.findViewById(R.id.wall_preview);
        this.phrameView = (PhrameView) this.findViewById(R.id.wall_texture_view);
        this.iconDownload = this.findViewById(R.id.wall_element_download);
        this.progressBar = (ProgressBar) this.findViewById(R.id.download_progress_bar);
        this.loadingText = this.findViewById(R.id.wall_element_loading_text);
        this.inlineTutorialSuperContainer = (RelativeLayout) this.findViewById(R.id.inline_tutorial_super_container);
        this.inlineTutorialContainer = (RelativeLayout) this.findViewById(R.id.inline_tutorial_container);
        this.inlineTutorialIcon = (ImageView) this.findViewById(R.id.inline_tutorial_swipe_icon);
    }

    public void setDimensions(View parentLayout) {
        // The square side is the parent's width; for example, a 1080-pixel-wide parent gives both
        // views 1080×1080, while a parent not yet laid out reports 0 and yields 0×0. The existing
        // layout params objects are edited in place.
        int squareDimension = parentLayout.getWidth();

        ViewGroup.LayoutParams imageLayoutParams = imagePreview.getLayoutParams();
        imageLayoutParams.width = squareDimension;
        imageLayoutParams.height = squareDimension;
        ViewGroup.LayoutParams phrameLayoutParams = phrameView.getLayoutParams();
        phrameLayoutParams.width = squareDimension;
        phrameLayoutParams.height = squareDimension;
    }

    /**
     * Hides every preview element, hands the CompactPhrame to the PhrameView scaled to the center,
     * and wires its double-touch and fling listeners. The tutorial is not shown here;
     * restartInlineTutorialIfNeeded does that.
     */
    public void setDownloaded(final NetOnlinePhrameDownloaded netOnlinePhrameDownloaded,
                              OnDoubleTouchListener onDoubleTouchListener,
                              OnFlingTouchListener onFlingTouchListener) {
        this.netOnlinePhrame = netOnlinePhrameDownloaded;
        this.imagePreview.setVisibility(GONE);
        this.phrameView.setVisibility(VISIBLE);
        this.progressBar.setVisibility(GONE);
        this.iconDownload.setVisibility(GONE);
        this.loadingText.setVisibility(GONE);
        this.phrameView.setPhrame(netOnlinePhrameDownloaded.getCompactPhrame(), ResizeMode.SCALE_CENTER);
        this.phrameView.setOnDoubleTouchListener(onDoubleTouchListener);
        this.phrameView.setOnFlingTouchListener(onFlingTouchListener);
        // Returns false after marking the phrame swiped; the tutorial listener that calls it
        // ignores this result and returns true itself.
        this.onHorizontalSwipeListener = new OnHorizontalSwipeListener() {
            @Override
            public boolean onSwipe(MotionEvent motionEvent) {
                netOnlinePhrameDownloaded.onSwiped();
                return false;
            }
        };
    }

    public void restartInlineTutorialIfNeeded() {
        // Only the downloaded state has a PhrameView to swipe, so other states leave the tutorial
        // as it is; in the downloaded state the tutorial shows exactly when the phrame has not yet
        // been swiped.
        if (netOnlinePhrame != null && netOnlinePhrame instanceof NetOnlinePhrameDownloaded) {
            setInlineTutorial(!((NetOnlinePhrameDownloaded) netOnlinePhrame).hasBeenSwiped());
        }
    }

    private void setInlineTutorial(boolean visible) {
        if (!visible) {
            this.inlineTutorialContainer.setVisibility(GONE);
            this.inlineTutorialSuperContainer.setVisibility(GONE);
        } else {
            this.inlineTutorialContainer.setVisibility(VISIBLE);
            this.inlineTutorialSuperContainer.setVisibility(VISIBLE);
            this.inlineTutorialIcon.startAnimation(translationAnimation);
            // The listener is one-shot: it first removes itself so later swipes skip the forward
            // and the fade. It then forwards to the listener from setDownloaded, fades the inner
            // container, and hides the outer one when the fade ends.
            this.phrameView.setOnHorizontalSwipeListener(new OnHorizontalSwipeListener() {
                @Override
                public boolean onSwipe(MotionEvent motionEvent) {
                    phrameView.setOnHorizontalSwipeListener(null);

                    if (onHorizontalSwipeListener != null) {
                        onHorizontalSwipeListener.onSwipe(motionEvent);
                    }

                    // setAnimationListener replaces any listener left on the shared fade animation
                    // from an earlier tutorial.
                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            inlineTutorialSuperContainer.setVisibility(GONE);
                        }
                    });

                    inlineTutorialContainer.startAnimation(fadeOutAnimation);
                    return true;
                }
            });
        }
    }

    /**
     * Shows the server thumbnail under a progress bar with loading text. A cancellable download
     * gets the cancelable background and a click that cancels it; otherwise the click is cleared
     * so a listener from an earlier cancellable state cannot fire.
     */
    public void setDownloading(final NetOnlinePhrameDownloading netOnlinePhrameDownloading,
                               ImageLoader imageLoader) {
        this.netOnlinePhrame = netOnlinePhrameDownloading;
        this.imagePreview.setVisibility(VISIBLE);
        this.phrameView.setVisibility(GONE);
        this.progressBar.setVisibility(VISIBLE);
        this.iconDownload.setVisibility(GONE);
        this.loadingText.setVisibility(VISIBLE);

        this.inlineTutorialContainer.setVisibility(GONE);

        if (netOnlinePhrameDownloading.isCancellable()) {
            progressBar.setBackgroundResource(R.drawable.circle_shape_cancelable);
            progressBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    netOnlinePhrameDownloading.cancel();
                }
            });
        } else {
            progressBar.setOnClickListener(null);
            progressBar.setBackgroundResource(R.drawable.circle_shape);
        }

        // The thumbnail URL comes from the API routes for the element's id and fades in through
        // the loader.
        final String TARGET_URL = Providers.getApiRoutes().getThumbnail(netOnlinePhrameDownloading.getId())
                .toString();
        imageLoader.displayImage(TARGET_URL, imagePreview, ImageOptions.getWithImageFading(getContext()));
    }

    /**
     * While cancelling, the bar spins indeterminately with no click action and no loading text,
     * over the same server thumbnail.
     */
    public void setCancelling(NetOnlinePhrameCanceling netOnlinePhrameCanceling, ImageLoader imageLoader) {
        this.netOnlinePhrame = netOnlinePhrameCanceling;
        this.imagePreview.setVisibility(VISIBLE);
        this.phrameView.setVisibility(GONE);
        this.progressBar.setVisibility(VISIBLE);
        this.iconDownload.setVisibility(GONE);
        this.inlineTutorialContainer.setVisibility(GONE);
        this.loadingText.setVisibility(GONE);
        this.progressBar.setIndeterminate(true);
        this.progressBar.setOnClickListener(null);
        this.progressBar.setBackgroundResource(R.drawable.circle_shape);

        final String TARGET_URL = Providers.getApiRoutes().getThumbnail(netOnlinePhrameCanceling.getId())
                .toString();
        imageLoader.displayImage(TARGET_URL, imagePreview, ImageOptions.getWithImageFading(getContext()));
    }

    /**
     * Shows the preview with the download icon, whose clicks go to the given listener; the
     * progress bar stays hidden.
     */
    public void setToDownload(NetOnlinePhrameToDownload netOnlinePhrameToDownload,
                              ImageLoader imageLoader,
                              View.OnClickListener onClickListener) {
        this.netOnlinePhrame = netOnlinePhrameToDownload;
        this.imagePreview.setVisibility(VISIBLE);
        this.phrameView.setVisibility(GONE);
        this.progressBar.setVisibility(GONE);
        this.iconDownload.setVisibility(VISIBLE);
        this.inlineTutorialContainer.setVisibility(GONE);
        this.loadingText.setVisibility(GONE);

        OnlinePhrame onlinePhrame = netOnlinePhrameToDownload.getOnlinePhrame();
        // When the phrame carries an inline Base64 thumbnail, it is decoded to a Bitmap, blurred
        // and set at once, and the loader request below targets the same ImageView. A null
        // thumbnail skips this step.
        if (onlinePhrame.getThumbnail() != null) {
            byte[] bytes = androidExtensions.extendString(onlinePhrame.getThumbnail()).fromBase64();
            Bitmap thumbnail = androidExtensions.extendBytes(bytes).decodeBitmap();
            Bitmap blurredThumbnail = new BlurredBitmapProcessor(this.getContext(), 1).process(thumbnail);
            imagePreview.setImageBitmap(blurredThumbnail);
        }

        iconDownload.setOnClickListener(onClickListener);

        final String TARGET_URL = Providers.getApiRoutes().getThumbnail(onlinePhrame.getId()).toString();
        imageLoader.displayImage(TARGET_URL, imagePreview, ImageOptions.getWithImageFading(getContext()));
    }

    /**
     * Same preview as setToDownload, but download starts by itself, so the click listeners of the
     * download icon and the progress bar are cleared.
     */
    public void setToAutomaticDownload(NetOnlinePhrameToAutomaticDownload netOnlinePhrameToAutomaticDownload,
                                       ImageLoader imageLoader) {
        this.netOnlinePhrame = netOnlinePhrameToAutomaticDownload;
        this.imagePreview.setVisibility(VISIBLE);
        this.phrameView.setVisibility(GONE);
        this.progressBar.setVisibility(VISIBLE);
        // The bar spins indeterminately with the plain background and no click, the same look as
        // the cancelling state.
        this.progressBar.setIndeterminate(true);
        this.progressBar.setOnClickListener(null);
        this.progressBar.setBackgroundResource(R.drawable.circle_shape);
        this.iconDownload.setVisibility(GONE);
        this.inlineTutorialContainer.setVisibility(GONE);
        this.loadingText.setVisibility(GONE);

        OnlinePhrame onlinePhrame = netOnlinePhrameToAutomaticDownload.getOnlinePhrame();
        // Same inline-thumbnail step as setToDownload: decode the Base64 string, blur it and show
        // it; it is skipped when the thumbnail is null.
        if (onlinePhrame.getThumbnail() != null) {
            byte[] bytes = androidExtensions.extendString(onlinePhrame.getThumbnail()).fromBase64();
            Bitmap thumbnail = androidExtensions.extendBytes(bytes).decodeBitmap();
            Bitmap blurredThumbnail = new BlurredBitmapProcessor(this.getContext(), 1).process(thumbnail);
            imagePreview.setImageBitmap(blurredThumbnail);
        }

        iconDownload.setOnClickListener(null);

        final String TARGET_URL = Providers.getApiRoutes().getThumbnail(onlinePhrame.getId()).toString();
        imageLoader.displayImage(TARGET_URL, imagePreview, ImageOptions.getWithImageFading(getContext()));
    }

    /**
     * Exposed so callers can drive the bar directly; none of the set methods here gives it a
     * progress value.
     */
    public ProgressBar getProgressBar() {
        return this.progressBar;
    }
}
