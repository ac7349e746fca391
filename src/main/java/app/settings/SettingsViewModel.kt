package app.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.apps.AppCatalog
import app.apps.AppEntry
import app.apps.CatalogApp
import app.apps.ServerStore
import app.delegates.ServerRepository
import app.delegates.SplitConfig
import app.delegates.SplitMode
import app.geo.LocationManager2
import app.locale.currentLanguage
import app.vpn.VpnController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
internal class SettingsViewModel(
    private val context: Context,
    private val store: ServerRepository,
    private val installedApps: ServerStore,
    controller: VpnController,
    geo: LocationManager2,
) : ViewModel() {
    private val uiState = MutableStateFlow(
        SettingsUiState(
            split = SplitConfig(SplitMode.ALL, emptySet(), emptySet(), false),
            needsReconnect = false,
            apps = null,
            blockedInstalled = emptyList(),
            query = "",
            pinned = emptySet(),
            language = currentLanguage(context),
            geoSharing = false,
        ),
    )
    private val refreshTrigger = MutableStateFlow(0)
    /**
     * Emits only after every source has emitted, so the reload branch starts with Unit to avoid
     * waiting for the first app load. needsReconnect is true only while connected and the active
     * split differs from the saved one.
     */
    val settings: StateFlow<SettingsUiState> = combine(
        uiState,
        store.split,
        // Reloads the installed blocked apps whenever the split or the refresh trigger changes.
        combine(store.split, refreshTrigger) { split, _ -> split }
            .mapLatest { split -> loadApps(split.includeSystem) }
            .onStart { emit(Unit) },
        store.activeSplit,
        controller.status.map { it.isConnected }.distinctUntilChanged(),
    ) { state, split, _, activeSplit, connected ->
        state.copy(split = split, needsReconnect = connected && activeSplit != split)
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
            store.split.map { it.mode }.distinctUntilChanged().collect {
                updateBlocked()
            }
        }
    }

    fun reloadBlocked() {
        viewModelScope.launch { loadApps(store.split.value.includeSystem) }
    }

    fun loadInstalledApps() {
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
        val catalog = if (includeSystem) AppCatalog.apps + AppCatalog.systemApps else AppCatalog.apps
        val packages = installedApps.load(catalog.map(CatalogApp::packageName))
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
            val c = settings.value.copy(split = store.split.value).split
            state.copy(
                pinned = when (c.mode) {
                    SplitMode.ONLY -> c.only
                    SplitMode.EXCEPT -> c.except
                    else -> emptySet()
                },
            )
        }
    }
}
