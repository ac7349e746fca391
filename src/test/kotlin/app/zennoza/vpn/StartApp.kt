package app.zennoza.vpn

import android.content.Intent
import app.testing.Screen
import app.testing.ShadowTunBuilder
import app.testing.VpnSystem
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubBackend
import java.io.File

/**
 * The start command (README): runs stubs/backend on loopback and the app under Robolectric as Android
 * starts it (the Application, then MainActivity from its launcher intent), waits for the startup chain,
 * prints the texts of the screen and writes target/start-main.png. With -Dstart.connect=true it also
 * presses connect and shows the connected screen (target/start-connected.png); with -Dzennoza.libxray=standin
 * it connects through the libXray stand-in's core, whose traffic probe stubs/backend answers.
 * Named without "Test" so that a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [ShadowTunBuilder::class])
class StartApp {
    companion object {
        private lateinit var backend: StubBackend

        /** Before the Application starts: its startup chain reads the backend's address. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = StubBackend().start()
            // These are system properties, so they are set here, before the Application starts and
            // reads them.
            System.setProperty("zennoza.api.base", backend.baseUrl)
            System.setProperty("zennoza.updates.url", backend.updatesUrl)
            // The stand-in core carries the traffic probe; stubs/backend answers it with its 204 page. The core speaks
            // no VLESS, so the key's server only has to take the service's TCP check: the stub's own port does.
            if (System.getProperty("zennoza.libxray") == "standin") {
                System.setProperty("zennoza.probe.url", backend.probeUrl)
                // The host is loopback and the port is taken from baseUrl, which is the stub's own
                // listener.
                backend.settings.servers = listOf("127.0.0.1" to java.net.URI(backend.baseUrl).port)
            }
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("BACKEND ${backend.baseUrl}  APPLICATION ${app.javaClass.name}")
        // The !! fails the run if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Screen.pauseFrames()
        // The VPN service answers the app's bind as Android would (it creates the service on the first bind).
        val vpn = VpnSystem(app)
        // setup() takes the activity through create, start and resume, as a launch from the
        // launcher would.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // The startup chain registers the device and fetches the config in the background.
        Screen.idleUntil(15_000) { backend.devices.isNotEmpty() && Screen.texts(activity).isNotEmpty() }
        Screen.idleUntil(3_000) { Screen.texts(activity).any { it.startsWith("ID ") } }
        println("SCREEN TEXTS: ${Screen.texts(activity)}")
        println("SCREENSHOT ${Screen.screenshot(activity, File("target/start-main.png")).absolutePath}")
        if (System.getProperty("start.connect") == "true") {
            // The location disclosure asks first; the user declines it.
            val decline = activity.getString(R.string.location_disclosure_decline)
            // The decline is clicked only if the disclosure is shown, since it may not appear.
            if (Screen.texts(activity).contains(decline)) Screen.click(activity, decline)
            Screen.click(activity, activity.getString(R.string.action_connect))
            // Consent, then the pre-connect ad (closed as a user would), then the service connects.
            val close = activity.getString(R.string.action_close)
            // Each poll answers consent, closes the ad if it shows, and delivers starts. The loop
            // ends once the Disconnect text appears.
            Screen.idleUntil(30_000) {
                // Consent is answered on every poll because the request can come at any point in
                // the chain.
                vpn.answerConsent(activity, granted = true)
                if (Screen.texts(activity).contains(close)) {
                    println("SCREEN TEXTS (ad): ${Screen.texts(activity)}")
                    Screen.click(activity, close)
                }
                vpn.deliverStarts()
                Screen.texts(activity).contains(activity.getString(R.string.action_disconnect))
            }
            // This gives the connected screen up to 3 s to settle before the screenshot.
            Screen.idleUntil(3_000)
            println("SCREEN TEXTS: ${Screen.texts(activity)}")
            println("SCREENSHOT ${Screen.screenshot(activity, File("target/start-connected.png")).absolutePath}")
        }
    }
}
