package d6

import app.failure.ApiResult
import app.failure.DeviceRegistrar
import app.zennoza.vpn.data.api.EventsResponse

/** The backend's events upload, under the device's token (registered first, and once more after a 401). */
class EventsApi(private val backend: DeviceRegistrar) {
    /** POSTs [events], an already serialized JSON array of events. */
    suspend fun uploadEvents(events: String): ApiResult<EventsResponse> =
        backend.withAuthorization { token -> backend.api.sendEvents(token, events) }
}
