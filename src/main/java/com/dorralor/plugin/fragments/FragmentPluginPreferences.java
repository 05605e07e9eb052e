/*
 * Builds the plugin settings screen from preference XML and wires click handlers for invites,
 * sharing, store links, developer email and clearing all local data. onCreate gathers the three
 * phrame caches and storage from Providers and builds a Google API client with App Invite before
 * wiring the preferences. The client connects in onStart and disconnects in onStop, so it is live
 * only while the fragment is started. The host must be an ActivityBase, because its navigator,
 * analytics, dialogs, spinner and request cache are used throughout. onActivityResult only logs
 * the outcome of an invite request.
 */
package com.dorralor.plugin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityCamera;
import com.dorralor.caching.MyPrivateDorralorCache;
import com.dorralor.caching.PrivateCompactDorralorCache;
import com.dorralor.caching.PublicCompactDorralorCache;
import com.dorralor.intents.EmailIntent;
import com.dorralor.plugin.R;
import com.dorralor.showcase.MaterialShowcaseView;
import com.dorralor.social.FacebookHelper;
import com.dorralor.storage.DorralorStorage;

import ext.java.threading.SimpleCallback;

import java.util.concurrent.ExecutionException;

public class FragmentPluginPreferences extends PreferenceFragment implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = FragmentPluginPreferences.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise an invite result; other codes are
     * ignored here.
     */
    private static final int REQUEST_INVITE = 8899;

    private ActivityBase activityBase;
    private PrivateCompactDorralorCache privateCompactDorralorCache;
    private PublicCompactDorralorCache publicCompactDorralorCache;
    private MyPrivateDorralorCache myPrivateDorralorCache;

    private GoogleApiClient googleApiClient;
    private DorralorStorage dorralorStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws if the host activity is not an ActivityBase, so this fragment can only
        // live in one.
        activityBase = (ActivityBase) getActivity();

        publicCompactDorralorCache = Providers.getPublicCompactDorralorCache(activityBase);

        privateCompactDorralorCache = Providers.getPrivateCompactDorralorCache(activityBase);

        myPrivateDorralorCache = Providers.getMyPrivateDorralorCache(activityBase);

        dorralorStorage = Providers.getDorralorStorage(activityBase);

        // This fragment registers itself for both connection callbacks and failures, and all of
        // them only log.
        googleApiClient = new GoogleApiClient.Builder(activityBase)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(AppInvite.API)
                .build();

        // Runs last, once the caches and storage are assigned; the clear-cache handler reads those
        // fields when it is clicked.
        initializePreferences();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connect to Google Api
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnect from Google Api
        googleApiClient.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: requestCode=" + requestCode +
                ", resultCode=" + resultCode);

        if (requestCode == REQUEST_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                Log.d(TAG, "Invitation sent at " + ids.length + " users");
            } else {
                Log.e(TAG, "Unable to send invitation!");
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "Google API connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Google API suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    private void initializePreferences() {

        // findPreference returns null for a key missing from this XML, and the
        // setOnPreferenceClickListener calls below would then throw, so every key must exist in
        // the resource.
        addPreferencesFromResource(R.xml.plugin_preferences);
        Preference shareFb = findPreference(getString(R.string.preference_key_share_fb));
        Preference shareGeneric = findPreference(getString(R.string.preference_key_share_generic));
        Preference rateApp = findPreference(getString(R.string.preference_key_rating));
        Preference devEmail = findPreference(getString(R.string.preference_key_dev_email));
        Preference clearCacheData = findPreference(
                getString(R.string.preference_key_clear_cache_data));
        Preference getInspired = findPreference(getString(R.string.preference_key_get_inspired));

        shareFb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                activityBase.getDorralorAnalytics().trackAppInvite("preferences", "generic");
                FacebookHelper.invite(activityBase);

                // Returning true tells the preference framework the click was handled.
                return true;
            }
        });

        getInspired.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Opens the store page of the main app, whose package comes from a string
                // resource, unlike the no-argument form used for rating.
                activityBase.getNavigator().goToMarket(getString(R.string.dorralor_main_app_package));

                return true;
            }
        });

        shareGeneric.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Joins caption, description and live camera URL with newlines, so "A", "B" and
                // "C" become "A\nB\nC".
                String textToShare = String.format("%s\n%s\n%s",
                        getString(R.string.plugin_invitation_caption),
                        getString(R.string.plugin_invitation_description),
                        getString(R.string.plugin_live_camera_url));

                // Sends a plain text ACTION_SEND intent without a chooser, so the system resolves
                // the receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                shareIntent.setType("text/plain");
                activityBase.startActivity(shareIntent);

                return true;
            }
        });

        rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                activityBase.getNavigator().goToMarket();
                return true;
            }
        });

        devEmail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                new EmailIntent(activityBase).sendToDevelopers();
                return true;
            }
        });

        clearCacheData.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // The first callback runs on confirm; the second runs on cancel and does nothing.
                activityBase.showGenericConfirmationDialog(new SimpleCallback() {

                    @Override
                    public void whenReady() {

                        activityBase.showLoadingSpinner();

                        // Every local layer is emptied: phrame caches, image disk and memory
                        // caches, network response cache, temp files and the camera tutorial flag.
                        // The files and caches go off the main thread, so the spinner shows
                        // meanwhile.
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                publicCompactDorralorCache.clearAll();
                                privateCompactDorralorCache.clearAll();
                                myPrivateDorralorCache.clearAll();

                                ImageLoader imageLoader = Providers.getImageLoader(activityBase);
                                imageLoader.clearDiskCache();
                                imageLoader.clearMemoryCache();

                                try {
                                    // removeAllDataFromCache returns a future, and get blocks this
                                    // background thread until it finishes, so the temp dir is
                                    // cleared and onPostExecute runs only afterwards. A failure is
                                    // logged and the remaining steps still run.
                                    activityBase.getSpiceManager().removeAllDataFromCache().get();
                                } catch (InterruptedException | ExecutionException e) {
                                    Config.logError(e);
                                }

                                dorralorStorage.clearAllTempDir();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                // onPostExecute runs on the main thread, so the single-use camera
                                // tutorial is reset there and will show again.
                                MaterialShowcaseView.resetSingleUse(activityBase,
                                        ActivityCamera.TUTORIAL_ID);

                                // The spinner goes away and the toast shows only after every
                                // clearing step above has returned.
                                activityBase.dismissLoadingSpinner();
                                activityBase.showToast(R.string.generic_operation_done);
                            }
                        }.execute();
                    }
                }, new SimpleCallback() {

                    @Override
                    public void whenReady() {
                        // do nothing
                    }
                });

                return true;
            }
        });
    }
}
