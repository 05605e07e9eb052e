/*
 * Answers questions about installed packages through the context's PackageManager. These include
 * whether a package exists, this app's own version, camera support and the Play Store. It also
 * lists the apps whose activities handle a text/plain intent with a given action.
 */
package ext.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;

import com.dorralor.Config;
import ext.android.packaging.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class makes it easy to handle installed packages.
 */
public class ExtPackageManager {

    private Context context;


    public ExtPackageManager(Context context) {
        this.context = context;
    }

    /**
     * A missing package is logged and reported as false.
     */
    public boolean appIsInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();

        boolean app_installed = false;
        try {
            // Only whether this lookup throws matters. The returned info is discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Config.logError(e);
        }
        return app_installed;
    }


    /**
     * Reads this app's own package, so a NameNotFoundException is not expected in practice. It is
     * still declared by the lookup.
     */
    public String getVersionName()
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
    }


    public int getVersionCode()
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode;
    }


    /**
     * Both are needed: a camera feature flag, and at least one camera counted by the Camera API.
     */
    public boolean isCameraSupported() {
        PackageManager manager = context.getPackageManager();

        if (manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {

            int cameras = Camera.getNumberOfCameras();

            if (cameras > 0)
                return true;
        }

        return false;
    }


    public String getPlayStorePackage() {
        return "com.android.vending";
    }


    public boolean isPlayStoreInstalled() {
        return appIsInstalled(getPlayStorePackage());
    }


    /**
     * Sends a text/plain intent with the given action and a sample EXTRA_TEXT, and lists every
     * activity that resolves it. A package with two matching activities gives two AppInfo entries
     * that share the same package, label and icon but have different components.
     */
    public List<AppInfo> getApplicationsByIntent(String action){
        PackageManager packageManager = context.getPackageManager();
        List<AppInfo> appsInfo = new ArrayList<>();

        Intent sendIntent = new Intent();
        sendIntent.setAction(action);
        sendIntent.putExtra(Intent.EXTRA_TEXT,"test");
        sendIntent.setType("text/plain");
        List<ResolveInfo> resolveInfoList  = packageManager.queryIntentActivities(sendIntent, 0);

        for (ResolveInfo resolveInfo : resolveInfoList) {

            String packageName = resolveInfo.activityInfo.packageName;

            // Stays null if the package cannot be found. The entry is still added.
            String appName = null;
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                // The label is a CharSequence, styled or not; its plain text is kept.
                appName = packageManager.getApplicationLabel(applicationInfo).toString();
            }
            catch (PackageManager.NameNotFoundException e) {}

            // Like the label, the icon stays null when the lookup fails.
            Drawable icon=null;
            try {
                icon = packageManager.getApplicationIcon(packageName);
            }
            catch (PackageManager.NameNotFoundException e) {}

            // Built from the resolved activity's own class, so it can target that exact activity.
            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);

            appsInfo.add(new AppInfo(packageName, appName, icon,componentName));
        }

        return appsInfo;
    }


}
