package com.dorralor.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the pushes and hands them to GcmIntentService, holding a wake lock until the service
 * releases it with completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same intent, extras included, is redirected to the service.
        ComponentName service = new ComponentName(context, GcmIntentService.class);
        // startWakefulService takes the wake lock before starting the service.
        startWakefulService(context, intent.setComponent(service));
        // Reports the broadcast as handled to its sender.
        setResultCode(Activity.RESULT_OK);
    }
}
