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
        Resources res = _resources;
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + res.getResourcePackageName(resID) + '/'
                + res.getResourceTypeName(resID) + '/'
                + res.getResourceEntryName(resID));
        return uri;
    }
}
