package ads

import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AdCandidateListener
import app.ads.AdHost
import app.zennoza.vpn.data.events.PendingSession
import app.zennoza.vpn.data.events.PingEntry
import app.ads.AdResult
import app.ads.ImageLoader
import app.alretia.SplitTunnelRepository
import app.config.ConfigReady
import app.config.ConfigFetchFailed
import app.config.ConfigRepository
import app.failure.ApiFailure
import app.failure.BannedIp
import app.failure.BlockedError
import app.failure.DeviceRegistrar
import app.failure.MaintenanceError
import app.failure.NetworkError
import app.failure.UpgradeRequiredError
import app.geo.GeoManager
import app.language.LanguageManager
import app.logging.Clock
import app.logging.Dispatchers
import app.logging.Logger
import app.ping.PingOptions
import app.ping.PingTarget
import app.ping.Pinger
import app.zennoza.vpn.data.api.OwnAd
import app.zennoza.vpn.data.identity.CredentialStore
import app.zennoza.vpn.data.settings.SettingsStore
import control.VpnController
import d7.ConnectivityChecker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ConnectRequest
import model.ServerCandidateInfo
import model.TunConfig
import model.VpnState
import model.VpnStatus
import p7.EventSink
import telemetry.SessionReporter
import java.util.UUID

/**
 * The main screen's view model: the connect flow (consent, config, keys, ping, pre-connect ad,
 * service), the banner and own ads, and the notices shown for the VPN's and the backend's answers.
 */
class MainViewModel(
    val controller: VpnController,
    val config: ConfigRepository,
    val backend: DeviceRegistrar,
    val credentials: CredentialStore,
    val pinger: Pinger,
    val ads: app.ads.AdPreloadManager,
    val sink: EventSink,
    val images: ImageLoader,
    val sessionReporter: SessionReporter,
    val connectivity: ConnectivityChecker,
    val servers: SplitTunnelRepository,
    initialUi: UiState,
    val language: LanguageManager,
    val prefs: SettingsStore,
    val geo: GeoManager,
    val clock: Clock,
    val dispatchers: Dispatchers,
    val logger: Logger,
    /** The activities a full-screen ad may be shown over. */
    override val activities: ActivityRouter,
) : ViewModel(), AdHost {

    /**
     * IDLE when no attempt runs. PREPARING covers consent, config, keys and ping, AD covers the
     * pre-connect ad, and STARTING begins once the request goes to the service.
     */
    enum class LoadPhase { IDLE, PREPARING, AD, STARTING }

    val configRepo: ConfigRepository get() = config

    /** The screen's own part of the state; [state] and [localState] are the same flow. */
    val screenState = MutableStateFlow(ScreenState(LoadPhase.IDLE, null, null, false, false, null, null))
    val state: MutableStateFlow<ScreenState> get() = screenState
    val localState: MutableStateFlow<ScreenState> get() = screenState

    /**
     * combine emits only after all five flows have a value, and until then initialUi is shown.
     * Eagerly starts collecting at construction, so the mapping runs even with no screen
     * observing.
     */
    val uiState: StateFlow<UiState> = combine(
        screenState, controller.status, config.cacheFlow, credentials.credentialsFlow, config.errorFlow,
    ) { screen, status, cached, creds, error -> MapUiState(this)(screen, status, cached, creds, error) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialUi)

    /**
     * trySend drops an effect only when the buffer is full. Effects sent with no collector wait
     * for the activity.
     */
    val effectChannel = Channel<MainEffect>(Channel.BUFFERED)
    val effects: Flow<MainEffect> = effectChannel.receiveAsFlow()

    /**
     * CONFLATED keeps only the newest consent intent, so an unread older one is replaced.
     */
    private val permissionChannel = Channel<Intent>(Channel.CONFLATED)
    /** VPN consent intents the activity launches; the answer comes back in [onVpnPermissionResult]. */
    val permissionRequests: Flow<Intent> = permissionChannel.receiveAsFlow()
    /**
     * The pending answer to the current consent request. It is null when none is outstanding.
     */
    private var consent: CompletableDeferred<Boolean>? = null

    var loadJob: Job? = null
    var restartJob: Job? = null
    var retryJob: Job? = null
    var languageJob: Job? = null
    var adLoadJob: Job? = null

    /** The last VPN state seen by [onStateChanged]. */
    var lastVpnState: VpnState = model.IdleState
    /** The session whose expiry was already shown. */
    var expiryShownSession: String? = null
    /** The connected session the banner belongs to. */
    var currentSession: String? = null
    val activeSessionTag: String? get() = currentSession
    /** Whether the notification permission was already asked for in this view model's life. */
    var notificationPermissionAsked = false
    var adCandidates: List<app.zennoza.vpn.data.api.AdCandidate> = emptyList()
    /**
     * Starts at -1 so that the first ++adIndex in showNextBanner reads index 0.
     */
    var adIndex = -1
    private var ownAdResult: CompletableDeferred<AdResult>? = null
    private var ownAdListener: AdCandidateListener? = null

    init {
        // Both collectors live as long as viewModelScope. Kind 0 maps the service status and kind
        // 2 reacts to geo ad refreshes.
        viewModelScope.launch { MainViewModelTask(0, this@MainViewModel).run() }
        viewModelScope.launch { MainViewModelTask(2, this@MainViewModel).run() }
    }

    /** Loads what the screen shows at start: the service's state, the cached config, the language. */
    fun loadInitialState() {
        // syncState runs in its own coroutine, so a slow service does not hold up the config and
        // language work.
        viewModelScope.launch { controller.syncState() }
        viewModelScope.launch { MainViewModelTask(1, this@MainViewModel).run() }
        languageJob = viewModelScope.launch { MainViewModelTask(3, this@MainViewModel).run() }
    }

    suspend fun onStateChanged(status: VpnStatus) {
        app.ui2.MainEffectCollector(1, this).emit(status)
    }

    fun onGeoUpdate(update: Any?) {
        logger.debug("FWCore", "geo updated: ads refresh")
        viewModelScope.launch { v0.StartupTask(4, this@MainViewModel).run(null) }
    }

    /** (changed, current language): the UI language differs from the one the config was fetched in. */
    fun detectUiLanguageChange(): Pair<Boolean, String> {
        // The stored language is updated before returning, so a second call with the same language
        // reports no change.
        prefs.load()
        val lang = language.current()
        val last = prefs.state.lastLang
        if (last == lang) return false to lang
        prefs.update { copy(lastLang = lang) }
        // An empty stored value is overwritten but not reported as a change.
        return last.isNotEmpty() to lang
    }

    suspend fun onLanguageChanged() {
        // Forced because the cached config was fetched in the old language.
        config.fetchConfig(forceRefresh = true)
    }

    suspend fun onNetworkChanged() {
        // Unlike a language change, this allows the cached config to be used.
        config.fetchConfig(forceRefresh = false)
    }

    /** The round button: connect when disconnected, disconnect when connected, cancel a start. */
    fun onConnectClicked() {
        // PREPARING, SHOWING_AD and CONNECTING fall to else: the attempt is cancelled and the
        // service is told to disconnect.
        when (uiState.value.status) {
            ConnectionState.DISCONNECTED -> startConnect()
            ConnectionState.DISCONNECTING -> Unit
            ConnectionState.CONNECTED -> viewModelScope.launch { MainViewModelTask(4, this@MainViewModel).run() }
            else -> {
                loadJob?.cancel()
                viewModelScope.launch { controller.disconnect() }
            }
        }
    }

    private fun startConnect() {
        // A second tap while an attempt is running is ignored.
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch { with(PrepareAndConnect(this@MainViewModel)) { invoke() } }
    }

    /** Reconnects with the current settings (split tunnelling changed while connected). */
    fun reconnect() {
        if (loadJob?.isActive == true) return
        loadJob = viewModelScope.launch {
            // A session that is neither idle nor failed is torn down first. The new attempt then
            // waits until the status reaches one of those two states.
            if (controller.status.value.state !is model.IdleState && controller.status.value.state !is model.ErrorState) {
                controller.disconnect()
                // This suspends. If the service never reaches Idle or Error, the reconnect waits
                // here until loadJob is cancelled.
                controller.status.first { it.state is model.IdleState || it.state is model.ErrorState }
            }
            with(PrepareAndConnect(this@MainViewModel)) { invoke() }
        }
    }

    /**
     * One connect attempt: consent, config, keys, ping, the pre-connect ad, then the service.
     * Failures end in a notice and the IDLE phase (PrepareAndConnect restores it).
     */
    suspend fun connect() {
        // Checked before consent, so an offline tap shows the no-network notice without a
        // permission prompt.
        if (!connectivity.isOnline()) return fail(NoNetworkState)
        // A null intent skips consent. The deferred is stored before the intent is sent, so an
        // early onVpnPermissionResult finds it.
        controller.prepareIntent()?.let { intent ->
            val answer = CompletableDeferred<Boolean>().also { consent = it }
            permissionChannel.send(intent)
            // Suspends until onVpnPermissionResult. Cancelling loadJob also ends the wait.
            if (!answer.await()) return fail(PermissionDeniedState)
        }
        val cached = when (val result = config.fetchConfig(forceRefresh = false)) {
            is ConfigReady -> result.cached
            is ConfigFetchFailed -> return fail(toErrorState(result.error))
        }
        // Decryption runs on the IO dispatcher. Any failure becomes null and ends in BadKeyState.
        val payload = runCatching { withContext(dispatchers.io) { config.decryptKeys(cached) } }
            .onFailure { logger.warn("FWCore", "keys unavailable", it) }
            .getOrNull()
        val keys = payload?.keys
        // Null keys and an empty list both end the attempt.
        if (keys.isNullOrEmpty()) return fail(BadKeyState)
        val pingCfg = cached.config.ping
        // Every key is pinged with the config's attempt count and timeout.
        val pings = pinger.pingAll(keys.map { PingTarget(it.keyId, it.uri) }, PingOptions(pingCfg.attempts, pingCfg.timeoutMs))
        val pingById = pings.associateBy { it.keyId }
        // Set before the connect, so the connected screen can name whichever key the service
        // picks.
        serverNames = keys.associate { it.keyId to serverName(it.uri) }
        // The fastest key goes first; keys that did not answer are kept, last, for the service to try.
        val candidates = keys
            .map { ServerCandidateInfo(it.keyId, it.uri, pingById[it.keyId]?.pingMs) }
            .sortedWith(compareBy(nullsLast()) { it.pingMs })

        // Stays false when ads are off or the ad fails. It is recorded in the pending session.
        var adShownBeforeConnect = false
        val adsConfig = cached.config.ads
        // device.adsDisabled, ads.enabled and isAdDue must all allow the ad. Otherwise no AD phase
        // is entered.
        if (!cached.config.device.adsDisabled && adsConfig.enabled && ads.isAdDue(adsConfig)) {
            screenState.update { it.copy(flow = LoadPhase.AD) }
            // A failing ad counts as not shown and does not stop the connect.
            adShownBeforeConnect = runCatching { ads.runPreconnect(adsConfig, this).shown }
                .onFailure { logger.warn("FWCore", "pre-connect ad failed", it) }
                .getOrDefault(false)
        } else {
            // A connect without an ad still counts towards the next one.
            ads.countConnect()
        }

        // A fresh id per attempt ties the pending session, the STARTING phase and its timeout
        // together.
        val sid = UUID.randomUUID().toString()
        // Falls back to TunConfig.ALL when no split-tunnel config is applied.
        val tun = servers.applied.value ?: TunConfig.ALL
        // The session length in ms, for example 30 minutes × 60_000 = 1_800_000.
        val request = ConnectRequest(candidates, cached.config.session.minutes * 60_000L, sid, tun)
        // The session reporter sends the connect event from this record once the service reports Connected.
        sessionReporter.sessionStore.putSession(PendingSession(
            sid, payload.rotationId.takeIf { it > 0 }, pings.map { PingEntry(it.keyId, it.pingMs) },
            adShownBeforeConnect, clock.currentTimeMillis(),
        ))
        // startingSession lets the delayed reset clear only this attempt's STARTING phase.
        screenState.update { it.copy(flow = LoadPhase.STARTING, startingSession = sid) }
        // Launched in viewModelScope rather than as a child of loadJob, so the reset still fires
        // after the attempt's job ends or is cancelled.
        viewModelScope.launch { with(ResetStartingAfterDelay(this@MainViewModel, sid)) { invoke() } }
        controller.connect(request)
    }

    /**
     * Prefers the URL-decoded fragment, for example "…#Frankfurt%201" → "Frankfurt 1". A blank
     * fragment falls back to the parsed host, and a parse failure gives an empty name.
     */
    private fun serverName(uri: String): String =
        uri.substringAfter('#', "").let { java.net.URLDecoder.decode(it, "UTF-8") }.ifBlank {
            runCatching { model.parseServerConfig(uri).host }.getOrDefault("")
        }

    /**
     * The phase is restored to IDLE by PrepareAndConnect's finally block, not here.
     */
    private fun fail(notice: ErrorDisplay) {
        screenState.update { it.copy(notice = notice, lastAttemptFailed = true) }
    }

    fun onVpnPermissionResult(granted: Boolean) {
        // A result with no pending request is ignored. Clearing consent lets the next attempt
        // create its own.
        consent?.complete(granted)
        consent = null
    }

    /** The session-expired dialog (opened from the notification). */
    fun showSessionDialog(show: Boolean) {
        screenState.update { it.copy(sessionEnded = show) }
    }

    fun onReconnectFromDialog() {
        showSessionDialog(false)
        startConnect()
    }

    fun onDismissSessionDialog() = showSessionDialog(false)

    fun onDismissNotice() {
        screenState.update { it.copy(notice = null) }
    }

    fun openUrl(url: String) {
        // Blank links are dropped. trySend does not suspend, so this can be called from click
        // handlers.
        if (url.isNotBlank()) effectChannel.trySend(OpenUrl(url))
    }

    /** Maps a backend failure onto the notice or blocking screen it shows. */
    fun toErrorState(error: ApiFailure): ErrorDisplay = when (error) {
        is MaintenanceError -> MaintenanceState(error.message)
        is UpgradeRequiredError -> UpdateRequiredState(error.updateUrl, error.message)
        is BlockedError -> Blocked(error.message, error.publicId)
        is BannedIp -> Blocked(error.message, null)
        is NetworkError -> NoNetworkState
        else -> UnknownErrorState
    }

    // ---- own ads and the banner ----

    /** Shows our own ad before the connect and waits until the user closes or opens it. */
    override suspend fun showOwnAd(own: OwnAd, bitmap: Bitmap?, listener: AdCandidateListener): AdResult {
        // Stored before the card appears, so onOwnAdFinished can complete it.
        val result = CompletableDeferred<AdResult>().also { ownAdResult = it }
        ownAdListener = listener
        screenState.update { it.copy(ownAd = OwnAdUi(own, bitmap, clock.elapsedRealtime())) }
        // The impression is reported when the card is put into the state, not when it is drawn.
        listener.sendEvent("impression", null)
        // The finally block removes the card even when the waiting coroutine is cancelled.
        return try {
            result.await()
        } finally {
            screenState.update { it.copy(ownAd = null) }
        }
    }

    /** An event of the shown own ad ("click" opens its link). */
    fun onOwnAdEvent(event: String) {
        // Events that arrive after the card is gone are ignored.
        val own = screenState.value.ownAd ?: return
        ownAdListener?.sendEvent(event, null)
        if (event == "click") openUrl(own.ad.targetUrl)
    }

    /** The own-ad card was closed (or left through its link). */
    fun onOwnAdFinished() {
        // Completing with SHOWN resumes showOwnAd, whose finally block clears the card. A second
        // call finds both fields null and does nothing.
        ownAdListener?.sendEvent("close", null)
        ownAdListener = null
        ownAdResult?.complete(AdResult.SHOWN)
        ownAdResult = null
    }

    suspend fun showNextBanner(tag: String) = showNextBanner(this, tag)

    /** The keys' server names (the fragment of their link, else the host), for the connected screen. */
    var serverNames: Map<Long, String> = emptyMap()

    suspend fun loadBannerAd(sid: String, fromShow: Boolean) {
        with(LoadBannerAd(this, sid, !fromShow)) { viewModelScope.invoke() }
    }

    /** A banner's event; a failed network banner falls through to the next candidate. */
    fun onBannerEvent(decision: String, event: String, network: String?) {
        sink.report(decision, event, network)
        // A failed banner moves on to the next candidate of the current session. With no session,
        // nothing happens.
        if (event == "failed") currentSession?.let { sid -> viewModelScope.launch { showNextBanner(this@MainViewModel, sid) } }
    }

    fun onOwnBannerClick(state: OwnAdState) {
        sink.report(state.decision, "click", null)
        openUrl(state.ad.targetUrl)
    }

    companion object {
        /** Shows the next banner candidate of [tag]'s session: our own ad with its image, or a network's. */
        @JvmStatic
        suspend fun showNextBanner(vm: MainViewModel, tag: String) {
            // adIndex persists across calls, so each call resumes after the last candidate tried.
            // Running past the end clears the banner.
            while (++vm.adIndex < vm.adCandidates.size) {
                // If the session changed while looping, the method stops without touching the
                // banner.
                if (vm.currentSession != tag) return
                val candidate = vm.adCandidates[vm.adIndex]
                val banner: Decision = when (candidate.provider) {
                    "own" -> {
                        // Own candidates without an ad, network candidates without a unitId, and
                        // unknown providers are skipped.
                        val own = candidate.ad ?: continue
                        // The image load (5 s limit) suspends, which is why the session is checked
                        // again before the update.
                        OwnAdState(own, own.imageUrl?.let { vm.images.loadBitmap(it, 5_000L) }, candidate.decision)
                    }
                    "admob", "yandex" -> NetworkAd(candidate.provider, candidate.unitId ?: continue, candidate.decision)
                    else -> continue
                }
                // If the session changed during the load, the method still returns here without
                // trying further candidates.
                if (vm.currentSession == tag) vm.screenState.update { it.copy(banner = banner) }
                return
            }
            vm.screenState.update { it.copy(banner = null) }
        }

        /** After an ads refresh: drops the banner when the config turned ads off. */
        @JvmStatic
        suspend fun updateAdState(vm: MainViewModel) {
            // With no config, the banner is left as it is.
            val ads = vm.config.getConfig()?.config?.ads ?: return
            if (!ads.enabled || !ads.bannerEnabled) vm.screenState.update { it.copy(banner = null) }
        }
    }
}
