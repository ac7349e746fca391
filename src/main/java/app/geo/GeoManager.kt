package app.geo

import actions.ConfigAdsRefresh
import util.KickReference
import app.zennoza.vpn.data.settings.SettingsStore
import app.zennoza.vpn.data.settings.UiPrefsState
import app.logging.Clock
import app.logging.Logger
import telemetry.EventQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject

/**
 * Owns the geo sharing setting. It mirrors the setting from SettingsStore into [state], sends
 * fixes or denials through the event queue, and triggers ad refreshes after a fix.
 */
class GeoManager(
    val settingsStore: SettingsStore,
    val geoProvider: LocationProvider,
    private val eventQueue: EventQueue,
    private val onRefreshed: KickReference,
    private val clock: Clock,
    private val scope: CoroutineScope,
    private val logger: Logger,
    private val refreshAds: ConfigAdsRefresh,
) {
    /**
     * Serializes sendFix, so two fixes never interleave their settings reads and writes.
     */
    internal val mutex: Mutex = Mutex()

    /**
     * Kept only in memory. update clears it, and a new process starts with it false.
     */
    @Volatile
    var declined: Boolean = false

    /**
     * Only read and cleared here. When true, onPermissionResult records geoSystemAsked before
     * update clears it.
     */
    @Volatile
    var requestInFlight: Boolean = false

    private val mutableState: MutableStateFlow<GeoState>

    /**
     * Must stay above the state property, which reads mutableState. load runs first so the initial
     * value reflects stored settings.
     */
    init {
        settingsStore.load()
        mutableState = MutableStateFlow(settingsStore.state.toGeoState(false))
    }

    val state: StateFlow<GeoState> = mutableState.asStateFlow()
    /** The state as the disclosure code writes it back after a settings round trip. */
    val stateFlow: MutableStateFlow<GeoState> get() = mutableState

    private val adRefreshEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val adRefreshes: SharedFlow<Unit> = adRefreshEvents.asSharedFlow()

    /** Whether geo sharing is on, for the settings screen. */
    val geoSharing: Flow<Boolean> = state.map { it.enabled }.distinctUntilChanged()

    /** Set when the user was sent to the app's system settings to grant location; read on the next resume. */
    @Volatile
    var returningFromSettings: Boolean = false

    /**
     * The answer to the location permission request (also called with true when it was already
     * granted): granted turns geo sharing on and sends a fix, refused turns it off and reports the denial.
     */
    fun onPermissionResult(granted: Boolean) {
        if (requestInFlight) settingsStore.update { copy(geoSystemAsked = true) }
        update(granted)
    }

    /** The user declined the location disclosure: it stays hidden until the app starts again. */
    fun onDisclosureDeclined() {
        declined = true
        mutableState.value = settingsStore.state.toGeoState(declined)
    }

    /**
     * With sharing stored as on, start resets every geo field, which also turns sharing off, and
     * queues a denial. With sharing off, nothing happens.
     */
    fun start() {
        settingsStore.load()
        if (!settingsStore.state.geoEnabled) {
            return
        }
        updateState { clearState() }
        scope.launch { sendDenied() }
    }

    /**
     * The event is queued before onRefreshed runs.
     */
    suspend fun sendEvent(event: JsonObject) {
        eventQueue.addEntries(listOf(event))
        onRefreshed.invoke()
    }

    // Waits for the geo state before refreshing ads; the refreshes flow is notified either way once the wait succeeded.
    private suspend fun refreshAdsAfterGeo() {
        // Waits up to 30000 ms for a state with enabled set; on timeout the refresh is skipped and
        // nothing is emitted.
        val delivered = withTimeoutOrNull(GEO_WAIT_TIMEOUT_MS) { state.first { it.enabled } }
        if (delivered == null) {
            logger.debug("FWCore", "geo: not delivered yet, ad prefetch kept")
            return
        }
        // A failing fetch is only logged, so subscribers are still notified after the wait
        // succeeded.
        runCatching { refreshAds.invoke() }.exceptionOrNull()?.let {
            logger.warn("FWCore", "geo: ad refresh failed", it)
        }
        // With one slot of extra buffer, tryEmit does not suspend; a second emission while the
        // slot is full and unconsumed is dropped.
        adRefreshEvents.tryEmit(Unit)
    }

    suspend fun sendFix() {
        mutex.withLock {
            settingsStore.load()
            // Sending stops silently when geo is disabled or permission is missing.
            if (!settingsStore.state.geoEnabled || !geoProvider.hasLocationPermission()) {
                return
            }
            val accessLevel = GeoPayloads.accessLevel(geoProvider.hasFineLocationPermission())
            val fix = geoProvider.locate()
            // Settings are reloaded after getting the fix, since enabled may have been switched
            // off while it was being read.
            settingsStore.load()
            if (!settingsStore.state.geoEnabled) {
                return
            }
            // Wall-clock time, used both in the event and as geoSentAtMs.
            val sentAt = System.currentTimeMillis()
            sendEvent(
                GeoPayloads.build(sentAt, "granted", fix.source, fix.country, fix.lat, fix.lon, fix.accuracyM)
            )
            logger.debug("FWCore", "geo sent: source=${fix.source} country=${fix.country ?: "-"}")
            // Nothing usable to store without a country or a full coordinate pair.
            if (fix.country == null && (fix.lat == null || fix.lon == null)) {
                return
            }
            settingsStore.load()
            // Read before updateState below, so prefs still holds the previous geoSentAtMs and
            // geoCountry for the change check.
            val prefs = settingsStore.state
            updateState {
                copy(
                    geoSentAtMs = sentAt,
                    geoCountry = fix.country ?: geoCountry,
                    lastGeoAccess = accessLevel
                )
            }
            // A null country never counts as a change, so a coordinates-only fix refreshes ads
            // only on the first delivery.
            val countryChanged = fix.country != null && fix.country != prefs.geoCountry
            // Ads are refreshed on the first delivery and whenever the country changes.
            if (prefs.geoSentAtMs > 0L && !countryChanged) {
                return
            }
            // Launched rather than awaited, so the mutex is not held during the wait of up to
            // 30000 ms.
            scope.launch { refreshAdsAfterGeo() }
        }
    }

    /**
     * Sharing off with declined false gives GeoState(true, false). Sharing on always gives
     * GeoState(false, true).
     */
    fun UiPrefsState.toGeoState(declined: Boolean): GeoState {
        // The prompt flag is true only when geo sharing is off and the declined argument is
        // false.
        return GeoState(!this.geoEnabled && !declined, this.geoEnabled)
    }

    /**
     * Called with true on a grant and false on a refusal. Either way the old geo data is wiped
     * first.
     */
    fun update(enabled: Boolean) {
        // Both flags are reset before updateState, which passes declined into toGeoState.
        declined = false
        requestInFlight = false
        updateState {
            clearState().copy(geoEnabled = enabled)
        }
        if (enabled) {
            scope.launch { sendFix() }
            return
        }
        // With sharing off, a denial is queued instead of a fix.
        scope.launch { sendDenied() }
    }

    /**
     * After this, geoSentAtMs is 0, so the next delivered fix counts as a first delivery and
     * refreshes ads.
     */
    fun UiPrefsState.clearState(): UiPrefsState {
        return copy(
            lastGeoSource = null,
            geoEnabled = false,
            geoSentAtMs = 0L,
            geoCountry = "",
            lastGeoAccess = ""
        )
    }

    /**
     * Reads declined at call time, so callers must set it before calling.
     */
    private fun updateState(transform: UiPrefsState.() -> UiPrefsState) {
        val updated = settingsStore.update(transform)
        // The published state follows what settingsStore.update returned.
        mutableState.value = updated.toGeoState(declined)
    }

    companion object {
        /** The published state for a sharing setting: the disclosure shows while sharing is off and not declined. */
        @JvmStatic fun buildState(enabled: Boolean, declined: Boolean) = GeoState(!enabled && !declined, enabled)

        private const val GEO_WAIT_TIMEOUT_MS: Long = 30_000L
    }
}
