package app.testing

import android.app.Application
import android.content.Context
import app.zennoza.vpn.MainActivity
import app.zennoza.vpn.ZennoZaApp
import org.robolectric.util.ReflectionHelpers
import app.zennoza.vpn.R
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend
import java.io.File
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The app as a user starts it, for the journey tests: stubs/backend on loopback (started once per test class,
 * from @BeforeClass, before the Application reads its address), the VPN service answering the app's bind,
 * and MainActivity launched from its launcher intent with its startup done.
 */
object AppUnderTest {
    /**
     * Reading this before startBackend throws, as it is lateinit.
     */
    lateinit var backend: StubBackend

    /** Call from the test class's @BeforeClass. */
    fun startBackend(settings: StubBackend.Settings = StubBackend.Settings()) {
        backend = StubBackend(settings = settings).start()
        // The Application reads these properties when it starts, so they must be set before the
        // first app of the class is created.
        System.setProperty("zennoza.api.base", backend.baseUrl)
        System.setProperty("zennoza.updates.url", backend.updatesUrl)
    }

    /**
     * Installs the certificate of the stub's image server (https on loopback) into the trust store of this
     * JVM, the device, next to the system's CAs, as a tester installs a CA on a test phone; the app's HTTP
     * client is left as the app builds it. Call after [startBackend], before the app starts (and ask for
     * [StubBackend.imageUrl] only in the test, when its TLS provider is in place).
     */
    fun trustStubImages() {
        // Initialising with a null KeyStore loads the JVM's default CAs. They are copied in
        // because the new trust store replaces the default rather than adding to it.
        val system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<X509TrustManager>().flatMap { it.acceptedIssuers.toList() }
        // load(null, null) creates the empty store; setCertificateEntry throws on one not loaded.
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        (system + backend.trustManager.acceptedIssuers).forEachIndexed { i, cert -> store.setCertificateEntry("ca$i", cert) }
        // The property below points at this file for the rest of the JVM, so it is removed only on
        // exit.
        val file = File.createTempFile("device-cas", ".p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, "device".toCharArray()) }
        // The default SSL context reads these once, when first built. Setting them after the app's
        // first TLS connection has no effect.
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "device")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    /**
     * This is a getter, not a stored value, because restart replaces
     * RuntimeEnvironment.application.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    private var controller: ActivityController<MainActivity>? = null

    /**
     * Launches MainActivity and waits until [ready]: by default until the device is registered and the main
     * screen shows its id. A launch after [finish] in the same test passes the [VpnSystem] of the first: the app
     * stays bound to its service.
     */
    fun launch(
        service: VpnSystem? = null,
        ready: (List<String>) -> Boolean = { texts -> backend.devices.isNotEmpty() && texts.any { it.startsWith("ID ") } },
    ): Launched {
        // Paused before the activity is built, so the endless connect animation cannot keep the
        // looper busy.
        Screen.pauseFrames()
        // A passed VpnSystem keeps its service and binder registration. A new one creates a fresh
        // service and registers its binder again.
        val vpn = service ?: VpnSystem(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // setup() runs the activity through create, start and resume. The controller is kept for
        // finish, configurationChange and open.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().also { controller = it }.get()
        // A timeout is not an error here; launch returns either way, and the test's own checks
        // decide.
        Screen.idleUntil(15_000) { ready(Screen.texts(activity)) }
        return Launched(activity, vpn)
    }

    /**
     * Starts the app again as a new process would, on the same data: closes the activity, then creates a new
     * Application (its own graph) and runs its onCreate (the startup). Call [launch] next.
     */
    fun restart() {
        // The old activity goes first, so its animation stops before the new Application starts.
        finish()
        val next = ZennoZaApp()
        // Attached to the old base context, so the new Application sees the same data directories
        // and preferences.
        ReflectionHelpers.callInstanceMethod<Any>(Application::class.java, next, "attach",
            ReflectionHelpers.ClassParameter.from(Context::class.java, app.baseContext))
        // The package's loaded APK names its Application; getApplicationContext() answers it from there.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(next, "mLoadedApk"), "mApplication", next)
        // [app] and Robolectric's own lookups now return the new instance.
        RuntimeEnvironment.application = next
        // onCreate runs last, once getApplicationContext() already answers the new Application.
        next.onCreate()
    }

    /**
     * Forgets the file provider's roots, which androidx caches per authority for the whole process: under Robolectric
     * each test's app has other directories. Call from @Before of a test that shares a file through it.
     */
    fun forgetFileProviderRoots() =
        ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()

    /** Call from @After: closes the activity ([Screen.close]). */
    fun finish() {
        // A null controller, when nothing was launched, is passed on and skipped by close.
        Screen.close(controller)
        controller = null
    }

    /** Plays Android's part when the app's configuration changes (a per-app language, say): the activity is recreated. */
    fun configurationChange(config: android.content.res.Configuration, vpn: VpnSystem): Launched =
        Launched(controller!!.configurationChange(config).visible().get(), vpn)

    /**
     * open() acts on the controller of the latest launch, not necessarily the one this Launched
     * came from.
     */
    class Launched(val activity: MainActivity, val vpn: VpnSystem) {
        fun text(id: Int, vararg args: Any): String = activity.getString(id, *args)
        fun texts() = Screen.texts(activity)
        fun click(text: String) = Screen.click(activity, text)
        fun back() = activity.onBackPressedDispatcher.onBackPressed()
        fun waitFor(timeoutMs: Long = 20_000, done: () -> Boolean) = Screen.idleUntil(timeoutMs, done)

        /** Hands [intent] to the running activity, as Android does for a tapped notification (single top). */
        fun open(intent: android.content.Intent) {
            // Throws after finish, when the controller is null.
            controller!!.newIntent(intent)
        }

        /** Declines the location disclosure when it shows. */
        fun declineDisclosure() {
            val decline = text(R.string.location_disclosure_decline)
            // Clicks only if the disclosure shows, so this does nothing on other screens.
            if (texts().contains(decline)) click(decline)
        }

        /**
         * Presses Connect and plays the user and the system until [until]: gives (or refuses) the VPN consent,
         * closes the pre-connect own ad, delivers the service's start intents. [button] is what is pressed.
         */
        fun connect(
            consent: Boolean = true, button: String = text(R.string.action_connect),
            until: () -> Boolean = { texts().contains(text(R.string.status_connected)) },
        ): Boolean {
            // The disclosure can be on top of the Connect button.
            declineDisclosure()
            click(button)
            val close = text(R.string.action_close)
            // Each pass handles whatever the app asked for by then. answerConsent does nothing
            // once no consent request is pending.
            return waitFor {
                vpn.answerConsent(activity, consent)
                // Close is pressed only while the ad status shows, so a Close button elsewhere is
                // left alone.
                if (texts().contains(text(R.string.status_showing_ad)) && texts().contains(close)) click(close)
                vpn.deliverStarts()
                until()
            }
        }

        fun disconnect(): Boolean {
            click(text(R.string.action_disconnect))
            return waitFor {
                // Delivers the stop request the Disconnect click started.
                vpn.deliverStarts()
                texts().contains(text(R.string.status_disconnected))
            }
        }
    }
}
