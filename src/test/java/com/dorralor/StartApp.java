package com.dorralor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app in Robolectric as a phone would (an Android 4.4 phone, on which the app
 * converts videos with its bundled ffmpeg), against the stand-in server on a loopback port. It
 * launches the starter with the launcher intent, or with -Dlink=URL as a VIEW intent, follows the
 * screens it opens to the one that stays, prints that screen's title and the texts on screen and
 * saves its picture as target/start-ScreenName.png. The phone has run the app before, unless
 * -DfirstRun=true (then the tutorial opens). Not part of the test run (its name is not a test's):
 * mvn -q test -Dtest=StartApp [-Dlink=http://www.photo-site.example/s/1] [-DfirstRun=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The chain of screens ends when no new screen starts within 12 s.
     */
    private static final long QUIET_MILLIS = 12000;

    @Test
    public void start() throws Exception {
        // Set before the phone starts, so the app takes its ffmpeg path from its first launch.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        Phone phone = new Phone(null);
        try {
            // An absent property reads as false, so by default the phone counts as having run the
            // app before.
            if (!Boolean.getBoolean("firstRun")) {
                Providers.getDorralorPreferenceManager(phone.app).setFirstAppLaunch(false);
            }
            String link = System.getProperty("link");
            // An empty -Dlink counts as no link.
            Activity screen = phone.launch(link == null || link.isEmpty()
                    ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            // Each screen that starts replaces the last one; the loop stops when waitForNext
            // returns null.
            for (Activity next = screen; next != null; next = phone.waitForNext(QUIET_MILLIS)) {
                screen = next;
            }
            print(screen);
        } finally {
            phone.shutDown();
        }
    }

    private static void print(Activity screen) throws Exception {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        View root = screen.getWindow().getDecorView();
        printTexts(root);

        // A view that was never laid out has width 0, and createBitmap then throws.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws.
        File file = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Picture: " + file.getPath());
    }

    private static void printTexts(View view) {
        // Skips views that are not visible or have no part on screen, together with all their
        // children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect()))
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        // Depth-first, in child order, so the texts print top-down as the layout nests them.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
