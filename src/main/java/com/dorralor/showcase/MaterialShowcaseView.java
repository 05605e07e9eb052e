/*
 * A coach-mark overlay, set up through Builder or setters. show adds it to the decor view after a
 * delay. While it is attached, a global layout listener keeps measuring the target and moving the
 * text box. onDraw paints a dimming mask bitmap with the target's shape cleared from it. dismiss
 * notifies the listeners and removes the view. The removal then frees the mask and reports to the
 * detached listener whether it was a dismissal, which MaterialShowcaseSequence uses to advance.
 * Static helpers keep each sequence's next position in SharedPreferences under its id.
 */
package com.dorralor.showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralor.showcase.shape.CircleShape;
import com.dorralor.showcase.shape.Shape;
import com.dorralor.showcase.target.Target;
import com.dorralor.showcase.target.ViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * A coach mark: an overlay on the activity's decor view that dims the screen except a shape
 * around the target, with a content text and a dismiss text beside it. Tapping the dismiss text
 * (or anywhere, with dismiss on touch) removes it.
 */
public class MaterialShowcaseView extends FrameLayout {
    /**
     * One preferences file holds every sequence. The key is the prefix plus the id, so "intro"
     * becomes "status_intro".
     */
    private static final String PREFS_NAME = "showcase_prefs";
    private static final String PREFS_KEY_PREFIX = "status_";
    /**
     * Stored position of a sequence that has shown all its items.
     */
    static final int SEQUENCE_FINISHED = -1;

    /**
     * ARGB black with alpha 0xDD (221 of 255), so the screen below stays faintly visible.
     */
    private static final int MASK_COLOUR = 0xDD000000;
    /**
     * Converted to pixels with the display density. At density 2, padding is 20 px and the text
     * margin 32 px.
     */
    private static final int PADDING_DP = 10;
    private static final int TEXT_MARGIN_DP = 16;

    private final LinearLayout contentBox;
    private final TextView contentTextView;
    private final TextView dismissTextView;
    /**
     * Shapes drawn with this paint become fully transparent in the mask, which makes the hole over
     * the target.
     */
    private final Paint eraser;
    private final int padding;
    private final int textMargin;
    private final List<IShowcaseListener> listeners = new ArrayList<IShowcaseListener>();

    private Target target;
    private Shape shape = new CircleShape();
    private boolean dismissOnTouch;
    private IDetachedListener detachedListener;
    /**
     * Set only by dismiss and never cleared. A dismissed view is never shown again, and its detach
     * reports a dismissal.
     */
    private boolean dismissed;
    /**
     * The target's centre in the overlay's own coordinates, or null until the first layout with a
     * target.
     */
    private Point targetPoint;
    /**
     * Kept between draws and made again only when the overlay's size changes.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;

    /**
     * Held in a field so the same instance can be removed on detach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateTarget();
        }
    };

    public MaterialShowcaseView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and the mask is painted there.
        setWillNotDraw(false);
        setClickable(true);

        float density = context.getResources().getDisplayMetrics().density;
        padding = Math.round(PADDING_DP * density);
        textMargin = Math.round(TEXT_MARGIN_DP * density);

        eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(textMargin, textMargin, textMargin, textMargin);

        contentTextView = new TextView(context);
        contentTextView.setTextColor(Color.WHITE);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentBox.addView(contentTextView);

        dismissTextView = new TextView(context);
        dismissTextView.setTextColor(Color.WHITE);
        dismissTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissTextView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissTextView.setPadding(0, textMargin, 0, 0);
        // Hidden until setDismissText gives non-null text.
        dismissTextView.setVisibility(GONE);
        dismissTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentBox.addView(dismissTextView);

        // The box starts at the top. updateTarget later moves it above or below the target.
        addView(contentBox, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    //region single use

    /**
     * Forgets that the sequence with this id was shown, so it shows again.
     */
    public static void resetSingleUse(Context context, String showcaseId) {
        // Once the key is gone, getSequencePosition returns 0, so the sequence starts again from
        // its first item.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove(PREFS_KEY_PREFIX + showcaseId).apply();
    }

    /**
     * The index of the next item to show, or SEQUENCE_FINISHED.
     */
    static int getSequencePosition(Context context, String showcaseId) {
        // A sequence never stored reads as 0, its first item.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(PREFS_KEY_PREFIX + showcaseId, 0);
    }

    static void setSequencePosition(Context context, String showcaseId, int position) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(PREFS_KEY_PREFIX + showcaseId, position).apply();
    }

    //endregion

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setContentText(CharSequence text) {
        contentTextView.setText(text);
    }

    public void setDismissText(CharSequence text) {
        dismissTextView.setText(text);
        // Null text hides the dismiss line, so no dismiss action shows.
        dismissTextView.setVisibility(text != null ? VISIBLE : GONE);
    }

    public void addShowcaseListener(IShowcaseListener listener) {
        listeners.add(listener);
    }

    void setDetachedListener(IDetachedListener detachedListener) {
        this.detachedListener = detachedListener;
    }

    /**
     * Adds the overlay to the activity's decor view after the delay (ms); the listeners hear
     * onShowcaseDisplayed then.
     */
    public void show(final Activity activity, long delay) {
        // new Handler() binds to the calling thread's looper, so show must be called on a looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the activity is finishing, the view was dismissed during the delay,
                // or an earlier show already attached it. Calling show twice adds the view only
                // once.
                if (activity.isFinishing() || dismissed || getParent() != null)
                    return;
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.addView(MaterialShowcaseView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The loop runs over a copy, so a listener that adds another listener during the
                // callback does not break the iteration.
                for (IShowcaseListener listener : new ArrayList<IShowcaseListener>(listeners))
                    listener.onShowcaseDisplayed(MaterialShowcaseView.this);
            }
        }, delay);
    }

    public void dismiss() {
        if (dismissed)
            return;
        // The flag is set before notifying. A dismiss called again from a listener returns at
        // once, and the coming detach reports true.
        dismissed = true;
        for (IShowcaseListener listener : new ArrayList<IShowcaseListener>(listeners))
            listener.onShowcaseDismissed(this);
        ViewGroup parent = (ViewGroup) getParent();
        // A view dismissed before it was attached has no parent. It is only marked, and a later
        // show does nothing.
        if (parent != null)
            parent.removeView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
        if (maskBitmap != null) {
            // Frees the pixels while detached. onDraw makes a new bitmap if the view draws again.
            maskBitmap.recycle();
            maskBitmap = null;
            maskCanvas = null;
        }
        // Passes false when the overlay left with its window instead of through dismiss.
        if (detachedListener != null)
            detachedListener.onShowcaseDetached(this, dismissed);
    }

    /**
     * Measures the target again (it may have moved or just become visible) and puts the texts
     * below it when it is in the upper half of the screen, above it otherwise.
     */
    private void updateTarget() {
        // Nothing can be placed before a target is set and the overlay has a height. The next
        // layout calls this again.
        if (target == null || getHeight() == 0)
            return;
        Point point = target.getPoint();
        int[] ownLocation = new int[2];
        getLocationInWindow(ownLocation);
        // The overlay's own window location is subtracted, so the point matches the canvas used in
        // onDraw.
        targetPoint = new Point(point.x - ownLocation[0], point.y - ownLocation[1]);
        shape.updateTarget(target);

        // With a shape 100 px high and 20 px padding, halfShape is 70. A target at y 300 on a 1920
        // px overlay gets topMargin 370. A target at y 1500 gets bottomMargin 1920 − 1500 + 70 =
        // 490.
        int halfShape = shape.getHeight() / 2 + padding;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentBox.getLayoutParams();
        int gravity;
        int topMargin = 0;
        int bottomMargin = 0;
        if (targetPoint.y < getHeight() / 2) {
            gravity = Gravity.TOP;
            topMargin = targetPoint.y + halfShape;
        } else {
            gravity = Gravity.BOTTOM;
            bottomMargin = getHeight() - targetPoint.y + halfShape;
        }
        // Set only on change, as a new layout calls this again.
        if (params.gravity != gravity || params.topMargin != topMargin || params.bottomMargin != bottomMargin) {
            params.gravity = gravity;
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            contentBox.setLayoutParams(params);
        }
        // Redraws the mask with the hole at the new point.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0)
            return;
        // The bitmap is reused while the size stays the same, and the old one is recycled before a
        // new one is made.
        if (maskBitmap == null || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            if (maskBitmap != null)
                maskBitmap.recycle();
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
        // The whole mask is refilled each frame, so a hole left at an earlier target position
        // disappears.
        maskBitmap.eraseColor(MASK_COLOUR);
        // Until the target is placed, the mask dims the whole screen.
        if (targetPoint != null)
            shape.draw(maskCanvas, eraser, targetPoint.x, targetPoint.y, padding);
        // onDraw runs before the children are drawn, so the content box appears on top of the
        // mask.
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay takes every touch, so the screen below can't be used while it shows.
        if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP)
            dismiss();
        return true;
    }

    /**
     * Creates the view at once. Each setter forwards to it, and build returns that same instance
     * every time.
     */
    public static class Builder {
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            // The view is wrapped in a ViewTarget, which supplies the point and size the shape
            // uses.
            showcaseView.setTarget(new ViewTarget(target));
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.setDismissOnTouch(dismissOnTouch);
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            showcaseView.setDismissText(dismissText);
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            showcaseView.setContentText(contentText);
            return this;
        }

        public Builder withCircleShape() {
            showcaseView.setShape(new CircleShape());
            return this;
        }

        /**
         * Adds to the listeners without replacing them, so calling this twice registers both.
         */
        public Builder setListener(IShowcaseListener listener) {
            showcaseView.addShowcaseListener(listener);
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
