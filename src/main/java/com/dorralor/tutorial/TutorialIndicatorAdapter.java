/*
 * Keeps a row of page-indicator images in step with a tutorial pager so that one image shows the
 * "on" resource and the one left behind is switched "off". The page position indexes the image
 * list directly, so images must be passed in page order, with one for each page. On each page
 * change the owning activity is told whether the last page is now showing.
 */
package com.dorralor.tutorial;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dorralor.activities.ActivityTutorial;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying the current tutorial page
 */

public class TutorialIndicatorAdapter extends ViewPager.SimpleOnPageChangeListener {

    private ActivityTutorial _activityTutorial;

    private List<ImageView> _pagesIndicators;
    private int _resIdIndicatorOn;
    private int _resIdIndicatorOff;

    private int _currentPosition;

    public TutorialIndicatorAdapter(ActivityTutorial activityTutorial,
                                    int resIdIndicatorOn, int resIdIndicatorOff,
                                    ImageView... images) {
        _activityTutorial = activityTutorial;
        _resIdIndicatorOn = resIdIndicatorOn;
        _resIdIndicatorOff = resIdIndicatorOff;

        _pagesIndicators = new ArrayList<>();
        for (ImageView image : images) {
            _pagesIndicators.add(image);
        }

        _currentPosition = 0;
    }

    /**
     * Needed once before paging, because show() does nothing when the position is unchanged, so
     * the first indicator would otherwise never be lit.
     */
    public void init() {
        ImageView startIndicator = _pagesIndicators.get(_currentPosition);
        startIndicator.setImageResource(_resIdIndicatorOn);
        startIndicator.invalidate();
    }

    public void show(int position) {
        if(_currentPosition != position) {
            ImageView oldIndicator = _pagesIndicators.get(_currentPosition);
            ImageView newIndicator = _pagesIndicators.get(position);

            oldIndicator.setImageResource(_resIdIndicatorOff);
            oldIndicator.invalidate();

            newIndicator.setImageResource(_resIdIndicatorOn);
            newIndicator.invalidate();

            _currentPosition = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
        show(position);
        // With four indicator images, only position 3 reports true.
        _activityTutorial.setLastPage(position == _pagesIndicators.size() - 1);
    }
}
