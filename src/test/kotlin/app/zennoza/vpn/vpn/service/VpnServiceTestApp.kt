package app.zennoza.vpn.vpn.service

import android.app.Application
import android.app.Service
import app.log.LogFiles
import app.log.LogSettings
import app.log.LogStorage
import app.logging.DefaultAppDispatchers
import app.logging.SinkLogger
import app.logging.SystemClock
import app.xray.XrayConfigBuilder
import app.zennoza.vpn.vpn.service.di.VpnServiceModule
import app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory
import app.zennoza.vpn.vpn.service.session.SessionLedger
import app.zennoza.vpn.vpn.service.traffic.TrafficMeter
import app.zennoza.vpn.vpn.service.tun.ConnectivityProbe
import app.zennoza.vpn.vpn.service.tun.ServerCandidateProbe
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import javax.inject.Provider

/**
 * Application for the service tests: stands where the app's Hilt graph will stand, and injects the
 * service through ZennoZaVpnService_MembersInjector with the real parts (engine chosen by
 * VpnServiceModule: the stub, as libXray's native part is absent).
 */
class VpnServiceTestApp : Application(), GeneratedComponentManager<Any> {
    val logger = SinkLogger(object : LogSettings {
        override fun log(level: app.log.LogLevel, tag: String?, message: String, throwable: Throwable?) = Unit
    })

    private val component = object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = Injector()
        }
    }

    private inner class Injector : ServiceComponent, ZennoZaVpnService_GeneratedInjector {
        override fun injectZennoZaVpnService(service: ZennoZaVpnService) {
            val app = this@VpnServiceTestApp
            val dispatchers = DefaultAppDispatchers()
            val logFiles = LogFiles(File(filesDir, "logs"))
            fun <T> p(value: T) = Provider { value }
            ZennoZaVpnService_MembersInjector.create(
                p(VpnServiceModule.provideTunnelEngine(VpnServiceModule.provideProxyCoreEngine(app, logger))),
                p(XrayConfigBuilder()), p(VpnNotificationFactory(app, logger)),
                p(ConnectivityProbe(dispatchers, logger)), p(ServerCandidateProbe(dispatchers, logger)),
                p(TrafficMeter()), p(SessionLedger(app, logger)), p(dispatchers), p(SystemClock()), p(logger),
                p(logFiles), p(LogStorage(logFiles)),
            ).injectMembers(service)
        }
    }

    override fun generatedComponent(): Any = component
}
