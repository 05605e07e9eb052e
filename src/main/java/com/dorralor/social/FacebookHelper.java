package com.dorralor.social;

import android.app.Activity;

import com.dorralor.Config;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

/**
 * Facebook features used outside the login.
 */
public final class FacebookHelper {

    /**
     * Only static helpers; not to be instantiated.
     */
    private FacebookHelper() {
    }

    /**
     * Opens Facebook's app invite dialog; does nothing where the dialog can't be shown.
     */
    public static void invite(Activity activity) {
        // Checked first, so show is reached only when the dialog can appear. Otherwise the caller
        // is not told.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(Config.FB_INVITE_WEB_URL)
                    .setPreviewImageUrl(Config.FB_INVITE_LOGO_URL)
                    .build();
            AppInviteDialog.show(activity, content);
        }
    }
}
