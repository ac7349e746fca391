package app.geo

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Looper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * One fresh fix from [provider]; suspends until it arrives (the caller bounds the wait). Throws
 * SecurityException without location permission.
 */
@SuppressLint("MissingPermission")
internal suspend fun LocationManager.requestLocationUpdate(provider: String): Location? =
    suspendCancellableCoroutine { cont ->
        if (Build.VERSION.SDK_INT >= 30) {
            val signal = CancellationSignal()
            cont.invokeOnCancellation { signal.cancel() }
            // The Runnable::run executor runs the callback on whichever thread delivers the fix;
            // isActive stops a resume after cancellation.
            getCurrentLocation(provider, signal, Runnable::run) { location -> if (cont.isActive) cont.resume(location) }
        } else {
            val listener = LocationListener { location -> if (cont.isActive) cont.resume(location) }
            cont.invokeOnCancellation { removeUpdates(listener) }
            @Suppress("DEPRECATION")
            requestSingleUpdate(provider, listener, Looper.getMainLooper())
        }
    }
