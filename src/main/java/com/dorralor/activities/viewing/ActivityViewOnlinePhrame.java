package com.dorralor.activities.viewing;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.intents.sharing.SharePublicPhrameIntent;

/**
 * Viewer of a downloaded online phrame; its floating button shares the phrame's link.
 */
public class ActivityViewOnlinePhrame extends ActivityViewCompactPhrame {

    private FloatingActionButton floatingActionButton;

    @Override
    protected void initFloatingButton() {
        // Asserted: hide and show use this field with no null check, so the layout must have the
        // button.
        floatingActionButton = (FloatingActionButton) findAndAssertViewById(R.id.floating_button);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFloatingButton();
            }
        });
    }

    @Override
    protected void hideFloatingButton() {
        floatingActionButton.hide();
    }

    @Override
    protected void showFloatingButton() {
        floatingActionButton.show();
    }

    /**
     * Shares the public link of the phrame.
     */
    public void onFloatingButton() {
        // The id comes from the intent; the share is tracked before the link is sent.
        Long onlinePhrameId = phrameIntentFilter.getOnlinePhrameId();
        getDorralorAnalytics().trackSharePublicPhrame(onlinePhrameId, "viewer");
        new SharePublicPhrameIntent(this, Providers.getWebRoutes(), onlinePhrameId).send();
    }
}
