/*
 * Gives every screen shared plumbing: analytics hooks tied to the lifecycle, dispatch of activity
 * results to handlers, the camera permission check, device checks, view helpers, toasts and
 * snackbars, dialogs, actions on local phrames and login state. loadingSpinner and alertDialog
 * each hold at most one dialog: every show method dismisses the previous one first, and onDestroy
 * dismisses both. Subclasses call these helpers from their request listeners and click handlers.
 */
package com.dorralor.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralor.Config;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.analytics.DorralorAnalytics;
import com.dorralor.dialogs.TooltipDialogManager;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactPhrameHeader;
import com.dorralor.intents.EmailIntent;
import com.dorralor.listeners.InviteDialogClickListener;
import com.dorralor.navigation.ActivitiesNavigator;
import com.dorralor.navigation.BaseActivitiesNavigator;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.networking.robospice.MultitaskingGoogleSpiceService;
import com.dorralor.snackbars.RephramedSnackbar;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.ui.dialogs.AdminWallItemMoreDialog;
import com.dorralor.ui.dialogs.WallItemMoreDialog;
import com.dorralor.ui.dialogs.drivers.InviteTooltipDialog;
import com.dorralor.utils.CpuArch;
import com.dorralor.utils.IOnActivityResultHandler;
import com.dorralor.video.VideoImportManager;
import com.octo.android.robospice.SpiceManager;

import ext.java.threading.Callback;
import ext.java.threading.SimpleCallback;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import galtalia.entities.phrame.OnlinePhrame;

/**
 * Base of every screen: the navigator and the network requests' SpiceManager exist before a
 * subclass's onCreate runs; the manager runs while the activity is started. Results of started
 * activities go to the registered handlers first.
 */
public class ActivityBase extends AppCompatActivity implements IActivityBase {

    /**
     * Used both when asking for permissions and to recognise the answer;
     * onRequestPermissionsResult ignores any other code.
     */
    public static final int REQUEST_CAMERA_PERMISSIONS = 4111;

    /**
     * Asked as one batch: if any of these is missing, all three are requested together.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    protected final BaseActivitiesNavigator navigator = new ActivitiesNavigator(this);

    private final SpiceManager spiceManager = new SpiceManager(MultitaskingGoogleSpiceService.class);
    /**
     * A LinkedHashSet asks handlers in registration order and ignores a handler registered twice.
     */
    private final Set<IOnActivityResultHandler> onActivityResultHandlers = new LinkedHashSet<IOnActivityResultHandler>();
    /**
     * Created lazily by getVideoImportManager.
     */
    private VideoImportManager videoImportManager;
    private ProgressDialog loadingSpinner;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics are set up on every creation, before the up arrow and before the subclass sets
        // its layout.
        getDorralorAnalytics().setUp();
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Screens below another show the up arrow; a screen without it overrides this.
     */
    protected void setDisplayHomeAsUpEnabled() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics track the resumed period: started here in onResume and stopped in onPause
        // before super.
        getDorralorAnalytics().onStart();
    }

    @Override
    protected void onPause() {
        getDorralorAnalytics().onStop();
        super.onPause();
    }

    @Override
    protected void onStop() {
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        dismissLoadingSpinner();
        dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, so it returns to whatever screen is below instead of a fixed
        // parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BaseActivitiesNavigator getNavigator() {
        return navigator;
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public DorralorAnalytics getDorralorAnalytics() {
        return Providers.getDorralorAnalytics(this);
    }

    public VideoImportManager getVideoImportManager() {
        // Created on first use, then reused for the life of this activity.
        if (videoImportManager == null)
            videoImportManager = new VideoImportManager(this);
        return videoImportManager;
    }

    //region activity results and permissions

    public void addOnActivityResultHandler(IOnActivityResultHandler handler) {
        onActivityResultHandlers.add(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterates a copy, so a handler can register more handlers during dispatch without a
        // ConcurrentModificationException. The first handler that returns true consumes the
        // result. Example: with A then B registered, if A returns true, B is never asked.
        for (IOnActivityResultHandler handler : new ArrayList<IOnActivityResultHandler>(onActivityResultHandlers)) {
            if (handler.handleResult(requestCode, resultCode, data))
                return;
        }
    }

    /**
     * The camera screen also reads the location and writes the gallery, so all three are asked.
     */
    public void checkPermissionsAndGoToCamera() {
        for (String permission : CAMERA_PERMISSIONS) {
            // One missing permission is enough to request all three; the camera opens only once
            // every one is granted, here or in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSIONS);
                return;
            }
        }
        navigator.goToCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to super.
        if (requestCode != REQUEST_CAMERA_PERMISSIONS)
            return;
        for (int result : grantResults) {
            // Any denial shows the message and the camera does not open.
            if (result != PackageManager.PERMISSION_GRANTED) {
                showSnackBar(R.string.camera_permissions_required);
                return;
            }
        }
        // An empty grantResults means the request was interrupted; the loop then finds no denial,
        // so this check keeps the camera from opening.
        if (grantResults.length > 0)
            navigator.goToCamera();
    }

    //endregion

    //region device

    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Uploading encodes a video: with MediaCodec from Android 5, below it with the bundled ffmpeg,
     * which exists for ARM processors only.
     */
    public boolean deviceCanUpload() {
        // Example: a device on API 19 passes only if CpuArch reports a known architecture; any
        // device on API 21 or later passes whatever its CPU.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || CpuArch.get.type() != CpuArch.Unknown;
    }

    public void hideSystemUI() {
        // Immersive sticky full screen: the status and navigation bars hide and come back only
        // briefly on a swipe, and the layout flags keep the content laid out as if they were
        // hidden, so it does not jump.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //endregion

    //region views

    public View findAndAssertViewById(int id) {
        View view = findViewById(id);
        // Fails fast with the resource entry name, so a layout without this view is reported by
        // name instead of by a later NullPointerException.
        if (view == null)
            throw new IllegalStateException("View not found: " + getResources().getResourceEntryName(id));
        return view;
    }

    public TextView findTextViewById(int id) {
        // Returns null when the id is absent; only findAndAssertViewById throws.
        return (TextView) findViewById(id);
    }

    /**
     * Runs the callback once the view has been laid out (at once when it already has).
     */
    public void onDrawFinish(final View view, final Callback<View> callback) {
        // Both sides must be positive; a view measured with zero width or height keeps waiting.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            callback.whenReady(view);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    // The listener removes itself before the callback, so the callback runs once
                    // even though global layout fires on every later pass.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    callback.whenReady(view);
                }
            }
        });
    }

    public void doAfter(int milliseconds, Runnable runnable) {
        // new Handler() binds to the calling thread's looper, so the runnable runs on that thread,
        // normally the UI thread.
        new Handler().postDelayed(runnable, milliseconds);
    }

    public void setActionBarTitle(int titleId) {
        setActionBarTitle(getString(titleId));
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Without a support action bar the title goes to the window instead.
        if (actionBar != null)
            actionBar.setTitle(title);
        else
            setTitle(title);
    }

    //endregion

    //region messages

    public void showToast(int messageId) {
        showToast(messageId, Toast.LENGTH_SHORT);
    }

    public void showToast(int messageId, int duration) {
        Toast.makeText(this, messageId, duration).show();
    }

    public void showToastOnUiThread(final int messageId) {
        // Lets background callbacks show a toast; on the UI thread runOnUiThread runs the runnable
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(messageId);
            }
        });
    }

    public void showSnackBar(int messageId) {
        showSnackBar(getString(messageId));
    }

    public void showSnackBar(String message) {
        Snackbar.make(getSnackBarParent(), message, Snackbar.LENGTH_LONG).show();
    }

    private View getSnackBarParent() {
        View coordinatorLayout = findViewById(R.id.coordinator_layout);
        // Prefers the screen's coordinator layout and falls back to the window's content root when
        // the layout has none.
        return coordinatorLayout != null ? coordinatorLayout : findViewById(android.R.id.content);
    }

    public void showGenericErrorMessage() {
        showToast(R.string.generic_error_message);
    }

    public void showNetworkErrorMessage() {
        showToast(R.string.network_error_message);
    }

    public void showLoginErrorMessage() {
        showToast(R.string.login_error);
    }

    public void showSlowDownMessage() {
        showToast(R.string.slow_down_message);
    }

    public void showLoadingSpinner() {
        showLoadingSpinner(false, null);
    }

    public void showLoadingSpinner(boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        // A second call replaces the dialog instead of stacking another one whose reference would
        // be lost.
        dismissLoadingSpinner();
        // Indeterminate; from showLoadingSpinner() it is not cancelable, so back does not close
        // it.
        loadingSpinner = ProgressDialog.show(this, null, getString(R.string.generic_loading), true, cancelable, onCancel);
    }

    public void dismissLoadingSpinner() {
        if (loadingSpinner != null) {
            if (loadingSpinner.isShowing())
                loadingSpinner.dismiss();
            // Cleared even when it was not showing, so a later dismiss does nothing.
            loadingSpinner = null;
        }
    }

    //endregion

    //region dialogs

    public void dismissAlertDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
            alertDialog = null;
        }
    }

    private void showAlertDialog(int messageId, int confirmId, final SimpleCallback onConfirm, int cancelId,
                                 final SimpleCallback onCancel, final SimpleCallback onDismiss) {
        // The previous alert is dismissed and the field keeps the new one, so onDestroy can close
        // it.
        dismissAlertDialog();
        alertDialog = new AlertDialog.Builder(this)
                .setMessage(messageId)
                .setPositiveButton(confirmId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onConfirm is called without a null check, so callers pass one; onCancel
                        // and onDismiss may be null.
                        onConfirm.whenReady();
                    }
                })
                .setNegativeButton(cancelId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null)
                            onCancel.whenReady();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Also runs after either button, because a builder button closes the
                        // dialog, which fires the dismiss listener.
                        if (onDismiss != null)
                            onDismiss.whenReady();
                    }
                })
                .show();
    }

    public void showGenericConfirmationDialog(SimpleCallback onConfirm, SimpleCallback onCancel) {
        showAlertDialog(R.string.generic_confirmation_message, R.string.generic_confirm, onConfirm, R.string.generic_cancel, onCancel, null);
    }

    /**
     * Asks before discarding what the camera recorded.
     */
    public void showGenericCancelDialog(SimpleCallback onConfirm, SimpleCallback onCancel) {
        showAlertDialog(R.string.discard_recording_message, R.string.generic_confirm, onConfirm, R.string.generic_cancel, onCancel, null);
    }

    public void showExitWithoutSavingDialog(SimpleCallback onExit, SimpleCallback onStay, SimpleCallback onDismiss) {
        showAlertDialog(R.string.exit_without_saving_message, R.string.generic_confirm, onExit, R.string.generic_cancel, onStay, onDismiss);
    }

    public void showDeleteDialog(SimpleCallback onConfirm) {
        showAlertDialog(R.string.delete_phrame_message, R.string.menu_delete, onConfirm, R.string.generic_cancel, null, null);
    }

    public void showMoreOptionsDialog(OnlinePhrame onlinePhrame, CompactPhrame compactPhrame, Long userId, SimpleCallback onDelete) {
        // Admins get the dialog with admin actions, others the regular one; both take the same
        // arguments.
        if (getAuthenticationProvider().isAdmin())
            new AdminWallItemMoreDialog(this, onlinePhrame, compactPhrame, userId, onDelete).show();
        else
            new WallItemMoreDialog(this, onlinePhrame, compactPhrame, userId, onDelete).show();
    }

    public void showRephrameSnackBar(AsyncProxy asyncProxy, OnlinePhrame onlinePhrame) {
        // Casts the coordinator view directly, so unlike showSnackBar there is no fallback to the
        // content root.
        new RephramedSnackbar(this, asyncProxy, (CoordinatorLayout) findViewById(R.id.coordinator_layout)).show(onlinePhrame);
    }

    public void showInviteDriveDialog() {
        TooltipDialogManager inviteDialogManager = Providers.getInviteDriverDialogManager(this);
        // The manager decides whether the invite tooltip is due; when it is not, nothing shows.
        if (inviteDialogManager.isToShow())
            new InviteTooltipDialog(this, new InviteDialogClickListener(this, inviteDialogManager)).show();
    }

    //endregion

    //region local phrames

    public void delete(final CompactPhrame compactPhrame, final Callback<Void> onDeleted) {
        showDeleteDialog(new SimpleCallback() {
            @Override
            public void whenReady() {
                // Runs only after confirmation; if delete returns false, the generic error shows
                // and onDeleted is not called.
                if (compactPhrame.delete())
                    onDeleted.whenReady(null);
                else
                    showGenericErrorMessage();
            }
        });
    }

    public void sendByEmail(CompactPhrame compactPhrame) {
        try {
            new EmailIntent(this).sendPhrame(compactPhrame);
        } catch (IOException e) {
            // A failure to build the mail is logged and tracked before the user sees the generic
            // error.
            trackError(ActivityBase.class, "Unable to mail a phrame", e);
            showGenericErrorMessage();
        }
    }

    public void showDetails(CompactPhrame compactPhrame) {
        CompactPhrameHeader header = compactPhrame.getHeader();
        // A header without a size shows 0 by 0; otherwise its width and height fill those places.
        String details = getString(R.string.phrame_details,
                DateFormat.getDateTimeInstance().format(compactPhrame.getDate()),
                header.size == null ? 0 : header.size.width, header.size == null ? 0 : header.size.height,
                compactPhrame.numOfFrames(), header.version, header.deviceName, header.deviceOs,
                header.latitude, header.longitude);
        // Shares the alertDialog slot, so it replaces any open confirmation dialog.
        dismissAlertDialog();
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.menu_details)
                .setMessage(details)
                .setPositiveButton(R.string.generic_ok, null)
                .show();
    }

    //endregion

    //region login

    private AuthenticationProvider getAuthenticationProvider() {
        return Providers.getAuthenticationProvider(this);
    }

    public boolean isLogged() {
        return getAuthenticationProvider().isLogged();
    }

    /**
     * When logged out, a message offers the login.
     */
    public boolean isLoggedInAndShowMessage() {
        if (isLogged())
            return true;
        // The action starts login for a result, which comes back to this screen's
        // onActivityResult.
        Snackbar.make(getSnackBarParent(), R.string.login_required_message, Snackbar.LENGTH_LONG)
                .setAction(R.string.generic_login, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigator.goToActivityLoginForResult();
                    }
                })
                .show();
        // Returns false at once, whether or not the user then taps the login action.
        return false;
    }

    public void checkLoggedAndGoToCommentsActivity(OnlinePhrame onlinePhrame) {
        if (isLoggedInAndShowMessage())
            navigator.goToActivityComments(onlinePhrame.getId());
    }

    /**
     * Forgets the session and what was cached for it.
     */
    public void logOut() {
        getAuthenticationProvider().logOut();
        // Clears every cached response, so data fetched for the old session is not served to the
        // next one.
        spiceManager.removeAllDataFromCache();
    }

    public void invalidateWallCache() {
        // Removes only the cached responses of type OnlinePhrame[], the wall's list.
        spiceManager.removeDataFromCache(OnlinePhrame[].class);
    }

    //endregion

    public void trackError(Class<?> origin, String message, Exception exception) {
        // Logs with the origin's simple class name as a prefix, then sends the exception to
        // analytics.
        Config.logError(origin.getSimpleName() + ": " + message, exception);
        getDorralorAnalytics().trackError(exception);
    }
}
