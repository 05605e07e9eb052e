// Stand-in for Google Play services' AppInviteInvitation, which no registry serves. It builds the
// invitation intent for the Play services app and reads the ids that app returns; on a device
// without the service no app answers the intent.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {
    public static final String ACTION_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String SERVICE_PACKAGE = "com.google.android.gms";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_IMAGE = "custom_image";
    public static final String EXTRA_CALL_TO_ACTION = "call_to_action";
    public static final String EXTRA_INVITATION_IDS = "invitation_ids";

    private AppInviteInvitation() {
    }

    /**
     * The ids of the invitations sent, or none when the invitation was not sent.
     */
    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = resultCode == Activity.RESULT_OK && data != null ? data.getStringArrayExtra(EXTRA_INVITATION_IDS) : null;
        return ids == null ? new String[0] : ids;
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(ACTION_INVITE).setPackage(SERVICE_PACKAGE);

        public IntentBuilder(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(EXTRA_MESSAGE, message);
            return this;
        }

        public IntentBuilder setCustomImage(Uri imageUri) {
            intent.putExtra(EXTRA_CUSTOM_IMAGE, imageUri);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence text) {
            intent.putExtra(EXTRA_CALL_TO_ACTION, text);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
