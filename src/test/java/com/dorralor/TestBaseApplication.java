package com.dorralor;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The application under Robolectric, which picks it by this name. Robolectric answers a bind to
 * the advertising-id service with a null binder, where a device without Google Play services
 * refuses it; the device's part is to refuse it, before the app starts.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
