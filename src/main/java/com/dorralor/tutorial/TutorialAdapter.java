/*
 * Supplies a state-saving fragment pager with tutorial pages, one per layout resource id, and
 * builds each page's fragment only when the pager asks for that index.
 */
package com.dorralor.tutorial;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

/**
 * Adapter for display application tutorial
 */

public class TutorialAdapter extends FragmentStatePagerAdapter {

    private int[] _tutorialLayoutPages;

    public TutorialAdapter(FragmentManager fm, int[] tutorialLayoutPages) {
        super(fm);
        _tutorialLayoutPages = tutorialLayoutPages;
    }

    @Override
    public Fragment getItem(int index) {
        return TutorialFragment.create(_tutorialLayoutPages[index]);
    }

    @Override
    public int getCount() {
        // The page count is the array length, so an empty array gives a pager with no pages.
        return _tutorialLayoutPages.length;
    }
}
