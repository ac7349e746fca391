/*
 * Hosts the app's Compose content and switches between the main screen and three settings screens
 * through screenState, which onCreate restores from the saved bundle before setContent and
 * onSaveInstanceState writes back. onCreate sets the theme, then after super.onCreate builds the
 * permission launchers before starting collectors that forward the main view model's permission
 * requests to the VPN launcher. Settings callbacks are bundled into one SettingsActions that
 * routes navigation to screenState and other actions to the two view models, the language manager
 * and the geo manager. Location access is requested in requestLocation and re-checked in onResume,
 * and both report through GeoManager.onPermissionResult.
 */
package app.zennoza.vpn

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.internal.ads.uf
import app.ui2.GeneratedComponentActivity
import app.ui2.MainStartupCollector
import permission.NotificationPermissionLauncher
import control.VpnController
import dagger.hilt.android.AndroidEntryPoint
import home.LocationPermission
import home.MainScreen
import ads.MainViewModel
import home.PendingLocationRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.language.LanguageManager
import app.locale2.LocaleUtils.getAppLanguage
import app.locale2.LocaleUtils.applyLocale
import app.geo.GeoManager
import permission.VpnPermissionLauncher
import settings.LanguageScreen
import app.settings.SettingsActions
import settings.SettingsScreen
import app.settings.SettingsViewModel
import settings.SplitScreen

@AndroidEntryPoint
class MainActivity : GeneratedComponentActivity() {

    @Inject lateinit var controller: VpnController
    @Inject lateinit var uiLanguage: LanguageManager
    @Inject lateinit var geo: GeoManager

    /**
     * These launchers and the field below are assigned only in onCreate, so reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var launcher: VpnPermissionLauncher
    lateinit var adManager: uf
    lateinit var locationPermission: LocationPermission
    lateinit var notificationPermission: NotificationPermissionLauncher

    val mainViewModel: MainViewModel by viewModels()

    val settingsViewModel: SettingsViewModel by viewModels()

    // Активный экран настроек. Сохраняется через onSaveInstanceState → fw_screen.
    @JvmField
    val screenState = mutableStateOf(Screen.MAIN)

    /**
     * Entries are saved by name, so renaming one makes a saved name match nothing, and the screen
     * falls back to MAIN.
     */
    enum class Screen { MAIN, SETTINGS, SPLIT, LANGUAGE }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(applyLocale(newBase))
    }

    // Переключает MAIN ↔ SETTINGS; с вложенных экранов возвращает в SETTINGS.
    private fun settingsBack() {
        screenState.value = if (screenState.value == Screen.SETTINGS) Screen.MAIN else Screen.SETTINGS
    }

    @Composable
    fun Content(screen: Screen) {
        val state = settingsViewModel.state.collectAsState()
        // The handler exists only while Content is composed, so back presses on MAIN are not
        // caught here.
        BackHandler(onBack = ::settingsBack)
        if (screen == Screen.SPLIT) {
            // Keyed on Unit, the app list loads once each time SPLIT enters composition, and
            // leaving and reopening SPLIT loads it again.
            LaunchedEffect(Unit) { settingsViewModel.loadApps() }
        }
        // remember has no keys, so the actions object is built once while Content stays in
        // composition and survives switches between SETTINGS, SPLIT and LANGUAGE.
        val actions = remember {
            SettingsActions(
                ::settingsBack,
                { screenState.value = Screen.SPLIT },
                { screenState.value = Screen.LANGUAGE },
                settingsViewModel::onModeSelected,
                settingsViewModel::onBrowsersChanged,
                settingsViewModel::onAppToggled,
                settingsViewModel::onQueryChanged,
                settingsViewModel::onAddPopular,
                settingsViewModel::onClear,
                mainViewModel::reconnect,
                { tag: String -> uiLanguage.set(tag) },
                settingsViewModel::icon,
                { enabled: Boolean -> if (enabled) requestLocation(enabled) else geo.start() },
                { openLink(buildSiteUrl("privacy")) },
                { openLink(buildSiteUrl("support")) },
            )
        }
        when (screen) {
            Screen.SPLIT -> SplitScreen(state.value, actions)
            Screen.LANGUAGE -> LanguageScreen(state.value, actions)
            else -> SettingsScreen(state.value, actions, {}, {})
        }
    }

    fun handleOpenReason(intent: Intent?) {
        // Only the session-expired reason has an effect; the extra is then removed so a later call
        // with the same Intent object does not show the dialog again.
        if (intent?.getStringExtra(EXTRA_OPEN_REASON) == OPEN_REASON_SESSION_EXPIRED)
            mainViewModel.showSessionDialog(show = true)
        intent?.removeExtra(EXTRA_OPEN_REASON)
    }

    // Адрес страницы сайта с текущим языком интерфейса.
    fun buildSiteUrl(path: String): String {
        // For path "support", the result ends in "/support/?lang=" followed by the current
        // language tag.
        return "https://site.example/$path/?lang=${uiLanguage.current()}"
    }

    fun openExternal(url: String) = openLink(url)

    fun openLink(url: String) {
        // Открываем только https/http и tg deep-link; любая другая схема игнорируется.
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        val scheme = uri?.scheme
        // Uri.scheme is null for a string without a scheme, so that input fails this check and
        // nothing opens.
        if (uri != null && (scheme == "https" || scheme == "http" || scheme == "tg")) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // Only ActivityNotFoundException is caught; any other exception from startActivity
                // propagates.
                Toast.makeText(this, getString(R.string.open_link_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Запрос гео-доступа. Если доступ уже выдан — сразу сообщаем об этом,
    // иначе запоминаем запрос и запускаем системный диалог.
    fun requestLocation(backgroundAccess: Boolean) {
        // Once permission is held, no dialog or pending request is created and the grant is
        // reported at once.
        if (geo.geoProvider.hasLocationPermission()) {
            geo.onPermissionResult(true)
            return
        }
        val settings = geo.settingsStore
        settings.load()
        // The same stored flag fills the first two fields, and the rationale flag is read before
        // the dialog is launched.
        val requestFine = settings.state.geoSystemAsked
        geo.requestInFlight = true
        locationPermission.pending = PendingLocationRequest(
            requestFine,
            requestFine,
            locationPermission.activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION),
        )
        val result = runCatching {
            locationPermission.launcher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        // If launch throws, the pending request is cleared and a denial is reported, so the geo
        // manager still gets a result.
        if (result.isFailure) {
            locationPermission.pending = null
            geo.onPermissionResult(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Восстановление экрана до setContent — иначе первый кадр покажет MAIN.
        savedInstanceState?.getString(KEY_SCREEN)
            ?.let { name -> Screen.entries.firstOrNull { it.name == name }?.let { screenState.value = it } }

        // The theme is set before super.onCreate, so it is in place when the window is created.
        setTheme(R.style.Theme_ZennoZa)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
        )
        super.onCreate(savedInstanceState)

        launcher = VpnPermissionLauncher(this) { granted: Boolean -> mainViewModel.onVpnPermissionResult(granted) }
        adManager = uf(this)
        notificationPermission = NotificationPermissionLauncher(this)
        locationPermission = LocationPermission(this) { granted, _ -> geo.onPermissionResult(granted) }

        handleOpenReason(intent)

        // The language is set in the UI state before setContent, so the first settings frame shows
        // it.
        settingsViewModel.uiState.update { it.copy(language = getAppLanguage(this)) }

        mainViewModel.loadInitialState()

        lifecycleScope.launch {
            // lifecycleScope runs until the activity is destroyed, so requests are forwarded even
            // while it is stopped.
            mainViewModel.permissionRequests.collect { launcher.launch(it) }
        }
        // The view model's one-off effects (links, the notification permission) while started.
        lifecycleScope.launch { MainStartupCollector(1, this@MainActivity).invoke(this) }

        setContent {
            // Reading screenState here makes the composition observe it, so each assignment
            // recomposes and swaps the screen.
            val screen = screenState.value
            if (screen == Screen.MAIN) {
                MainScreen(mainViewModel, onOpenSettings = ::settingsBack)
            } else {
                Content(screen)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest Intent before its reason is handled.
        setIntent(intent)
        handleOpenReason(intent)
    }

    override fun onResume() {
        super.onResume()
        // Возврат из системных настроек: если доступ появился — сообщаем о нём.
        val granted = geo.geoProvider.hasLocationPermission()
        // The flag is cleared once it has been read. If permission was granted in settings, the
        // grant is reported and geo.start is skipped. Otherwise the code falls through, and with
        // geoEnabled true and no permission geo.start runs.
        if (geo.returningFromSettings) {
            geo.returningFromSettings = false
            if (granted) {
                geo.onPermissionResult(true)
                return
            }
        }
        val settings = geo.settingsStore
        settings.load()
        if (settings.state.geoEnabled && !granted) geo.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The enum name is written here and matched back to an entry in onCreate.
        outState.putString(KEY_SCREEN, screenState.value.name)
    }

    companion object {
        private const val KEY_SCREEN = "fw_screen"
        private const val EXTRA_OPEN_REASON = "app.zennoza.vpn.extra.OPEN_REASON"
        private const val OPEN_REASON_SESSION_EXPIRED = "session_expired"
    }
}
