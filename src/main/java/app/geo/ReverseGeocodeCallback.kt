/*
 * A listener that completes a suspended API 33 reverse geocode with the first address's country
 * code, or with null on error or when there are no addresses. The isActive checks skip
 * continuations that are already cancelled or resumed.
 */
package app.geo

import android.location.Address
import android.location.Geocoder
import androidx.annotation.RequiresApi
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes a [kotlinx.coroutines.CancellableContinuation] once the platform
 * geocoder reports a country or an error.
 */
@RequiresApi(33)
internal class ReverseGeocodeCallback(
    private val continuation: CancellableContinuation<String?>,
) : Geocoder.GeocodeListener {
    override fun onGeocode(addresses: MutableList<Address>) {
        if (continuation.isActive) continuation.resume(addresses.firstOrNull()?.countryCode)
    }

    override fun onError(errorMessage: String?) {
        if (continuation.isActive) continuation.resume(null)
    }
}
