/*
 * Acts as the service component for the VPN service:
 * SingletonComponentImpl.serviceComponentBuilder makes one per build() call, and
 * injectZennoZaVpnService pulls twelve dependencies from that component's providers, passing each
 * to the matching ZennoZaVpnService_MembersInjector method.
 */
package app.ui2;

import app.zennoza.vpn.vpn.core.engine.TunnelEngine;
import app.zennoza.vpn.vpn.service.ZennoZaVpnService;
import app.zennoza.vpn.vpn.service.ZennoZaVpnService_GeneratedInjector;
import app.zennoza.vpn.vpn.service.ZennoZaVpnService_MembersInjector;
import app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory;
import app.zennoza.vpn.vpn.service.session.SessionLedger;
import app.zennoza.vpn.vpn.service.traffic.TrafficMeter;
import app.zennoza.vpn.vpn.service.tun.ConnectivityProbe;
import app.zennoza.vpn.vpn.service.tun.ServerCandidateProbe;
import app.log.LogFiles;
import app.log.LogStorage;
import app.logging.Clock;
import app.logging.Dispatchers;
import app.logging.Logger;
import app.xray.XrayConfigBuilder;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fills the service's injected fields from the singleton component's providers.
 */
public final class VpnServiceInjector implements ZennoZaVpnService_GeneratedInjector, ServiceComponent, GeneratedComponent {
	/**
	 * This is the only state held; every lookup goes through it, so an injector reads the
	 * providers of the component that built it.
	 */
	public final SingletonComponentImpl singletonComponent;

	public VpnServiceInjector(SingletonComponentImpl singletonComponent) {
		this.singletonComponent = singletonComponent;
	}
	
	 @Override
	 public void injectZennoZaVpnService(ZennoZaVpnService service) {
		// Every dependency comes from the one singleton component, so the service shares these
		// instances with other injected classes in that graph.
		 // Each provider must be the one Factories.provider builds for that type, because the
		 // casts fail at run time if a provider holds another type.
		 ZennoZaVpnService_MembersInjector.injectTunnelEngine(service, (TunnelEngine) singletonComponent.tunnelEngineProvider.get());
		 // Each get() runs just before its inject call, so if one get() or cast throws, the fields
		 // injected above it are already set and the ones below stay unset.
		 ZennoZaVpnService_MembersInjector.injectConfigBuilder(service, (XrayConfigBuilder) singletonComponent.xrayConfigBuilderProvider.get());
		 // vpnNotificationFactoryProvider is also the provider that injectZennoZaApp reads for the
		 // app's vpnNotificationFactory.
		 ZennoZaVpnService_MembersInjector.injectNotifications(service, (VpnNotificationFactory) singletonComponent.vpnNotificationFactoryProvider.get());
		 ZennoZaVpnService_MembersInjector.injectConnectivityProbe(service, (ConnectivityProbe) singletonComponent.connectivityProbeProvider.get());
		 ZennoZaVpnService_MembersInjector.injectServerCandidateProbe(service, (ServerCandidateProbe) singletonComponent.serverCandidateProbeProvider.get());
		 ZennoZaVpnService_MembersInjector.injectTrafficMeter(service, (TrafficMeter) singletonComponent.trafficMeterProvider.get());
		 ZennoZaVpnService_MembersInjector.injectSessionLedger(service, (SessionLedger) singletonComponent.sessionLedgerProvider.get());
		 ZennoZaVpnService_MembersInjector.injectDispatchers(service, (Dispatchers) singletonComponent.dispatchersProvider.get());
		 ZennoZaVpnService_MembersInjector.injectClock(service, (Clock) singletonComponent.clockProvider.get());
		 // loggerProvider is also the provider that injectZennoZaApp reads for the app's logger.
		 ZennoZaVpnService_MembersInjector.injectLogger(service, (Logger) singletonComponent.loggerProvider.get());
		 ZennoZaVpnService_MembersInjector.injectLogFiles(service, (LogFiles) singletonComponent.logFilesProvider.get());
		 ZennoZaVpnService_MembersInjector.injectLogStorage(service, (LogStorage) singletonComponent.logStorageProvider.get());
	 }
}
