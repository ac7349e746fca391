/*
 * The component that Hilt_ZennoZaVpnService casts to, in order to inject the service.
 */
package app.zennoza.vpn.vpn.service;

public interface ZennoZaVpnService_GeneratedInjector {
    void injectZennoZaVpnService(ZennoZaVpnService service);
}
