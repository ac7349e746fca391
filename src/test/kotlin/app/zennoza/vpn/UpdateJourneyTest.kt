package app.zennoza.vpn

import android.content.Intent
import android.content.pm.PackageInfo
import android.provider.OpenableColumns
import app.testing.AppUnderTest
import app.testing.ShadowTunBuilder
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The self-update from the main screen, with stubs/backend serving the manifest of a newer version and its APK. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class UpdateJourneyTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend()
    }

    private val backend get() = AppUnderTest.backend
    private val app get() = AppUnderTest.app

    /**
     * The backend runs for the whole class and tests change its settings, so each test starts from
     * these values.
     */
    @Before fun serve() = with(backend.settings) {
        AppUnderTest.forgetFileProviderRoots()
        // Random(1) has a fixed seed, so every run serves the same 64 KiB. Version code 100 shows
        // in the banner as "0.100".
        mode = null; configTtlSec = 3600; updateVersionCode = 100; updateMandatory = false; apk = Random(1).nextBytes(64 * 1024)
    }

    @After fun finish() = AppUnderTest.finish()

    /**
     * listFiles gives null while the directory does not exist yet, and that counts as no files.
     */
    private fun updateFiles() = File(app.cacheDir, "updates").listFiles().orEmpty().toList()
    /**
     * Counting manifest requests shows whether a new start actually checked again.
     */
    private fun manifestChecks() = backend.requests.count { it == "GET /app/updates.json" }

    /** Starts the app and waits for the banner of version 0.[code]. */
    private fun launchWithBanner(code: Int): AppUnderTest.Launched {
        val ui = AppUnderTest.launch()
        // The banner shows the code as "0.$code", for example 101 as "0.101".
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.update_banner, "0.$code")) })
        ui.declineDisclosure()
        return ui
    }

    @Test
    fun bannerDownloadsTheVerifiedApkAndInstallsItThroughTheFileProvider() {
        val ui = launchWithBanner(100)
        ui.click(ui.text(R.string.update_banner_action))
        val install = ui.text(R.string.update_prompt_install)
        assertTrue(ui.waitFor { ui.texts().contains(install) })
        // Exactly one file must be downloaded.
        val file = updateFiles().single()
        assertArrayEquals(backend.settings.apk, file.readBytes())

        // The system knows the file as this app's package; without the permission to install unknown apps, Install
        // opens that setting and the prompt says so.
        shadowOf(app.packageManager).setPackageArchiveInfo(file.path, PackageInfo().apply { packageName = app.packageName })
        ui.click(install)
        // Without the permission, the first Install opens the system setting instead of an
        // installer.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(app).nextStartedActivity.action)
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.update_prompt_failed_not_allowed)) })
        // Allowed, the user tries again.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The banner action is clicked again to bring the prompt back after the failure.
        ui.click(ui.text(R.string.update_banner_action))
        assertTrue(ui.waitFor { ui.texts().contains(install) })
        ui.click(install)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // Only the scheme and authority are compared; the path is left out.
        assertEquals("content://app.zennoza.vpn.updates", "${intent.data!!.scheme}://${intent.data!!.authority}")
        // The read grant lets the receiving installer open the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The provider serves the downloaded file under that address.
        app.contentResolver.query(intent.data!!, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(file.name, it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            assertEquals(file.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
        }
    }

    @Test
    fun aDownloadUnlikeTheManifestFailsWithItsMessageAndLeavesNoFile() {
        val ui = launchWithBanner(100)
        // Other bytes of the same size, so another SHA-256 than the manifest names (a wrong size: SelfUpdateTest).
        backend.settings.apk = backend.settings.apk.reversedArray()
        ui.click(ui.text(R.string.update_banner_action))
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.update_prompt_failed_corrupted)) })
        // A failed check must leave no file behind, not even a partial one.
        assertEquals(emptyList<File>(), updateFiles())
    }

    @Test
    fun laterHidesTheBannerUntilANewerVersionIsServed() {
        var ui = launchWithBanner(100)
        ui.click(ui.text(R.string.update_later))
        assertTrue(ui.waitFor { !ui.texts().contains(ui.text(R.string.update_banner, "0.100")) })

        // Started again, the app checks again and keeps the postponed version hidden.
        AppUnderTest.finish()
        // The count is taken before relaunching, so the wait below sees this start's own check.
        val checks = manifestChecks()
        ui = AppUnderTest.launch()
        assertTrue(ui.waitFor { manifestChecks() > checks })
        // The banner must stay absent for the whole 2 s.
        assertFalse(ui.waitFor(2_000) { ui.texts().contains(ui.text(R.string.update_banner, "0.100")) })

        // A higher version code than the postponed one brings the banner back.
        backend.settings.updateVersionCode = 101
        AppUnderTest.finish()
        launchWithBanner(101)
    }

    @Test
    fun mandatoryUpdateShowsTheUpdateRequiredScreen() {
        backend.settings.updateMandatory = true
        // With a TTL of 0 the config is not kept, so the connect below sees the mode set after
        // launch.
        backend.settings.configTtlSec = 0
        val ui = launchWithBanner(100)
        // A mandatory update offers no Later.
        assertFalse(ui.texts().contains(ui.text(R.string.update_later)))
        // The backend now refuses this version: connecting shows the update-required screen.
        backend.settings.mode = "upgrade_required"
        assertTrue(ui.connect { ui.texts().contains(ui.text(R.string.home_update_required_title)) })
        ui.click(ui.text(R.string.update_banner_action))
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.update_prompt_mandatory)) })
        assertFalse(ui.texts().contains(ui.text(R.string.update_later)))
    }
}
