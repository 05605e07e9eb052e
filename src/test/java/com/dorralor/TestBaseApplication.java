package com.dorralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.dorralor.networking.robospice.MultitaskingGoogleSpiceService;
import com.dorralor.services.WallDownloadService;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

/**
 * The application under Robolectric, which picks it by this name. Robolectric answers a bind with
 * a null binder, where a device binds the app's own services and refuses the advertising-id
 * service when Google Play services is missing; the device's part is done here, before the app
 * starts.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        // The advertising-id action is made unbindable before super.onCreate(), because start-up
        // may already try that bind and would otherwise get Robolectric's null binder.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
        // The app's own services are registered only once the application has finished its own
        // onCreate().
        bindable(MultitaskingGoogleSpiceService.class);
        bindable(WallDownloadService.class);
    }

    /**
     * Creates the service through its lifecycle and hands its onBind() binder to any bind with an
     * equal explicit intent, so the bind reaches a working service.
     */
    private void bindable(Class<? extends Service> serviceClass) {
        ComponentName name = new ComponentName(this, serviceClass);
        Service service = Robolectric.setupService(serviceClass);
        Intent intent = new Intent(this, serviceClass);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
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
