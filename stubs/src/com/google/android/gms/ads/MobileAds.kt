/*
 * STAND-IN for Google Mobile Ads (play-services-ads), not the SDK: only the members the app calls.
 * It shows nothing; it answers the app's callbacks on the main thread as the SDK would, deciding
 * from the ad unit id (see StandInAds).
 */
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** Reports the initialisation as complete, on the main thread. */
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        StandInAds.post { listener.onInitializationComplete(InitializationStatus()) }
    }
}
