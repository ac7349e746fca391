/*
 * Fills twelve dependency fields of a ZennoZaVpnService from twelve providers. The static create
 * factory stores the providers. On each injectMembers call, every provider's get() is called once,
 * the result is cast to its field type, and one static setter writes it into the service. The
 * setters assign the service's fields directly, so those fields must be visible from this package.
 * The static setters can also be called on their own to set a single field.
 */
package app.zennoza.vpn.vpn.service;

import javax.inject.Provider;

import app.zennoza.vpn.vpn.core.engine.TunnelEngine;
import app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory;
import app.zennoza.vpn.vpn.service.session.SessionLedger;
import app.zennoza.vpn.vpn.service.traffic.TrafficMeter;
import app.zennoza.vpn.vpn.service.tun.ConnectivityProbe;
import app.zennoza.vpn.vpn.service.tun.ServerCandidateProbe;

import app.logging.Clock;
import app.logging.Dispatchers;
import app.logging.Logger;

import app.log.LogFiles;
import app.log.LogStorage;

import app.xray.XrayConfigBuilder;

public final class ZennoZaVpnService_MembersInjector implements dagger.MembersInjector {
    /**
     * Each provider feeds exactly one service field. Whether a fresh or shared object is injected
     * depends on the provider, not on this class.
     */
    private final Provider tunnelEngineProvider;
    private final Provider configBuilderProvider;
    private final Provider notificationsProvider;
    private final Provider connectivityProbeProvider;
    private final Provider serverCandidateProbeProvider;
    private final Provider trafficMeterProvider;
    private final Provider sessionLedgerProvider;
    private final Provider dispatchersProvider;
    private final Provider clockProvider;
    private final Provider loggerProvider;
    private final Provider logFilesProvider;
    private final Provider logStorageProvider;

    /**
     * Untyped entry point. The instance must be a ZennoZaVpnService or the cast throws.
     */
    public void injectMembers(Object instance) {
        injectMembers((ZennoZaVpnService) instance);
    }

    /**
     * Fields are set one at a time in this fixed order. If a provider returns the wrong type, its
     * cast throws ClassCastException, and the fields assigned before it stay set while the later
     * ones keep their old values.
     */
    public void injectMembers(ZennoZaVpnService service) {
        injectTunnelEngine(service, (TunnelEngine) tunnelEngineProvider.get());
        injectConfigBuilder(service, (XrayConfigBuilder) configBuilderProvider.get());
        injectNotifications(service, (VpnNotificationFactory) notificationsProvider.get());
        injectConnectivityProbe(service, (ConnectivityProbe) connectivityProbeProvider.get());
        injectServerCandidateProbe(service, (ServerCandidateProbe) serverCandidateProbeProvider.get());
        injectTrafficMeter(service, (TrafficMeter) trafficMeterProvider.get());
        injectSessionLedger(service, (SessionLedger) sessionLedgerProvider.get());
        injectDispatchers(service, (Dispatchers) dispatchersProvider.get());
        injectClock(service, (Clock) clockProvider.get());
        injectLogger(service, (Logger) loggerProvider.get());
        injectLogFiles(service, (LogFiles) logFilesProvider.get());
        injectLogStorage(service, (LogStorage) logStorageProvider.get());
    }

    /**
     * Only create builds instances. The providers are untyped, so passing them in the wrong order
     * compiles, and shows up only as a ClassCastException once injectMembers casts their results.
     */
    private ZennoZaVpnService_MembersInjector(Provider tunnelEngineProvider, Provider configBuilderProvider,
            Provider notificationsProvider, Provider connectivityProbeProvider, Provider serverCandidateProbeProvider,
            Provider trafficMeterProvider, Provider sessionLedgerProvider, Provider dispatchersProvider, Provider clockProvider,
            Provider loggerProvider, Provider logFilesProvider, Provider logStorageProvider) {
        this.tunnelEngineProvider = tunnelEngineProvider;
        this.configBuilderProvider = configBuilderProvider;
        this.notificationsProvider = notificationsProvider;
        this.connectivityProbeProvider = connectivityProbeProvider;
        this.serverCandidateProbeProvider = serverCandidateProbeProvider;
        this.trafficMeterProvider = trafficMeterProvider;
        this.sessionLedgerProvider = sessionLedgerProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.clockProvider = clockProvider;
        this.loggerProvider = loggerProvider;
        this.logFilesProvider = logFilesProvider;
        this.logStorageProvider = logStorageProvider;
    }

    /**
     * The arguments are passed to the constructor in the same order and stored unchanged.
     */
    public static dagger.MembersInjector create(Provider tunnelEngineProvider, Provider configBuilderProvider, Provider notificationsProvider,
            Provider connectivityProbeProvider, Provider serverCandidateProbeProvider, Provider trafficMeterProvider,
            Provider sessionLedgerProvider, Provider dispatchersProvider, Provider clockProvider, Provider loggerProvider,
            Provider logFilesProvider, Provider logStorageProvider) {
        return new ZennoZaVpnService_MembersInjector(tunnelEngineProvider, configBuilderProvider,
                notificationsProvider, connectivityProbeProvider, serverCandidateProbeProvider, trafficMeterProvider,
                sessionLedgerProvider, dispatchersProvider, clockProvider, loggerProvider, logFilesProvider,
                logStorageProvider);
    }

    /**
     * Each static setter assigns the value with no null check, so a null from a provider is stored
     * as is.
     */
    public static void injectClock(ZennoZaVpnService service, Clock clock) {
        service.clock = clock;
    }

    public static void injectConfigBuilder(ZennoZaVpnService service, XrayConfigBuilder configBuilder) {
        service.configBuilder = configBuilder;
    }

    public static void injectConnectivityProbe(ZennoZaVpnService service, ConnectivityProbe connectivityProbe) {
        service.connectivityProbe = connectivityProbe;
    }

    public static void injectDispatchers(ZennoZaVpnService service, Dispatchers dispatchers) {
        service.dispatchers = dispatchers;
    }

    public static void injectLogFiles(ZennoZaVpnService service, LogFiles logFiles) {
        service.logFiles = logFiles;
    }

    public static void injectLogStorage(ZennoZaVpnService service, LogStorage logStorage) {
        service.logStorage = logStorage;
    }

    public static void injectLogger(ZennoZaVpnService service, Logger logger) {
        service.logger = logger;
    }

    public static void injectNotifications(ZennoZaVpnService service, VpnNotificationFactory notifications) {
        service.notifications = notifications;
    }

    public static void injectServerCandidateProbe(ZennoZaVpnService service,
            ServerCandidateProbe serverCandidateProbe) {
        service.serverCandidateProbe = serverCandidateProbe;
    }

    public static void injectSessionLedger(ZennoZaVpnService service, SessionLedger sessionLedger) {
        service.sessionLedger = sessionLedger;
    }

    public static void injectTrafficMeter(ZennoZaVpnService service, TrafficMeter trafficMeter) {
        service.trafficMeter = trafficMeter;
    }

    /**
     * injectMembers calls this setter first, so the tunnel engine is in place before the other
     * eleven fields are set.
     */
    public static void injectTunnelEngine(ZennoZaVpnService service, TunnelEngine tunnelEngine) {
        service.tunnelEngine = tunnelEngine;
    }
}
