/*
 * Creates the app-wide SingletonComponentImpl from an ApplicationContextModule wrapping
 * application on the first generatedComponent call, and returns that same instance afterwards.
 */
package xa;

import app.zennoza.vpn.ZennoZaApp;


import app.ui2.SingletonComponentImpl;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public final class AppComponentHolder implements GeneratedComponentManager<Object> {
    /**
     * volatile so a thread reading it outside the lock sees a fully built component.
     */
    public volatile SingletonComponentImpl component;
    public final ZennoZaApp application;
    public final Object lock = new Object();

    public AppComponentHolder(ZennoZaApp application) {
        this.application = application;
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                // Rechecked under lock so threads that both passed the first null check build only
                // one component.
                if (this.component == null) {
                    this.component = new SingletonComponentImpl(new ApplicationContextModule(this.application));
                }
            }
        }
        return this.component;
    }
}
