package app.settings

import actions.ConfigAdsRefresh
import android.app.Application
import android.app.LocaleManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.alretia.Mode
import app.alretia.SplitTunnelRepository
import app.geo.GeoManager
import app.geo.LocationProvider
import app.language.SystemLanguageManager
import app.logging.SystemClock
import app.testing.Screen
import app.zennoza.vpn.data.settings.SettingsStore
import apps.InstalledApps
import control.VpnController
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import model.ConnectRequest
import model.FinishedSession
import model.RouteMode
import model.TunConfig
import model.VpnStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import settings.LanguageScreen
import settings.SplitScreen
import telemetry.EventQueue
import telemetry.Fixtures

@RunWith(RobolectricTestRunner::class)
// A tall screen, so the lazy lists compose every item.
@Config(application = Application::class, qualifiers = "w400dp-h2400dp")
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val fixtures = Fixtures(app)
    /**
     * SupervisorJob keeps one failed child from cancelling the scope that GeoManager runs in. The
     * scope is cancelled in tearDown.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val status = MutableStateFlow(VpnStatus.Idle)
    private val controller = object : VpnController {
        override val status = this@SettingsScreensTest.status
        override fun prepareIntent(): Intent? = null
        override suspend fun connect(request: ConnectRequest) {}
        override suspend fun disconnect() {}
        override suspend fun syncState() {}
        override suspend fun finishedSessions(): List<FinishedSession> = emptyList()
        override suspend fun ackFinishedSessions(records: List<FinishedSession>) {}
    }
    /**
     * The queue's error handler rethrows, so an event-queue failure fails the test.
     */
    private val geo = GeoManager(
        SettingsStore(File(fixtures.files.dir, "ui.json")), LocationProvider(app, fixtures.dispatchers, fixtures.logger),
        EventQueue(File(fixtures.files.dir, "events.jsonl")) { throw it }, {}, SystemClock(), scope, fixtures.logger,
        ConfigAdsRefresh(fixtures.config) {},
    )
    private val store = InstalledApps(app, fixtures.dispatchers)
    private lateinit var vm: SettingsViewModel
    private lateinit var activity: ComponentActivity
    private var activityController: ActivityController<ComponentActivity>? = null

    @After
    fun tearDown() {
        // The activity goes first, then the scope its work runs in, then the stub.
        Screen.close(activityController)
        scope.cancel()
        fixtures.stub.stop()
    }

    /**
     * Installs the package and a launcher activity for it, both under the same label.
     */
    private fun install(packageName: String, label: String) {
        val appInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = appInfo })
        val launcher = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                this.packageName = packageName; name = "$packageName.Main"; applicationInfo = appInfo; nonLocalizedLabel = label
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher)
    }

    /** The actions MainActivity builds over the view model; navigation, links and reconnect do nothing here. */
    private fun actions(vm: SettingsViewModel) = SettingsActions(
        {}, {}, {}, vm::onModeSelected, vm::onBrowsersChanged, vm::onAppToggled, vm::onQueryChanged, vm::onAddPopular,
        vm::onClear, {}, { tag -> SystemLanguageManager(app).set(tag) }, vm::icon, { on -> geo.update(on) }, {}, {},
    )

    private fun show(screen: @Composable (SettingsUiState, SettingsActions) -> Unit): ComponentActivity {
        // A new view model per screen, built after install(), so it sees the packages installed by
        // then.
        vm = SettingsViewModel(app, SplitTunnelRepository(app, store), store, controller, geo)
        val actions = actions(vm)
        // setup() takes the activity to resumed; the controller is kept so tearDown can close it.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { activityController = it }.get()
        activity.setContent { screen(vm.state.collectAsState().value, actions) }
        settle()
        return activity
    }

    /**
     * Runs the main looper with its clock moving until [done] holds: frames (recomposition, then the lazy lists'
     * layout) come only as the clock moves; background work gets real time.
     */
    private fun waitUntil(done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // A frame runs before each check, so state changed by the last action is composed
            // before it is read.
            frame()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(10)
        }
    }

    /**
     * A fixed four frames after each action; use waitUntil where a condition can be awaited.
     */
    private fun settle() = repeat(4) { frame() }

    /**
     * One frame: the clock moves (recomposition), then measure and layout, which Compose otherwise does only when
     * the window draws and Robolectric does not draw (new lazy list items would not appear).
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun frame() {
        // Moving the clock 50 ms lets the frame callbacks and recomposition run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        composeRoot(activity.window.decorView)?.measureAndLayoutForTest()
        // Runs what measure and layout posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search for the first Compose root. It returns null before setContent has added
     * one.
     */
    private fun composeRoot(v: View): ViewRootForTest? =
        v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun click(activity: ComponentActivity, text: String) {
        Screen.click(activity, text)
        settle()
    }

    @Test
    fun clearEmptiesTheListOfTheModeAndApplies() {
        install("org.telegram.messenger", "Telegram")
        val activity = show { s, a -> SplitScreen(s, a) }
        vm.onModeSelected(Mode.ONLY)
        vm.onAppToggled("org.telegram.messenger")
        // Waits until the toggle is applied, so Clear acts on a non-empty list.
        waitUntil { vm.store.applied.value?.packages?.isNotEmpty() == true }
        click(activity, "Clear")
        waitUntil { vm.store.applied.value?.packages?.isEmpty() == true }
        // Clear empties the packages but keeps the mode.
        assertEquals(TunConfig(RouteMode.ONLY, emptySet()), vm.store.applied.value)
    }

    @Test
    fun blockedModeAppliesTheInstalledCatalogAppsAndOptionallyTheBrowsers() {
        install("com.google.android.youtube", "YouTube")
        install("com.android.chrome", "Chrome")
        install("com.example.notes", "Notes")
        val activity = show { s, a -> SplitScreen(s, a) }
        click(activity, "Blocked services only")
        waitUntil { vm.store.applied.value?.mode == RouteMode.ONLY }
        // Chrome is a browser and Notes is not in the catalog, so only YouTube is applied.
        assertEquals(TunConfig(RouteMode.ONLY, setOf("com.google.android.youtube")), vm.store.applied.value)
        // The header shows the count of apps.
        waitUntil { "Apps that need the VPN (1)" in Screen.texts(activity) }
        assertTrue("YouTube" in Screen.texts(activity))

        click(activity, "Include browsers")
        waitUntil { vm.store.applied.value?.packages?.size == 2 }
        assertEquals(setOf("com.google.android.youtube", "com.android.chrome"), vm.store.applied.value?.packages)
    }

    @Test
    fun theSystemLanguageClearsTheAppLocale() {
        // An app locale is set first, so there is one to clear.
        SystemLanguageManager(app).set("de")
        click(show { s, a -> LanguageScreen(s, a) }, "System language")
        assertTrue(app.getSystemService(LocaleManager::class.java)!!.applicationLocales.isEmpty)
    }
}
