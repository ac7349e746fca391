package app.settings

import actions.ConfigAdsRef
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
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.alretia.Mode
import app.alretia.ServerRepository
import app.geo.LocationManager2
import app.geo.LocationProvider
import app.language.SystemLanguageManager
import app.logging.SystemClock
import app.testing.Screen
import app.zennoza.vpn.data.settings.SettingsStore
import apps.ServerStore
import control.VpnController
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import model.ConnectRequest
import model.ConnectedState
import model.ErrorDetails
import model.RouteMode
import model.TunConfig
import model.VpnStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.LanguageScreen
import settings.SettingsScreen
import settings.SplitScreen
import telemetry.EventQueue
import telemetry.Fixtures

@RunWith(RobolectricTestRunner::class)
// A tall screen, so the lazy lists compose every item.
@Config(application = Application::class, qualifiers = "w400dp-h2400dp")
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val fixtures = Fixtures(app)
    private val scope = CoroutineScope(SupervisorJob())
    private val status = MutableStateFlow(VpnStatus.Idle)
    private val controller = object : VpnController {
        override val status = this@SettingsScreensTest.status
        override fun prepareIntent(): Intent? = null
        override suspend fun connect(request: ConnectRequest) {}
        override suspend fun disconnect() {}
        override suspend fun syncState() {}
        override suspend fun finishedSessions(): List<ErrorDetails> = emptyList()
        override suspend fun ackFinishedSessions(records: List<ErrorDetails>) {}
    }
    private val geo = LocationManager2(
        SettingsStore(File(fixtures.files.dir, "ui.json")), LocationProvider(app, fixtures.dispatchers, fixtures.logger),
        EventQueue(File(fixtures.files.dir, "events.jsonl")) { throw it }, {}, SystemClock(), scope, fixtures.logger,
        ConfigAdsRef(fixtures.config) {},
    )
    private val store = ServerStore(app, fixtures.dispatchers)
    private val calls = mutableListOf<String>()
    private lateinit var vm: SettingsViewModel
    private lateinit var activity: ComponentActivity

    @After
    fun tearDown() {
        scope.cancel()
        fixtures.stub.stop()
    }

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

    /** The actions MainActivity builds, over the view model; the others only record that they ran. */
    private fun actions(vm: SettingsViewModel) = SettingsActions(
        { calls += "back" }, { calls += "split" }, { calls += "language" }, vm::onModeSelected, vm::onBrowsersChanged,
        vm::onAppToggled, vm::onQueryChanged, vm::onAddPopular, vm::onClear, { calls += "reconnect" },
        { tag -> SystemLanguageManager(app).set(tag) }, vm::icon, { on -> geo.update(on) }, { calls += "privacy" },
        { calls += "support" },
    )

    private fun show(screen: @Composable (SettingsUiState, SettingsActions) -> Unit): ComponentActivity {
        vm = SettingsViewModel(app, ServerRepository(app, store), store, controller, geo)
        val actions = actions(vm)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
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
            frame()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(10)
        }
    }

    private fun settle() = repeat(4) { frame() }

    /**
     * One frame: the clock moves (recomposition), then measure and layout, which Compose otherwise does only when
     * the window draws and Robolectric does not draw (new lazy list items would not appear).
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        composeRoot(activity.window.decorView)?.measureAndLayoutForTest()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun composeRoot(v: View): ViewRootForTest? =
        v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

    private fun click(activity: ComponentActivity, text: String) {
        Screen.click(activity, text)
        settle()
    }

    @Test
    fun settingsScreenShowsItsCardsAndOpensTheSubScreens() {
        val activity = show { s, a -> SettingsScreen(s, a, {}, {}) }
        val texts = Screen.texts(activity)
        for (text in listOf("Settings", "Split tunnelling", "All apps use the VPN", "Language", "System language",
                "Share my country", "Privacy policy", "Support")) {
            assertTrue("$text in $texts", text in texts)
        }
        click(activity, "Split tunnelling")
        click(activity, "Language")
        click(activity, "Privacy policy")
        click(activity, "Back")
        assertEquals(listOf("split", "language", "privacy", "back"), calls)
    }

    @Test
    fun splitScreenListsTheInstalledAppsAndSearchFilters() {
        install("org.telegram.messenger", "Telegram")
        install("com.example.notes", "Notes")
        val activity = show { s, a -> SplitScreen(s, a) }
        vm.onModeSelected(Mode.ONLY)
        vm.loadApps()
        waitUntil { "Notes" in Screen.texts(activity) }
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), "Telegram" in texts && "Notes" in texts && "Selected: 0" in texts)

        val field = Screen.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("tele"))
        waitUntil { "Notes" !in Screen.texts(activity) }
        assertEquals("tele", vm.state.value.query)
        assertTrue("Telegram" in Screen.texts(activity))
        assertFalse("Notes" in Screen.texts(activity))
    }

    @Test
    fun toggledAppsAndTheModeAreKeptAcrossARestartAndApplied() {
        install("org.telegram.messenger", "Telegram")
        val activity = show { s, a -> SplitScreen(s, a) }
        click(activity, "Only selected apps use the VPN")
        vm.loadApps()
        waitUntil { "Telegram" in Screen.texts(activity) }
        click(activity, "Telegram")
        waitUntil { vm.store.applied.value?.packages?.isNotEmpty() == true }
        val expected = TunConfig(RouteMode.ONLY, setOf("org.telegram.messenger"))
        assertEquals(expected, vm.store.applied.value)
        assertTrue("Selected: 1" in Screen.texts(activity))

        val restarted = ServerRepository(app, store)
        assertEquals(Mode.ONLY, restarted.settings.value.mode)
        assertEquals(setOf("org.telegram.messenger"), restarted.settings.value.onlyPackages)
        assertEquals(expected, restarted.applied.value)

        click(activity, "Clear")
        waitUntil { vm.store.applied.value?.packages?.isEmpty() == true }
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
        assertEquals(TunConfig(RouteMode.ONLY, setOf("com.google.android.youtube")), vm.store.applied.value)
        waitUntil { "Apps that need the VPN (1)" in Screen.texts(activity) }
        assertTrue("YouTube" in Screen.texts(activity))

        click(activity, "Include browsers")
        waitUntil { vm.store.applied.value?.packages?.size == 2 }
        assertEquals(setOf("com.google.android.youtube", "com.android.chrome"), vm.store.applied.value?.packages)
    }

    @Test
    fun aChangeWhileConnectedAsksForAReconnect() {
        val activity = show { s, a -> SplitScreen(s, a) }
        settle()
        status.value = VpnStatus.Idle.copy(state = ConnectedState(1, 1, "tcp"), sessionId = "s1")
        settle()
        assertFalse(vm.state.value.needsReconnect)
        click(activity, "Selected apps bypass the VPN")
        waitUntil { "Reconnect" in Screen.texts(activity) }
        assertTrue(vm.state.value.needsReconnect)
        click(activity, "Reconnect")
        assertEquals(listOf("reconnect"), calls)

        // A new session takes the new settings: the notice goes.
        status.value = status.value.copy(sessionId = "s2")
        waitUntil { !vm.state.value.needsReconnect }
        assertFalse(vm.state.value.needsReconnect)
    }

    @Test
    fun choosingALanguageSetsTheAppLocale() {
        val activity = show { s, a -> LanguageScreen(s, a) }
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), "System language" in texts && "Deutsch" in texts && "Русский" in texts)
        click(activity, "Deutsch")
        assertEquals("de", app.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags())
        click(activity, "System language")
        assertTrue(app.getSystemService(LocaleManager::class.java)!!.applicationLocales.isEmpty)
    }

    @Test
    fun theLocationSwitchShowsAndChangesGeoSharing() {
        val activity = show { s, a -> SettingsScreen(s, a, {}, {}) }
        val switch = { Screen.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null } }
        assertEquals(androidx.compose.ui.state.ToggleableState.Off, switch().config[SemanticsProperties.ToggleableState])
        geo.update(true)
        waitUntil { vm.state.value.geoSharing }
        assertEquals(androidx.compose.ui.state.ToggleableState.On, switch().config[SemanticsProperties.ToggleableState])
        click(activity, "Share my country")
        waitUntil { !vm.state.value.geoSharing }
        assertFalse(vm.state.value.geoSharing)
    }
}
