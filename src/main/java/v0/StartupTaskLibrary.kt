package v0

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import g7.PackageSets
import i1.PackagesUpdate
import n7.SettingsSnapshot
import app.settings.SettingsFlowCollector
import app.settings.SettingsViewModel
import app.geo.GeoManager
import c2.AnimationHolder
import lambdas.InteractionCollector
import q1.InteractionTracker
import y0.InteractionOwner
import y4.StateCollector
import z2.DismissState
import telemetry.InteractionStateCollector

/**
 * Kinds 6-8 and 11-15 of StartupTask, kept apart: 6-8 are compiled twins of SettingsViewModel's own coroutines
 * (it runs them itself), 11-15 suspend bodies of Compose internals (interaction collection, animations, dismissal)
 * under their R8 names, which the program uses from the real library. Not built (see pom.xml).
 */
class StartupTaskLibrary(private val kind: Int, private val firstArg: Any?, private val secondArg: Any?) {
    /**
     * Each kind casts firstArg, secondArg and receiver to the types it needs, and a mismatch
     * throws ClassCastException at that cast. Every kind not listed, 15 included, goes to
     * runRunnable.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run(receiver: Any?): Any? = when (kind) {
        6 -> runAdPrefetch(firstArg as GeoManager, secondArg as SettingsViewModel)
        // Kind 7 ignores firstArg and takes the snapshot from receiver. Its result is whatever
        // store.save returns; the other kinds yield Unit.
        7 -> runSettingsLoad(secondArg as SettingsViewModel, receiver as SettingsSnapshot)
        8 -> runUpdateBlocked(secondArg as SettingsViewModel)
        // Kind 11 passes the receiver on as the collector's CoroutineScope.
        11 -> runRefreshLocked(secondArg as InteractionOwner, receiver as CoroutineScope)
        12 -> runSubmit(firstArg as AnimationHolder, secondArg as AnimationSpec<Float>)
        13 -> runDeviceRegistration(firstArg as Flow<Any?>, secondArg as MutableState<*>)
        14 -> runFixes(firstArg as MutableInteractionSource, secondArg as InteractionTracker)
        else -> runRunnable(firstArg as DismissState, secondArg as Runnable)
    }
        11 -> runRefreshLocked(secondArg as InteractionOwner, receiver as CoroutineScope)
        12 -> runSubmit(firstArg as AnimationHolder, secondArg as AnimationSpec<Float>)
        13 -> runDeviceRegistration(firstArg as Flow<Any?>, secondArg as MutableState<*>)
        14 -> runFixes(firstArg as MutableInteractionSource, secondArg as InteractionTracker)
        else -> runRunnable(firstArg as DismissState, secondArg as Runnable)

    private suspend fun runRefreshLocked(owner: InteractionOwner, scope: CoroutineScope) {
        owner.interactionSource.interactions.collect(InteractionCollector(6, owner, scope))
    }

    private suspend fun runSubmit(holder: AnimationHolder, spec: AnimationSpec<Float>) {
        @Suppress("UNCHECKED_CAST")
        (holder.animatable as Animatable<Float, AnimationVector1D>).animateTo(0f, spec)
    }

    private suspend fun runDeviceRegistration(flow: Flow<Any?>, state: MutableState<*>) {
        // Suspends until the flow completes or the coroutine is cancelled.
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
        // If animateBy throws, cancellation included, visible stays true and r never runs.
        @Suppress("UNCHECKED_CAST")
        (state.content.visible as MutableState<Boolean>).value = false
        // The runnable runs only after the animation has finished and the content is hidden.
        r.run()
    }

    private suspend fun runAdPrefetch(geo: GeoManager, settings: SettingsViewModel) {
        // Like the other collect calls here, this returns only when prefsFlow completes or the
        // coroutine is cancelled.
        geo.prefsFlow.collect(SettingsFlowCollector(settings, 0))
    }

    private suspend fun runSettingsLoad(vm: SettingsViewModel, snapshot: SettingsSnapshot): Any? {
        return vm.store.save(snapshot)
    }

    private suspend fun runUpdateBlocked(vm: SettingsViewModel) {
        val store = vm.store
        val packages = vm.appSource.loadPackages(PackageSets.build(false))
        store.edit(PackagesUpdate(2, packages))
        // Called only after the packages edit has returned, so it runs after the stored update.
        vm.updateBlocked()
    }
}
