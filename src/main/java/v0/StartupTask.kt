/*
 * Dispatches startup-related coroutine bodies: the constructor stores a kind code and up to two
 * arguments, and run casts them to the types that kind expects. Startup registers with the
 * backend, then fetches config to preload and schedule ads, then kicks the sender, then decides
 * whether a geo fix must be sent. Other kinds tick a clock while connected, restart ad loading
 * from the view model's config, fire a timeout callback or emit an interaction. The receiver is
 * ignored, and any kind not listed throws.
 */
package v0

import app.logging.Logger
import android.os.SystemClock
import android.view.textclassifier.TextClassifier
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.failure.ApiSuccess
import app.failure.ErrResult
import app.config.ConfigFetchFailed
import app.config.ConfigReady
import app.geo.normalizeCountryCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import app.ui2.AppServices
import ads.MainViewModel
import ads.UiState

// Runs one of several coroutine bodies, selected by [kind], with the captured arguments.
class StartupTask(private val kind: Int, private val firstArg: Any?, private val secondArg: Any?) {
    /**
     * Leaves firstArg null, for kinds that read only secondArg, such as 1 and 4.
     */
    constructor(kind: Int, secondArg: Any?) : this(kind, null, secondArg)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(receiver: Any?): Any? = when (kind) {
        0 -> runClassifier(firstArg as TextClassifier?, secondArg)
        1 -> runStartup(secondArg as AppServices)
        2 -> runClockLoop(firstArg as UiState, secondArg as MutableLongState)
        3 -> {
            MainViewModel.showNextBanner(firstArg as MainViewModel, secondArg as String)
            Unit
        }
        4 -> runRestartAdLoad(secondArg as MainViewModel)
        5 -> runTimeout(secondArg as State<Boolean>, firstArg as (String, String) -> Unit)
        9 -> emitInteraction(firstArg as MutableInteractionSource, secondArg as Interaction)
        10 -> emitInteractionAlt(firstArg as MutableInteractionSource, secondArg as Interaction)
        else -> throw IllegalArgumentException("StartupTask kind $kind")
    }

    private suspend fun runClassifier(classifier: TextClassifier?, block: Any?): Any? {
        // With no classifier the block never runs and null is the result.
        if (classifier == null) return null
        @Suppress("UNCHECKED_CAST")
        return (block as suspend (TextClassifier) -> Any?)(classifier)
    }

    private suspend fun runStartup(app: AppServices) {
        // A failed registration is only logged, and startup goes on to the config step.
        when (val result = app.backend.ensureRegistered()) {
            is ErrResult -> app.logger.log("FWNet", "startup register failed: ${result.error::class.java.simpleName}")
            is ApiSuccess -> Unit
        }
        when (val config = app.config.fetchConfig(forceRefresh = false)) {
            is ConfigReady -> {
                val ads = config.cached.config.ads
                app.ads.preloadNetworks(ads)
                app.ads.scheduleRefresh(ads)
            }
            is ConfigFetchFailed -> app.logger.log("FWNet", "startup config failed: ${config.error::class.java.simpleName}")
        }
        // Runs whatever the registration and config results were.
        app.sender.kick()
        val geo = app.geo
        val prefs = geo.settingsStore
        prefs.load()
        val settings = prefs.state
        if (settings.geoEnabled) {
            // Without location permission the age and country checks are skipped and only
            // geo.start() runs.
            if (!geo.geoProvider.hasLocationPermission()) {
                geo.start()
                return
            }
            val now = System.currentTimeMillis()
            val raw = app.geo.geoProvider.getCountryFromSim()
            // A fix older than 12 hours, or one whose country no longer matches, is requested again.
            val ageOk = settings.geoSentAtMs > 0 && now - settings.geoSentAtMs in 0 until 43_200_000L
            // Example: geoCountry empty, geoHint "DE", SIM code normalizes to "FR" inside the
            // window, so a fix is sent; a null normalized code counts as unchanged.
            val geoCountryChanged = ageOk && normalizeCountryCode(raw)?.let { code -> (settings.geoCountry.isNotEmpty() && code != settings.geoCountry) || (settings.geoCountry.isEmpty() && settings.geoHint.isNotEmpty() && code != settings.geoHint) } == true
            if (!ageOk || geoCountryChanged) geo.sendFix()
        }
    }

    private suspend fun runClockLoop(state: UiState, clock: MutableLongState) {
        // Stops once connectedAt is zero or below, refreshing the clock about every 500 ms.
        while (state.connectedAt > 0L) {
            clock.longValue = SystemClock.elapsedRealtime()
            delay(500L)
        }
    }

    private suspend fun runRestartAdLoad(vm: MainViewModel) {
        val ads = vm.ads
        // Any result other than ConfigReady ends the restart before preload, scheduling or the ad
        // state update.
        val config = vm.config.fetchConfig(forceRefresh = false) as? ConfigReady ?: return
        val adsConfig = config.cached.config.ads
        ads.preloadNetworks(adsConfig)
        val scheduler = ads.scheduler
        if (!adsConfig.enabled) {
            scheduler.cancel()
        } else if (!scheduler.isRunning()) {
            ads.scheduler.cancel()
            ads.refreshJob = null
            ads.scheduleRefresh(adsConfig)
        }
        // Reached in every branch, including when ads are disabled.
        MainViewModel.updateAdState(vm)
    }

    private suspend fun runTimeout(flag: State<Boolean>, onFail: (String, String) -> Unit) {
        delay(10_000L)
        // The flag is read once, after 10 seconds; if it is still false the callback gets "fail"
        // and "timeout".
        if (!flag.value) onFail("fail", "timeout")
    }

    private suspend fun emitInteraction(source: MutableInteractionSource, interaction: Interaction) {
        source.emit(interaction)
    }

    /**
     * Same body as emitInteraction; kinds 9 and 10 differ only in which method runs.
     */
    private suspend fun emitInteractionAlt(source: MutableInteractionSource, interaction: Interaction) {
        source.emit(interaction)
    }

}
