package xa;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import androidx.lifecycle.ViewModel;

import app.ui2.ActivityRetainedComponentImpl;

public final class ServiceViewModel extends ViewModel {
    public final ActivityRetainedComponentImpl entryPoint;
    public final SavedStateHandleHolder serviceProvider;

    public ServiceViewModel(ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandleHolder p2_2Value) {
        this.entryPoint = activityRetainedComponentImpl;
        this.serviceProvider = p2_2Value;
    }

    /**
     * Resolves the factory through entryPoint only when clearing, not at construction.
     */
    @Override
    public final void onCleared() {
        ((RetainedLifecycleImpl) ((ActivityRetainedComponentImpl) EntryPoints.get(this.entryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint.class)).lifecycleProvider.get()).dispatchOnCleared();
    }
}
