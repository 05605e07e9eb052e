/*
 * Contract for showcase animations: fading a view in or out over a duration with start or end
 * callbacks, and moving a showcase's target to a point.
 */
package com.dorralor.showcase;

import android.graphics.Point;
import android.view.View;

public interface IAnimationFactory {
    void fadeInView(View target, long duration, AnimationStartListener listener);
    void fadeOutView(View target, long duration, AnimationEndListener listener);
    void animateTargetToPoint(MaterialShowcaseView showcaseView, Point point);

    interface AnimationStartListener {
        void onAnimationStart();
    }

    interface AnimationEndListener {
        void onAnimationEnd();
    }
}
