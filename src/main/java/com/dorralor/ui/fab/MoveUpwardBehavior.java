/*
 * The behavior tracks each Snackbar layout in the same coordinator. On every change it shifts the
 * child up, and on removal it puts the child back in place.
 */
package com.dorralor.ui.fab;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keeps a layout above a showing Snackbar: it moves up by the part of the Snackbar on screen.
 */
public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<RelativeLayout> {

    public MoveUpwardBehavior() {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        // The Snackbar's top edge, relative to its laid-out position. With a height of 48, a
        // translation of 48 (hidden) gives 0, and a translation of 0 gives -48. The min keeps the
        // child from moving down.
        child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        // Clears any shift left after the Snackbar is gone.
        child.setTranslationY(0);
    }
}
