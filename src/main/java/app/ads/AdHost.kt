package app.ads

import android.app.Activity
import android.graphics.Bitmap
import app.zennoza.vpn.data.api.OwnAd
import java.lang.ref.WeakReference

/**
 * What the ad chain needs from the screen that hosts it (ads.MainViewModel): the activities a
 * full-screen ad can be shown over, and the own-ad card.
 */
interface AdHost {
    val activities: Activities

    /**
     * Shows [own] with its image (null when it did not load in time), reports its events through
     * [listener] and returns once the card is closed: SHOWN if the user saw it.
     */
    suspend fun showOwnAd(own: OwnAd, bitmap: Bitmap?, listener: AdCandidateListener): AdResult

    /** The resumed activity and the one before it (ads.ActivityRouter keeps them). */
    interface Activities {
        /**
         * Weak references, so a finished activity can still be collected. Either reference may be
         * null, and get() may also return null.
         */
        val current: WeakReference<Activity>?
        val previous: WeakReference<Activity>?
    }
}
