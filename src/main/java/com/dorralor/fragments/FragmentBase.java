package com.dorralor.fragments;

import android.app.Fragment;
import android.content.Intent;

import com.dorralor.activities.ActivityBase;
import com.dorralor.utils.IOnActivityResultHandler;

/**
 * A framework fragment hosted by an ActivityBase; a subclass that registers itself with
 * addOnActivityResultHandler gets the activity's results through handleResult.
 */
public class FragmentBase extends Fragment implements IOnActivityResultHandler {

    public ActivityBase getActivityBase() {
        // Null while the fragment is not attached. A host that is not an ActivityBase throws
        // ClassCastException.
        return (ActivityBase) getActivity();
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled by default; subclasses return true for results they consume.
        return false;
    }
}
