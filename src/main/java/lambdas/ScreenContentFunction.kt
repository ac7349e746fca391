package lambdas

import ads.AdBanner
import animation.AnimationSpecs
import app.zennoza.vpn.R
import app.zennoza.vpn.data.api.SubscriptionConfig
import composable.ComposableLambda
import composable.Lambdas
import gestures.ContentLambda
import home.HomeScreen
import layout.Arrangements
import layout.BoxWithConstraintsScope
import layout.ColumnPolicies
import layout.PaddingModifiers
import layout.SizeModifiers
import modifier.Alignments
import modifier.ComposedModifier
import modifier.EmptyModifier
import node.NodeUpdaters
import resources.Preconditions
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.FrameClock
import scroll.ScrollModifiers
import ads.ConnectionIndicator
import ads.ConnectionState
import ads.NetworkAd
import ads.UiState
import ads.ViewModelDeps
import units.Constraints
import visibility.AnimationHolder2
import visibility.EnterTransitions
import visibility.SwitchSpec
import visibility.SwitchTransition
import visibility.TransitionSpec
import ads.StatusIndicator
import layout.density
import runtime.currentCompositeKeyHash
import runtime.currentRecomposeScope
import runtime.end
import runtime.skipping

/**
 * One Function3 serving several composable bodies and a span callback; kind selects the branch,
 * and the two captures and three arguments are cast to types that depend on kind, so a wrong
 * pairing fails with ClassCastException.
 */
class ScreenContentFunction(
    val kind: Int,
    val secondCapture: Any?,
    val firstCapture: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * For the composable branches second is the composer and third the changed-flags Int; only
     * kind 2 reads first as a paragraph style and second and third as span bounds.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val baseModifier = EmptyModifier.INSTANCE
        val emptyKey = ComposerCompanion.empty
        val unit = Unit
        val argument = firstCapture
        val target = secondCapture
        when (kind) {
            5 -> {
                val livingSnapshot = target as UiState
                val width = argument as ViewModelDeps
                val granularity = first as BoxWithConstraintsScope
                val composer = second as ComposerImpl
                var active = third as Int
                // When neither bit 1 nor bit 2 says whether the scope changed, ask the composer: 4
                // marks changed, 2 marks unchanged.
                if ((active and 6) == 0) {
                    active = active or if (composer.changed(granularity)) 4 else 2
                }
                val stopped = (active and 0x13) != 18
                val startOfModifierChain = active and 1
                val applier = composer.applier
                if (composer.skipping(startOfModifierChain, stopped)) {
                    val density = granularity.density
                    val constraint = granularity.constraints
                    // With unbounded height the minimum is infinite; otherwise the column is at
                    // least the available height in dp, so short content can still centre
                    // vertically.
                    val init = if (Constraints.hasBoundedHeight(constraint)) {
                            density.toDp(Constraints.maxHeight(constraint))
                        }
                        else {
                            Float.POSITIVE_INFINITY
                        }
                    val add = SizeModifiers.heightIn(
                        ScrollModifiers.verticalScroll(SizeModifiers.fillMaxWidth, ScrollModifiers.rememberScrollState(composer)),
                        init,
                        0f,
                        2
                    )
                    // The same 20 is reused later as the spacer height above the decision card.
                    val horizontalPadding = 20f
                    val affix = PaddingModifiers.padding(add, horizontalPadding, 0f, 2)
                    val alignment = Alignments.centerHorizontally
                    val policy = ColumnPolicies.measurePolicy(Arrangements.center, alignment, composer, 54)
                    val currentCompositeKeyHash = composer.currentCompositeKeyHash.hashCode()
                    val scopeId = composer.currentRecomposeScope()
                    val outerModifier = ComposedModifier.materialize(composer, affix)
                    val declaration = NodeUpdaters.factory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(declaration)
                    }
                    else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                    FrameClock.setValue(composer, policy, setMeasurePolicy)
                    val setLocalMap = NodeUpdaters.setLocalMap
                    FrameClock.setValue(composer, scopeId, setLocalMap)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    FrameClock.setValue(composer, currentCompositeKeyHash, setKeyHash)
                    val applyKeyHash = NodeUpdaters.applyKeyHash
                    FrameClock.runUpdate(composer, applyKeyHash)
                    val setModifier = NodeUpdaters.setModifier
                    FrameClock.setValue(composer, outerModifier, setModifier)

                    val top = Arrangements.top
                    val headerPolicy = ColumnPolicies.measurePolicy(top, alignment, composer, 48)
                    val headerHash = composer.currentCompositeKeyHash.hashCode()
                    val headerScope = composer.currentRecomposeScope()
                    val headerModifier = ComposedModifier.materialize(composer, baseModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(declaration)
                    }
                    else {
                        composer.useNode()
                    }
                    FrameClock.setValue(composer, headerPolicy, setMeasurePolicy)
                    FrameClock.setValue(composer, headerScope, setLocalMap)
                    FrameClock.setValue(composer, headerHash, setKeyHash)
                    FrameClock.runUpdate(composer, applyKeyHash)
                    FrameClock.setValue(composer, headerModifier, setModifier)
                    val label = livingSnapshot.deviceId
                    val connectionState = livingSnapshot.status
                    HomeScreen.Title(label, width.navigation, composer, 0)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 12f))
                    val expected = livingSnapshot.ip
                    // Each optional section opens its own group with a different key in either
                    // case, so showing or hiding it keeps the slot table consistent.
                    if (expected == null) {
                        composer.startReplaceableGroup(-1887971958)
                    }
                    else {
                        composer.startReplaceableGroup(-1887971957)
                        HomeScreen.ConnectionDetails(expected, livingSnapshot.deviceId, width, composer, 0)
                    }
                    composer.end(false)
                    // This end(true) closes the header node; the later pairs close the controls,
                    // footer and outer column nodes.
                    composer.end(true)

                    val node = PaddingModifiers.padding(baseModifier, 0f, 24f, 1)
                    val layoutDefaults = ColumnPolicies.measurePolicy(top, alignment, composer, 48)
                    val dialog = composer.currentCompositeKeyHash.hashCode()
                    val initEntry = composer.currentRecomposeScope()
                    val controlsModifier = ComposedModifier.materialize(composer, node)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(declaration)
                    }
                    else {
                        composer.useNode()
                    }
                    FrameClock.setValue(composer, layoutDefaults, setMeasurePolicy)
                    FrameClock.setValue(composer, initEntry, setLocalMap)
                    FrameClock.setValue(composer, dialog, setKeyHash)
                    FrameClock.runUpdate(composer, applyKeyHash)
                    FrameClock.setValue(composer, controlsModifier, setModifier)
                    HomeScreen.ConnectionButtons(livingSnapshot, composer, 8)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 18f))
                    val connected = ConnectionState.CONNECTED
                    // Any state other than CONNECTED or DISCONNECTED counts as busy; the error
                    // indicator appears only while disconnected.
                    val indicator = if (connectionState == connected) {
                            ConnectionIndicator.CONNECTED
                        }
                        else if (connectionState != ConnectionState.DISCONNECTED) {
                            ConnectionIndicator.BUSY
                        }
                        else if (livingSnapshot.lastAttemptFailed) {
                            ConnectionIndicator.ERROR
                        }
                        else {
                            ConnectionIndicator.IDLE
                        }
                    // Connecting and the other in-between states show a cancel action;
                    // disconnecting shows its status text instead.
                    val actionRes = when (connectionState) {
                        ConnectionState.CONNECTED -> R.string.action_disconnect
                        ConnectionState.DISCONNECTED -> R.string.action_connect
                        ConnectionState.DISCONNECTING -> R.string.status_disconnecting
                        else -> R.string.action_cancel
                    }
                    val source = Preconditions.stringRes(composer, actionRes)
                    val entry = Preconditions.stringRes(composer, HomeScreen.statusText(connectionState))
                    // The button is disabled only while disconnecting, so a second request cannot
                    // be sent mid-teardown.
                    val enabled = connectionState != ConnectionState.DISCONNECTING
                    StatusIndicator.statusIndicator(indicator, source, entry, width.onConnectClicked, null, enabled, 0f, composer, 0)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 22f))
                    val visible = connectionState == connected
                    val enter = EnterTransitions.fadeIn()
                    val fadeSpec = AnimationSpecs.spring(0f, 400f, null, 5)
                    val none = SwitchSpec.NONE
                    val fade = AnimationHolder2(fadeSpec)
                    val transitionSpec = TransitionSpec(fade, null, null, 126)
                    // The connected-only content fades in and uses a spring for its transition.
                    SwitchTransition.Show(
                        visible,
                        null,
                        enter,
                        SwitchSpec(transitionSpec),
                        null,
                        Lambdas.rememberComposable(-1453270662, ContentLambda(8, livingSnapshot), composer),
                        composer,
                        1600518
                    )
                    val powerPlugged = livingSnapshot.banner
                    if (powerPlugged == null) {
                        composer.startReplaceableGroup(1498569935)
                    }
                    else {
                        composer.startReplaceableGroup(1498569936)
                        PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, horizontalPadding))
                        HomeScreen.DecisionCard(powerPlugged, width, composer, 0)
                    }
                    composer.end(false)
                    composer.end(true)

                    val footerPolicy = ColumnPolicies.measurePolicy(top, Alignments.start, composer, 0)
                    val footerHash = composer.currentCompositeKeyHash.hashCode()
                    val footerScope = composer.currentRecomposeScope()
                    val footerModifier = ComposedModifier.materialize(composer, baseModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(declaration)
                    }
                    else {
                        composer.useNode()
                    }
                    FrameClock.setValue(composer, footerPolicy, setMeasurePolicy)
                    FrameClock.setValue(composer, footerScope, setLocalMap)
                    FrameClock.setValue(composer, footerHash, setKeyHash)
                    FrameClock.runUpdate(composer, applyKeyHash)
                    FrameClock.setValue(composer, footerModifier, setModifier)
                    val currentTime: SubscriptionConfig? = livingSnapshot.subscription
                    if (currentTime == null) {
                        composer.startReplaceableGroup(-458547185)
                    }
                    else {
                        composer.startReplaceableGroup(-458547184)
                        HomeScreen.SubscriptionPanel(currentTime, width.openUrl, composer, 0)
                    }
                    composer.end(false)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 16f))
                    composer.end(true)
                    composer.end(true)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val root = target as NetworkAd
                val appInfo = argument as Function2<*, *, *>
                val newHeight = first as BoxWithConstraintsScope
                val composer = second as ComposerImpl
                var boxScope = third as Int
                if ((boxScope and 6) == 0) {
                    boxScope = boxScope or if (composer.changed(newHeight)) 4 else 2
                }
                // The banner width is the available width in dp, raised to at least 280; an
                // unbounded width becomes Int.MAX_VALUE through toInt.
                val with = (boxScope and 0x13) != 18
                val startOfModifierChain = 1 and boxScope
                if (composer.skipping(startOfModifierChain, with)) {
                    val density = newHeight.density
                    val constraint = newHeight.constraints
                    val firstPx = if (Constraints.hasBoundedWidth(constraint)) {
                            density.toDp(Constraints.maxWidth(constraint))
                        }
                        else {
                            Float.POSITIVE_INFINITY
                        }
                    val sdk = firstPx.toInt().coerceAtLeast(280)
                    val launcher = root.provider
                    val network = root.unitId
                    // Only the admob and yandex providers render a banner; any other provider
                    // opens an empty group and shows nothing.
                    if (launcher == "admob") {
                        composer.startReplaceableGroup(-1754008089)
                        AdBanner.admob(network, sdk, appInfo, composer, 0)
                        composer.end(false)
                    }
                    else {
                        if (launcher == "yandex") {
                            composer.startReplaceableGroup(-1754005561)
                            AdBanner.yandex(network, sdk, appInfo, composer, 0)
                        }
                        else {
                            composer.startReplaceableGroup(1458097671)
                        }
                        composer.end(false)
                    }
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> return unit
        }
    }
}
