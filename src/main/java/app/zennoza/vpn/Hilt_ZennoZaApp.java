package app.zennoza.vpn;

import android.app.Application;

import app.entry.ServiceLink;

import dagger.hilt.internal.GeneratedComponentManager;

import xa.AppComponentHolder;

/**
 * Base of the Application: holds the app-wide component and injects the Application's fields
 * before its onCreate body runs.
 */
public abstract class Hilt_ZennoZaApp extends Application implements GeneratedComponentManager<Object> {
    private boolean injected = false;

    /**
     * Created with the instance, so the cast requires every concrete subclass to be ZennoZaApp.
     */
    private final AppComponentHolder componentManager = new AppComponentHolder((ZennoZaApp) this);

    public final AppComponentHolder componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injecting before super.onCreate means fields are set once the subclass's super.onCreate
        // call returns.
        hiltInternalInject();
        super.onCreate();
    }

    protected void hiltInternalInject() {
        // The flag makes injection run once even if this is called again.
        if (!injected) {
            injected = true;
            ((ServiceLink) generatedComponent()).injectZennoZaApp((ZennoZaApp) this);
        }
    }
}
