package app.zennoza.vpn

import android.content.Intent
import app.testing.Screen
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
 * presses connect and shows the connected screen (target/start-connected.png).
 * Named without "Test" so that a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    companion object {
        private val backend = StubBackend().start().also {
            System.setProperty("zennoza.api.base", it.baseUrl)
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("BACKEND ${backend.baseUrl}  APPLICATION ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Screen.pauseFrames()
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // The startup chain registers the device and fetches the config in the background.
        Screen.idleUntil(15_000) { backend.devices.isNotEmpty() && Screen.texts(activity).isNotEmpty() }
        Screen.idleUntil(1_000)
        println("SCREEN TEXTS: ${Screen.texts(activity)}")
        println("SCREENSHOT ${Screen.screenshot(activity, File("target/start-main.png")).absolutePath}")
        if (System.getProperty("start.connect") == "true") {
            Screen.click(activity, activity.getString(R.string.action_connect))
            Screen.idleUntil(20_000) { Screen.texts(activity).contains(activity.getString(R.string.status_connected)) }
            println("SCREEN TEXTS: ${Screen.texts(activity)}")
            println("SCREENSHOT ${Screen.screenshot(activity, File("target/start-connected.png")).absolutePath}")
        }
    }
}
