package ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads.AdHost
import java.lang.ref.WeakReference

/**
 * Tracks the resumed activity and the one before it, so that a full-screen ad can be shown over
 * whichever is still alive.
 */
class ActivityRouter : Application.ActivityLifecycleCallbacks, AdHost.Activities {
    /**
     * Volatile, so a read from another thread sees the latest lifecycle write.
     */
    @Volatile override var current: WeakReference<Activity>? = null
    @Volatile override var previous: WeakReference<Activity>? = null

    override fun onActivityResumed(activity: Activity) {
        // A second resume of the same activity must not shift it into previous, or both slots
        // would hold the same activity.
        if (current?.get() === activity) return
        previous = current
        current = WeakReference(activity)
    }

    /**
     * Only matching slots are cleared. The weak references also let a slot empty itself once its
     * activity is collected.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
        if (previous?.get() === activity) previous = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
