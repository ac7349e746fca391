/*
 * Builds a VpnServiceInjector for service on the first generatedComponent call and keeps it for
 * later calls. The injector is built from the SingletonComponentImpl reached through the service's
 * Application, which must itself be a GeneratedComponentManager.
 */
package xa;

import android.app.Application;

import app.zennoza.vpn.vpn.service.Hilt_ZennoZaVpnService;

import app.ui2.SingletonComponentImpl;
import app.ui2.VpnServiceInjector;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public final class VpnServiceComponentHolder implements GeneratedComponentManager<Object> {
    public final Hilt_ZennoZaVpnService service;
    public VpnServiceInjector component;

    public VpnServiceComponentHolder(Hilt_ZennoZaVpnService service) {
        this.service = service;
    }

    private VpnServiceInjector createComponent() {
        Application application = this.service.getApplication();
        // Precondition: an Application that is not a GeneratedComponentManager fails here with
        // IllegalStateException naming its class.
        if (!(application instanceof GeneratedComponentManager)) {
            throw new IllegalStateException("Hilt service must be attached to an @HiltAndroidApp Application. Found: " + application.getClass());
        }
        // The entry point lookup is cast to SingletonComponentImpl, and its self field is what the
        // injector is built from.
        SingletonComponentImpl singletonComponent = ((SingletonComponentImpl) EntryPoints.get(application, ServiceComponentManager.ServiceComponentBuilderEntryPoint.class)).self;

        return new VpnServiceInjector(singletonComponent);
    }

    @Override
    public final Object generatedComponent() {
        if (this.component == null) {
            this.component = createComponent();
        }
        return this.component;
    }
}
