package app.zennoza.vpn.vpn.service.lifecycle

import org.junit.Assert.assertEquals
import org.junit.Test

class UpstreamTrackerTest {
    @Test
    fun aNewNetworkRestartsTheCoreOnlyOnceValidated() {
        val tracker = UpstreamTracker()
        // The events are, in order: the first validated network gives Baseline, a repeat gives
        // Idle, a new unvalidated network gives Provisional, a repeat gives Idle, validation gives
        // Switched, no network gives Lost, and a repeat gives Idle.
        val events = listOf(1L to true, 1L to true, 2L to false, 2L to false, 2L to true, null to false, null to false)
            .map { (id, validated) -> tracker.onBest(id, validated) }
        assertEquals(
            listOf(
                UpstreamEvent.Baseline(1), UpstreamEvent.Idle, UpstreamEvent.Provisional(2), UpstreamEvent.Idle,
                UpstreamEvent.Switched(2), UpstreamEvent.Lost, UpstreamEvent.Idle,
            ),
            events,
        )
    }

    @Test
    fun validatedBeatsActiveWhichBeatsTransport() {
        val wifi = UpstreamCandidate(1, UpstreamTransport.WIFI, validated = false)
        val cell = UpstreamCandidate(2, UpstreamTransport.CELLULAR, validated = true)
        val ethernet = UpstreamCandidate(3, UpstreamTransport.ETHERNET, validated = true)
        // With active id 2, the validated active cell wins over ethernet. With active id 1, the
        // wifi is unvalidated, so ethernet wins over cell by transport. An empty list gives null.
        assertEquals(cell, UpstreamSelector.best(listOf(wifi, cell, ethernet), activeId = 2))
        assertEquals(ethernet, UpstreamSelector.best(listOf(wifi, cell, ethernet), activeId = 1))
        assertEquals(null, UpstreamSelector.best(emptyList(), activeId = null))
    }
}
