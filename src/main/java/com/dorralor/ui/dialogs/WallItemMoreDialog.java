/*
 * Builds a wall item's "more" menu on BaseSelectionDialog, adding entries in addItems according to
 * state. Report-to-developers is always added. Full screen is added when a CompactPhrame was
 * given, promote when the user is an admin, and delete when the current user owns or rephramed the
 * item. Delete first asks for confirmation through the activity, then calls
 * AsyncProxy.deletePhrame under a loading spinner. The dialog closes in both outcomes, and
 * onDeletePhrame runs only on success.
 */
package com.dorralor.ui.dialogs;

import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.EmailIntent;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.social.AuthenticationProvider;

import ext.java.threading.SimpleCallback;
import ext.java.utils.Ext;

import galtalia.entities.phrame.OnlinePhrame;

public class WallItemMoreDialog extends BaseSelectionDialog {
    protected ActivityBase activityBase;
    protected OnlinePhrame onlinePhrame;
    protected AsyncProxy asyncProxy;
    private final AuthenticationProvider authenticationProvider;
    private CompactPhrame compactPhrame;
    private Long currentUserId;
    private SimpleCallback onDeletePhrame;

    public WallItemMoreDialog(ActivityBase activityBase, OnlinePhrame onlinePhrame, CompactPhrame compactPhrame, Long currentUserId, SimpleCallback onDeletePhrame) {
        super(activityBase);
        this.activityBase = activityBase;
        this.onlinePhrame = onlinePhrame;
        this.compactPhrame = compactPhrame;
        this.currentUserId = currentUserId;
        this.onDeletePhrame = onDeletePhrame;
        // Both services come from Providers using the hosting activity rather than being passed
        // in.
        asyncProxy = Providers.getAsyncProxy(activityBase);
        authenticationProvider = Providers.getAuthenticationProvider(activityBase);
    }

    @Override
    protected void addItems() {
        addItemToDialog(activityBase.getString(R.string.more_option_report_to_developers), getReportToDevItemClick());
        // Full screen needs the CompactPhrame to open the online viewer, so the entry is omitted
        // when none was given.
        if (compactPhrame != null) {
            addItemToDialog(activityBase.getString(R.string.more_option_full_screen), getFullScreenItemClick());
        }
        if (authenticationProvider.isAdmin()) {
            addItemToDialog(activityBase.getString(R.string.more_option_promote), getPromotionItemClick());
        }
        // equals returns false when currentUserId is null, so a signed-out user sees no delete
        // entry here.
        if (onlinePhrame.getUserId().equals(currentUserId)) {
            addItemToDialog(activityBase.getString(R.string.more_option_delete), getDeleteItemClick());
        }
        // If the current user both owns and rephramed the item, both checks pass and two delete
        // entries are added; both delete by onlinePhrame.getId().
        if (Ext.equals(onlinePhrame.getRephramedUserId(), currentUserId)) {
            addItemToDialog(activityBase.getString(R.string.more_option_delete), getDeleteRephrameItemClick());
        }
    }

    private View.OnClickListener getPromotionItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates without dismissing this dialog, unlike the full-screen entry.
                activityBase.getNavigator().goToPromote(onlinePhrame.getId());
            }
        };
    }

    private View.OnClickListener getDeleteItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent until the user confirms in the activity's delete dialog,
                // whose callback starts the deletion.
                activityBase.showDeleteDialog(new SimpleCallback() {
                    @Override
                    public void whenReady() {
                        deletePhrameById(onlinePhrame.getId());
                    }
                });
            }
        };
    }

    private View.OnClickListener getDeleteRephrameItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityBase.showDeleteDialog(new SimpleCallback() {
                    @Override
                    public void whenReady() {
                        deletePhrameById(onlinePhrame.getId());
                    }
                });
            }
        };
    }

    private View.OnClickListener getFullScreenItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigating, so it does not stay over the viewer.
                if (compactPhrame != null && onlinePhrame != null) {
                    dismiss();
                    activityBase.getNavigator().goToOnlineViewer(onlinePhrame.getId(), compactPhrame);
                }
            }
        };
    }

    private View.OnClickListener getReportToDevItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a developer-report email carrying the item id; this dialog stays open.
                new EmailIntent(activityBase).reportToDevelopers(onlinePhrame.getId());
            }
        };
    }

    /**
     * Shows the spinner, then sends the delete request. Both listener paths hide the spinner and
     * dismiss. Failure also shows the generic error. Success then invokes onDeletePhrame if one
     * was supplied, so a null callback is allowed.
     */
    private void deletePhrameById(long phrameId) {
        activityBase.showLoadingSpinner();
        asyncProxy.deletePhrame(phrameId, new ApiRequestListener<Void>(activityBase.getNavigator()) {
            @Override
            public void onApiRequestFailure(SpiceException spiceException) {
                activityBase.dismissLoadingSpinner();
                activityBase.showGenericErrorMessage();
                dismiss();
            }

            @Override
            public void onRequestSuccess(Void aVoid) {
                activityBase.dismissLoadingSpinner();
                dismiss();
                if (onDeletePhrame != null) {
                    onDeletePhrame.whenReady();
                }
            }
        });
    }
}
