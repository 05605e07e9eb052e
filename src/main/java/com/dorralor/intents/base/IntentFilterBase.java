package com.dorralor.intents.base;

import android.content.Context;
import android.content.Intent;

import com.dorralor.activities.ActivityBase;

/**
 * Wraps an Intent targeting a given activity class and gives typed access to its data.
 *
 * @param <T> Activity class that the Intent is passed to by {@link IntentFilterBase#startActivity()}.
 */
public abstract class IntentFilterBase<T extends ActivityBase> {

    private Intent intent;

    protected Context context;
    private Class<T> activityClass;

    /**
     * Created lazily on first access, so a wrapper built without an Intent gets one targeting
     * activityClass, and every later call returns that same instance.
     */
    public Intent getIntent() {
        if (intent == null) {
            intent = new Intent(context, activityClass);
        }

        return intent;
    }

    public IntentFilterBase(Context context, Class<T> clazz) {
        this.context = context;
        this.activityClass = clazz;
    }

    public IntentFilterBase(Context context, Class<T> clazz, Intent intent) {
        this.context = context;
        this.activityClass = clazz;
        this.intent = intent;
    }

    /**
     * Shortcut to start the wrapped intent as activity.
     */
    public void startActivity() {
        context.startActivity(getIntent());
    }

    /**
     * Puts the FLAG_ACTIVITY_NEW_TASK to the intent.
     */
    public void setNewTask() {
        // setFlags replaces all existing flags rather than adding to them, so any flag set earlier
        // on this intent is dropped.
        getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
