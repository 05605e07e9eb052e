/*
 * Concrete navigator whose share action first asks the hosting activity whether the device can
 * upload. If it can, the phrame's name is handed to a share dialog fragment. Otherwise the user
 * only sees an "uploading not supported" snackbar.
 */
package com.dorralor.navigation;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.plugin.fragments.ShareDialogPluginFragment;

import org.apache.commons.lang3.NotImplementedException;

public class ActivitiesNavigator extends BaseActivitiesNavigator {

    public ActivitiesNavigator(ActivityBase activityBase) {
        super(activityBase);
    }

    @Override
    public void checkDeviceAndShare(CompactPhrame compactPhrame) {

        if (activityBase.deviceCanUpload()) {

            ShareDialogPluginFragment shareDialogFragment = ShareDialogPluginFragment.newInstance(compactPhrame.getName());
            // The tag string identifies this dialog in the fragment manager, so later code can
            // look the dialog up with that tag.
            shareDialogFragment.show(activityBase.getSupportFragmentManager(), "fragment_camera_mode");

        } else {
            activityBase.showSnackBar(R.string.uploading_error_not_supported);
        }
    }

    @Override
    public void checkDeviceAndPublish(CompactPhrame compactPhrame) {
        throw new NotImplementedException("Not implemented in Plugin mode!");
    }

}
