/*
 * Builds the settings screen from XML preference resources and wires each entry to an action on
 * the host ActivityBase. onCreate looks up its services through Providers and builds a Google API
 * client for app invites, which onStart connects and onStop disconnects. Every onResume empties
 * the screen and rebuilds it: admin entries come first when the user's role is admin, then the
 * default entries, then the log-out entry is shown or hidden by login status. Clearing cache data
 * wipes the caches, stored preferences, image caches, request cache and temp files on a background
 * task, then logs out and resets the screen state on the main thread.
 */
package com.dorralor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.activities.ActivityCamera;
import com.dorralor.caching.MyPrivateDorralorCache;
import com.dorralor.caching.MyPublicDorralorCache;
import com.dorralor.caching.PrivateCompactDorralorCache;
import com.dorralor.caching.PublicCompactDorralorCache;
import com.dorralor.gcm.ExtGoogleCloudMessaging;
import com.dorralor.intents.EmailIntent;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.showcase.MaterialShowcaseView;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.social.FacebookHelper;
import com.dorralor.storage.DeviceRegistrationPreferences;
import com.dorralor.storage.DorralorPreferences;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.ui.actionbar.LoginStatus;

import ext.java.threading.SimpleCallback;

import java.util.concurrent.ExecutionException;

public class FragmentPreferences extends PreferenceFragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = FragmentPreferences.class.getSimpleName();
    /**
     * Request code given to startActivityForResult for the Google invite, so onActivityResult can
     * tell that result apart from any other.
     */
    private static final int REQUEST_INVITE = 12345;
    /**
     * Log-out entry, reassigned on every rebuild in addDefaultPreferences and then added to or
     * removed from preferenceCategory by refreshLoginMode.
     */
    private Preference logOut;
    /**
     * Support category that holds the log-out entry; like logOut, it stays null until
     * addDefaultPreferences has run once.
     */
    private PreferenceCategory preferenceCategory;
    private DorralorPreferences dorralorPreferences;
    private PublicCompactDorralorCache publicCompactDorralorCache;
    private PrivateCompactDorralorCache privateCompactDorralorCache;
    private MyPrivateDorralorCache myPrivateDorralorCache;
    private MyPublicDorralorCache myPublicDorralorCache;
    private ActivityBase activityBase;
    private DorralorStorage dorralorStorage;
    private DeviceRegistrationPreferences deviceRegistrationPreferences;
    private AsyncProxy asyncProxy;
    private ExtGoogleCloudMessaging extGoogleCloudMessaging;
    private AuthenticationProvider authenticationProvider;
    /**
     * Client with only the AppInvite API: built in onCreate, connected in onStart and disconnected
     * in onStop.
     */
    private GoogleApiClient googleApiClient;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an ActivityBase or this cast throws ClassCastException; every
        // later step reaches services, dialogs and navigation through it.
        activityBase = (ActivityBase) getActivity();
        asyncProxy = Providers.getAsyncProxy(activityBase);
        dorralorPreferences = Providers.getDorralorPreferenceManager(activityBase);
        authenticationProvider = Providers.getAuthenticationProvider(activityBase);

        activityBase.setTitle(activityBase.getString(R.string.title_activity_settings));
        dorralorStorage = Providers.getDorralorStorage(activityBase);
        publicCompactDorralorCache = Providers.getPublicCompactDorralorCache(activityBase);
        privateCompactDorralorCache = Providers.getPrivateCompactDorralorCache(activityBase);
        myPrivateDorralorCache = Providers.getMyPrivateDorralorCache(activityBase);
        myPublicDorralorCache = Providers.getMyPublicDorralorCache(activityBase);
        extGoogleCloudMessaging = Providers.getExtGoogleCloudMessaging(activityBase);
        deviceRegistrationPreferences = Providers.getDeviceRegistrationPreferences(activityBase);

        // Built once here rather than in onStart, so the same client is connected and disconnected
        // across repeated start and stop cycles.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(AppInvite.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityBase.setActionBarTitle(R.string.navigation_menu_settings);
        final PreferenceScreen preferenceScreen = getPreferenceScreen();
        if(preferenceScreen != null) {
            // Without this clear, each resume would append another copy of every entry, because
            // addPreferencesFromResource adds to whatever the screen already holds.
            preferenceScreen.removeAll();
        }
        // Only the admin role gets extra entries, and they are loaded before the defaults so they
        // appear above them; every other role gets the defaults alone.
        switch (authenticationProvider.getUserRole()) {
            case admin:
                addAdminPreferences();
                break;
        }
        addDefaultPreferences();
        // Must run after addDefaultPreferences, which assigns the preferenceCategory and logOut
        // fields this method uses.
        refreshLoginMode();
    }

    /**
     * Shows the log-out entry for any social login status other than LoggedOut by adding it to the
     * support category, and removes it otherwise.
     */
    private void refreshLoginMode() {
        if(authenticationProvider.getSocialLoginStatus().equals(LoginStatus.LoggedOut)) {
            preferenceCategory.removePreference(logOut);
        } else {
            preferenceCategory.addPreference(logOut);
        }
    }

    /**
     * Loads the admin XML and routes each admin entry to a navigator screen. Each listener returns
     * false, which by the Preference contract leaves the click unconsumed, unlike the default
     * entries, which return true.
     */
    private void addAdminPreferences() {
        addPreferencesFromResource(R.xml.preferences_admin);
        findPreference(getString(R.string.preference_key_admin)).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        activityBase.getNavigator().goToAdminWall();
                        return false;
                    }
                });
        findPreference(getString(R.string.preference_key_admin_login)).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The current session is ended before the admin login screen opens.
                        activityBase.logOut();
                        activityBase.getNavigator().goToAdminLogin();
                        return false;
                    }
                });
        findPreference(getString(R.string.preference_key_admin_unpublished)).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        activityBase.getNavigator().goToAdminUnpublished();
                        return false;
                    }
                });
        findPreference(getString(R.string.preference_key_admin_all_users)).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        activityBase.getNavigator().goToAdminAllUsers();
                        return false;
                    }
                });
    }

    /**
     * Loads the default XML and looks up each entry by its string key; every key must exist in
     * that XML, because each result is used below without a null check.
     */
    private void addDefaultPreferences() {
        addPreferencesFromResource(R.xml.preferences);
        // The cast requires the support key to name a PreferenceCategory in the XML.
        preferenceCategory = (PreferenceCategory) findPreference(getString(R.string.preference_key_support));
        final Preference rateApp = findPreference(getString(R.string.preference_key_rating));
        final Preference shareGeneric = findPreference(getString(R.string.preference_key_share_generic));
        final Preference shareFb = findPreference(getString(R.string.preference_key_share_fb));
        final Preference shareGp = findPreference(getString(R.string.preference_key_share_gp));
        final Preference devEmail = findPreference(getString(R.string.preference_key_dev_email));
        final CheckBoxPreference enableNotifications = (CheckBoxPreference) findPreference(getString(R.string.preference_key_notifications));
        final CheckBoxPreference enableAutomaticDownload = (CheckBoxPreference) findPreference(getString(R.string.preference_key_automatic_download));
        final Preference clearCacheData = findPreference(getString(R.string.preference_key_clear_cache_data));
        logOut = findPreference(getString(R.string.preference_key_logout));

        rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                activityBase.getNavigator().goToMarket();
                return true;
            }
        });
        shareGeneric.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Yields three lines of text: the invitation caption, the description, and the web
                // server URL.
                final String textToShare = String.format("%s\n%s\n%s", getString(R.string.invitation_caption),
                        getString(R.string.invitation_description), getString(R.string.web_server_url));
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                shareIntent.setType("text/plain");
                // Tracking happens before the share activity starts, so it counts the tap, not a
                // completed share.
                activityBase.getDorralorAnalytics().trackAppInvite("preferences", "generic");
                activityBase.startActivity(shareIntent);
                return true;
            }
        });
        shareFb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                activityBase.getDorralorAnalytics().trackAppInvite("preferences", "facebook");
                FacebookHelper.invite(activityBase);
                return true;
            }
        });
        shareGp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.about_google_share_summary))
                        .setMessage(getString(R.string.invite_by_google_message))
                        .setCustomImage(Uri.parse(getString(R.string.web_icon_url)))
                        .setCallToActionText(getString(R.string.generic_install))
                        .build();
                // Started from the fragment so the result returns to this fragment's
                // onActivityResult under REQUEST_INVITE.
                startActivityForResult(intent, REQUEST_INVITE);
                return true;
            }
        });
        devEmail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                new EmailIntent(activityBase).sendToDevelopers();
                return true;
            }
        });
        enableNotifications.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                // Only a Boolean value is stored; returning true still accepts any value, so the
                // checkbox keeps its new state either way.
                if (newValue instanceof Boolean) {
                    dorralorPreferences.setEnableNotifications((Boolean) newValue);
                }
                return true;
            }
        });
        enableAutomaticDownload.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                if (newValue instanceof Boolean) {
                    // Same rule as the notifications checkbox, applied to the automatic-download
                    // setting.
                    dorralorPreferences.setAutomaticDownload((Boolean) newValue);
                }
                return true;
            }
        });
        clearCacheData.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // The wipe runs only if the user confirms; the second callback is the cancel path.
                activityBase.showGenericConfirmationDialog(new SimpleCallback() {
                    @Override
                    public void whenReady() {
                        activityBase.showLoadingSpinner();

                        // The files and the request cache are cleared off the main thread, so the
                        // spinner shows meanwhile; the screen is reset once they are gone.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                publicCompactDorralorCache.clearAll();
                                privateCompactDorralorCache.clearAll();
                                myPrivateDorralorCache.clearAll();
                                myPublicDorralorCache.clearAll();
                                // The stored preferences are cleared as well; onPostExecute later
                                // sets both checkboxes back to checked on screen.
                                dorralorPreferences.clearAllPreferences();

                                final ImageLoader imageLoader = Providers.getImageLoader(activityBase);
                                imageLoader.clearDiskCache();
                                imageLoader.clearMemoryCache();
                                try {
                                    // get() blocks this background thread until the request cache
                                    // removal finishes, so the temp dir is cleared and
                                    // onPostExecute runs only after it; an interruption or failure
                                    // is logged and the wipe goes on.
                                    activityBase.getSpiceManager().removeAllDataFromCache().get();
                                } catch (InterruptedException | ExecutionException e) {
                                    Config.logError(e);
                                }
                                dorralorStorage.clearAllTempDir();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                activityBase.logOut();
                                // Resets the single-use camera tutorial so it can be shown again.
                                MaterialShowcaseView.resetSingleUse(activityBase, ActivityCamera.TUTORIAL_ID);
                                // Re-reads the login status after logOut so the log-out entry
                                // matches it.
                                refreshLoginMode();
                                // setChecked changes the checkbox without calling the change
                                // listeners above, so dorralorPreferences is not written by these
                                // two lines.
                                enableAutomaticDownload.setChecked(true);
                                enableNotifications.setChecked(true);

                                // The spinner shown in whenReady is dismissed only here, so it
                                // stays up for the whole wipe.
                                activityBase.dismissLoadingSpinner();
                                activityBase.showSnackBar(R.string.generic_operation_done);
                            }
                        }.execute();
                    }
                }, new SimpleCallback() {
                    @Override
                    public void whenReady() {
                        // nothing to do on cancel
                    }
                });
                return true;
            }
        });
        logOut.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                activityBase.getDorralorAnalytics().trackButtonLogout();
                // Asks asyncProxy to unregister the device using the registration data and the
                // messaging client; after that comes the local logout and the move to the gallery.
                asyncProxy.unRegisterDevice(deviceRegistrationPreferences, extGoogleCloudMessaging);
                activityBase.logOut();
                activityBase.getNavigator().goToGallery();
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Only the invite request code is handled; any other result just reaches the super call
        // and the debug log.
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
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Google API suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }
}
