/*
 * Turns the upload dialog into a share dialog: the confirm button is relabelled, the publish
 * preferences are hidden and confirming shares instead of publishing. newInstance stores the
 * phrame name under the base class key COMPACT_PHRAME. activityBase, asyncProxy, compactPhrame and
 * confirmButton come from the base class and are read after the super calls. On confirm, a phrame
 * already in the private cache is shared at once; otherwise an upload slot is requested and the
 * private upload is started.
 */
package com.dorralor.plugin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.caching.MyPrivateDorralorCache;
import com.dorralor.fragments.UploadBaseDialogFragment;
import com.dorralor.intents.sharing.SharePrivatePhrameIntent;
import com.dorralor.intents.uploading.UploadPrivateIntentFilter;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.plugin.R;

import galtalia.entities.UploadInfo;
import galtalia.entities.phrame.PrivatePhrame;

public class ShareDialogPluginFragment extends UploadBaseDialogFragment {

    private MyPrivateDorralorCache myPrivateDorralorCache;

    public static ShareDialogPluginFragment newInstance(String compactPhrameName) {

        Bundle args = new Bundle();
        args.putString(COMPACT_PHRAME, compactPhrameName);

        ShareDialogPluginFragment newFragment = new ShareDialogPluginFragment();
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myPrivateDorralorCache = Providers.getMyPrivateDorralorCache(activityBase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        confirmButton.setText(getString(R.string.generic_share));

        // Sharing needs no publish options, so their whole layout is removed from view rather than
        // left empty.
        view.findViewById(R.id.layout_publish_preferences).setVisibility(View.GONE);

        return view;
    }

    public void sendPrivateShareIntent(Long phrameId) {
        new SharePrivatePhrameIntent(activityBase, Providers.getWebRoutes(), phrameId)
                .send();
    }

    @Override
    public void doAction() {

        activityBase.showLoadingSpinner();

        PrivatePhrame privatePhrameCached =
                myPrivateDorralorCache.get(compactPhrame);

        if (privatePhrameCached != null) {   // Already uploaded
            sendPrivateShareIntent(privatePhrameCached.getId());
            dismiss();
            return;
        }

        // Read once and held final so that the listener uses the same text that was shown when the
        // user confirmed.
        final String description = getEditedDescription();

        // The upload request carries the device's Android id instead of user credentials, together
        // with the edited description.
        asyncProxy.requestUploadPrivateNoAuth(activityBase.getAndroidId(),
                description, new ApiRequestListener<UploadInfo>(activityBase.getNavigator()) {
                    @Override
                    public void onApiRequestFailure(SpiceException spiceException) {
                        Config.logError(spiceException);
                        showOnErrorSnackBar();
                        dismiss();
                    }

                    @Override
                    public void onRequestSuccess(UploadInfo uploadInfo) {

                        // An id of zero or less is routed to the failure path with a null
                        // exception, so the error snackbar shows and the dialog closes.
                        if (uploadInfo.id <= 0) {
                            onApiRequestFailure(null);
                        } else {
                            // Starts the private upload with the returned upload info, the phrame
                            // and the description, then marks uploading and closes the dialog.
                            UploadPrivateIntentFilter.buildAndStart(activityBase,
                                    uploadInfo, compactPhrame, description);

                            onUploading();
                            dismiss();
                        }
                    }

                });
    }



}
