/*
 * Shows an options list for a long-pressed gallery item and sends the chosen action to the
 * activity: edit, delete, send by email or show details. Admins see all four entries and other
 * users see only the first two, and the index of the chosen entry selects the action. The item is
 * looked up by adapter position when an option is picked. After a delete, the provider's ids are
 * refreshed before the thumbnail adapter is notified, so the grid rebinds against the updated
 * data.
 */
package com.dorralor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.social.AuthenticationProvider;

import ext.java.threading.Callback;

/**
 * Control the event when gallery long click item clicked
 */

public class GalleryItemDialogManager {

    private ActivityBase activityBase;
    private AuthenticationProvider authenticationProvider;
    private GalleryThumbnailAdapter galleryThumbnailAdapter;
    private CompactDorralorProvider compactDorralorProvider;

    public GalleryItemDialogManager(ActivityBase activityBase, AuthenticationProvider authenticationProvider,
                                    GalleryThumbnailAdapter galleryThumbnailAdapter,
                                    CompactDorralorProvider compactDorralorProvider) {
        this.activityBase = activityBase;
        this.authenticationProvider = authenticationProvider;
        this.galleryThumbnailAdapter = galleryThumbnailAdapter;
        this.compactDorralorProvider = compactDorralorProvider;
    }

    public void showDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityBase);

        builder.setTitle(activityBase.getString(R.string.generic_options));

        CharSequence[] options;
        // The order of these entries fixes the indexes used in the switch below; reordering one
        // without the other runs the wrong action.
        if (authenticationProvider.isAdmin()) {
            options = new CharSequence[]{
                    activityBase.getString(R.string.menu_edit),
                    activityBase.getString(R.string.menu_delete),
                    activityBase.getString(R.string.menu_send_via_mail),
                    activityBase.getString(R.string.menu_details)
            };
        } else {
            // Non-admins only get indexes 0 and 1, so the email and details cases are never
            // reached for them.
            options = new CharSequence[] {
                    activityBase.getString(R.string.menu_edit),
                    activityBase.getString(R.string.menu_delete)
            };
        }
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item is fetched when an option is clicked, not when the dialog opens, using
                // the position captured when the thumbnail was long-pressed.
                CompactPhrame compactPhrame = getCompactPhrame(position);

                switch (which) {
                    case 0:
                        goToEdit(compactPhrame);
                        break;

                    case 1:
                        delete(compactPhrame, position);
                        break;

                    case 2:
                        sendByEmail(compactPhrame);
                        break;

                    case 3:
                        details(compactPhrame);
                        break;
                }
            }
        });

        builder.show();
    }

    private CompactPhrame getCompactPhrame(int position) {
        return compactDorralorProvider.get(position);
    }

    private void delete(CompactPhrame compactPhrame, final int position) {
        activityBase.delete(compactPhrame, new Callback<Void>() {
            @Override
            public void whenReady(Void data) {
                // This runs only after the activity reports the delete as done; ids are refreshed
                // first because the rebinding that the notifications trigger reads items from the
                // provider.
                compactDorralorProvider.refreshIds();

                galleryThumbnailAdapter.notifyItemRemoved(position);
                // Rebinds every item from the removed position onward, because each holder's
                // long-click listener captured its old position. Without this, pressing an item
                // after the gap would act on its neighbour; for example, after deleting position
                // 2, the item that moved into slot 2 would still report 3.
                galleryThumbnailAdapter.notifyItemRangeChanged(position, compactDorralorProvider.getItemCount());
            }
        });
    }

    private void goToEdit(CompactPhrame compactPhrame) {
        activityBase.getNavigator().goToEditingAndWaitForResult(compactPhrame);
    }

    private void sendByEmail(CompactPhrame compactPhrame) {
        activityBase.sendByEmail(compactPhrame);
    }

    private void details(CompactPhrame compactPhrame) {
        activityBase.showDetails(compactPhrame);
    }
}
