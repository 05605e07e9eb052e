/*
 * Builds android.resource URIs for resource IDs, using the wrapped Resources.
 */
package ext.android.extensions;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

public class AndroidResourcesExtensions {
    private Resources _resources;

    public AndroidResourcesExtensions(Resources resources) {
        _resources = resources;
    }

    public Uri getResourceUri(int resID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + _resources.getResourcePackageName(resID) + '/'
                + _resources.getResourceTypeName(resID) + '/'
                + _resources.getResourceEntryName(resID));
    }
}
