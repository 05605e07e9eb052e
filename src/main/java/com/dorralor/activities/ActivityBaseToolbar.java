/*
 * Each time a layout is set, looks up the toolbar in it and installs it as the support action bar
 * with the up arrow shown, and slides the toolbar container out of view or back on request.
 */
package com.dorralor.activities;

import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;

import com.dorralor.R;

public class ActivityBaseToolbar extends ActivityBase
{
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;

    @Override
    public void setContentView(@LayoutRes int layoutResID)
    {
        super.setContentView(layoutResID);
        initActionBar();
    }

    private void initActionBar()
    {
        this.appBarLayout = (AppBarLayout) this.findViewById(R.id.dorralor_toolbar_container);
        toolbar = (Toolbar) this.findViewById(R.id.dorralor_toolbar);
        // Layouts without this id leave the support action bar untouched.
        if (toolbar != null)
        {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideToolbar()
    {
        // Translating by minus the current height moves the container just past its own top. For
        // example, 56 px gives -56. showToolbar returns it to 0.
        int appBarLayoutHeight = this.appBarLayout.getHeight();
        this.appBarLayout.animate().translationY(-appBarLayoutHeight);
    }

    public void showToolbar()
    {
        this.appBarLayout.animate().translationY(0);
    }
}
