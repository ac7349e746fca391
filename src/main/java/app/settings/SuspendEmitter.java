/*
 * Acts as a flow collector for SettingsViewModel whose emit is chosen by the mode fixed at
 * construction. Mode 0 rewrites uiState in a compare-and-set loop; other modes delegate to
 * loadApps on the caller's continuation and report either suspension or Unit.
 */
package app.settings;

import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Mode 0 takes GeoState values into uiState; any other mode expects a Boolean and reloads the app
 * list.
 */
public final class SuspendEmitter implements FlowCollector<Object> {
    public final int mode;
    public final SettingsViewModel viewModel;

    public SuspendEmitter(SettingsViewModel settingsViewModel, int mode) {
        this.mode = mode;
        this.viewModel = settingsViewModel;
    }

    @Override // lc.i_2
    public final Object emit(Object value, Continuation continuation) {
        switch (this.mode) {
            case 0:
                app.geo.GeoState geoState = (app.geo.GeoState) value;
                MutableStateFlow stateFlow = this.viewModel.getUiState();
                // Retries until the state update wins the compare-and-set.
                while (true) {
                    Object current = stateFlow.getValue();
                    SettingsUiState state = (SettingsUiState) current;
                    // copy gets the seven current values unchanged plus geoState.getEnabled()
                    // last, so only that field differs from the state just read.
                    if (stateFlow.compareAndSet(current, state.copy(state.getSplit(), state.getNeedsReconnect(), state.getApps(), state.getBlockedInstalled(), state.getQuery(), state.getPinned(), state.getLanguage(), geoState.getEnabled()))) {
                        return Unit.INSTANCE;
                    }
                }
            default:
                // The value must be a non-null Boolean; null fails on unboxing.
                Object loadResult = this.viewModel.loadApps(((Boolean) value).booleanValue(), continuation);
                // COROUTINE_SUSPENDED is passed up unchanged so the caller suspends too; any other
                // result from loadApps becomes Unit.
                if (loadResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return loadResult;
        }
    }
}
