/*
 * Central static settings and logging helpers. Its mutable public fields hold the server mode,
 * hosts, file extensions, media limits and ad and messaging identifiers, and other code reads them
 * directly. The log methods check every message against LOG_LEVEL before writing it under LOG_TAG.
 */
package com.dorralor;

import android.graphics.Bitmap;
import android.util.Log;

import ext.java.entities.Size;
import ext.java.extensions.ExtendedObject;

public final class Config extends ExtendedObject {

    /**
     * Threshold compared with Android's priority constants. A message is written when LOG_LEVEL is
     * at most its priority, so VERBOSE, the lowest, lets every helper log, while setting Log.ERROR
     * silences logDebug and logVerbose.
     */
    public static int LOG_LEVEL = Log.VERBOSE;

    /**
     * Read by isInProductionMode, isInLocalMode and the route factories in Providers. Because it
     * is not final, changing it affects only route objects built afterwards.
     */
    public static ServerMode SERVER_MODE = ServerMode.Production;

    public static boolean AD_CHECKER = true;

    public static int JPEG_SAVE_QUALITY = 90;

    // 1 for no sampling 2 for half etc...
    public static int PHRAME_SAMPLED_SIZE_QUALITY = 1;

    /**
     * RGB_565 stores each pixel in two bytes and has no alpha channel.
     */
    public static Bitmap.Config PHRAME_BITMAP_CONFIG = Bitmap.Config.RGB_565;

    public static String TESTING_HOST_ADDRESS = "192.168.250.21:8384";

    public static String WEB_SERVER_URL = "http://www.photo-site.example";

    public static String FB_INVITE_WEB_URL = "https://fb.me/000000000000000";

    public static String FB_INVITE_LOGO_URL = "http://www.photo-site.example/img/social/app-invites-facebook-01.jpg";

    public static String PRODUCTION_SERVER_HOST_ADDRESS = "api-production.example";

    public static String LABORATORY_SERVER_HOST_ADDRESS = "api-laboratory.example";

    public static String DEVELOPERS_EMAIL = "developers@photo-site.example";

    public static String RAW_PHRAME_INFO_FILENAME = "info";

    public static String IMPLICIT_INTENT_FILE = "implicit_intent.phrame";

    public static String LOG_TAG = "dorralor";

    // Phrame version
    public static int PHRAME_VERSION = 2;

    public static String PHRAME_EXTENSION = ".phrame";

    public static String PHRAME_DESCRIPTIONS_EXTENSION = ".data";

    public static String PICTURE_EXTENSION = ".jpg";

    public static String VIDEO_EXTENSION = ".webm";

    public static int MIN_FRAMES_TO_SAVE = 2;
    public static int MAX_FRAMES_TO_SAVE = 100;

    public static long MIN_SPACE_NECESSARY_TO_RECORD = 50 * 1024;

    /**
     * Unlike most settings here it is final, so this Size reference cannot be replaced at runtime.
     */
    public static final Size THUMBNAIL_SIZE = new Size(200, 200);

    // Max dorralor that will be cached
    public static int MAX_ONLINE_PHRAME_TO_CACHE = 25;

    public static String ADMOB_ADD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

    public static String GCM_SENDER_ID = "000000000000";

    /**
     * equals on an enum compares identity, and a null SERVER_MODE would throw NullPointerException
     * here.
     */
    public static boolean isInProductionMode() {
        return Config.SERVER_MODE.equals(ServerMode.Production);
    }

    public static boolean isInLocalMode() {
        return Config.SERVER_MODE.equals(ServerMode.Local);
    }

    /**
     * Each logError overload writes through Log.e only when LOG_LEVEL is at or below ERROR; the
     * Throwable-only form passes an empty message.
     */
    public static void logError(String message, Throwable exception) {
        if (Config.LOG_LEVEL <= Log.ERROR) {
            Log.e(Config.LOG_TAG, message, exception);
        }
    }

    public static void logError(Throwable exception) {
        if (Config.LOG_LEVEL <= Log.ERROR) {
            Log.e(Config.LOG_TAG, "", exception);
        }
    }

    public static void logError(String message) {
        if (Config.LOG_LEVEL <= Log.ERROR) {
            Log.e(Config.LOG_TAG, message);
        }
    }

    /**
     * The debug overloads mirror the error ones at DEBUG priority, so with the default VERBOSE
     * level all of them write.
     */
    public static void logDebug(String message, Throwable exception) {
        if (Config.LOG_LEVEL <= Log.DEBUG) {
            Log.d(Config.LOG_TAG, message, exception);
        }
    }

    public static void logDebug(Throwable exception) {
        if (Config.LOG_LEVEL <= Log.DEBUG) {
            Log.d(Config.LOG_TAG, "", exception);
        }
    }

    public static void logDebug(String message) {
        if (Config.LOG_LEVEL <= Log.DEBUG) {
            Log.d(Config.LOG_TAG, message);
        }
    }

    /**
     * Writes only when LOG_LEVEL is VERBOSE or lower.
     */
    public static void logVerbose(String message) {
        if (Config.LOG_LEVEL <= Log.VERBOSE) {
            Log.v(Config.LOG_TAG, message);
        }
    }
}
