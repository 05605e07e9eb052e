/*
 * Keeps the most recent push notifications, at most three, as Gson JSON in shared preferences,
 * plus a separate counter of every notification added. The queue is loaded once and cached in
 * memory; addNotification changes that cached queue and saves it again. clear removes both entries
 * and drops the cache so the next read starts empty.
 */
package com.dorralor.storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorralor.Config;

import ext.android.utils.ExtSharedPreferences;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.Queue;

import galtalia.entities.pushes.android.GcmNotification;

public class NotificationsStorage {

    public static final int MAX_NOTIFICATION_TO_SAVE = 3;
    private static String NOTIFICATIONS_KEY = "notifications";
    /**
     * Counts every notification ever added since the last clear, not only the ones kept.
     */
    private static String NUMBER_OF_NOTIFICATIONS_KEY = "num_of_notifications";

    private ExtSharedPreferences extSharedPreferences;

    private Queue<GcmNotification> gcmNotifications;

    public NotificationsStorage(ExtSharedPreferences extSharedPreferences){
        this.extSharedPreferences = extSharedPreferences;
    }

    public Queue<GcmNotification> getGcmNotifications() {
        // Lazy load: nothing stored gives an empty string, for which Gson returns null, and a
        // parse error is logged; in both cases the finally block puts an empty queue in place.
        if (gcmNotifications == null) {
            try {
                String value = extSharedPreferences.readPreference(NOTIFICATIONS_KEY, "");
                gcmNotifications = new Gson().fromJson(value, getListType());
            } catch (Exception e) {
                Config.logError(e);
            } finally {
                if (gcmNotifications == null)
                    gcmNotifications = new LinkedList<GcmNotification>();
            }
        }
        return gcmNotifications;
    }

    public void addNotification(GcmNotification gcmNotification) {
        Queue<GcmNotification> gcmNotifications = getGcmNotifications();
        // Drops the head, which is the oldest entry, so with three kept a fourth push removes the
        // first one.
        if (gcmNotifications.size() >= MAX_NOTIFICATION_TO_SAVE) {
            gcmNotifications.remove();
        }
        gcmNotifications.add(gcmNotification);
        extSharedPreferences.savePreference(NOTIFICATIONS_KEY, new Gson().toJson(gcmNotifications, getListType()));
        // Incremented even when an old entry was evicted, so the counter keeps growing past the
        // cap.
        extSharedPreferences.savePreference(NUMBER_OF_NOTIFICATIONS_KEY, getNumOfNotifications() + 1L);
    }

    public long getNumOfNotifications() {
        return extSharedPreferences.readPreference(NUMBER_OF_NOTIFICATIONS_KEY, 0L);
    }

    /**
     * Notifications not kept because of the cap, e.g. 5 added with 3 kept gives 2.
     */
    public long getNumOfExceedNotifications() {
        return getNumOfNotifications() - getGcmNotifications().size();
    }

    public void clear() {
        extSharedPreferences.remove(NOTIFICATIONS_KEY);
        extSharedPreferences.remove(NUMBER_OF_NOTIFICATIONS_KEY);
        // Dropping the cache makes the next read reload from the now-empty preferences.
        gcmNotifications = null;
    }

    private Type getListType() {
        // A LinkedList type makes Gson build a LinkedList, which implements Queue and so fits the
        // field.
        return new TypeToken<LinkedList<GcmNotification>>(){}.getType();
    }
}
