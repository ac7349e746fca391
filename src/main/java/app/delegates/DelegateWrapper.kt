/*
 * Wraps one of several unrelated objects behind animation, task, color, ad and tree-node
 * interfaces: kind records which constructor ran and delegate holds the object that constructor
 * built or received. Each interface method casts delegate to the one type it expects and forwards
 * to it, so a method only works on an instance whose constructor stored that type; any other
 * instance throws on the cast. The constructors do the real setup, such as building arc segment
 * tables, spring animations, an access-ordered map, a connection pool, a depth-sorted node set, or
 * a watcher installed on an EditText. The transform path turns failed app set ID tasks into a
 * fallback fetch or a new failed task.
 */
package app.delegates

import android.os.Build
import android.os.RemoteException
import android.view.View
import android.view.autofill.AutofillManager
import android.widget.EditText
import animation.ArcSegment
import animation.FloatAnimation
import animation.FloatSpring
import animation.IndexedAnimations
import animation.ModeMapping
import animation.MotionVector
import animation.VectorAnimation
import appset.VpnPermissionLauncher
import checks.Failures
import colors.ColorSource
import colors.ColorValue
import com.google.android.gms.internal.ads.i20
import com.google.android.gms.internal.ads.lb_2
import com.google.android.gms.internal.ads.mb_2
import com.google.android.gms.internal.ads.py
import com.google.android.gms.internal.ads.x10
import com.google.android.gms.tasks.Task
import di.DownloadModule_EventFactory
import app.ui2.SingletonComponentImpl
import editing.EditTextWatcher
import editing.WatcherEditableFactory
import fallback.FallbackAppSetClient
import helpers.EditTextHelper
import info.LibraryInfo
import input.InputSpec
import listeners.AdEventHolder
import logging.AdLog
import media.MediaContentHolder
import scheduling.PoolCleanupTask
import scheduling.TaskScheduler
import spec.FloatVectorAnimation
import spring.VectorSpringAnimations
import status.StatusException
import styling.ColorOverride
import styling.DefaultColorKey
import styling.OverrideColorKey
import styling.StyledNode
import taskutil.SettableTask
import taskutil.TaskContinuation
import util.Strings
import values.TaggedValue
import values.ValueTags
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * An instance is not tied to one role; kind and delegate together decide which of the methods
 * below can be called without a cast failure.
 */
class DelegateWrapper : x10,
    lb_2,
    IndexedAnimations,
    VectorAnimation,
    TaskContinuation,
    ColorSource {

    val kind: Int
    /**
     * Nullable because the Boolean constructor leaves it null, and every non-null cast below
     * throws on such an instance.
     */
    var delegate: Any?

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int, z: Boolean) {
        this.kind = kind
        // This instance carries only its kind and no delegate.
        this.delegate = null
    }

    constructor(spec: InputSpec) {
        this.kind = 6
        // kind 6; the spec is wrapped in a TaggedValue under the DEFAULT tag.
        this.delegate = TaggedValue(ValueTags.DEFAULT, spec)
    }

    /**
     * Builds one ArcSegment array per gap between consecutive keyframes, pairing each keyframe's
     * points with the next one's, so four timings give three arrays. offsets needs at least
     * timings.size - 1 entries and coords at least timings.size; an empty timings array makes size
     * -1 and arrayOfNulls throws.
     */
    constructor(offsets: IntArray, timings: FloatArray, coords: Array<FloatArray>) {
        kind = 9
        val size = timings.size - 1

        val result = arrayOfNulls<Array<ArcSegment>>(size)

        // last arc direction chosen by modes 1 and 2, flipped by mode 3
        var arcMode = 1
        var segmentType = 1

        for (i in 0 until size) {
            // other mode values keep the previous segment type
            when (offsets[i]) {
                // Mode 0 sets type 3 without touching arcMode, so a later mode 3 still flips from
                // the last explicit direction.
                0 -> segmentType = 3
                1 -> {
                    arcMode = 1
                    segmentType = arcMode
                }
                2 -> {
                    arcMode = 2
                    segmentType = arcMode
                }
                3 -> {
                    // Example: offsets 1, 3, 3 give types 1, 2, 1, because each 3 toggles arcMode
                    // between 1 and 2; a leading 3 gives 2, since arcMode starts at 1.
                    arcMode = if (arcMode != 1) 1 else 2
                    segmentType = arcMode
                }
                4 -> segmentType = 4
                5 -> segmentType = 5
            }
            val points = coords[i]
            val nextPoints = coords[i + 1]
            val duration = timings[i]
            val nextDuration = timings[i + 1]

            // Counts the x,y pairs of the current keyframe, e.g. 6 values give 3 pairs read at
            // indices 0-1, 2-3 and 4-5; nextPoints must hold at least as many pairs.
            val size = points.size / 2 + points.size % 2

            val segments = mutableListOf<ArcSegment>()
            // This i shadows the outer one and indexes pairs; result[i] after the loop uses the
            // keyframe index again.
            for (i in 0 until size) {
                val x = points[i * 2]
                val y = points[i * 2 + 1]
                val nx = nextPoints[i * 2]
                val ny = nextPoints[i * 2 + 1]
                // Every segment in one gap shares its type and both keyframe timings, and differs
                // only in its start and end point.
                segments.add(ArcSegment(segmentType, duration, nextDuration, x, y, nx, ny))
            }

            result[i] = segments.toTypedArray()
        }

        delegate = result
    }

    /**
     * The int becomes kind and picks the delegate: 5 gives a LinkedHashMap whose true third
     * argument orders iteration from least to most recently accessed, 19 a configured pool, any
     * other value a DepthSortedNodeSet ordered by NodeLocals.depthComparator.
     */
    constructor(maxThreads: Int) {
        kind = maxThreads
        when (maxThreads) {
            5 -> delegate = LinkedHashMap<Any, Any>(0, 0.75f, true)
            19 -> {
                val unit = TimeUnit.MINUTES
                val pool = i20()
                // 5 minutes in nanoseconds
                pool.c = unit.toNanos(5L)
                pool.a = TaskScheduler.INSTANCE.newQueue()
                // The pool name is LibraryInfo.NAME followed by " ConnectionPool" and is passed to
                // the cleanup task.
                val name = Strings.concat(StringBuilder(), LibraryInfo.NAME, " ConnectionPool")
                pool.b = PoolCleanupTask(pool, name)
                pool.d = ConcurrentLinkedQueue()
                delegate = pool
            }
            else -> {
                this.delegate = DepthSortedNodeSet(NodeLocals.depthComparator)
            }
        }
    }

    /**
     * kind 7; attaches a watcher to the EditText, swaps its editable factory, and stores a helper
     * that references both.
     */
    constructor(view: EditText) {
        kind = 7
        val helper = EditTextHelper()
        helper.editText = view
        val watcher = EditTextWatcher(view)
        helper.textWatcher = watcher
        view.addTextChangedListener(watcher)
        // The outer null check skips the lock once the shared factory exists; the inner check
        // under LOCK stops two threads from each creating one.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        WatcherEditableFactory.changeWatcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    // Published after the class lookup, so instance is set even when the lookup
                    // failed.
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        // Every EditText passed here gets the same shared factory.
        view.setEditableFactory(WatcherEditableFactory.instance)
        delegate = helper
    }

    constructor(
        component: SingletonComponentImpl,
        factoryModuleAsActivity: DownloadModule_EventFactory,
    ) {
        kind = 8
        delegate = component
    }

    /**
     * kind 11; with a MotionVector the spring is built through VectorSpringAnimations, with null
     * it wraps a kind 10 DelegateWrapper whose get gives the same FloatSpring for every index.
     */
    constructor(dampingRatio: Float, stiffness: Float, bg: MotionVector?) {
        kind = 11
        val modes = ModeMapping.values
        this.delegate = FloatVectorAnimation(
            if (bg != null) {
                VectorSpringAnimations(dampingRatio, stiffness, bg)
            } else {
                DelegateWrapper(dampingRatio, stiffness)
            }
        )
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        kind = 10
        // kind 10; the spring always gets 0.01f as its third argument.
        delegate = FloatSpring(dampingRatio, stiffness, 0.01f)
    }

    override fun isInfinite(): Boolean {
        // The cast makes a wrong delegate type throw; for a FloatVectorAnimation the answer is
        // always false.
        delegate as FloatVectorAnimation
        return false
    }

    override fun getDurationNanos(
        start: MotionVector,
        target: MotionVector,
        velocity: MotionVector,
    ): Long {
        return (delegate as FloatVectorAnimation).getDurationNanos(start, target, velocity)
    }

    /**
     * Tries three sources in order: the node's own producer, then the OverrideColorKey local, then
     * the DefaultColorKey local. Example: producer gives 16 and no override is present, so the
     * default's value is returned; if that local is also null, the !! throws NullPointerException.
     */
    override fun produceColor(): Long {
        val nested = this.delegate as StyledNode

        // 16 marks a color that is not set
        val original = nested.colorProducer.produceColor()
        if (original != 16L) {
            return original
        }

        val modifierNodeElement = NodeLocals.valueOf(nested, OverrideColorKey.LOCAL) as ColorOverride?
        if (modifierNodeElement != null) {
            val color = modifierNodeElement.color
            if (color != 16L) {
                return color
            }
        }

        val fallback = NodeLocals.valueOf(nested, DefaultColorKey.LOCAL) as ColorValue?
        return fallback!!.value
    }

    override fun getEndVelocity(
        start: MotionVector,
        target: MotionVector,
        velocity: MotionVector,
    ): MotionVector {
        return (delegate as FloatVectorAnimation).getEndVelocity(start, target, velocity)
    }

    override fun e(ad: mb_2) {
        (delegate as py).c(ad)
    }

    /**
     * Every event is handled the same way: v0 is invoked on the holder's callback when it is
     * non-null, and nothing happens otherwise.
     */
    override fun f(reference: Int, label: String, message: String, push: Boolean) {
        val module = delegate as AdEventHolder
        val navController = module.callback
        navController?.v0()
    }

    /**
     * The same FloatSpring serves every index, so all dimensions of a vector animation share one
     * spring.
     */
    override fun get(i: Int): FloatAnimation {
        return delegate as FloatSpring
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        start: MotionVector,
        target: MotionVector,
        velocity: MotionVector,
    ): MotionVector {
        return (delegate as FloatVectorAnimation).getValueFromNanos(playTimeNanos, start, target, velocity)
    }

    /**
     * Only tasks whose c() is false and that are not cancelled are inspected, and the SettableTask
     * cast throws for other task types. Codes 43001, 43002, 43003 and 17 switch to the fallback
     * client's fetch, 43000 and 15 produce new failed tasks, and any other code, a non-status
     * exception or no exception returns the original task.
     */
    override fun transform(task: Task<*>): Any {
        val d = delegate as VpnPermissionLauncher
        if (!task.c() && !(task as SettableTask).cancelled) {
            val exception = task.exception
            if (exception is StatusException) {
                val statusCode = exception.status.code
                when (statusCode) {
                    43001, 43002, 43003, 17 -> {
                        return (d.fallback as FallbackAppSetClient).fetch()
                    }
                    43000 -> return SettableTask().apply {
                        this.setException(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    15 -> return SettableTask().apply {
                        this.setException(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                }
            }
        }

        return task
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        start: MotionVector,
        target: MotionVector,
        velocity: MotionVector,
    ): MotionVector {
        return (delegate as FloatVectorAnimation).getVelocityFromNanos(playTimeNanos, start, target, velocity)
    }

    fun notifyAutofillVisibility(view: View, id: Int, isVisible: Boolean) {
        // AutofillManager.notifyViewVisibilityChanged with a virtual id needs API 27, so older
        // devices skip the call.
        if (Build.VERSION.SDK_INT >= 27) {
            (delegate as AutofillManager).notifyViewVisibilityChanged(view, id, isVisible)
        }
    }

    fun setMediaContent() {
        // Returns quietly when the holder has no content delegate.
        val mediaDelegate = (delegate as MediaContentHolder).contentDelegate ?: return
        try {
            mediaDelegate.G2(null)
        } catch (e: RemoteException) {
            // Only RemoteException is logged and swallowed; other exceptions propagate to the
            // caller.
            AdLog.error("Unable to call setMediaContent on delegate", e)
        }
    }

    /**
     * Needs a delegate from the int constructor with a value other than 5 or 19; returns whether
     * the set held the node.
     */
    fun removeNode(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            Failures.raise("DepthSortedSet.remove called on an unattached node")
        }
        return (delegate as DepthSortedNodeSet).remove(node)
    }

    /**
     * Reports through Failures.raise when the node is unattached.
     */
    fun addNode(node: TreeNode) {
        if (!node.isAttached()) {
            Failures.raise("DepthSortedSet.add called on an unattached node")
        }
        (delegate as DepthSortedNodeSet).add(node)
    }

    override fun toString(): String {
        // Only kind 0 prints the set; other kinds, including other set-holding ones such as 1, use
        // the default Object string.
        when (kind) {
            0 -> return (delegate as DepthSortedNodeSet).toString()
            else -> return super.toString()
        }
    }
}
