/*
 * Builds the VPN service engines: the proxy core is the Xray engine when it constructs and reports
 * itself available, otherwise the stub, and the tunnel engine wraps whichever core was chosen.
 */
package app.zennoza.vpn.vpn.service.di

import android.content.Context
import app.zennoza.vpn.vpn.core.engine.ProxyCoreEngine
import app.zennoza.vpn.vpn.core.engine.TunnelEngine
import app.zennoza.vpn.vpn.service.engine.stub.StubProxyCoreEngine
import app.zennoza.vpn.vpn.service.engine.xray.XrayProxyCoreEngine
import app.logging.Logger

/**
 * Провайдеры движков VPN-сервиса. [ProxyCoreEngine] — полиморфный выбор: Xray, если он доступен,
 * иначе стаб (демо).
 */
object VpnServiceModule {
    fun provideProxyCoreEngine(context: Context, logger: Logger): ProxyCoreEngine {
        return try {
            XrayProxyCoreEngine(context, logger)
        } catch (_: Throwable) {
            // Any throwable from construction, errors included, falls through to the stub instead
            // of failing the service.
            null
        }?.takeIf { it.isAvailable }
            ?: run {
                logger.debug("FWVpn", "proxy core: demo mode (stub engine)")
                StubProxyCoreEngine(logger)
            }
    }

    fun provideTunnelEngine(core: ProxyCoreEngine): TunnelEngine {
        return TunnelEngine(core)
    }
}
