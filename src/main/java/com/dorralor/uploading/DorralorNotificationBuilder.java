/*
 * Builds the app's notifications on top of NotificationCompat.Builder. Each initialize variant
 * sets the title, text, small icon and primary color, and two of them also read the first
 * thumbnail of a compact phrame at the platform's large-icon size. The overridden setters only
 * call the parent and return this same type, so a chain of calls keeps access to the added methods
 * such as addShareAction or setLargeUserIcon. The context supplies resources and strings, and the
 * image loader is used only for user avatars.
 */
package com.dorralor.uploading;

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
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.entities.compact.CompactPhrame;

import ext.java.entities.Size;

import java.io.IOException;

public class DorralorNotificationBuilder extends NotificationCompat.Builder {

    private Context context;
    /**
     * Used only by setLargeUserIcon.
     */
    private ImageLoader imageLoader;

    public DorralorNotificationBuilder(Context context, ImageLoader imageLoader) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public DorralorNotificationBuilder initialize(String title, String description) {
        super.setContentTitle(title);
        super.setContentText(description);
        setSmallIcon();
        setDorralorColor();
        return this;
    }

    /**
     * A failed thumbnail read is logged and the builder is still returned, just without a large
     * icon.
     */
    public DorralorNotificationBuilder initialize(CompactPhrame compactPhrame, String title, String description) {
        super.setContentTitle(title);
        super.setContentText(description);
        setSmallIcon();
        setDorralorColor();
        try {
            super.setLargeIcon(compactPhrame.getThumbnail(0, getLargeIconSize()));
        } catch (IOException e) {
            Config.logError(e);
        }
        return this;
    }

    /**
     * setStyle runs only after the thumbnail is read, so on an IOException the notification keeps
     * the plain layout rather than an empty big-picture style; the picture is also sized to the
     * large-icon dimensions.
     */
    public DorralorNotificationBuilder initializeBigPicture(CompactPhrame compactPhrame, String title, String description) {
        super.setContentTitle(title);
        super.setContentText(description);
        setSmallIcon();
        setDorralorColor();
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(description);
        try {
            bigPictureStyle.bigPicture(compactPhrame.getThumbnail(0, getLargeIconSize()));
            setStyle(bigPictureStyle);
        } catch (IOException e) {
            Config.logError(e);
        }
        return this;
    }

    public DorralorNotificationBuilder addNotificationTapAction(PendingIntent pendingIntent) {
        setContentIntent(pendingIntent);
        return this;
    }

    public DorralorNotificationBuilder addShareAction(PendingIntent pendingIntent) {
        addAction(R.drawable.ic_share_black_24dp, context.getString(R.string.generic_share), pendingIntent);
        return this;
    }

    public DorralorNotificationBuilder enableVibration() {
        // Vibration pattern in milliseconds, starting with a delay and then alternating: wait 500,
        // vibrate 500, wait 500, vibrate 500.
        long[] pattern = {500,500,500,500};
        super.setVibrate(pattern);
        return this;
    }

    public DorralorNotificationBuilder enableSound() {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        super.setSound(soundUri);
        return this;
    }

    public DorralorNotificationBuilder enableLight() {
        // Blue light, 500 ms on and 500 ms off.
        super.setLights(Color.BLUE, 500, 500);
        return this;
    }

    @Override
    public DorralorNotificationBuilder setPriority(int pri) {
        super.setPriority(pri);
        return this;
    }

    /**
     * Every notification given a group here is also marked as that group's summary.
     */
    @Override
    public DorralorNotificationBuilder setGroup(String groupKey) {
        super.setGroup(groupKey);
        super.setGroupSummary(true);
        return this;
    }

    /**
     * getDimension returns a float in pixels for the current density; the int cast truncates, so
     * 64.5 becomes 64.
     */
    public Size getLargeIconSize() {
        Resources res = context.getResources();
        int iconHeight = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        int iconWidth = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
        return new Size(iconWidth, iconHeight);
    }


    @Override
    public DorralorNotificationBuilder setStyle(NotificationCompat.Style style) {
        super.setStyle(style);
        return this;
    }

    @Override
    public DorralorNotificationBuilder setAutoCancel(boolean autoCancel) {
        super.setAutoCancel(autoCancel);
        return this;
    }

    @Override
    public DorralorNotificationBuilder setContentIntent(PendingIntent intent) {
        super.setContentIntent(intent);
        return this;
    }

    @Override
    public DorralorNotificationBuilder setOngoing(boolean ongoing) {
        super.setOngoing(ongoing);
        return this;
    }

    @Override
    public DorralorNotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
        super.setProgress(max, progress, indeterminate);
        return this;
    }

    public DorralorNotificationBuilder setDefaultLargeIcon() {
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        super.setLargeIcon(largeIcon);
        return this;
    }

    /**
     * loadImageSync blocks while the avatar is fetched and decoded, so this must run off the main
     * thread; the image is requested at the large-icon size.
     */
    public DorralorNotificationBuilder setLargeUserIcon(Long userId) {
        String userAvatarUrl = Providers.getApiRoutes().getUserAvatar(userId).toString();
        Size iconSize = getLargeIconSize();
        ImageSize imageSize = new ImageSize(iconSize.width, iconSize.height);
        Bitmap largeIcon = imageLoader.loadImageSync(userAvatarUrl, imageSize);
        super.setLargeIcon(largeIcon);
        return this;
    }

    private void setSmallIcon() {
        super.setSmallIcon(R.drawable.ic_small_notification);
    }

    public void setDorralorColor() {
        // setColor is applied only on Lollipop and later; on older versions no color is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = context.getResources().getColor(R.color.palette_primary_color);
            super.setColor(color);
        }
    }

}
