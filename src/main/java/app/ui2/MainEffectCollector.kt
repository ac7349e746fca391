/*
 * Routes values from two flows to handlers. Kind 0 casts each value to a MainEffect and acts on
 * the activity: it prompts for VPN or notification permission, opens a link or switches screen.
 * Any other kind casts each value to a VpnStatus and folds it into the view model's state flow.
 * The status path compares each status with the view model's lastVpnState, so statuses must arrive
 * in order and through one collector at a time. Equality and hashing go through a function
 * reference built from kind and target.
 */
package app.ui2

import android.content.ActivityNotFoundException
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.zennoza.vpn.MainActivity
import app.zennoza.vpn.vpn.service.notification.VpnNotificationPermission
import ads.BadKeyState
import ads.MainEffect
import ads.MainViewModel
import ads.NavigateMain
import ads.NoNetworkState
import ads.NotificationPermissionRequest
import ads.OpenUrl
import ads.PermissionDeniedState
import ads.UnknownErrorState
import ads.VpnPermissionRequest
import ads.VpnRevokedState
import ads.EngineDiedState
import model.ConnectedState
import model.ErrorState
import model.FailureCode
import model.IdleState
import model.VpnStatus
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Flow collector that forwards to MainActivity.onEffect (kind 0) or to the
 * view model's onStatus (any other kind).
 */
internal class MainEffectCollector(
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any?>, FunctionAdapter {

    /**
     * A value of the wrong type for this kind throws ClassCastException from the casts below.
     */
    override suspend fun emit(value: Any?) = when (kind) {
        0 -> onEffect(value as MainEffect)
        else -> onStatus(value as VpnStatus)
    }

    private fun onEffect(effect: MainEffect) {
        val activity = target as MainActivity
        when (effect) {
            VpnPermissionRequest -> {
                val permission = activity.launcher
                val controller = activity.controller
                val intent = controller.prepareIntent()
                val onResult = permission.callback
                // A null intent means no prompt is needed, so the callback gets true at once. If
                // no activity can handle the intent, the callback gets false instead of the
                // exception escaping.
                if (intent == null) onResult(true)
                else try {
                    permission.launcher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    onResult(false)
                }
            }

            NotificationPermissionRequest -> {
                val notificationPermission = activity.notificationPermission
                // The asked flag stops the notification prompt from being launched more than once; it
                // is set before launching so a failed launch is not retried either.
                if (!notificationPermission.asked && VpnNotificationPermission.isRuntimePermission()) {
                    val context = notificationPermission.context as Context
                    if (!VpnNotificationPermission.isGranted(context)) {
                        notificationPermission.asked = true
                        // runCatching swallows any launch failure, and asked stays true, so there
                        // is no second attempt.
                        runCatching {
                            @Suppress("UNCHECKED_CAST")
                            (notificationPermission.launcher as ActivityResultLauncher<String>)
                                .launch("android.permission.POST_NOTIFICATIONS")
                        }
                    }
                }
            }

            is OpenUrl -> activity.openLink(effect.url)
            // Writing screenState switches the visible screen to MAIN.
            NavigateMain -> {
                activity.screenState.value = MainActivity.Screen.MAIN
            }
        }
    }

    /**
     * Works in three steps. First it settles a pending start attempt, or maps an unexpected error
     * to a notice. Next it marks session expiry once per session. Last it manages the notification
     * prompt and banner ad according to whether the VPN is connected or inactive.
     */
    private fun onStatus(status: VpnStatus) {
        val viewModel = target as MainViewModel
        val state = status.state
        val details = status.details
        val sessionId = status.sessionId

        val stateFlow = viewModel.state
        val value = stateFlow.value

        val phase = value.flow
        val noNetwork = NoNetworkState
        val badKey = BadKeyState
        val permissionDenied = PermissionDeniedState
        val vpnRevoked = VpnRevokedState
        val engineDied = EngineDiedState
        val unknownError = UnknownErrorState

        // Only a status from the session being started can end STARTING. Example: phase STARTING,
        // startingSession "a", and an ErrorState for session "b" falls to the else branch. There
        // the check for an IDLE phase fails, so nothing changes.
        if (phase == MainViewModel.LoadPhase.STARTING && sessionId == value.startingSession) {
            when {
                state is ConnectedState -> stateFlow.update {
                    it.copy(
                        flow = MainViewModel.LoadPhase.IDLE,
                        startingSession = null
                    )
                }

                // SESSION_EXPIRED keeps the existing notice and sets lastAttemptFailed false.
                // Every other reason picks a notice: VPN_REVOKED and OTHER_VPN_ACTIVE share one,
                // and unlisted reasons map to the unknown error.
                state is ErrorState -> stateFlow.update { old ->
                    val reason = state.reason
                    val notice = if (reason == FailureCode.SESSION_EXPIRED)
                        old.notice
                    else when (reason) {
                        FailureCode.NO_NETWORK -> noNetwork
                        FailureCode.BAD_KEY -> badKey
                        FailureCode.PERMISSION_DENIED -> permissionDenied
                        FailureCode.VPN_REVOKED,
                        FailureCode.OTHER_VPN_ACTIVE,
                            -> vpnRevoked

                        FailureCode.ENGINE_DIED -> engineDied
                        else -> unknownError
                    }
                    old.copy(
                        flow = MainViewModel.LoadPhase.IDLE,
                        startingSession = null,
                        notice = notice,
                        lastAttemptFailed = reason != FailureCode.SESSION_EXPIRED
                    )
                }

                // Going idle after an active state also ends the attempt, without a notice. An
                // idle status when the last state was not active leaves STARTING in place.
                state == IdleState && viewModel.lastVpnState.isActive ->
                    stateFlow.update {
                        it.copy(
                            flow = MainViewModel.LoadPhase.IDLE,
                            startingSession = null
                        )
                    }
            }
        } else if (state is ErrorState) {
            // lastVpnState holds the previous VPN state here; it is overwritten with the new one only
            // at the end of this method, so every check above and below compares against the last
            // status.
            val previous = viewModel.lastVpnState
            // A notice is set only when the state changes from connected to an error while the
            // phase is IDLE. Example: Connected then Error(NO_NETWORK) sets NoNetworkState and
            // lastAttemptFailed true. Repeated errors, or errors after a state that was not
            // connected, change nothing here.
            if (previous !is ErrorState && value.flow == MainViewModel.LoadPhase.IDLE) {
                val reason = state.reason
                if (reason != FailureCode.SESSION_EXPIRED) {
                    if (previous is ConnectedState) {
                        stateFlow.update {
                            it.copy(
                                notice = when (reason) {
                                    FailureCode.NO_NETWORK -> noNetwork
                                    FailureCode.BAD_KEY -> badKey
                                    FailureCode.PERMISSION_DENIED -> permissionDenied
                                    FailureCode.VPN_REVOKED,
                                    FailureCode.OTHER_VPN_ACTIVE,
                                        -> vpnRevoked

                                    FailureCode.ENGINE_DIED -> engineDied
                                    else -> unknownError
                                },
                                lastAttemptFailed = true,
                            )
                        }
                    }
                }
            }
        }

        // The session id falls back to details.sessionId. Example: startedAt five minutes ago
        // gives 300000 ms, under 600000, so the session is recent. expiryShownSession makes
        // sessionEnded and the banner clear happen once per session id.
        if (state is ErrorState && state.reason == FailureCode.SESSION_EXPIRED) {
            val sid = sessionId ?: details?.sessionId
            // A session that started within the last ten minutes counts as recent.
            val recent = details != null && System.currentTimeMillis() - details.startedAt < 600_000
            if (
                sid != null &&
                sid != viewModel.expiryShownSession &&
                (viewModel.lastVpnState is ConnectedState || recent)
            ) {
                viewModel.expiryShownSession = sid
                stateFlow.update { it.copy(sessionEnded = true, banner = null) }
            }
        }

        when {
            // The notification request is queued at most once per view model, and trySend's result
            // is ignored. Repeated Connected statuses with the same session id do not reload the
            // ad. A new id cancels any banner load still running and starts one for that session.
            state is ConnectedState -> {
                if (!viewModel.notificationPermissionAsked) {
                    viewModel.notificationPermissionAsked = true
                    viewModel.effectChannel.trySend(NotificationPermissionRequest)
                }
                if (stateFlow.value.sessionEnded) {
                    stateFlow.update { it.copy(sessionEnded = false) }
                }
                if (sessionId != null && sessionId != viewModel.currentSession) {
                    viewModel.currentSession = sessionId
                    if (stateFlow.value.banner != null) stateFlow.update { it.copy(banner = null) }
                    viewModel.adLoadJob?.cancel()
                    viewModel.adLoadJob = viewModel.viewModelScope.launch {
                        viewModel.loadBannerAd(sid = sessionId, fromShow = false)
                    }
                }
            }

            // Any inactive state cancels and drops the ad job, clears the banner and forgets the
            // session. The next connection then loads a fresh banner, even if it has the same id.
            !state.isActive -> {
                viewModel.adLoadJob?.cancel()
                viewModel.adLoadJob = null
                if (stateFlow.value.banner != null) stateFlow.update { it.copy(banner = null) }
                viewModel.currentSession = null
            }
        }
        viewModel.lastVpnState = state
    }

    /**
     * Equality does not check the concrete class. Any FlowCollector that is also a FunctionAdapter
     * with an equal function delegate counts as equal.
     */
    override fun equals(other: Any?): Boolean = other is FlowCollector<*> &&
        other is FunctionAdapter &&
        getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Each call builds a new reference, so equality between two collectors depends on how those
     * reference objects compare, not on identity.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> AdaptedFunctionReference(2, target as MainActivity, MainActivity::class.java, "onEffect", "onEffect(Lapp/zennoza/vpn/ui/MainEffect;)V", 4)
        else -> AdaptedFunctionReference(2, target as MainViewModel, MainViewModel::class.java, "onStatus", "onStatus(Lapp/zennoza/vpn/vpn/core/model/VpnStatus;)V", 4)
    }

    /**
     * Hashes the same delegate that equals compares, so equal collectors give equal hashes.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
