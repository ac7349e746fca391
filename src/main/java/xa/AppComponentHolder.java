package xa;

import app.zennoza.vpn.ZennoZaApp;

import t0.q_2;

import app.ui2.SingletonComponentImpl;

import za.GeneratedComponentManager;

public final class AppComponentHolder implements GeneratedComponentManager {
    public volatile SingletonComponentImpl component;
    public final q_2 appModule;
    public final Object lock = new Object();

    public AppComponentHolder(q_2 appModule) {
        this.appModule = appModule;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked lock: component is volatile, so a thread never sees a partly built
        // instance.
        if (this.component == null) {
            synchronized (this.lock) {
                // Checked again under the lock so only one component is ever built.
                if (this.component == null) {
                    q_2 module = this.appModule;
                    this.component = new SingletonComponentImpl(new fa.h_2((ZennoZaApp) module.d, false));
                }
            }
        }
        return this.component;
    }
}
