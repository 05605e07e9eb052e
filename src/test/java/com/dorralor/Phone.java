package com.dorralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorralor.activities.ActivityStarter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The phone the app runs on in the tests and the start: a fresh app state (the app's static caches
 * are per process, and Robolectric keeps one process for many tests), the stand-in server on a
 * loopback port with Config pointing at it, and the user's way through the screens: each screen
 * an action starts is built as Android would.
 */
public class Phone {
    public final StandInServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    public Phone(StandInServer.Settings settings) throws Exception {
        // Clears every static, non-final field of Providers, so cached providers from an earlier
        // test in the same process don't leak into this one.
        for (Field field : Providers.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // Port 0 lets the server take any free port; Config is then pointed at the port it
        // actually got.
        server = StandInServer.start(0, settings);
        Config.SERVER_MODE = ServerMode.Local;
        Config.TESTING_HOST_ADDRESS = "127.0.0.1:" + server.getPort();
    }

    public void shutDown() {
        server.stop();
    }

    public Activity launch(Intent intent) {
        // Every launch goes through the starter, whatever class the intent named.
        intent.setClass(app, ActivityStarter.class);
        return Robolectric.buildActivity(ActivityStarter.class, intent).setup().get();
    }

    /**
     * The next screen started so far, built and shown; null when none was started.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next() throws Exception {
        // Runs the posted work first, so screens started from it are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips started intents with no component, such as implicit ones, because no screen class
        // can be built from them.
        while (next != null && next.getComponent() == null)
            next = shadowOf(app).getNextStartedActivity();
        if (next == null)
            return null;
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return (T) Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Waits for the next screen, while the app works in the background (network, conversion).
     */
    public <T extends Activity> T waitForNext(long timeoutMillis) throws Exception {
        // Measured in wall-clock time; null means no screen started before the timeout.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            T screen = next();
            if (screen != null)
                return screen;
            Thread.sleep(20);
        }
        return null;
    }
}
