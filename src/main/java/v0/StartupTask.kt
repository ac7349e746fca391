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
import c2.AnimationHolder
import app.failure.ApiSuccess
import app.failure.ErrResult
import g7.PackageSets
import app.config.ConfigFetchFailed
import app.config.ConfigReady
import i1.PackagesUpdate
import telemetry.InteractionStateCollector
import lambdas.InteractionCollector
import app.geo.CountryCodes
import app.geo.LocationManager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import n7.SettingsSnapshot
import q1.InteractionTracker
import app.ui2.AppServices
import ads.MainViewModel
import ads.UiState
import app.settings.SettingsFlowCollector
import app.settings.SettingsViewModel
import y0.InteractionOwner
import y4.StateCollector
import z2.DismissState

// Runs one of several coroutine bodies, selected by [kind], with the captured arguments.
class StartupTask(private val kind: Int, private val firstArg: Any?, private val secondArg: Any?) {
    /**
     * firstArg is null for kinds that read only secondArg.
     */
    constructor(kind: Int, secondArg: Any?) : this(kind, null, secondArg)

    /**
     * Each branch casts the captured arguments to the types its body expects; a mismatched kind
     * and argument pair fails with a cast exception.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run(receiver: Any?): Any? = when (kind) {
        0 -> runClassifier(firstArg as TextClassifier?, secondArg)
        1 -> runStartup(secondArg as AppServices)
        2 -> runWaitLoop(firstArg as UiState, secondArg as MutableLongState)
        3 -> {
            MainViewModel.loadAdBitmap(firstArg as MainViewModel, secondArg as String)
            Unit
        }
        4 -> runRestartAdLoad(secondArg as MainViewModel)
        5 -> runTimeout(secondArg as State<Boolean>, firstArg as (String, String) -> Unit)
        6 -> runAdPrefetch(firstArg as LocationManager2, secondArg as SettingsViewModel)
        7 -> runSettingsLoad(secondArg as SettingsViewModel, receiver as SettingsSnapshot)
        8 -> runUpdateBlocked(secondArg as SettingsViewModel)
        9 -> runAdHostSetup(firstArg as MutableInteractionSource, secondArg as Interaction)
        10 -> runAdHostSetupAlt(firstArg as MutableInteractionSource, secondArg as Interaction)
        11 -> runRefreshLocked(secondArg as InteractionOwner, receiver as CoroutineScope)
        12 -> runSubmit(firstArg as AnimationHolder, secondArg as AnimationSpec<Float>)
        13 -> runDeviceRegistration(firstArg as Flow<Any?>, secondArg as MutableState<*>)
        14 -> runFixes(firstArg as MutableInteractionSource, secondArg as InteractionTracker)
        else -> runRunnable(firstArg as DismissState, secondArg as Runnable)
    }

    private suspend fun runClassifier(classifier: TextClassifier?, block: Any?): Any? {
        // A null classifier skips the block entirely and yields null.
        if (classifier == null) return null
        @Suppress("UNCHECKED_CAST")
        return (block as suspend (TextClassifier) -> Any?)(classifier)
    }

    private suspend fun runStartup(app: AppServices) {
        // A failed registration is only logged; config fetch and the steps after it still run.
        when (val result = app.backend.ensureRegistered()) {
            is ErrResult -> Logger.log(app.logger, "FWNet", "startup register failed: ${result.error::class.java.simpleName}")
            is ApiSuccess -> Unit
        }
        when (val config = app.config.fetchConfig(forceRefresh = false)) {
            is ConfigReady -> {
                val ads = config.cached.config.ads
                app.ads.preloadNetworks(ads)
                app.ads.scheduleRefresh(ads)
            }
            is ConfigFetchFailed -> Logger.log(app.logger, "FWNet", "startup config failed: ${config.error::class.java.simpleName}")
        }
        // The update notification is posted whether or not registration and config succeeded.
        app.sender.updates.post(Unit)
        val geo = app.geo
        val prefs = geo.settingsStore
        prefs.load()
        val ui = prefs.state
        if (ui.geoEnabled) {
            // Without location permission the geo refresh is abandoned and the rest of this method
            // does not run.
            if (!geo.geoProvider.hasPermission()) {
                geo.onPermissionMissing()
                return
            }
            // Wall-clock time is used here because the stored update time is compared against it.
            val now = System.currentTimeMillis()
            val raw = app.geo.geoProvider.readCountry()
            // A fix older than 12 hours, or one whose country no longer matches, is requested again.
            val ageOk = ui.geoUpdatedAt > 0 && now - ui.geoUpdatedAt in 0 until 43_200_000L
            // With a fresh fix, the country read now is compared against the stored geo country,
            // or against the plain country code when no geo country is stored; a null normalized
            // code never counts as a change.
            val geoCountryChanged = ageOk && CountryCodes.normalize(raw)?.let { code -> (ui.geoCountryCode.isNotEmpty() && code != ui.geoCountryCode) || (ui.geoCountryCode.isEmpty() && ui.countryCode.isNotEmpty() && code != ui.countryCode) } == true
            if (!ageOk || geoCountryChanged) geo.requestGeo()
        }
    }

    private suspend fun runWaitLoop(state: UiState, clock: MutableLongState) {
        // Refreshes the clock every 500 ms for as long as a connection time is set; the loop ends
        // once connectedAt drops to 0 or below.
        while (state.connectedAt > 0L) {
            clock.longValue = SystemClock.elapsedRealtime()
            delay(500L)
        }
    }

    private suspend fun runRestartAdLoad(vm: MainViewModel) {
        val ads = vm.ads
        // A config fetch failure ends the restart silently, with networks not preloaded and the ad
        // state not updated.
        val config = vm.config.fetchConfig(forceRefresh = false) as? ConfigReady ?: return
        val adsConfig = config.cached.config.ads
        ads.preloadNetworks(adsConfig)
        val scheduler = ads.scheduler
        // Disabled ads stop the scheduler; an enabled scheduler that is already running is left
        // alone.
        if (!adsConfig.enabled) {
            scheduler.cancel()
        } else if (!scheduler.isRunning()) {
            // The job reference is cleared before rescheduling so the refresh starts from no prior
            // job.
            ads.scheduler.cancel()
            ads.refreshJob = null
            ads.scheduleRefresh(adsConfig)
        }
        MainViewModel.updateAdState(vm)
    }

    private suspend fun runTimeout(flag: State<Boolean>, onFail: (String, String) -> Unit) {
        // After 10 seconds the failure callback fires only if the flag is still false.
        delay(10_000L)
        if (!flag.value) onFail("fail", "timeout")
    }

    private suspend fun runAdPrefetch(geo: LocationManager2, settings: SettingsViewModel) {
        geo.prefsFlow.collect(SettingsFlowCollector(settings, 0))
    }

    private suspend fun runSettingsLoad(vm: SettingsViewModel, snapshot: SettingsSnapshot): Any? {
        return vm.store.save(snapshot)
    }

    private suspend fun runUpdateBlocked(vm: SettingsViewModel) {
        val store = vm.store
        val packages = vm.appSource.loadPackages(PackageSets.build(false))
        store.edit(PackagesUpdate(2, packages))
        vm.updateBlocked()
    }

    private suspend fun runAdHostSetup(source: MutableInteractionSource, interaction: Interaction) {
        source.emit(interaction)
    }

    private suspend fun runAdHostSetupAlt(source: MutableInteractionSource, interaction: Interaction) {
        source.emit(interaction)
    }

    private suspend fun runRefreshLocked(owner: InteractionOwner, scope: CoroutineScope) {
        owner.interactionSource.interactions.collect(InteractionCollector(6, owner, scope))
    }

    private suspend fun runSubmit(holder: AnimationHolder, spec: AnimationSpec<Float>) {
        @Suppress("UNCHECKED_CAST")
        (holder.animatable as Animatable<Float, AnimationVector1D>).animateTo(0f, spec)
    }

    private suspend fun runDeviceRegistration(flow: Flow<Any?>, state: MutableState<*>) {
        flow.collect(StateCollector(state, 1))
    }

    private suspend fun runFixes(source: MutableInteractionSource, tracker: InteractionTracker) {
        source.interactions.collect(InteractionStateCollector(4, tracker))
    }

    private suspend fun runRunnable(state: DismissState, r: java.lang.Runnable) {
        val offset = state.offset
        // Animates the offset by its negated value, bringing it back to 0 before hiding the
        // content.
        offset.animateBy(0f - offset.value)
        @Suppress("UNCHECKED_CAST")
        (state.content.visible as MutableState<Boolean>).value = false
        // The runnable runs only after the animation has finished and the content is hidden.
        r.run()
    }
}
