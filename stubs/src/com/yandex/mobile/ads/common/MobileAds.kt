/*
 * STAND-IN for the Yandex Mobile Ads SDK, not the SDK: only the members the app calls. It shows
 * nothing; it answers the app's callbacks on the main thread as the SDK would. A unit id containing
 * "nofill" fails to load with code 4 (no fill), one containing "fail" with code 1 (internal error),
 * one containing "slow" loads after 10 s; any other loads. Showing reports the impression, then the
 * dismissal; a unit id containing "noshow" fails to show instead.
 */
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    @Volatile
    var locationTrackingEnabled = true
        private set

    @JvmStatic
    fun setLocationTrackingEnabled(enabled: Boolean) {
        // Only stored here; the SDK uses it to allow or bar location in requests.
        locationTrackingEnabled = enabled
    }

    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        post { listener.onInitializationCompleted() }
    }

    private val main by lazy { Handler(Looper.getMainLooper()) }

    internal fun post(delayMs: Long = 0, block: () -> Unit) {
        main.postDelayed(block, delayMs)
    }
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}

class AdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = AdRequestConfiguration(adUnitId)
    }
}

class AdRequestError(val code: Int, val description: String)

class AdError(val description: String)

/** What the SDK hands over with an impression; the app reads nothing from it. */
interface ImpressionData
