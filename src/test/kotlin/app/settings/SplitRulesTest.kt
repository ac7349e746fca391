package app.settings

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import app.alretia.AlreTiaSettings
import app.alretia.AlreTiaUpdater
import app.alretia.Mode
import app.alretia.SplitTunnelRepository
import app.alretia.ToggleApp
import app.logging.DefaultAppDispatchers
import apps.AppEntry
import apps.InstalledApps
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Robolectric gives each test a fresh Application, so preferences and installed packages start
 * empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplitRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = InstalledApps(app, DefaultAppDispatchers())

    @Test
    fun storedSettingsWithAnUnknownModeFallBackToAllAndNothingApplied() {
        // The preferences are written before the repository exists, so the values it starts with
        // come from them. "SOME_OLD_MODE" matches no Mode.
        app.getSharedPreferences("fw_split_tunnel", Context.MODE_PRIVATE).edit()
            .putString("mode", "SOME_OLD_MODE").putString("applied_mode", "SOME_OLD_MODE").commit()
        val repository = SplitTunnelRepository(app, store)
        // An unknown stored mode falls back to ALL with both lists empty, and the applied mode is
        // dropped rather than mapped.
        assertEquals(AlreTiaSettings(Mode.ALL, emptySet(), emptySet(), false), repository.settings.value)
        assertNull(repository.applied.value)
    }

    @Test
    fun toggleAndClearTouchOnlyTheListOfTheirMode() {
        val start = AlreTiaSettings(Mode.EXCEPT, setOf("a"), setOf("b"), false)
        // ToggleApp adds a package missing from its mode's list and removes one present: "c" is
        // added, "b" removed. The ONLY list stays {"a"}.
        assertEquals(start.copy(exceptPackages = setOf("b", "c")), ToggleApp(Mode.EXCEPT, "c")(start))
        assertEquals(start.copy(exceptPackages = emptySet()), ToggleApp(Mode.EXCEPT, "b")(start))
        // BLOCKED has no list of its own, so the toggle changes nothing.
        assertEquals(start, ToggleApp(Mode.BLOCKED, "c")(start))
        // AlreTiaUpdater empties only the list of its mode. ALL has no list, so it leaves the
        // settings equal.
        assertEquals(start.copy(onlyPackages = emptySet()), AlreTiaUpdater(Mode.ONLY, 1)(start))
        assertEquals(start, AlreTiaUpdater(Mode.ALL, 1)(start))
    }

    @Test
    fun theStoreListsOtherLauncherAppsByLabelAndResolvesOnlyInstalledPackages() = runBlocking {
        // Zeta is installed before Alpha, so the order asserted below comes from the labels. The
        // app's own package also has a launcher activity.
        for ((pkg, label) in listOf("com.example.zeta" to "Zeta", "com.example.alpha" to "Alpha", app.packageName to "Self")) {
            val info = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
            shadowOf(app.packageManager).addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info; nonLocalizedLabel = label } },
            )
        }
        // Sorted by label, and the app's own package is left out.
        assertEquals(listOf(AppEntry("com.example.alpha", "Alpha"), AppEntry("com.example.zeta", "Zeta")), store.listApps())
        // Names that are not installed are dropped, not reported.
        assertEquals(setOf("com.example.zeta"), store.resolve(listOf("com.example.zeta", "com.example.missing")))
        assertNull(store.label("com.example.missing"))
    }
}
