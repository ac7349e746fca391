/*
 * STAND-IN for Google Mobile Ads: the behaviour shared by the stand-in ad formats, not SDK code.
 * A unit id containing "nofill" fails to load with ERROR_CODE_NO_FILL, one containing "fail" with
 * ERROR_CODE_INTERNAL_ERROR, one containing "slow" loads after 10 s; any other loads. Showing
 * reports shown and impression, then (for rewarded formats) the reward, then the dismissal; a unit
 * id containing "noshow" fails to show instead.
 */
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper

internal object StandInAds {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun post(delayMs: Long = 0, block: () -> Unit) {
        main.postDelayed(block, delayMs)
    }

    fun <T> load(unitId: String, callback: AdLoadCallback<T>, ad: () -> T) = when {
        "nofill" in unitId -> post { callback.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")) }
        "fail" in unitId -> post { callback.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Internal error.")) }
        else -> post(if ("slow" in unitId) 10_000L else 0L) { callback.onAdLoaded(ad()) }
    }

    fun show(unitId: String, activity: Activity, callback: FullScreenContentCallback?, reward: (() -> Unit)?) = post {
        if ("noshow" in unitId || activity.isFinishing) {
            callback?.onAdFailedToShowFullScreenContent(AdError(0, "The ad could not be shown."))
            return@post
        }
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        reward?.invoke()
        // Dismissed at once here; the SDK waits until the user closes the ad.
        callback?.onAdDismissedFullScreenContent()
    }
}
