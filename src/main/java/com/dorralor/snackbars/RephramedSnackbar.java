/*
 * Shows a snackbar announcing a rephrame of an OnlinePhrame and sends the rephrame request through
 * AsyncProxy from a DelayedRunnable, so the snackbar's cancel action can drop the request before
 * it runs. Without a CoordinatorLayout it shows a toast instead and sends the request at once.
 * Request results are only logged and never shown to the user.
 */
package com.dorralor.snackbars;

import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Config;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.java.utils.DelayedRunnable;

import galtalia.entities.phrame.OnlinePhrame;

public class RephramedSnackbar {

    /**
     * Text resource used for both the snackbar and the fallback toast.
     */
    @StringRes
    int stringId = R.string.rephrame_post_on_wall;

    /**
     * Set to -1 to show the snackbar without a cancel action; then nothing can stop the pending
     * rephrame.
     */
    @StringRes
    int actionTitleId = R.string.generic_cancel;

    private ActivityBase activityBase;
    private AsyncProxy asyncProxy;
    private CoordinatorLayout coordinatorLayoutView;


    public RephramedSnackbar(ActivityBase activityBase, AsyncProxy asyncProxy, CoordinatorLayout coordinatorLayoutView) {
        this.activityBase = activityBase;
        this.asyncProxy = asyncProxy;
        this.coordinatorLayoutView = coordinatorLayoutView;
    }

    public void show(final OnlinePhrame onlinePhrame) {

        if (coordinatorLayoutView != null) {
            Snackbar snackbar = Snackbar.make(coordinatorLayoutView,
                    activityBase.getString(stringId),
                    Snackbar.LENGTH_LONG);

            // Wrapping the request lets the action's cancel() drop it if the action is pressed
            // before runAfterDelay fires.
            final DelayedRunnable delayedRunnable = new DelayedRunnable(4000) {
                @Override
                public void runAfterDelay() {
                    rephrame(onlinePhrame.getId());
                    Config.logDebug("Rephrame process done!");
                }
            };

            if (actionTitleId != -1) {
                snackbar.setAction(actionTitleId, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delayedRunnable.cancel();
                        Config.logDebug("Rephrame process cancelled!");
                    }
                });
            }
            // Starts the pending request; it is started even when no cancel action was attached.
            delayedRunnable.run();
            snackbar.show();
        } else {
            Config.logError("Unable to set snack bar, probably missing layout");
            Toast.makeText(activityBase, stringId, Toast.LENGTH_SHORT).show();
            // With no snackbar there is no cancel, so the rephrame the toast announces is sent now.
            rephrame(onlinePhrame.getId());
        }

    }


    /**
     * Sends the rephrame for the given id; failure and success are only logged, so the caller gets
     * no signal either way.
     */
    private void rephrame(long phrameId) {
        asyncProxy.rephrame(phrameId, new ApiRequestListener<OnlinePhrame>(activityBase.getNavigator()) {
            @Override
            public void onApiRequestFailure(SpiceException e) {
                Config.logError("Rephrame process network error");
            }

            @Override
            public void onRequestSuccess(OnlinePhrame result) {
                Config.logDebug("Rephrame process network done!");
            }
        });
    }

}
