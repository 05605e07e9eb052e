// Stand-in for Google Play services' GoogleCloudMessaging client, which no registry serves. The
// push service is not rebuilt: registering hands out a local registration id for this device, and
// messages are the intents delivered to the app's receiver.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    /**
     * The intent extra naming the message type; a message without it is a plain message.
     */
    public static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;

    private String registrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null)
            instance = new GoogleCloudMessaging();
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds.length == 0)
            throw new IOException("No sender id");
        if (registrationId == null)
            registrationId = UUID.randomUUID().toString();
        // Returns a random local id; the real client obtains its id from the GCM service.
        return registrationId;
    }

    public synchronized void unregister() throws IOException {
        registrationId = null;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
