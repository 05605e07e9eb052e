package com.dorralor.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Pop-in and pop-out of a view (scale and fade from its centre). A new call retargets the running
 * animation of the view, so repeating a call does not restart it.
 */
public class Animations
{
    private final long _duration;

    public Animations(Context context)
    {
        // The platform's short animation time, in ms.
        _duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Shows the view, growing it from nothing when it was hidden.
     */
    public void popUpEnterAnimation(View view)
    {
        // Only a hidden view starts from zero. A visible view, even one mid-exit, grows from its
        // current scale and alpha.
        if (view.getVisibility() != View.VISIBLE)
        {
            view.setScaleX(0f);
            view.setScaleY(0f);
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        // No end action is set, so the view stays visible at full size when this ends.
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(_duration)
                .setInterpolator(new OvershootInterpolator())
                .withEndAction(null);
    }

    /**
     * Shrinks the view to nothing, then hides it (GONE) and restores its scale and alpha.
     */
    public void popUpExitAnimation(final View view)
    {
        // A view stays VISIBLE while it shrinks, so a repeated call only retargets the running
        // exit.
        if (view.getVisibility() != View.VISIBLE)
            return;
        view.animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(_duration)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Full scale and alpha are restored here. The next enter sees GONE and
                        // starts from zero itself.
                        view.setVisibility(View.GONE);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setAlpha(1f);
                    }
                });
    }
}
