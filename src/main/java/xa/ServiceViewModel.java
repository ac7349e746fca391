package xa;

import app.ui.p2_2;

import androidx.lifecycle.ViewModel;

import app.ui2.ActivityRetainedComponentImpl;

public final class ServiceViewModel extends ViewModel {
    public final ActivityRetainedComponentImpl entryPoint;
    public final p2_2 serviceProvider;

    public ServiceViewModel(ActivityRetainedComponentImpl activityRetainedComponentImpl, p2_2 p2_2Value) {
        this.entryPoint = activityRetainedComponentImpl;
        this.serviceProvider = p2_2Value;
    }

    /**
     * Resolves the factory through entryPoint only when clearing, not at construction.
     */
    @Override
    public final void onCleared() {
        ((wa.f_2) ((ActivityRetainedComponentImpl) (e_2) a.a_2.t(this.entryPoint, e_2.class)).factoryProvider.get()).a();
    }
}
