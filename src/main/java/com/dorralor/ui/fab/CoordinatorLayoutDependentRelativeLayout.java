/*
 * Adds nothing to RelativeLayout except the DefaultBehavior annotation, so when placed directly in
 * a CoordinatorLayout it gets MoveUpwardBehavior without declaring a behavior in XML. Each
 * constructor just passes through to the matching RelativeLayout one.
 */
package com.dorralor.ui.fab;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

@CoordinatorLayout.DefaultBehavior(MoveUpwardBehavior.class)
public class CoordinatorLayoutDependentRelativeLayout extends RelativeLayout {

    public CoordinatorLayoutDependentRelativeLayout(Context context) {
        super(context);
    }

    public CoordinatorLayoutDependentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayoutDependentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
