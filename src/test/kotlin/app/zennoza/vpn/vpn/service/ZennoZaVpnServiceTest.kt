package app.zennoza.vpn.vpn.service

import app.testing.ShadowTunBuilder
import app.zennoza.vpn.ZennoZaApp

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.logging.DefaultAppDispatchers
import app.zennoza.vpn.vpn.service.ipc.ConnectRequestParcel
import app.zennoza.vpn.vpn.service.ipc.IVpnService
import app.zennoza.vpn.vpn.service.ipc.VpnControllerImpl
import app.zennoza.vpn.vpn.service.ipc.VpnStateStore
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import model.ConnectRequest
import model.ConnectedState
import model.ErrorState
import model.FailureCode
import model.IdleState
import model.ServerCandidateInfo
import model.StopReason
import model.TunConfig
import model.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class ZennoZaVpnServiceTest {
    private val app = RuntimeEnvironment.getApplication() as ZennoZaApp
    /**
     * JUnit builds a new instance for each test, so each test gets a freshly created service.
     */
    private val service = Robolectric.buildService(ZennoZaVpnService::class.java).create().get()
    /**
     * The binder comes from onBind directly, with no bindService round trip.
     */
    private val binder = IVpnService.Stub.asInterface(service.onBind(Intent(ZennoZaVpnService.ACTION_BIND)))!!
    private val goodKey = "vless://0b9e5a5e-1111-4222-8333-444455556666@127.0.0.1:443" +
        "?type=tcp&security=reality&pbk=pk&sid=01&sni=example.org&flow=xtls-rprx-vision#test"

    @Before
    fun consentGiven() {
        // A null prepare result means consent is already given.
        ShadowVpnService.setPrepareResult(null)
        ShadowTunBuilder.refuse = false
    }

    private fun request(vararg uris: String) = ConnectRequest(
        uris.mapIndexed { i, uri -> ServerCandidateInfo(i + 1L, uri, 40) }, 30 * 60_000L, "s-1", TunConfig.ALL,
    )

    private fun status(): VpnStatus = binder.currentStatus()!!.status

    private fun waitFor(what: () -> Boolean) {
        // This waits at most 10 s. The main looper is idled each round so that posted work runs.
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out in ${status().state}" }
            Thread.sleep(5)
        }
    }

    private fun start(action: String, request: ConnectRequest? = null) = service.onStartCommand(
        Intent(action).putExtra(ZennoZaVpnService.EXTRA_CONNECT_REQUEST, request?.let { ConnectRequestParcel(it) }), 0, 1,
    )

    @Test
    fun connectsWithTheNextKeyCountsTrafficAndRecordsTheSessionOnDisconnect() {
        start(ZennoZaVpnService.ACTION_CONNECT, request("not a key", goodKey))
        waitFor { status().state is ConnectedState }
        // Key 2 connects because candidate 1, "not a key", fails with BAD_KEY first.
        assertEquals(2L, (status().state as ConnectedState).keyId)
        assertEquals(listOf(1L to FailureCode.BAD_KEY), status().failures.map { it.candidate to it.code })
        assertTrue(status().engine.isDemo)

        // the demo core counts whole seconds of uptime; the meter reads it every second
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); status().traffic.downBytes > 0 }

        start(ZennoZaVpnService.ACTION_DISCONNECT)
        waitFor { status().state == IdleState }
        val record = service.sessionLedger.read().single()
        // A disconnect by the user is recorded with reason USER and no error.
        assertEquals(listOf("s-1", 2L, StopReason.USER, null), listOf(record.sessionId, record.keyId, record.reason, record.error))
        assertTrue(record.rx > 0)
    }

    @Test
    fun sessionAlarmEndsTheSessionAsExpired() {
        start(ZennoZaVpnService.ACTION_CONNECT, request(goodKey))
        waitFor { status().state is ConnectedState }
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)!!).peekNextScheduledAlarm()!!
        // The alarm fires 30 minutes after the connect time, the session length from request().
        assertEquals((status().state as ConnectedState).since + 30 * 60_000L, alarm.triggerAtTime)

        // The alarm's own intent is delivered by hand as start id 2.
        service.onStartCommand(shadowOf(alarm.operation).savedIntent, 0, 2)
        waitFor { status().state is ErrorState }
        assertEquals(FailureCode.SESSION_EXPIRED, (status().state as ErrorState).reason)
        assertEquals(StopReason.EXPIRED, status().details!!.reason)
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)!!).getNotification(2))
    }

    @Test
    fun aTunThatCannotBeEstablishedIsPermissionDenied() {
        // The shadow builder is made to fail establish, so no TUN is obtained.
        ShadowTunBuilder.refuse = true
        start(ZennoZaVpnService.ACTION_CONNECT, request(goodKey))
        waitFor { status().state is ErrorState }
        assertEquals("VPN permission missing: TUN not established", (status().state as ErrorState).message)
        // A session that never got a TUN leaves no ledger record.
        assertTrue(service.sessionLedger.read().isEmpty())
    }

    @Test
    fun controllerConnectWithoutConsentEndsInPermissionDenied() {
        // A non-null prepare result means consent is still missing.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        val scope = CoroutineScope(SupervisorJob() + DefaultAppDispatchers().main)
        // The app's bindService resolves to this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ZennoZaVpnService::class.java), binder.asBinder(),
        )
        val controller = VpnControllerImpl(app, VpnStateStore(), service.sessionLedger, DefaultAppDispatchers(), app.logger, scope)
        assertNotNull(controller.prepareIntent())

        runBlocking { controller.connect(request(goodKey)) }
        // Robolectric only records the started service, so its intent is handed to onStartCommand
        // here.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        waitFor { controller.status.value.state is ErrorState }
        assertEquals(FailureCode.PERMISSION_DENIED, (controller.status.value.state as ErrorState).reason)
        // The error keeps the session id of the request.
        assertEquals("s-1", controller.status.value.sessionId)
        scope.cancel()
    }
}
