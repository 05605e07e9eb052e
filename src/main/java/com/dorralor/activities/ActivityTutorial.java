package com.dorralor.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorralor.Providers;
import com.dorralor.R;
import com.dorralor.tutorial.TutorialAdapter;
import com.dorralor.tutorial.TutorialIndicatorAdapter;

/**
 * Pages of the first-run tutorial with a dot per page; "next" turns to "done" on the last page,
 * and done stores the tutorial as shown.
 */
public class ActivityTutorial extends ActivityBase {

    /**
     * One page per layout, in display order; the three indicator views below must match this
     * count.
     */
    private static final int[] PAGES = {
            R.layout.tutorial_page_record,
            R.layout.tutorial_page_view,
            R.layout.tutorial_page_share
    };

    private ViewPager viewPager;
    private Button nextButton;
    /**
     * Changed only through setLastPage; until the indicator adapter reports the last page, "next"
     * advances.
     */
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        viewPager = (ViewPager) findAndAssertViewById(R.id.tutorial_pager);
        nextButton = (Button) findAndAssertViewById(R.id.tutorial_next);

        viewPager.setAdapter(new TutorialAdapter(getFragmentManager(), PAGES));

        TutorialIndicatorAdapter indicatorAdapter = new TutorialIndicatorAdapter(this,
                R.drawable.tutorial_indicator_on, R.drawable.tutorial_indicator_off,
                (ImageView) findAndAssertViewById(R.id.tutorial_indicator_1),
                (ImageView) findAndAssertViewById(R.id.tutorial_indicator_2),
                (ImageView) findAndAssertViewById(R.id.tutorial_indicator_3));
        indicatorAdapter.init();
        viewPager.addOnPageChangeListener(indicatorAdapter);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off the last page this moves one page forward; on it the same button finishes
                // the tutorial.
                if (lastPage)
                    done();
                else
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    /**
     * Called by TutorialIndicatorAdapter on every page change.
     */
    public void setLastPage(boolean isLastPage) {
        lastPage = isLastPage;
        // The label follows the page, so the button reads "done" exactly when a click calls
        // done().
        nextButton.setText(isLastPage ? R.string.generic_done : R.string.tutorial_next);
    }

    private void done() {
        // Stored before finishing, so the tutorial is not shown again on the next start.
        Providers.getDorralorPreferenceManager(this).saveTutorialToShow(false);
        finish();
    }
}
