/*
 * Handles incoming GCM intents on the IntentService worker thread. Send-error and deleted types
 * are only logged, while ordinary messages carry a JSON payload under the data extra, which Gson
 * turns into a GcmNotification. A notification is kept only when it is addressed to the user of
 * the cached access token and notifications are enabled in preferences; it is then stored and
 * posted. Posting reads back the stored notifications and builds an inbox-style summary when more
 * than one is stored, otherwise a single notification. The wake lock taken by the broadcast
 * receiver is released at the end of each intent.
 */
package com.dorralor.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.intents.home.HomeFragmentIntentFilter;
import com.dorralor.notification.NotificationBase;
import com.dorralor.notification.NotificationBuilder;
import com.dorralor.providers.AccessTokenProvider;
import com.dorralor.storage.NotificationsStorage;
import com.dorralor.storage.DorralorPreferences;
import com.dorralor.ui.actionbar.NavigationMenuItemType;
import com.dorralor.uploading.DorralorNotificationBuilder;

import ext.android.utils.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import galtalia.entities.authentication.AccessToken;
import galtalia.entities.pushes.android.GcmNotification;

public class GcmIntentService extends IntentService {
    public static final String EXTRA_DATA_KEY = "data";
    /**
     * Every post uses this id, so each new notification replaces the previous one on screen
     * instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Config.logError(messageType);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Config.logError(messageType);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Config.logVerbose(messageType);

                String strGcmNotification = extras.getString(EXTRA_DATA_KEY);

                GcmNotification gcmNotification = new Gson().fromJson(strGcmNotification, GcmNotification.class);

                // Errors while building or posting are logged and swallowed, so execution still
                // reaches the wake-lock release below.
                try {
                    Config.logVerbose(strGcmNotification);
                    sendNotification(gcmNotification);
                } catch (Throwable throwable) {
                    Config.logError(throwable);
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(GcmNotification gcmNotification) {
        if(isNotificationToShow(gcmNotification.destinationUserId)) {
            NotificationBase dorralorNotification = new NotificationBuilder(this).getDorralorNotification(gcmNotification);
            // Saved before posting so send() counts it: with one earlier stored entry the count
            // becomes 2 and the inbox layout is used.
            Providers.getNotificationStorage(this).addNotification(gcmNotification);
            send(dorralorNotification);
        }
    }

    private void send(NotificationBase dorralorNotification){
        NotificationsStorage notificationStorage = Providers.getNotificationStorage(this);
        // Copied into a new list so the reverse below acts only on this copy.
        List<GcmNotification> gcmNotifications = new ArrayList<>(notificationStorage.getGcmNotifications());

        DorralorNotificationBuilder notificationBuilder;

        if(notificationStorage.getNumOfNotifications() > 1) {

            // The summary opens the home screen on the Activities menu item instead of any one
            // notification's target; FLAG_UPDATE_CURRENT lets the pending intent with request code
            // 0 be reused with fresh extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, HomeFragmentIntentFilter.buildNewTask(this, NavigationMenuItemType.Activities).getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            NotificationBuilder builder = new NotificationBuilder(this);

            // Reverses whatever order storage returns before each entry becomes one inbox line;
            // entries for which the builder gives null are left out.
            Collections.reverse(gcmNotifications);

            for (GcmNotification gcmNotification : gcmNotifications) {
                NotificationBase notificationBase = builder.getDorralorNotification(gcmNotification);
                if (notificationBase != null) {
                    inboxStyle.addLine(notificationBase.getMessage());
                }
            }

            // Summary text appears only when storage reports a positive exceed count, and it then
            // shows the total from getNumOfNotifications.
            if(notificationStorage.getNumOfExceedNotifications() > 0) {
                inboxStyle.setSummaryText(getString(R.string.gcm_messages, notificationStorage.getNumOfNotifications()));
            }

            notificationBuilder = new DorralorNotificationBuilder(this, Providers.getImageLoader(this)).initialize(getString(R.string.app_name), dorralorNotification.getMessage())
                    .enableLight()
                    .enableSound()
                    .enableVibration()
                    .setAutoCancel(true)
                    .setLargeUserIcon(dorralorNotification.getSenderInfo().userId)
                    .setContentIntent(contentIntent)
                    .setStyle(inboxStyle);


        }
        else {
            // With at most one stored notification, tapping opens the notification's own intent
            // and no inbox style is set.
            notificationBuilder = new DorralorNotificationBuilder(this, Providers.getImageLoader(this)).initialize(getString(R.string.app_name), dorralorNotification.getMessage())
                    .enableLight()
                    .enableSound()
                    .enableVibration()
                    .setAutoCancel(true)
                    .setLargeUserIcon(dorralorNotification.getSenderInfo().userId)
                    .setContentIntent(dorralorNotification.getIntent());
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    public boolean isNotificationToShow(Long destinationUserId){
        DorralorPreferences preferences = getPreferenceManager();
        AccessTokenProvider accessTokenProvider = getAccessTokenProvider();
        AccessToken accessToken = accessTokenProvider.getCachedAccessToken();

        // A missing token yields false before the ids are compared; otherwise the destination must
        // equal the token's user id and the preference must allow notifications.
        return accessToken != null && destinationUserId.equals(accessToken.getUserId()) && preferences.areNotificationsEnabled();
    }

    /**
     * Builds a new provider over fresh AppSettings on each call, so the check reads what is stored
     * at that moment.
     */
    public AccessTokenProvider getAccessTokenProvider(){
        return new AccessTokenProvider(new AppSettings(this));
    }

    public DorralorPreferences getPreferenceManager(){
        return Providers.getDorralorPreferenceManager(this);
    }
}
