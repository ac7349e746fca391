/*
 * Deferred call into ZennoZaVpnService whose target is fixed by an integer chosen at construction.
 */
package app.zennoza.vpn.vpn.service;

import kotlin.jvm.functions.Function0;

public final class ServiceCallback implements Function0 {

    public final int selector;
    public final ZennoZaVpnService service;


    public ServiceCallback(ZennoZaVpnService service, int selector) {
        super();
        this.selector = selector;
        this.service = service;
    }

    // The selector picks which service call this callback runs.
    @Override
    public final Object invoke() {

        switch (selector) {
            case 0:
                return ZennoZaVpnService.watchdogMode(service);
            case 1:
                return ZennoZaVpnService.hasUnderlyingNetwork(service);
            // Any selector other than 0 or 1, for example 2 or -1, runs createSessionAlarm.
            default:
                return ZennoZaVpnService.createSessionAlarm(service);
        }
    }
}
