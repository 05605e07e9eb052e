/*
 * onDraw takes the current drawable and turns it into a bitmap, using toBitmap for non-bitmap
 * drawables. It scales and centres the bitmap with a shader matrix, then paints a circle whose
 * diameter is the shorter side of the area inside the padding. The paint, the matrix and the
 * buffer bitmap are kept between draws.
 */
package com.dorralor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorralor.R;

/**
 * An ImageView that draws its image centre-cropped into a circle (user avatars).
 */
public class RoundedImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Drawables that are not bitmaps (placeholders, cross-fades) are drawn into this one first.
     */
    private Bitmap drawableBitmap;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the default avatar.
     */
    public void setDefaultBitmap() {
        setImageResource(R.drawable.ic_launcher_disabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The content area inside the padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable or a positive area there is nothing to scale to.
        if (drawable == null || width <= 0 || height <= 0)
            return;

        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null)
            return;

        // The circle fits the shorter side, so a 100 by 60 area gets a diameter of 60.
        float diameter = Math.min(width, height);
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;

        // Centre crop: the shorter side of the bitmap fills the circle.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle. A 200 by 100 bitmap in a 100-wide circle has
        // scale 1, so it is shifted left by 100 and 50 of each side falls outside the circle.
        shaderMatrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f, centerY - bitmap.getHeight() * scale / 2f);

        // CLAMP repeats the edge pixels in any area the bitmap does not cover.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(centerX, centerY, diameter / 2f, paint);
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();

        // A drawable with no intrinsic size, such as a colour, is rendered at the view's content
        // size.
        int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // The buffer is reused while the size stays the same and is cleared so the last frame does
        // not show through. A new size allocates a new one.
        if (drawableBitmap == null || drawableBitmap.getWidth() != bitmapWidth || drawableBitmap.getHeight() != bitmapHeight)
            drawableBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        else
            drawableBitmap.eraseColor(0);

        // Drawing requires bounds that match the buffer. The old bounds are put back afterwards
        // because the ImageView relies on them for its own layout of the drawable.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(new Canvas(drawableBitmap));
        drawable.setBounds(bounds);
        return drawableBitmap;
    }
}
