/*
 * Runs one of many suspend bodies chosen by an integer kind, so a single function type can serve
 * ad loading and showing, flow sharing, mutex-guarded blocks, lifecycle and recomposition runs,
 * animation loops, text classification, icon loading and scroll capture. Each constructor stores
 * its arguments in four untyped slots and fixes the kind. invoke then casts those slots back to
 * the types its branch expects. Kind 10 builds a kind 9 instance for each sharing command, and
 * kind 12 hands its values to a ScopedBlock. A kind with no branch falls through to the
 * scroll-capture code at the end.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import app.ads.AdEventForwarder
import app.ads.AdInitializer
import app.ads.AdListener
import app.ads.AdLoadFailed
import app.ads.AdProvider
import app.ads.AdResult
import ads.AdShowCallback
import app.ads.AdShowController
import ads.ClassifierCreator
import ads.InterstitialCallback
import ads.RewardedCallback
import ads.RewardedInterstitialCallback
import app.ads.SdkPlugin
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.ScrollCaptureSession
import android.view.textclassifier.TextClassifier
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import animation.AnimatedValue
import animation.MotionSpec
import animation.RepeatingTransition
import app.zennoza.vpn.IconLoader
import app.settings.IconLoad
import capture.ScrollCaptureHandler
import com.google.android.gms.internal.ads.bv0
import com.google.android.gms.internal.ads.tw
import com.google.android.gms.internal.ads.xq0
import com.google.android.gms.internal.ads.yw
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.rewarded.RewardedAd
import coroutines.jobOf
import graphics.toRect
import interstitial.InterstitialLoader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.NO_VALUE
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import layout.PixelBounds
import motion.DurationScaleReader
import platform.AnimationPolicy
import platform.PausedClock
import request.AdLoadRequest
import request.RequestOptions
import runtime.ContinuationCallback
import runtime.MutableStateValue
import runtime.RecomposeBlock
import runtime.RecomposeHost
import runtime.frameClock
import selection.ClassifierSession
import selection.ClassifyBlock
import session.ActiveSession
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Suspend block shared by several launch sites; [kind] selects the body and
 * the constructors capture the values that body works on.
 */
class AdLoadCoroutine private constructor(
  private val kind: Int,
  private var first: Any?,
  private var second: Any?,
  private var third: Any?,
  private var fourth: Any?,
) : suspend (Any?) -> Any? {

  /**
   * Kind 0 keeps the processor in the second slot. The first, third and fourth slots stay null.
   */
  constructor(processor: CommandProcessor) : this(0, null, processor, null, null)

  /**
   * Kind 2 stores the lifecycle, the state and the block in the first three slots. Branch 2 passes
   * them, with the receiver scope, to LifecycleRepeatBlock.
   */
  constructor(
    lifecycle: androidx.lifecycle.s_2,
    state: androidx.lifecycle.r_2,
    block: suspend CoroutineScope.() -> Unit,
  ) : this(2, lifecycle, state, block, null)

  /**
   * Kind 17 leaves the first slot null so that branch 17 can read the loader, the url and the
   * target from the second, third and fourth slots.
   */
  constructor(loader: IconLoader, url: String, target: MutableStateValue) : this(17, null, loader, url, target)

  constructor(toolingState: MutableStateValue, transition: RepeatingTransition) : this(16, null, toolingState, transition, null)

  constructor(owner: xq0, block: suspend CoroutineScope.() -> Any?) : this(3, null, owner, block, null)

  /**
   * Generic form for callers that choose the kind themselves. A kind without its own branch
   * reaches the scroll-capture code, which expects a handler, a session, a Rect and a Consumer in
   * the four slots.
   */
  constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : this(kind, first, second, third, fourth)

  constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, first, second, third, null)

  /**
   * The target goes into the fourth slot. Branch 15 compares it with the animation's current
   * target before it starts anything.
   */
  constructor(
    target: Any?,
    animated: AnimatedValue,
    spec: MutableStateValue,
    listener: MutableStateValue,
  ) : this(15, animated, spec, listener, target)

  /**
   * Kind 1 stores the mutex in the third slot and the block in the fourth.
   */
  constructor(mutex: Mutex, block: suspend CoroutineScope.() -> Unit) : this(1, null, null, mutex, block)

  constructor(session: ClassifierSession, block: suspend (Any?) -> Any?) : this(14, null, null, session, block)

  /**
   * Kind 11 keeps the initializer first, the shared holder second and the session body third.
   */
  constructor(
    initializer: (CoroutineScope) -> Any?,
    holder: AtomicReference<ActiveSession?>,
    session: suspend (Any?) -> Any?,
  ) : this(11, initializer, holder, session, null)

  /**
   * Each branch assumes its slots hold the types its kind was built with. A kind paired with the
   * wrong arguments fails with ClassCastException at the first cast.
   */
  override suspend fun invoke(receiver: Any?): Any? {
    when (kind) {
      0 -> {
        val processor = second as CommandProcessor
        val scope = receiver as CoroutineScope
        try {
          // The loop re-checks cancellation before each command. receive itself suspends until a
          // command arrives.
          while (scope.coroutineContext.isActive) {
            // The state is read before receive, so process gets the state as it stood before it
            // waited for this command.
            val state = processor.state
            val command = processor.commands.receive()
            processor.process(state, command)
          }
        } finally {
          // Runs whether the loop ends by cancellation or by an exception from receive or process.
          processor.job = null
        }
        return Unit
      }
      1 -> {
        val mutex = third as Mutex
        val block = fourth as suspend CoroutineScope.() -> Unit
        mutex.withLock {
          // coroutineScope makes the lock wait for every child the block launches, not only for
          // the block's own body.
          coroutineScope { block() }
        }
        return Unit
      }
      2 -> {
        val scope = receiver as CoroutineScope
        withContext(
          Dispatchers.Main.immediate,
          LifecycleRepeatBlock(
            first as androidx.lifecycle.s_2,
            second as androidx.lifecycle.r_2,
            scope,
            third as suspend CoroutineScope.() -> Unit,
          ),
        )
        return Unit
      }
      3 -> {
        val scope = receiver as CoroutineScope
        // Fails fast if the scope is already cancelled, before it waits on the mutex.
        scope.coroutineContext.ensureActive()
        val mutex = (second as xq0).d as Mutex
        return mutex.withLock {
          coroutineScope(third as suspend CoroutineScope.() -> Any?)
        }
      }
      4 -> {
        val provider = first as AdProvider
        val listener = second as app.ads.AdCandidateListener
        return provider.load(third as Activity, listener)
      }
      5 -> {
        val format = second as String
        val unit = third as String
        val initializer = fourth as AdInitializer
        return initializer.load(first as Context, format, unit)
      }
      6 -> {
        return (first as SdkPlugin).load(second as Context, third as String, fourth as String)
      }
      7 -> {
        val listener = first as app.ads.AdCandidateListener
        return (second as app.ads.YandexInterstitialWrapper).load(third as Activity, listener)
      }
      8 -> {
        val ad = (second as bv0).d as RewardedAd
        val listener = first as AdListener
        // The completion slot is shared with the event forwarder set just below. Either that
        // forwarder or the failure path here completes the awaited result.
        val state = AdShowController(listener, true)
        ad.setAdEventListener(AdEventForwarder(state, listener, 1))
        // A show that throws is logged with only the exception's class name and counts as FAILED,
        // so the await below cannot hang on that path.
        val failure = runCatching { ad.show(third as Activity) }.exceptionOrNull()
        if (failure != null) {
          listener.logEvent("fail", "show_exception: " + failure.javaClass.simpleName)
          state.result.complete(AdResult.FAILED)
        }
        return state.result.await()
      }
      9 -> {
        val shared = second as MutableStateFlow<Any?>
        when (receiver as SharingCommand) {
          SharingCommand.START -> (first as Flow<Any?>).collect(shared)
          // STOP only ends the current START collection. It does this through the collectLatest
          // cancellation in kind 10 and leaves the shared value untouched.
          SharingCommand.STOP -> { }
          SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
            val initialValue = third
            // NO_VALUE means no initial value was given. In that case the replay cache is cleared;
            // otherwise the initial value is emitted again.
            if (initialValue === NO_VALUE) {
              shared.resetReplayCache()
            } else {
              shared.tryEmit(initialValue)
            }
          }
        }
        return Unit
      }
      10 -> {
        val started = first as SharingStarted
        val upstream = second as Flow<Any?>
        val shared = third as MutableStateFlow<Any?>
        when {
          started === SharingStarted.Eagerly -> upstream.collect(shared)
          started === SharingStarted.Lazily -> {
            // Lazily suspends until the first subscriber appears, for example when
            // subscriptionCount goes from 0 to 1, then collects forever.
            shared.subscriptionCount.first { it > 0 }
            upstream.collect(shared)
          }
          else -> started.command(shared.subscriptionCount)
            .distinctUntilChanged()
            .collectLatest { command -> AdLoadCoroutine(upstream, shared, fourth, 9).invoke(command) }
        }
        return Unit
      }
      11 -> {
        val ref = second as AtomicReference<ActiveSession?>
        val scope = receiver as CoroutineScope
        val job = scope.coroutineContext.job
        val current = ActiveSession(job, (first as (CoroutineScope) -> Any?).invoke(scope))
        // Publishes this session before it cancels the previous one. A caller that arrives later
        // sees and cancels this session instead.
        val previous = ref.getAndSet(current)
        if (previous != null) {
          // cancelAndJoin waits for the previous session to finish, so two sessions never run
          // their body at the same time.
          previous.job.cancelAndJoin()
        }
        try {
          return (third as suspend (Any?) -> Any?).invoke(current.value)
        } finally {
          // Clears the slot unless a newer session has already replaced this one.
          while (!ref.compareAndSet(current, null) && ref.get() === current) {
          }
        }
      }
      12 -> {
        return coroutineScope(ScopedBlock(receiver, first, second, third, 8))
      }
      13 -> {
        val observer = fourth as LifecycleObserver
        val owner = third as LifecycleOwner
        val recomposer = second as RecomposeHost
        val clock = (first as Ref.ObjectRef<*>).element as PausedClock?
        if (clock != null) {
          clock.job = jobOf(recomposer.parentJob)
        }
        try {
          val block = RecomposeBlock(recomposer)
          val frames = frameClock(coroutineContext)
          withContext(recomposer.runContext, ScopedBlock(recomposer, block, frames, 2))
        } finally {
          // Removing the observer in finally also detaches it when the run is cancelled.
          owner.lifecycle.removeObserver(observer)
        }
        return Unit
      }
      14 -> {
        val session = third as ClassifierSession
        // The mutex keeps concurrent callers from creating two classifiers. A destroyed classifier
        // is replaced rather than reused.
        val classifier = session.mutex.withLock {
          val existing = session.classifier
          if (existing != null && !existing.isDestroyed) {
            existing
          } else {
            // If creation takes longer than 300 ms the classifier is null, and that null is passed
            // on to ClassifyBlock.
            withTimeoutOrNull(300L, ClassifierCreator(session, 2)) as TextClassifier?
          }
        }
        // Returns null when classification takes longer than 200 ms.
        return withTimeoutOrNull(200L, ClassifyBlock(classifier, fourth as suspend (Any?) -> Any?))
      }
      15 -> {
        val animated = first as AnimatedValue
        // Skips the animation and the listener when the value already targets the same state.
        if (fourth == animated.targetValueState.value) return Unit
        animated.animateTo(fourth, (second as MutableStateValue).value as MotionSpec)
        val listener = (third as MutableStateValue).value as ((Any?) -> Unit)?
        listener?.invoke(animated.currentValue())
        return Unit
      }
      16 -> {
        val scope = receiver as CoroutineScope
        // The scale starts at 1 and is meant for FrameCallback to update on each frame. A value of
        // 0 sends the loop into the wait below instead of asking for frames.
        val durationScale = Ref.FloatRef()
        durationScale.element = 1.0f
        while (true) {
          val callback = FrameCallback(second as MutableStateValue, third as RepeatingTransition, durationScale, scope)
          // Throws when an animation policy is installed in the context.
          if (coroutineContext[AnimationPolicy.Key] != null) {
            throw ClassCastException()
          }
          frameClock(coroutineContext).withFrame(callback)
          if (durationScale.element == 0.0f) {
            // Waits until the duration scale becomes positive again.
            BlockFlow(ScopedBlock(DurationScaleReader(1, scope))).first { it > 0f }
          }
        }
      }
      17 -> return IconLoad(second as IconLoader, third as String, fourth as MutableStateValue).invoke(receiver as CoroutineScope)
    }
    val handler = first as ScrollCaptureHandler
    val session = second as ScrollCaptureSession
    val rect = third as Rect
    // The Rect's edges are copied one by one into PixelBounds. The bounds the handler returns are
    // converted back to a Rect and passed to the consumer.
    val bounds = handler.requestImage(session, PixelBounds(rect.left, rect.top, rect.right, rect.bottom))
    (fourth as Consumer<Rect>).accept(bounds.toRect())
    return Unit
  }
}
