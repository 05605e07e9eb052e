/*
 * Checks that ExtPackageManager.getApplicationsByIntent lists an app whose label is a styled
 * SpannableString by its plain text. The test installs a package with a bold label into
 * Robolectric's package manager and registers the package's activity for ACTION_SEND with
 * text/plain. It then expects a single AppInfo whose name equals the String form of that label.
 */
package ext.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.util.List;

import ext.android.packaging.AppInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtPackageManagerTest {
    @Test
    public void anAppWithAStyledLabelIsListedWithItsText() {
        Application app = RuntimeEnvironment.getApplication();
        SpannableString label = new SpannableString("Mail");
        // The bold span covers all four characters. assertEquals with a String only passes if
        // getAppName gives back the text as a String rather than the spanned label.
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "example.mail";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = "example.mail";
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "example.mail";
        resolveInfo.activityInfo.name = "example.mail.Compose";
        // The resolve entry is registered for ACTION_SEND with type text/plain, while the call
        // below passes only the action.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), resolveInfo);

        List<AppInfo> apps = new ExtPackageManager(app).getApplicationsByIntent(Intent.ACTION_SEND);

        assertEquals(1, apps.size());
        assertEquals("Mail", apps.get(0).getAppName());
    }
}
