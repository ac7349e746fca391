/*
 * Brings the service into the foreground before starting a connection.
 */
package app.zennoza.vpn.vpn.service

import model.ConnectRequest

internal suspend fun ZennoZaVpnService.connect(parsed: ConnectRequest) {
    ensureForeground()
    startConnect(parsed)
}
