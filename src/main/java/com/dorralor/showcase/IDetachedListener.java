/*
 * Callback told when a showcase view is detached, and whether it was dismissed.
 */
package com.dorralor.showcase;

public interface IDetachedListener {
    void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed);
}
