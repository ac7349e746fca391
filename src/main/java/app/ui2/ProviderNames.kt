package app.ui2

import dagger.internal.Provider

/*
 * The named providers ServiceFactory reads, each the numbered slot that builds that binding (the
 * slot ids are the ones ServiceFactory.get() switches on).
 */
internal val SingletonComponentImpl.loggerProvider: Provider<*> get() = providerSlot0
internal val SingletonComponentImpl.logWriterProvider: Provider<*> get() = providerSlot1
internal val SingletonComponentImpl.logFilesProvider: Provider<*> get() = providerSlot2
internal val SingletonComponentImpl.scopeProvider: Provider<*> get() = providerSlot5
internal val SingletonComponentImpl.vpnControllerProvider: Provider<*> get() = providerSlot6
internal val SingletonComponentImpl.vpnStateStoreProvider: Provider<*> get() = providerSlot7
internal val SingletonComponentImpl.sessionLedgerProvider: Provider<*> get() = providerSlot8
internal val SingletonComponentImpl.dispatchersProvider: Provider<*> get() = providerSlot9
internal val SingletonComponentImpl.backendProvider: Provider<*> get() = providerSlot10
internal val SingletonComponentImpl.apiClientProvider: Provider<*> get() = providerSlot11
internal val SingletonComponentImpl.httpClientProvider: Provider<*> get() = providerSlot12
internal val SingletonComponentImpl.clientInfoProvider: Provider<*> get() = providerSlot13
internal val SingletonComponentImpl.jsonProvider: Provider<*> get() = providerSlot14
internal val SingletonComponentImpl.languageManagerProvider: Provider<*> get() = providerSlot15
internal val SingletonComponentImpl.credentialStoreProvider: Provider<*> get() = providerSlot16
internal val SingletonComponentImpl.appFilesProvider: Provider<*> get() = providerSlot17
internal val SingletonComponentImpl.installIdentityProvider: Provider<*> get() = providerSlot18
internal val SingletonComponentImpl.deviceKeyStoreProvider: Provider<*> get() = providerSlot19
internal val SingletonComponentImpl.clockProvider: Provider<*> get() = providerSlot20
internal val SingletonComponentImpl.configRepositoryProvider: Provider<*> get() = providerSlot21
internal val SingletonComponentImpl.adPreloadManagerProvider: Provider<*> get() = providerSlot22
internal val SingletonComponentImpl.adNextPrefetcherProvider: Provider<*> get() = providerSlot23
internal val SingletonComponentImpl.adFrequencyStoreProvider: Provider<*> get() = providerSlot24
internal val SingletonComponentImpl.adHolderProvider: Provider<*> get() = providerSlot25
internal val SingletonComponentImpl.adLoaderProvider: Provider<*> get() = providerSlot26
internal val SingletonComponentImpl.adNetworksProvider: Provider<*> get() = providerSlot27
internal val SingletonComponentImpl.adInitializerProvider: Provider<*> get() = providerSlot28
internal val SingletonComponentImpl.yandexNetworkProvider: Provider<*> get() = providerSlot29
internal val SingletonComponentImpl.imageLoaderProvider: Provider<*> get() = providerSlot30
internal val SingletonComponentImpl.eventSinkProvider: Provider<*> get() = providerSlot31
internal val SingletonComponentImpl.eventQueueProvider: Provider<*> get() = providerSlot32
internal val SingletonComponentImpl.eventUploaderProvider: Provider<*> get() = providerSlot33
internal val SingletonComponentImpl.sessionReporterProvider: Provider<*> get() = providerSlot34
internal val SingletonComponentImpl.eventJournalProvider: Provider<*> get() = providerSlot35
internal val SingletonComponentImpl.geoManagerProvider: Provider<*> get() = providerSlot36
internal val SingletonComponentImpl.settingsStoreProvider: Provider<*> get() = providerSlot37
internal val SingletonComponentImpl.geoLocatorProvider: Provider<*> get() = providerSlot38
internal val SingletonComponentImpl.uiStateProvider: Provider<*> get() = providerSlot39
internal val SingletonComponentImpl.installEnvironmentProvider: Provider<*> get() = providerSlot41
internal val SingletonComponentImpl.updateRepositoryProvider: Provider<*> get() = providerSlot42
internal val SingletonComponentImpl.updateConfigProvider: Provider<*> get() = providerSlot43
internal val SingletonComponentImpl.downloadHttpClientProvider: Provider<*> get() = providerSlot44
internal val SingletonComponentImpl.updatePrefsProvider: Provider<*> get() = providerSlot45
internal val SingletonComponentImpl.connectivityProbeProvider: Provider<*> get() = providerSlot47
internal val SingletonComponentImpl.pingerProvider: Provider<*> get() = providerSlot48
internal val SingletonComponentImpl.connectivityCheckerProvider: Provider<*> get() = providerSlot49
internal val SingletonComponentImpl.splitTunnelRepositoryProvider: Provider<*> get() = providerSlot50
internal val SingletonComponentImpl.installedAppsProvider: Provider<*> get() = providerSlot51
internal val SingletonComponentImpl.proxyCoreEngineProvider: Provider<*> get() = providerSlot53
