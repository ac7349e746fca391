package app.zennoza.vpn.vpn.service.ipc

import android.os.Parcel
import app.zennoza.vpn.vpn.core.engine.EngineInfo
import model.ConnectRequest
import model.ConnectedState
import model.FinishedSession
import model.ErrorState
import model.FailureCode
import model.KeyFailure
import model.RouteMode
import model.ServerCandidateInfo
import model.StopReason
import model.TrafficStats
import model.TunConfig
import model.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlatCodecTest {
    private fun <T> throughParcel(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            // The position is rewound to 0 so the read starts at the first written value.
            parcel.setDataPosition(0)
            return read(parcel)
        } finally {
            // The parcel is recycled even if the read throws.
            parcel.recycle()
        }
    }

    @Test
    fun requestAndStatusSurviveAParcel() {
        val request = ConnectRequest(
            listOf(ServerCandidateInfo(7, "vless://id@h:1", 35), ServerCandidateInfo(8, "vless://id@g:2", null)),
            1_800_000, "s-9", TunConfig(RouteMode.EXCEPT, setOf("a.b", "c.d")),
        )
        assertEquals(request, throughParcel({ ConnectRequestParcel(request).writeToParcel(it, 0) }) { ConnectRequestParcel.CREATOR.createFromParcel(it).request })

        val record = FinishedSession("s-8", 7, null, 1_000, 61_000, 60, 5, 6, StopReason.EXPIRED, FailureCode.SESSION_EXPIRED)
        val connected = VpnStatus(
            ConnectedState(500, 7, "tcp"), "s-9", 400, 1, TrafficStats(10, 20, 30), 3, 44,
            listOf(KeyFailure(8, FailureCode.BAD_KEY, "refused")), record, EngineInfo("xray/25", false, true, true),
        )
        // Here details is null, covering a status with no finished session.
        val error = connected.copy(state = ErrorState(FailureCode.NO_NETWORK, true, "no network"), details = null)
        for (status in listOf(connected, error)) {
            assertEquals(status, throughParcel({ VpnStatusParcel(status).writeToParcel(it, 0) }) { VpnStatusParcel.CREATOR.createFromParcel(it).status })
        }
    }

    @Test
    fun anotherFormatIsRefused() {
        // A format one above the current one reads as no request (null) and as the Idle status.
        assertNull(throughParcel({ it.writeInt(1); it.writeInt(FlatCodec.REQUEST_FORMAT + 1) }) { ConnectRequestParcel.CREATOR.createFromParcel(it).request })
        assertEquals(VpnStatus.Idle, throughParcel({ it.writeInt(FlatCodec.STATUS_FORMAT + 1) }) { VpnStatusParcel.CREATOR.createFromParcel(it).status })
    }
}
