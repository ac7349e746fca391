/*
 * Composes content lambdas that receive a BoxWithConstraintsScope, a Composer and a dirty-flag
 * Int. The kind value picks one of two bodies, and the two captures supply their data. Kind 5 lays
 * out the home screen as a scrollable, centered outer column holding three nested column nodes: a
 * header with the title and optional connection details; a controls block with status, the connect
 * indicator, an animated panel and an optional decision card; and a footer with an optional
 * subscription panel. Kind 6 sizes a network ad banner and shows it by provider name. Both bodies
 * first fold scope changes into the dirty flags and skip to the group end when nothing needs
 * recomposing, and every start of a node or replaceable group is matched by an end in nesting
 * order.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package lambdas

import ads.AdBanner
import animation.AnimationSpecs
import app.zennoza.vpn.R
import app.zennoza.vpn.data.api.SubscriptionConfig
import composable.Lambdas
import gestures.ContentLambda
import home.HomeScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import layout.ColumnPolicies
import layout.PaddingModifiers
import layout.SizeModifiers
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import node.NodeUpdaters
import resources.StringResources
import androidx.compose.runtime.Composer
import scroll.ScrollModifiers
import ads.ConnectionIndicator
import ads.ConnectionState
import ads.NetworkAd
import ads.UiState
import ads.MainScreenActions
import visibility.Fade
import androidx.compose.animation.fadeIn
import visibility.ExitTransitionSpec
import visibility.AnimatedVisibilityCalls
import visibility.TransitionData
import ads.StatusIndicator
import layout.density
import c1.shouldExecute

/**
 * The captures are typed per kind: for kind 5, secondCapture is the UiState and firstCapture the
 * MainScreenActions; for kind 6, secondCapture is the NetworkAd and firstCapture the event
 * callback handed to the banner. Any other kind composes nothing and returns Unit.
 */
class ScreenContentFunction(
    val kind: Int,
    val secondCapture: Any?,
    val firstCapture: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * first is the scope, second the Composer and third the caller's dirty flags; the result is
     * always Unit, and a cast throws ClassCastException if the arguments do not fit the kind.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val baseModifier = Modifier
        val unit = Unit
        val argument = firstCapture
        val target = secondCapture
        when (kind) {
            5 -> {
                val state = target as UiState
                val deps = argument as MainScreenActions
                val scope = first as BoxWithConstraintsScope
                val composer = second as Composer
                var dirty = third as Int
                // The scope is compared only when bits 1 and 2 are still clear: 4 marks it
                // changed, 2 marks it unchanged.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(scope)) 4 else 2
                }
                // Worked example: incoming dirty 16 with an unchanged scope becomes 18, and 18 and
                // 0x13 is 18, so parametersChanged is false; with a changed scope dirty becomes
                // 20, and 20 and 0x13 is 16, so the body runs.
                val parametersChanged = (dirty and 0x13) != 18
                val flags = dirty and 1
                val applier = composer.applier
                // shouldExecute combines the change test with bit 0; when it returns false,
                // skipToGroupEnd keeps the output of the previous composition.
                if (composer.shouldExecute(parametersChanged, flags)) {
                    val density = scope.density
                    val constraints = scope.constraints
                    // minHeight is the viewport's maximum height converted to dp with the scope's
                    // density, or infinity when the parent leaves height unbounded; it becomes the
                    // lower bound given to heightIn on the scrolling column.
                    val minHeight = if (constraints.hasBoundedHeight) {
                            density.toDp(constraints.maxHeight)
                        }
                        else {
                            Float.POSITIVE_INFINITY
                        }
                    val scrollColumn = SizeModifiers.heightIn(
                        ScrollModifiers.verticalScroll(SizeModifiers.fillMaxWidth, ScrollModifiers.rememberScrollState(composer)),
                        minHeight,
                        0f,
                        2
                    )
                    // 20f serves both as the column's horizontal padding and, further down, as the
                    // spacer height above the decision card, so changing it moves both.
                    val horizontalPadding = 20f
                    val paddedColumn = PaddingModifiers.padding(scrollColumn, horizontalPadding, 0f, 2)
                    val alignment = Alignment.CenterHorizontally
                    // The outer column centers its children on both axes; the header and controls
                    // columns use Top, and the footer uses Top with Start alignment.
                    val policy = ColumnPolicies.measurePolicy(Arrangement.Center, alignment, composer, 54)
                    // Key hash, local map and materialized modifier are read before
                    // startReusableNode, so they describe this call site when they are written to
                    // the node right after it is created or reused.
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val outerModifier = composer.materialize(paddedColumn)
                    val factory = NodeUpdaters.factory
                    composer.startReusableNode()
                    // While inserting, a new node is built from factory; on recomposition the
                    // existing node is reused and only the values passed to set below are updated.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    }
                    else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                    // Every node here runs its updaters in the same order: measure policy,
                    // composition locals, key hash, a reconcile step on the key hash, and the
                    // modifier last.
                    NodeUpdaters.set(composer, policy, setMeasurePolicy)
                    val setLocalMap = NodeUpdaters.setLocalMap
                    NodeUpdaters.set(composer, localMap, setLocalMap)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    NodeUpdaters.set(composer, keyHash, setKeyHash)
                    val applyKeyHash = NodeUpdaters.applyKeyHash
                    NodeUpdaters.reconcile(composer, applyKeyHash)
                    val setModifier = NodeUpdaters.setModifier
                    NodeUpdaters.set(composer, outerModifier, setModifier)

                    val top = Arrangement.Top
                    val headerPolicy = ColumnPolicies.measurePolicy(top, alignment, composer, 48)
                    val headerHash = composer.compoundKeyHash.hashCode()
                    val headerLocalMap = composer.currentCompositionLocalMap
                    val headerModifier = composer.materialize(baseModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    }
                    else {
                        composer.useNode()
                    }
                    NodeUpdaters.set(composer, headerPolicy, setMeasurePolicy)
                    NodeUpdaters.set(composer, headerLocalMap, setLocalMap)
                    NodeUpdaters.set(composer, headerHash, setKeyHash)
                    NodeUpdaters.reconcile(composer, applyKeyHash)
                    NodeUpdaters.set(composer, headerModifier, setModifier)
                    // deviceId is the title label and is passed again to ConnectionDetails; status
                    // is read once here and drives the indicator, the action text, the enabled
                    // flag and the panel visibility below.
                    val label = state.deviceId
                    val connectionState = state.status
                    HomeScreen.Title(label, deps.navigation, composer, 0)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 12f))
                    val ip = state.ip
                    // Each nullable field gets a replaceable group whose key differs per branch,
                    // so a switch between null and non-null replaces that group's content. The
                    // null branch still opens and closes an empty group to keep the calls
                    // balanced.
                    if (ip == null) {
                        composer.startReplaceableGroup(-1887971958)
                    }
                    else {
                        composer.startReplaceableGroup(-1887971957)
                        HomeScreen.ConnectionDetails(ip, state.deviceId, deps, composer, 0)
                    }
                    composer.endReplaceableGroup()
                    // This endNode() closes the header node; the later pairs close the controls,
                    // footer and outer column nodes.
                    composer.endNode()

                    val controlsPadding = PaddingModifiers.padding(baseModifier, 0f, 24f, 1)
                    val controlsPolicy = ColumnPolicies.measurePolicy(top, alignment, composer, 48)
                    val controlsHash = composer.compoundKeyHash.hashCode()
                    val controlsScope = composer.currentCompositionLocalMap
                    val controlsModifier = composer.materialize(controlsPadding)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    }
                    else {
                        composer.useNode()
                    }
                    NodeUpdaters.set(composer, controlsPolicy, setMeasurePolicy)
                    NodeUpdaters.set(composer, controlsScope, setLocalMap)
                    NodeUpdaters.set(composer, controlsHash, setKeyHash)
                    NodeUpdaters.reconcile(composer, applyKeyHash)
                    NodeUpdaters.set(composer, controlsModifier, setModifier)
                    HomeScreen.ConnectionStatus(state, composer, 8)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 18f))
                    val connected = ConnectionState.CONNECTED
                    // Mapping example: CONNECTED gives CONNECTED; any state other than CONNECTED
                    // or DISCONNECTED, such as DISCONNECTING, gives BUSY; DISCONNECTED gives ERROR
                    // when the last attempt failed and IDLE otherwise.
                    val indicator = if (connectionState == connected) {
                            ConnectionIndicator.CONNECTED
                        }
                        else if (connectionState != ConnectionState.DISCONNECTED) {
                            ConnectionIndicator.BUSY
                        }
                        else if (state.lastAttemptFailed) {
                            ConnectionIndicator.ERROR
                        }
                        else {
                            ConnectionIndicator.IDLE
                        }
                    // The label follows the same state: disconnect while connected, connect while
                    // disconnected, the disconnecting status string while disconnecting, and
                    // cancel for every other state.
                    val actionRes = when (connectionState) {
                        ConnectionState.CONNECTED -> R.string.action_disconnect
                        ConnectionState.DISCONNECTED -> R.string.action_connect
                        ConnectionState.DISCONNECTING -> R.string.status_disconnecting
                        else -> R.string.action_cancel
                    }
                    val actionText = StringResources.stringRes(composer, actionRes)
                    val statusText = StringResources.stringRes(composer, HomeScreen.statusText(connectionState))
                    // enabled is false only during DISCONNECTING; every other state, including
                    // those labelled cancel, leaves the action enabled.
                    val enabled = connectionState != ConnectionState.DISCONNECTING
                    StatusIndicator.statusIndicator(indicator, actionText, statusText, deps.onConnectClicked, null, enabled, 0f, composer, 0)
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 22f))
                    // The panel is visible only while connected. It enters with fadeIn and leaves
                    // through an exit spec built from a spring-driven Fade. Its content is a
                    // ContentLambda over state, wrapped by rememberComposable under a fixed key.
                    val visible = connectionState == connected
                    val enter = fadeIn()
                    val fadeSpec = AnimationSpecs.spring(0f, 400f, null, 5)
                    val none = ExitTransitionSpec.NONE
                    val fade = Fade(fadeSpec)
                    val transitionSpec = TransitionData(fade, null, null, 126)
                    AnimatedVisibilityCalls.animatedVisibility(
                        visible,
                        null,
                        enter,
                        ExitTransitionSpec(transitionSpec),
                        null,
                        Lambdas.rememberComposable(-1453270662, ContentLambda(8, state), composer),
                        composer,
                        1600518
                    )
                    // The decision card appears only when banner is non-null, and a spacer of the
                    // padding height comes before it.
                    val banner = state.banner
                    if (banner == null) {
                        composer.startReplaceableGroup(1498569935)
                    }
                    else {
                        composer.startReplaceableGroup(1498569936)
                        PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, horizontalPadding))
                        HomeScreen.DecisionCard(banner, deps, composer, 0)
                    }
                    composer.endReplaceableGroup()
                    composer.endNode()

                    val footerPolicy = ColumnPolicies.measurePolicy(top, Alignment.Start, composer, 0)
                    val footerHash = composer.compoundKeyHash.hashCode()
                    val footerLocalMap = composer.currentCompositionLocalMap
                    val footerModifier = composer.materialize(baseModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    }
                    else {
                        composer.useNode()
                    }
                    NodeUpdaters.set(composer, footerPolicy, setMeasurePolicy)
                    NodeUpdaters.set(composer, footerLocalMap, setLocalMap)
                    NodeUpdaters.set(composer, footerHash, setKeyHash)
                    NodeUpdaters.reconcile(composer, applyKeyHash)
                    NodeUpdaters.set(composer, footerModifier, setModifier)
                    // The subscription panel receives the openUrl callback; without a
                    // subscription, only the trailing 16 spacer remains in the footer.
                    val subscription: SubscriptionConfig? = state.subscription
                    if (subscription == null) {
                        composer.startReplaceableGroup(-458547185)
                    }
                    else {
                        composer.startReplaceableGroup(-458547184)
                        HomeScreen.SubscriptionPanel(subscription, deps.openUrl, composer, 0)
                    }
                    composer.endReplaceableGroup()
                    PaddingModifiers.spacer(composer, SizeModifiers.height(baseModifier, 16f))
                    composer.endNode()
                    composer.endNode()
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val ad = target as NetworkAd
                val onEvent = argument as Function2<*, *, *>
                val scope = first as BoxWithConstraintsScope
                val composer = second as Composer
                var dirty = third as Int
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(scope)) 4 else 2
                }
                val parametersChanged = (dirty and 0x13) != 18
                val flags = 1 and dirty
                if (composer.shouldExecute(parametersChanged, flags)) {
                    val density = scope.density
                    val constraints = scope.constraints
                    // The ad width is the available width in dp, truncated to an Int and raised to
                    // at least 280. For example, 360.7 dp gives 360 and 250 dp gives 280; an
                    // unbounded width is infinity, which toInt turns into Int.MAX_VALUE.
                    val maxWidthDp = if (constraints.hasBoundedWidth) {
                            density.toDp(constraints.maxWidth)
                        }
                        else {
                            Float.POSITIVE_INFINITY
                        }
                    val widthDp = maxWidthDp.toInt().coerceAtLeast(280)
                    val provider = ad.provider
                    val unitId = ad.unitId
                    // Provider names are matched exactly, and admob and yandex each get their own
                    // group key. Any other provider opens an empty group, so nothing is shown. The
                    // admob branch closes its own group, while the other two branches share the
                    // endReplaceableGroup below.
                    if (provider == "admob") {
                        composer.startReplaceableGroup(-1754008089)
                        AdBanner.admob(unitId, widthDp, onEvent, composer, 0)
                        composer.endReplaceableGroup()
                    }
                    else {
                        if (provider == "yandex") {
                            composer.startReplaceableGroup(-1754005561)
                            AdBanner.yandex(unitId, widthDp, onEvent, composer, 0)
                        }
                        else {
                            composer.startReplaceableGroup(1458097671)
                        }
                        composer.endReplaceableGroup()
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
