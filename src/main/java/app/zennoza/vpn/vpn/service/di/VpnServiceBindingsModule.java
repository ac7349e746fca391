/*
 * Declares that requests for VpnController are met by VpnControllerImpl, through one abstract
 * method that takes the implementation.
 */
package app.zennoza.vpn.vpn.service.di;

import app.zennoza.vpn.vpn.service.ipc.VpnControllerImpl;

import control.VpnController;

public abstract class VpnServiceBindingsModule {
    public abstract VpnController bindVpnController(VpnControllerImpl impl);
}
