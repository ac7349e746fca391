package app.settings;

import jb.Unit;
import lc.s0_2;
import app.coroutines.Continuation;
import ob.CoroutineSingletons;

/**
 * Mode 0 takes GeoConfig values into uiState; any other mode expects a Boolean and reloads the app
 * list.
 */
public final class SuspendEmitter implements lc.i_2 {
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
                app.geo.GeoConfig geoConfig = (app.geo.GeoConfig) value;
                s0_2 stateFlow = this.viewModel.uiState;
                // Retries until the state update wins the compare-and-set.
                while (true) {
                    Object current = stateFlow.getValue();
                    // Only the enabled flag from the config is copied; other fields pass null or
                    // false with mask 127.
                    if (stateFlow.f(current, SettingsUiState.update((SettingsUiState) current, null, false, null, null, null, null, null, geoConfig.enabled, 127))) {
                        return Unit.INSTANCE;
                    }
                }
            default:
                Object loadResult = SettingsViewModel.loadApps(this.viewModel, ((Boolean) value).booleanValue(), continuation);
                // The suspended marker is passed up unchanged so the caller suspends; any other
                // result becomes Unit.
                if (loadResult != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return loadResult;
        }
    }
}
