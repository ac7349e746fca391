/*
 * Holds the app-wide dependency graph as one provider field per bound type, each made by
 * Factories.provider with this component and a numeric id. injectZennoZaApp fills the app object
 * from these providers, and the two builder methods create ActivityRetainedComponentImpl and
 * VpnServiceInjector objects that keep a reference back to this instance. Those objects, and
 * MainActivityInjector through ActivityComponentImpl, read the public provider fields directly.
 */
package app.ui2;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Provider;
import app.di.Factories;
import app.entry.ServiceLink;
import app.zennoza.vpn.ZennoZaApp;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

 /**
  * The interfaces declare the overridden methods below; one instance serves all of them, so every
  * component built from it shares its provider fields.
  */
 public final class SingletonComponentImpl implements SingletonComponent, ServiceLink, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
		ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
	 public final  SingletonComponentImpl self = this;
			
	public final ApplicationContextModule applicationModule;
	/**
	 * These fields are final and set once in the constructor; readers cast each get() result, so a
	 * provider must yield the type its reader casts to or that cast throws.
	 */
	public final Provider logFilesProvider;
	public final Provider logWriterProvider;
	public final Provider loggerProvider;
	public final Provider vpnNotificationFactoryProvider;
	public final Provider scopeProvider;
	public final Provider vpnStateStoreProvider;
	public final Provider sessionLedgerProvider;
	public final Provider dispatchersProvider;
	/**
	 * MainActivityInjector reads this one together with languageManagerProvider,
	 * credentialCheckerProvider and geoManagerProvider.
	 */
	public final Provider vpnControllerProvider;
	public final Provider httpClientProvider;
	public final Provider clientInfoProvider;
	public final Provider jsonProvider;
	public final Provider languageManagerProvider;
	public final Provider apiClientProvider;
	public final Provider appFilesProvider;
	public final Provider credentialStoreProvider;
	public final Provider installIdentityProvider;
	public final Provider deviceKeyStoreProvider;
	public final Provider clockProvider;
	public final Provider backendProvider;
	public final Provider configRepositoryProvider;
	public final Provider adNextPrefetcherProvider;
	public final Provider adFrequencyStoreProvider;
	public final Provider adHolderProvider;
	public final Provider adInitializerProvider;
	public final Provider yandexNetworkProvider;
	public final Provider adNetworksProvider;
	public final Provider imageLoaderProvider;
	public final Provider eventQueueProvider;
	public final Provider eventUploaderProvider;
	public final Provider eventSinkProvider;
	public final Provider adLoaderProvider;
	public final Provider adPreloadManagerProvider;
	public final Provider eventJournalProvider;
	public final Provider sessionReporterProvider;
	public final Provider settingsStoreProvider;
	public final Provider geoLocatorProvider;
	public final Provider geoManagerProvider;
	public final Provider appServicesProvider;
	public final Provider uiStateProvider;
	public final Provider installEnvironmentProvider;
	public final Provider downloadHttpClientProvider;
	public final Provider updateConfigProvider;
	public final Provider updateRepositoryProvider;
	public final Provider updatePrefsProvider;
	public final Provider updateControllerProvider;
	public final Provider connectivityProbeProvider;
	public final Provider credentialCheckerProvider;
	public final Provider pingerProvider;
	public final Provider connectivityCheckerProvider;
	public final Provider installedAppsProvider;
	public final Provider splitTunnelRepositoryProvider;
	public final Provider proxyCoreEngineProvider;
	/**
	 * This is one of twelve provider fields that VpnServiceInjector reads when injecting the
	 * service.
	 */
	public final Provider tunnelEngineProvider;
	public final Provider xrayConfigBuilderProvider;
	public final Provider serverCandidateProbeProvider;
	public final Provider trafficMeterProvider;
	public final Provider logStorageProvider;

	/**
	 * Ids 0 to 57 are used once each here and 58 by activityRouterProvider, but they are not
	 * assigned in id order, so a field's id must be read from its own statement: loggerProvider
	 * gets 0 while logFilesProvider, set first, gets 2.
	 */
	public SingletonComponentImpl(ApplicationContextModule applicationModule) {
		this.applicationModule = applicationModule;
		this.logFilesProvider = Factories.provider(this, 2);
		this.logWriterProvider = Factories.provider(this, 1);
		this.loggerProvider = Factories.provider(this, 0);
		this.vpnNotificationFactoryProvider = Factories.provider(this, 3);
		this.scopeProvider = Factories.provider(this, 5);
		this.vpnStateStoreProvider = Factories.provider(this, 7);
		this.sessionLedgerProvider = Factories.provider(this, 8);
		this.dispatchersProvider = Factories.provider(this, 9);
		this.vpnControllerProvider = Factories.provider(this, 6);
		this.httpClientProvider = Factories.provider(this, 12);
		this.clientInfoProvider = Factories.provider(this, 13);
		this.jsonProvider = Factories.provider(this, 14);
		this.languageManagerProvider = Factories.provider(this, 15);
		this.apiClientProvider = Factories.provider(this, 11);
		this.appFilesProvider = Factories.provider(this, 17);
		this.credentialStoreProvider = Factories.provider(this, 16);
		this.installIdentityProvider = Factories.provider(this, 18);
		this.deviceKeyStoreProvider = Factories.provider(this, 19);
		this.clockProvider = Factories.provider(this, 20);
		this.backendProvider = Factories.provider(this, 10);
		this.configRepositoryProvider = Factories.provider(this, 21);
		this.adNextPrefetcherProvider = Factories.provider(this, 23);
		this.adFrequencyStoreProvider = Factories.provider(this, 24);
		this.adHolderProvider = Factories.provider(this, 25);
		this.adInitializerProvider = Factories.provider(this, 28);
		this.yandexNetworkProvider = Factories.provider(this, 29);
		this.adNetworksProvider = Factories.provider(this, 27);
		this.imageLoaderProvider = Factories.provider(this, 30);
		this.eventQueueProvider = Factories.provider(this, 32);
		this.eventUploaderProvider = Factories.provider(this, 33);
		this.eventSinkProvider = Factories.provider(this, 31);
		this.adLoaderProvider = Factories.provider(this, 26);
		this.adPreloadManagerProvider = Factories.provider(this, 22);
		this.eventJournalProvider = Factories.provider(this, 35);
		this.sessionReporterProvider = Factories.provider(this, 34);
		this.settingsStoreProvider = Factories.provider(this, 37);
		this.geoLocatorProvider = Factories.provider(this, 38);
		this.geoManagerProvider = Factories.provider(this, 36);
		// appServicesProvider has id 4 but is created after providers with ids up to 38.
		this.appServicesProvider = Factories.provider(this, 4);
		this.uiStateProvider = Factories.provider(this, 39);
		this.installEnvironmentProvider = Factories.provider(this, 41);
		this.downloadHttpClientProvider = Factories.provider(this, 44);
		this.updateConfigProvider = Factories.provider(this, 43);
		this.updateRepositoryProvider = Factories.provider(this, 42);
		this.updatePrefsProvider = Factories.provider(this, 45);
		this.updateControllerProvider = Factories.provider(this, 40);
		this.connectivityProbeProvider = Factories.provider(this, 47);
		this.credentialCheckerProvider = Factories.provider(this, 46);
		this.pingerProvider = Factories.provider(this, 48);
		this.connectivityCheckerProvider = Factories.provider(this, 49);
		this.installedAppsProvider = Factories.provider(this, 51);
		this.splitTunnelRepositoryProvider = Factories.provider(this, 50);
		this.proxyCoreEngineProvider = Factories.provider(this, 53);
		this.tunnelEngineProvider = Factories.provider(this, 52);
		this.xrayConfigBuilderProvider = Factories.provider(this, 54);
		this.serverCandidateProbeProvider = Factories.provider(this, 55);
		this.trafficMeterProvider = Factories.provider(this, 56);
		// The numbers are the ids ServiceFactory.get() switches on.
		this.logStorageProvider = Factories.provider(this, 57);
	}

	/** The activity tracker the Application registers. */
	public final Provider activityRouterProvider = Factories.provider(this, 58);

	@Override
	public void injectZennoZaApp(ZennoZaApp app) {
		// logger and vpnNotificationFactory are fetched during injection; startup and
		// activityTracker are wrapped in DoubleCheck.lazy, which calls the provider on the first
		// get() and returns that same value afterwards.
		app.logger = (app.logging.Logger) loggerProvider.get();
		app.vpnNotificationFactory = (app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory) vpnNotificationFactoryProvider.get();
		// Until app.startup.get() is first called, appServicesProvider.get() does not run, so id 4
		// is not resolved during injection.
		app.startup = DoubleCheck.lazy(appServicesProvider);
		app.activityTracker = DoubleCheck.lazy(activityRouterProvider);
	}

	@Override
	public ActivityRetainedComponentBuilder retainedComponentBuilder() {
		return new ActivityRetainedComponentBuilder() {
			@Override
			public ActivityRetainedComponentBuilder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder holder) {
				return this;
			}

			@Override
			public ActivityRetainedComponentImpl build() {
				// SingletonComponentImpl.this is needed because a plain this here is the anonymous
				// builder.
				return new ActivityRetainedComponentImpl(SingletonComponentImpl.this);
			}
		};
	}

	@Override
	public ServiceComponentBuilder serviceComponentBuilder() {
		return new ServiceComponentBuilder() {
			@Override
			public ServiceComponentBuilder service(android.app.Service service) {
				// The service is not stored; each build() returns a new VpnServiceInjector that
				// reads its providers from this component.
				return this;
			}

			@Override
			public VpnServiceInjector build() {
				return new VpnServiceInjector(SingletonComponentImpl.this);
			}
		};
	}
}
