package com.dorralor.utils;

import android.content.Intent;

/**
 * A handler that returns false leaves the result for the other handlers.
 */
public interface IOnActivityResultHandler {
    /**
     * @return true when the result was for this handler and has been consumed
     */
    boolean handleResult(int requestCode, int resultCode, Intent data);
}
