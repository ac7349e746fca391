/*
 * Builds the objects of the app's dependency graph on demand, choosing what to build from two
 * integers fixed at construction: kind 0 selects the plain bindings and any other kind selects a
 * view model, while id picks the concrete object within that group. Each branch pulls its
 * dependencies from the component's provider fields, casts them to the expected type and hands
 * them to one constructor or factory call. The result of one branch often becomes the input of
 * another through those provider fields: the logger, clock, dispatchers, coroutine scope and app
 * file store reach most branches this way. Apart from the component and the two ints, this class
 * keeps no state. Whether a dependency is shared or rebuilt on each request is decided by how the
 * component wraps its providers, not here. A few branches do more than construct: the event sink
 * branch launches a background coroutine, and the geo manager branch builds a closure over the ad
 * preload manager.
 */
package app.ui2

import app.ui.EventPump
import app.ads.SdkPlugin
import app.ui.QueueErrorLogger
import app.logging.Dispatchers as AppDispatchers
import app.logging.Clock
import app.logging.DefaultAppDispatchers
import app.logging.Logger
import app.logging.SinkLogger
import app.logging.SystemClock
import app.xray.XrayConfigBuilder
import dagger.internal.Provider
import android.os.Build
import androidx.lifecycle.ViewModel
import app.zennoza.vpn.data.ads.AdFrequencyStore
import app.zennoza.vpn.data.api.ApiClient
import app.zennoza.vpn.data.events.EventJournal
import app.zennoza.vpn.data.identity.CredentialStore
import app.zennoza.vpn.data.settings.SettingsStore
import app.zennoza.vpn.vpn.core.engine.ProxyCoreEngine
import app.zennoza.vpn.vpn.service.di.VpnServiceModule_ProvideProxyCoreEngineFactory
import app.zennoza.vpn.vpn.service.di.VpnServiceModule_ProvideTunnelEngineFactory
import app.zennoza.vpn.vpn.service.engine.xray.XraySelfTest
import app.zennoza.vpn.vpn.service.ipc.VpnControllerImpl
import app.zennoza.vpn.vpn.service.ipc.VpnStateStore
import app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory
import app.zennoza.vpn.vpn.service.session.SessionLedger
import app.zennoza.vpn.vpn.service.traffic.TrafficMeter
import app.zennoza.vpn.vpn.service.tun.ConnectivityProbe
import app.zennoza.vpn.vpn.service.tun.ServerCandidateProbe
import control.VpnController
import d6.EventsApi
import storage.AppFiles
import d7.ConnectivityChecker
import app.ads.AdNextPrefetcher
import app.ads.AdLoader
import app.ads.AdPreloadManager
import app.ads.AdInitializer
import app.ads.AdHolder
import app.ads.ImageLoader
import app.ads.YandexProvider
import app.failure.DeviceRegistrar
import app.failure.ClientInfo
import app.ping.Pinger
import apps.InstalledApps
import app.config.ConfigRepository
import telemetry.EventQueue
import telemetry.EventUploader
import telemetry.SessionReporter
import java.io.File
import java.util.concurrent.TimeUnit
import app.geo.LocationProvider
import app.geo.GeoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.device.InstallIdentity
import app.device.DeviceKeyStore
import app.language.LanguageManager
import app.language.SystemLanguageManager
import app.alretia.SplitTunnelRepository
import app.credentials.CredentialChecker
import okhttp3.OkHttpClient
import actions.ConfigAdsRefresh
import p7.EventSink
import p7.LoggingExceptionHandler
import app.update.UpdateRepository
import app.update.UpdatePrefs
import app.update.UpdateConfig
import app.update2.UpdateController
import util.processName
import app.install.InstallEnvironment
import ads.ActivityRouter
import ads.MainViewModel
import ads.UiState
import app.settings.SettingsViewModel
import app.log.FileLogger
import app.log.LogFiles
import app.log.LogStorage
import app.log.LogWriter

/**
 * Switching provider of the singleton component: kind 0 creates the binding with the given id,
 * any other kind creates the view model with that id.
 */
class ServiceFactory(
    @JvmField val component: SingletonComponentImpl,
    @JvmField val id: Int,
    @JvmField val kind: Int,
) : Provider<Any> {

    /**
     * Every get() call runs the matching branch again and returns a fresh object. Each dependency
     * is fetched as Any and narrowed with an unchecked "as" cast, so if a provider field is wired
     * to the wrong id, the mismatch only shows up here as a ClassCastException at runtime. An id
     * outside the listed ones throws AssertionError carrying that id, so the ids the component
     * hands out must stay in step with the branches below.
     */
    override fun get(): Any {
        when (kind) {
            0 -> {
                // The result is typed Any because the branches produce unrelated types. Callers
                // cast it back through the provider field that owns this id.
                val result: Any = when (id) {
                    0 -> {
                        val writer = component.logWriterProvider.get() as LogWriter
                        // The logger that almost every other branch receives is built here. It
                        // writes through the LogWriter binding rather than directly to a file.
                        SinkLogger(writer)
                    }
                    1 -> {
                        val logFiles = component.logFilesProvider.get() as LogFiles
                        val context = component.applicationModule.context
                        // The process name is taken from the application context at the moment of
                        // construction and is fixed into the file logger from then on.
                        val processName = processName(context)
                        FileLogger(logFiles, processName)
                    }
                    2 -> {
                        val context = component.applicationModule.context
                        val filesDir = context.filesDir
                        // Log files live in a "logs" subdirectory of the app's internal files
                        // directory. The LogStorage branch near the end uses the same LogFiles
                        // binding, so it reads the files this logger writes.
                        LogFiles(File(filesDir, "logs"))
                    }
                    3 -> {
                        val context = component.applicationModule.context
                        val logger = component.loggerProvider.get() as Logger
                        VpnNotificationFactory(context, logger)
                    }
                    4 -> {
                        val scope = component.scopeProvider.get() as CoroutineScope
                        val controller = component.vpnControllerProvider.get() as VpnController
                        val backend = component.backendProvider.get() as DeviceRegistrar
                        val config = component.configRepositoryProvider.get() as ConfigRepository
                        val ads = component.adPreloadManagerProvider.get() as AdPreloadManager
                        val sender = component.eventUploaderProvider.get() as EventUploader
                        val sessionReporter = component.sessionReporterProvider.get() as SessionReporter
                        val geoManager = component.geoManagerProvider.get() as GeoManager
                        val logger = component.loggerProvider.get() as Logger
                        // AppServices receives the controller, backend, config, ads, upload,
                        // session and geo collaborators. Each of these is itself built by a branch
                        // of this same method.
                        AppServices(scope, controller, backend, config, ads, sender, sessionReporter, geoManager, logger)
                    }
                    5 -> {
                        val logger = component.loggerProvider.get() as Logger
                        // With a SupervisorJob, a failing child coroutine does not cancel its
                        // siblings or the scope itself. Uncaught exceptions from launched children
                        // go to LoggingExceptionHandler instead of crashing the process. Each call
                        // builds a new scope, so sharing one across consumers depends on
                        // scopeProvider being cached by the component.
                        CoroutineScope(SupervisorJob() + Dispatchers.Default + LoggingExceptionHandler(logger))
                    }
                    6 -> {
                        val context = component.applicationModule.context
                        val store = component.vpnStateStoreProvider.get() as VpnStateStore
                        val ledger = component.sessionLedgerProvider.get() as SessionLedger
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        val scope = component.scopeProvider.get() as CoroutineScope
                        // The controller gets the state store, the session ledger and the shared
                        // scope. It can therefore outlive any single screen that uses it.
                        VpnControllerImpl(context, store, ledger, dispatchers, logger, scope)
                    }
                    // The state store is built with no dependencies. Anything that needs it
                    // obtains it through vpnStateStoreProvider.
                    7 -> VpnStateStore()
                    8 -> {
                        val context = component.applicationModule.context
                        val logger = component.loggerProvider.get() as Logger
                        // The session ledger needs only the application context and the logger.
                        SessionLedger(context, logger)
                    }
                    // DefaultAppDispatchers is the AppDispatchers implementation that the other
                    // branches receive through dispatchersProvider.
                    9 -> DefaultAppDispatchers()
                    10 -> {
                        val api = component.apiClientProvider.get() as ApiClient
                        val credentials = component.credentialStoreProvider.get() as CredentialStore
                        val installIdentity = component.installIdentityProvider.get() as InstallIdentity
                        val deviceKeys = component.deviceKeyStoreProvider.get() as DeviceKeyStore
                        val clock = component.clockProvider.get() as Clock
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        // DeviceRegistrar is the binding behind backendProvider. The config, ad
                        // prefetch, upload and view model branches all reach the API through it
                        // rather than through ApiClient directly.
                        DeviceRegistrar(api, credentials, installIdentity, deviceKeys, clock, dispatchers, logger)
                    }
                    11 -> {
                        val http = component.httpClientProvider.get() as OkHttpClient
                        val client = component.clientInfoProvider.get() as ClientInfo
                        val json = component.jsonProvider.get() as Json
                        val language = component.languageManagerProvider.get() as LanguageManager
                        // ApiClient combines the shared HTTP client, device info, JSON settings
                        // and the current language.
                        ApiClient(http, client, json, language)
                    }
                    12 -> {
                        // Base HTTP client with connect 10 s, read and write 20 s, and a 30 s cap
                        // on the whole call. For example, a response that keeps streaming bytes
                        // for 35 s is cut off at 30 s by the call timeout even though no single
                        // read waited 20 s.
                        val builder = OkHttpClient.Builder()
                        val unit = TimeUnit.SECONDS
                        builder.connectTimeout(10L, unit)
                        builder.readTimeout(20L, unit)
                        builder.writeTimeout(20L, unit)
                        builder.callTimeout(30L, unit)
                        // Lets OkHttp retry a request on a fresh connection when a connection
                        // attempt fails. Those retries still count against the 30 s call timeout.
                        builder.retryOnConnectionFailure(true)
                        builder.build()
                    }
                    13 -> {
                        val sdk = Build.VERSION.SDK_INT
                        // Build.MODEL is a platform type from Kotlin's point of view. The elvis
                        // fallback guarantees ClientInfo a non-null String even if the field is
                        // null.
                        val model = Build.MODEL ?: ""
                        ClientInfo(sdk, model)
                    }
                    // With ignoreUnknownKeys, a field in a response that the target class does not
                    // declare is skipped instead of making decoding throw. This lets the server
                    // add fields without breaking older clients.
                    14 -> Json { ignoreUnknownKeys = true }
                    15 -> {
                        val context = component.applicationModule.context
                        SystemLanguageManager(context)
                    }
                    16 -> {
                        val appFiles = component.appFilesProvider.get() as AppFiles
                        // Credentials are stored through AppFiles, the same file store that the
                        // identity, key, config and event branches use.
                        CredentialStore(appFiles)
                    }
                    17 -> {
                        val context = component.applicationModule.context
                        AppFiles(context)
                    }
                    18 -> {
                        val context = component.applicationModule.context
                        val appFiles = component.appFilesProvider.get() as AppFiles
                        // The install identity reads from both the context and the app file store.
                        InstallIdentity(context, appFiles)
                    }
                    19 -> {
                        val context = component.applicationModule.context
                        val appFiles = component.appFilesProvider.get() as AppFiles
                        val logger = component.loggerProvider.get() as Logger
                        // The device key store receives the logger so it can report problems on
                        // its own.
                        DeviceKeyStore(context, appFiles, logger)
                    }
                    // SystemClock is the Clock binding. Branches that take a clock receive this
                    // one through clockProvider.
                    20 -> SystemClock()
                    21 -> {
                        val backend = component.backendProvider.get() as DeviceRegistrar
                        val appFiles = component.appFilesProvider.get() as AppFiles
                        val credentials = component.credentialStoreProvider.get() as CredentialStore
                        val deviceKeys = component.deviceKeyStoreProvider.get() as DeviceKeyStore
                        val clock = component.clockProvider.get() as Clock
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        val language = component.languageManagerProvider.get() as LanguageManager
                        // The config repository talks to the backend and reads credentials and
                        // device keys. It is also handed the language manager.
                        ConfigRepository(backend, appFiles, credentials, deviceKeys, clock, dispatchers, logger, language)
                    }
                    22 -> {
                        val context = component.applicationModule.context
                        val adNextPrefetcher = component.adNextPrefetcherProvider.get() as AdNextPrefetcher
                        val frequencyStore = component.adFrequencyStoreProvider.get() as AdFrequencyStore
                        val adHolder = component.adHolderProvider.get() as AdHolder
                        val adLoader = component.adLoaderProvider.get() as AdLoader
                        // Because of generic type erasure, this cast only checks that the value is
                        // a Map. A wrong key or value type inside it would fail later, when an
                        // entry is used.
                        val networks = component.adNetworksProvider.get() as Map<String, SdkPlugin>
                        val clock = component.clockProvider.get() as Clock
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val scope = component.scopeProvider.get() as CoroutineScope
                        val logger = component.loggerProvider.get() as Logger
                        // The preload manager takes both the prefetcher and the loader, the ad
                        // network map and the shared scope. The GeoManager branch below calls its
                        // preloadNetworks and scheduleRefresh.
                        AdPreloadManager(context, adNextPrefetcher, frequencyStore, adHolder, adLoader, networks, clock, dispatchers, scope, logger)
                    }
                    23 -> {
                        val backend = component.backendProvider.get() as DeviceRegistrar
                        val clock = component.clockProvider.get() as Clock
                        val logger = component.loggerProvider.get() as Logger
                        val language = component.languageManagerProvider.get() as LanguageManager
                        // The prefetcher reaches the API through the backend binding and takes the
                        // language into account.
                        AdNextPrefetcher(backend, clock, logger, language)
                    }
                    24 -> {
                        val appFiles = component.appFilesProvider.get() as AppFiles
                        // Ad frequency data is kept in "ads.json" inside the app file directory.
                        // The other stores use the same directory under their own names:
                        // "events.jsonl", "sessions.json" and "ui.json".
                        AdFrequencyStore(File(appFiles.dir, "ads.json"))
                    }
                    25 -> {
                        component.clockProvider.get() as Clock
                        AdHolder()
                    }
                    26 -> {
                        val networks = component.adNetworksProvider.get() as Map<String, SdkPlugin>
                        val adHolder = component.adHolderProvider.get() as AdHolder
                        val images = component.imageLoaderProvider.get() as ImageLoader
                        val sink = component.eventSinkProvider.get() as EventSink
                        val clock = component.clockProvider.get() as Clock
                        val logger = component.loggerProvider.get() as Logger
                        // The loader shares AdHolder and the network map with the preload manager.
                        // It reports through the event sink.
                        AdLoader(networks, adHolder, images, sink, clock, logger)
                    }
                    27 -> {
                        val google = component.adInitializerProvider.get() as AdInitializer
                        val yandex = component.yandexNetworkProvider.get() as YandexProvider
                        // Keys are the names AdPreloadManager and AdLoader look networks up by. Renaming
                        // one here without renaming it at the lookup leaves that network unfound.
                        mapOf("admob" to google, "yandex" to yandex)
                    }
                    28 -> {
                        val clock = component.clockProvider.get() as Clock
                        val logger = component.loggerProvider.get() as Logger
                        // The AdMob initializer needs only the clock and the logger.
                        AdInitializer(clock, logger)
                    }
                    29 -> {
                        val clock = component.clockProvider.get() as Clock
                        val logger = component.loggerProvider.get() as Logger
                        // The Yandex provider also takes only the clock and the logger.
                        YandexProvider(clock, logger)
                    }
                    30 -> {
                        val http = component.httpClientProvider.get() as OkHttpClient
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        // Images are fetched with the shared base HTTP client, so they are subject
                        // to its 30 s call timeout.
                        ImageLoader(http, dispatchers, logger)
                    }
                    31 -> {
                        val queue = component.eventQueueProvider.get() as EventQueue
                        val sender = component.eventUploaderProvider.get() as EventUploader
                        val clock = component.clockProvider.get() as Clock
                        val logger = component.loggerProvider.get() as Logger
                        val scope = component.scopeProvider.get() as CoroutineScope
                        // Events written to the sink are drained into the queue in the background.
                        val channel = Channel<Any>(Channel.UNLIMITED)
                        // EventPump is passed as the coroutine body and runs in the shared scope,
                        // taking items from the channel into the queue and uploader. Because the
                        // channel is unlimited, sends from EventSink never suspend, and items wait
                        // in memory until the pump takes them. Each call builds a new channel and
                        // pump pair, so a sink is only drained by the pump created alongside it.
                        scope.launch(block = EventPump(channel, queue, sender, logger))
                        EventSink(channel, clock)
                    }
                    32 -> {
                        val appFiles = component.appFilesProvider.get() as AppFiles
                        val logger = component.loggerProvider.get() as Logger
                        val file = File(appFiles.dir, "events.jsonl")
                        // Queued events are stored as lines in "events.jsonl". Queue errors are
                        // routed to the logger through the QueueErrorLogger adapter.
                        EventQueue(file, QueueErrorLogger(logger))
                    }
                    33 -> {
                        val queue = component.eventQueueProvider.get() as EventQueue
                        val backend = component.backendProvider.get() as DeviceRegistrar
                        val logger = component.loggerProvider.get() as Logger
                        // EventsApi uploads through the backend under the device token.
                        EventUploader(queue, EventsApi(backend), logger)
                    }
                    34 -> {
                        val controller = component.vpnControllerProvider.get() as VpnController
                        val queue = component.eventQueueProvider.get() as EventQueue
                        val journal = component.eventJournalProvider.get() as EventJournal
                        val sender = component.eventUploaderProvider.get() as EventUploader
                        val clock = component.clockProvider.get() as Clock
                        val logger = component.loggerProvider.get() as Logger
                        // sender::kick is a bound reference to this particular uploader instance.
                        // The reporter can ask for an upload while only ever holding the queue.
                        SessionReporter(controller, queue, journal, clock, logger, sender::kick)
                    }
                    35 -> {
                        val appFiles = component.appFilesProvider.get() as AppFiles
                        EventJournal(File(appFiles.dir, "sessions.json"))
                    }
                    36 -> {
                        val prefs = component.settingsStoreProvider.get() as SettingsStore
                        val locator = component.geoLocatorProvider.get() as LocationProvider
                        val queue = component.eventQueueProvider.get() as EventQueue
                        val sender = component.eventUploaderProvider.get() as EventUploader
                        val ads = component.adPreloadManagerProvider.get() as AdPreloadManager
                        val config = component.configRepositoryProvider.get() as ConfigRepository
                        val clock = component.clockProvider.get() as Clock
                        val scope = component.scopeProvider.get() as CoroutineScope
                        val logger = component.loggerProvider.get() as Logger
                        // ConfigAdsRefresh bundles config and ads into one argument for the reporter.
                        // Like SessionReporter, it gets an upload trigger (sender::kick) rather
                        // than the uploader.
                        GeoManager(prefs, locator, queue, sender::kick, clock, scope, logger, ConfigAdsRefresh(config) { a -> ads.preloadNetworks(a); ads.scheduleRefresh(a) })
                    }
                    37 -> {
                        val appFiles = component.appFilesProvider.get() as AppFiles
                        // UI settings are stored in "ui.json" in the app file directory.
                        SettingsStore(File(appFiles.dir, "ui.json"))
                    }
                    38 -> {
                        val context = component.applicationModule.context
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        // The location provider works off the context and runs its work on the
                        // shared dispatchers.
                        LocationProvider(context, dispatchers, logger)
                    }
                    // UiState is built with no dependencies. The main view model obtains it
                    // through uiStateProvider.
                    39 -> UiState()
                    40 -> {
                        val installEnvironment = component.installEnvironmentProvider.get() as InstallEnvironment
                        val updateRepository = component.updateRepositoryProvider.get() as UpdateRepository
                        val updatePrefs = component.updatePrefsProvider.get() as UpdatePrefs
                        val clock = component.clockProvider.get() as Clock
                        val logger = component.loggerProvider.get() as Logger
                        val scope = component.scopeProvider.get() as CoroutineScope
                        // The update controller combines install environment, repository and
                        // prefs. It runs in the shared scope.
                        UpdateController(installEnvironment, updateRepository, updatePrefs, clock, logger, scope)
                    }
                    41 -> {
                        val context = component.applicationModule.context
                        InstallEnvironment(context)
                    }
                    42 -> {
                        val context = component.applicationModule.context
                        val http = component.httpClientProvider.get() as OkHttpClient
                        val updateConfig = component.updateConfigProvider.get() as UpdateConfig
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        // The update repository uses the base HTTP client, while the update config
                        // below takes downloadHttpClientProvider instead.
                        UpdateRepository(context, http, updateConfig, dispatchers, logger)
                    }
                    43 -> {
                        val http = component.downloadHttpClientProvider.get() as OkHttpClient
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        // UpdateConfig is handed the client from downloadHttpClientProvider rather
                        // than the base one.
                        UpdateConfig(http, dispatchers, logger)
                    }
                    44 -> {
                        val http = component.httpClientProvider.get() as OkHttpClient
                        // newBuilder copies the base client's settings and shares its connection
                        // pool. Connect timeout 10 s, write timeout 20 s and retry-on-failure are
                        // therefore inherited.
                        val builder = http.newBuilder()
                        // A call timeout of 0 removes the overall limit, and the read timeout is
                        // raised to 60 s. For example, a five-minute transfer that receives data
                        // at least every 60 s completes here, but would be cut at 30 s on the base
                        // client.
                        builder.callTimeout(0L, TimeUnit.MILLISECONDS)
                        builder.readTimeout(60L, TimeUnit.SECONDS)
                        builder.build()
                    }
                    45 -> {
                        val context = component.applicationModule.context
                        // Update prefs need only the application context.
                        UpdatePrefs(context)
                    }
                    46 -> {
                        val context = component.applicationModule.context
                        val probe = component.connectivityProbeProvider.get() as ConnectivityProbe
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        XraySelfTest(context, probe, dispatchers, logger)
                        val sender = component.eventUploaderProvider.get() as EventUploader
                        val queue = component.eventQueueProvider.get() as EventQueue
                        val credentials = component.credentialStoreProvider.get() as CredentialStore
                        val scope = component.scopeProvider.get() as CoroutineScope
                        val checkerLogger = component.loggerProvider.get() as Logger
                        CredentialChecker()
                    }
                    47 -> {
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        // The connectivity probe takes only dispatchers and the logger.
                        ConnectivityProbe(dispatchers, logger)
                    }
                    48 -> {
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        // The pinger also takes only dispatchers and the logger. The main view
                        // model obtains it through pingerProvider.
                        Pinger(dispatchers, logger)
                    }
                    49 -> {
                        val context = component.applicationModule.context
                        // ConnectivityChecker is built from the application context alone.
                        ConnectivityChecker(context)
                    }
                    50 -> {
                        val context = component.applicationModule.context
                        val installedApps = component.installedAppsProvider.get() as InstalledApps
                        // The split tunnel repository reads the app list through the InstalledApps
                        // binding built in the next branch.
                        SplitTunnelRepository(context, installedApps)
                    }
                    51 -> {
                        val context = component.applicationModule.context
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        // InstalledApps runs on the shared dispatchers.
                        InstalledApps(context, dispatchers)
                    }
                    // The tunnel engine is built by a static module method from the proxy core
                    // engine, which comes from the branch below.
                    52 -> VpnServiceModule_ProvideTunnelEngineFactory.provideTunnelEngine(
                        component.proxyCoreEngineProvider.get() as ProxyCoreEngine
                    )
                    // The proxy core engine is created by a static module method from the context
                    // and the logger.
                    53 -> VpnServiceModule_ProvideProxyCoreEngineFactory.provideProxyCoreEngine(
                        component.applicationModule.context,
                        component.loggerProvider.get() as Logger
                    )
                    54 -> XrayConfigBuilder()
                    55 -> {
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        ServerCandidateProbe(dispatchers, logger)
                    }
                    // TrafficMeter is built with no dependencies.
                    56 -> TrafficMeter()
                    57 -> {
                        val logFiles = component.logFilesProvider.get() as LogFiles
                        // Log storage wraps the same LogFiles binding that FileLogger writes to.
                        LogStorage(logFiles)
                    }
                    58 -> ActivityRouter()
                    else -> throw AssertionError(id)
                }
                // Returned as Any, so the caller's provider field determines the static type.
                return result
            }
            else -> {
                // Every branch here must yield a ViewModel subclass, which the compiler checks
                // through this declared type. An unknown id throws AssertionError just as in the
                // binding group.
                val viewModel: ViewModel = when (id) {
                    0 -> {
                        val controller = component.vpnControllerProvider.get() as VpnController
                        val config = component.configRepositoryProvider.get() as ConfigRepository
                        val backend = component.backendProvider.get() as DeviceRegistrar
                        val credentials = component.credentialStoreProvider.get() as CredentialStore
                        val pinger = component.pingerProvider.get() as Pinger
                        val ads = component.adPreloadManagerProvider.get() as AdPreloadManager
                        val sink = component.eventSinkProvider.get() as EventSink
                        val images = component.imageLoaderProvider.get() as ImageLoader
                        val sessionReporter = component.sessionReporterProvider.get() as SessionReporter
                        val connectivity = component.connectivityCheckerProvider.get() as ConnectivityChecker
                        val splitTunnel = component.splitTunnelRepositoryProvider.get() as SplitTunnelRepository
                        val uiState = component.uiStateProvider.get() as UiState
                        val language = component.languageManagerProvider.get() as LanguageManager
                        val prefs = component.settingsStoreProvider.get() as SettingsStore
                        val geoManager = component.geoManagerProvider.get() as GeoManager
                        val clock = component.clockProvider.get() as Clock
                        val dispatchers = component.dispatchersProvider.get() as AppDispatchers
                        val logger = component.loggerProvider.get() as Logger
                        val activities = component.activityRouterProvider.get() as ActivityRouter
                        // MainViewModel takes its nineteen collaborators positionally, in exactly
                        // the order fetched above. It shares the controller, geo manager, settings
                        // store and ad manager bindings with the services built earlier.
                        MainViewModel(
                            controller, config, backend, credentials, pinger, ads, sink, images, sessionReporter,
                            connectivity, splitTunnel, uiState, language, prefs, geoManager, clock, dispatchers, logger,
                            activities,
                        )
                    }
                    1 -> {
                        val context = component.applicationModule.context
                        val splitTunnel = component.splitTunnelRepositoryProvider.get() as SplitTunnelRepository
                        val installedApps = component.installedAppsProvider.get() as InstalledApps
                        val controller = component.vpnControllerProvider.get() as VpnController
                        val geoManager = component.geoManagerProvider.get() as GeoManager
                        // The settings screen shares the split tunnel repository, controller and
                        // geo manager with the main view model through the same provider fields.
                        SettingsViewModel(context, splitTunnel, installedApps, controller, geoManager)
                    }
                    else -> throw AssertionError(id)
                }
                // Returned as a ViewModel through the Provider<Any> interface.
                return viewModel
            }
        }
    }
}
