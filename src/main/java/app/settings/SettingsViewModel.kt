package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.graphics.Bitmap
import apps.AppCatalog
import apps.AppEntry
import apps.CatalogApp
import apps.InstalledApps
import app.alretia.AlreTiaUpdater
import app.alretia.SplitTunnelRepository
import app.alretia.AlreTiaSettings
import app.alretia.Mode
import app.alretia.ToggleApp
import app.geo.GeoManager
import app.locale2.LocaleUtils
import app.zennoza.vpn.ClearModeListAction
import app.zennoza.vpn.LoadBitmapAction
import app.zennoza.vpn.UpdateQueryFunction
import control.VpnController
import model.TunConfig
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class SettingsViewModel(
    private val context: Context,
    val store: SplitTunnelRepository,
    val installedApps: InstalledApps,
    controller: VpnController,
    geo: GeoManager,
) : ViewModel() {
    val uiState = MutableStateFlow(
        SettingsUiState(
            split = AlreTiaSettings(Mode.ALL, emptySet(), emptySet(), false),
            needsReconnect = false,
            apps = null,
            blockedInstalled = emptyList(),
            query = "",
            pinned = emptySet(),
            language = LocaleUtils.getAppLanguage(context),
            geoSharing = false,
        ),
    )
    private val refreshTrigger = MutableStateFlow(0)

    /**
     * The split config the current session was started with (the applied one when its session id appeared), null
     * without a session. A reconnect within the session keeps it.
     */
    private val connectedConfig = controller.status.map { it.sessionId }.distinctUntilChanged()
        .map { sid -> if (sid != null) store.applied.value ?: TunConfig.ALL else null }

    /**
     * Emits only after every source has emitted, so the reload branch starts with Unit to avoid
     * waiting for the first app load. needsReconnect is true only while connected and the active
     * split differs from the saved one.
     */
    val state: StateFlow<SettingsUiState> = combine(
        uiState,
        store.settings,
        // Reloads the installed blocked apps whenever the split or the refresh trigger changes.
        combine(store.settings, refreshTrigger) { split, _ -> split }
            .mapLatest { split -> loadApps(split.blockedWithBrowsers) }
            .onStart { emit(Unit) },
        combine(store.applied, connectedConfig) { applied, active -> active != null && applied != null && active != applied },
        controller.status.map { it.isConnected }.distinctUntilChanged(),
    ) { state, split, _, changed, connected ->
        state.copy(split = split, needsReconnect = connected && changed)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, uiState.value)

    /**
     * Geo sharing updates are folded into the base state so they reach settings through the
     * combine.
     */
    init {
        viewModelScope.launch {
            geo.geoSharing.collect { on -> uiState.update { it.copy(geoSharing = on) } }
        }
        viewModelScope.launch {
            // Pinned apps are recomputed only when the split mode changes, not on every list edit.
            store.settings.map { it.mode }.distinctUntilChanged().collect {
                updateBlocked()
            }
        }
        viewModelScope.launch {
            // Every settings change (and the start, e.g. BLOCKED over apps installed since) is applied at once, so
            // the next connect takes store.applied.
            store.settings.collectLatest { store.applyMode() }
        }
    }

    fun reloadBlocked() {
        // Through the state's reload branch, whose mapLatest cancels a load still running.
        refreshTrigger.value++
    }

    fun loadApps() {
        viewModelScope.launch {
            val apps = installedApps.listApps()
            uiState.update { it.copy(apps = apps) }
        }
    }

    /**
     * System apps are added to the catalog only when includeSystem is set. An installed label wins
     * over the catalog label.
     */
    suspend fun loadApps(includeSystem: Boolean) {
        val catalog = if (includeSystem) AppCatalog.apps + AppCatalog.browsers else AppCatalog.apps
        val packages = installedApps.resolve(catalog.map(CatalogApp::packageName))
        val entries = catalog
            .filter { it.packageName in packages }
            .map {
                AppEntry(
                    it.packageName,
                    installedApps.label(it.packageName)
                        ?: it.label,
                )
            }
        // Replaces the whole list, so a reload with fewer installed apps drops stale entries.
        uiState.update { it.copy(blockedInstalled = entries) }
    }

    fun updateBlocked() {
        uiState.update { state ->
            val split = this.state.value.copy(split = store.settings.value).split
            state.copy(
                pinned = when (split.mode) {
                    Mode.ONLY -> split.onlyPackages
                    Mode.EXCEPT -> split.exceptPackages
                    else -> emptySet()
                },
            )
        }
    }

    fun onModeSelected(mode: Mode) = store.updateSettings(AlreTiaUpdater(mode, 0))

    fun onBrowsersChanged(enabled: Boolean) = store.updateSettings { it.copy(blockedWithBrowsers = enabled) }

    /** Adds the app to, or takes it from, the list of the current mode (ONLY or EXCEPT). */
    fun onAppToggled(packageName: String) = store.updateSettings(ToggleApp(store.settings.value.mode, packageName))

    fun onQueryChanged(query: String) = UpdateQueryFunction(this)(query)

    /** Adds the installed catalog apps (services that need the VPN) to the ONLY list. */
    fun onAddPopular() {
        val popular = uiState.value.blockedInstalled.map(AppEntry::packageName)
        store.updateSettings { it.copy(onlyPackages = it.onlyPackages + popular) }
    }

    /** Empties the list of the current mode. */
    fun onClear() = ClearModeListAction(this)()

    suspend fun icon(packageName: String): Bitmap? = LoadBitmapAction(this)(packageName)
}
