/*
 * Package-private settings: a debug flag, a log tag, and a delay in milliseconds.
 */
package ext.android.external;

class Constants {
    static boolean DEBUG = false;
    static String LOG_TAG = "BitmapCache";
    static final int UNUSED_DRAWABLE_RECYCLE_DELAY_MS = 2000;
}
