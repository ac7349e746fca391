/*
 * Base VpnService that sets up dependency injection. It lazily creates one
 * VpnServiceComponentHolder for each service instance. In onCreate it has that holder's component
 * inject the service before the platform onCreate runs. inject casts this to ZennoZaVpnService, so
 * any other subclass fails there with ClassCastException.
 */
package app.zennoza.vpn.vpn.service;

import android.net.VpnService;

import xa.VpnServiceComponentHolder;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ZennoZaVpnService extends VpnService implements GeneratedComponentManager {


    private volatile VpnServiceComponentHolder componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;


    public GeneratedComponentManager componentManager() {
        return componentManagerInternal();
    }

    public final VpnServiceComponentHolder componentManagerInternal() {
        // Double-checked locking on the volatile field: concurrent callers all get the same
        // holder, and it is created only once.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    public VpnServiceComponentHolder createComponentManager() {
        return new VpnServiceComponentHolder(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManagerInternal().generatedComponent();
    }

    public void inject() {
        // The flag makes injection happen at most once, even if inject is called again.
        if (!injected) {
            injected = true;
            ((ZennoZaVpnService_GeneratedInjector) generatedComponent()).injectZennoZaVpnService((ZennoZaVpnService) this);
        }
    }

    @Override
    public void onCreate() {
        // Injecting first means the injected fields are already set when super.onCreate and later
        // lifecycle callbacks run.
        inject();
        super.onCreate();
    }
}
