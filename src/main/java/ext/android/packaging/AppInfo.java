/*
 * Holds one app's package name, label, icon and component, set in the constructor and only read
 * afterwards. ExtPackageManager.getApplicationsByIntent builds these, and there the label or icon
 * may be null when its lookup failed.
 */
package ext.android.packaging;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private String packageName;
    private String appName;
    private Drawable icon;
    private ComponentName componentName;


    public AppInfo(String packageName, String appName, Drawable icon, ComponentName componentName) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.componentName = componentName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public ComponentName getComponentName() {
        return componentName;
    }
}
