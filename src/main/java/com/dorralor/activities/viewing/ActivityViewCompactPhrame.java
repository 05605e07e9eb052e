package com.dorralor.activities.viewing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.intents.PhrameIntentFilter;
import com.dorralor.ui.widget.ActionBarManager;
import com.dorralor.viewer.OnFlingTouchListener;
import com.dorralor.viewer.OnSingleTouchListener;
import com.dorralor.viewer.PhrameView;

import ext.java.entities.ResizeMode;

/**
 * Full-screen viewer of a phrame file (a file uri, or an octet-stream content uri). A tap hides
 * or shows the action bar and the floating button. Subclasses pick the layout, the floating
 * button and the menu through the hooks below.
 */
public class ActivityViewCompactPhrame extends ActivityBase {

    protected PhrameIntentFilter phrameIntentFilter;
    protected CompactPhrame compactPhrame;

    private PhrameView phrameView;
    private ActionBarManager actionBarManager;
    private boolean barsHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phrameIntentFilter = new PhrameIntentFilter(getIntent(), this);
        compactPhrame = phrameIntentFilter.getCompactPhrameFile();
        // No readable phrame: the error screen opens and this one finishes, returning before any
        // view is set or touched.
        if (compactPhrame == null) {
            navigator.goToActivityError();
            finish();
            return;
        }

        // The subclass layout must contain phrame_view, or the assert below fails.
        setContentView(getLayout());
        actionBarManager = new ActionBarManager(this);

        phrameView = (PhrameView) findAndAssertViewById(R.id.phrame_view);
        phrameView.setPhrame(compactPhrame, ResizeMode.SCALE_CENTER);
        phrameView.setOnSingleTouchListener(new OnSingleTouchListener() {
            @Override
            public boolean onSingleTouch(MotionEvent e) {
                toggleBars();
                return true;
            }
        });
        phrameView.setOnFlingTouchListener(new OnFlingTouchListener() {
            @Override
            public boolean onFling(MotionEvent e) {
                // A fling only shows a message; it does not change the phrame.
                showSlowDownMessage();
                return true;
            }
        });

        initFloatingButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void toggleBars() {
        // Without an action bar nothing toggles, so barsHidden and the floating button stay in
        // step with the bar.
        if (getSupportActionBar() == null)
            return;
        actionBarManager.toggleActionBar();
        // Mirrors the action bar, which starts shown, so the first tap hides both.
        barsHidden = !barsHidden;
        if (barsHidden)
            hideFloatingButton();
        else
            showFloatingButton();
    }

    //region hooks

    protected int getLayout() {
        return R.layout.activity_fullscreen_phrame_online_view;
    }

    /**
     * The plain viewer has no action for the layout's floating button.
     */
    protected void initFloatingButton() {
        // Plain lookup, not an assert: a layout without the button is allowed here.
        View floatingButton = findViewById(R.id.floating_button);
        if (floatingButton != null)
            floatingButton.setVisibility(View.GONE);
    }

    /**
     * Empty: the plain viewer's button is already gone.
     */
    protected void hideFloatingButton() {
    }

    protected void showFloatingButton() {
    }

    protected void inflateMenu(Menu menu) {
    }

    //endregion
}
