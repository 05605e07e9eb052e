/*
 * Extends the support library notification builder with app defaults: initialize sets title, text,
 * launcher small icon and the palette accent colour, and optional helpers add vibration, default
 * sound, blue light or the launcher image as large icon. The setter overrides only call the parent
 * and return this type, so a chain can keep calling these extra methods after a standard setter.
 * Callers construct it, call initialize, chain further options and then call build.
 */
package com.dorralor.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.R;

import ext.java.entities.Size;

public class BaseNotificationBuilder extends NotificationCompat.Builder {

    protected Context context;
    /**
     * Only stored here for subclasses; nothing in this class reads it.
     */
    protected ImageLoader imageLoader;

    public BaseNotificationBuilder(Context context, ImageLoader imageLoader) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    /**
     * Sets the title and text through super and applies the icon and accent colour, so every
     * notification that goes through initialize gets the same look.
     */
    public BaseNotificationBuilder initialize(String title, String description) {
        super.setContentTitle(title);
        super.setContentText(description);
        setSmallIcon();
        setDorralorColor();
        return this;
    }

    public BaseNotificationBuilder enableVibration() {
        // Alternating 500 ms pauses and 500 ms vibrations
        super.setVibrate(new long[]{500, 500, 500, 500});
        return this;
    }

    public BaseNotificationBuilder enableSound() {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        super.setSound(soundUri);
        return this;
    }

    public BaseNotificationBuilder enableLight() {
        // Blue light, 500 ms on and 500 ms off.
        super.setLights(Color.BLUE, 500, 500);
        return this;
    }

    /**
     * The platform dimensions are in pixels and the int cast drops any fraction, for example 63.75
     * becomes 63.
     */
    public Size getLargeIconSize() {
        Resources res = context.getResources();
        int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
        return new Size(width, height);
    }

    @Override
    public BaseNotificationBuilder setPriority(int priority) {
        super.setPriority(priority);
        return this;
    }

    /**
     * Every grouped notification built here also becomes its group's summary, not just a child of
     * the group.
     */
    @Override
    public BaseNotificationBuilder setGroup(String groupKey) {
        super.setGroup(groupKey);
        super.setGroupSummary(true);
        return this;
    }

    @Override
    public BaseNotificationBuilder setStyle(NotificationCompat.Style style) {
        super.setStyle(style);
        return this;
    }

    @Override
    public BaseNotificationBuilder setAutoCancel(boolean value) {
        super.setAutoCancel(value);
        return this;
    }

    @Override
    public BaseNotificationBuilder setContentIntent(PendingIntent intent) {
        super.setContentIntent(intent);
        return this;
    }

    @Override
    public BaseNotificationBuilder setOngoing(boolean value) {
        super.setOngoing(value);
        return this;
    }

    @Override
    public BaseNotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
        super.setProgress(max, progress, indeterminate);
        return this;
    }

    public BaseNotificationBuilder setDefaultLargeIcon() {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        super.setLargeIcon(bm);
        return this;
    }

    private void setSmallIcon() {
        setSmallIcon(R.drawable.ic_launcher);
    }

    /**
     * setColor only has an effect on Lollipop and later, so older versions keep the default
     * colour.
     */
    public void setDorralorColor() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setColor(context.getResources().getColor(R.color.palette_primary_color));
        }
    }
}
