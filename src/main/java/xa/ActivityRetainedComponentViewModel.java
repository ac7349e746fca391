/*
 * Holds a retained component and its SavedStateHandleHolder in a ViewModel, so both last as long
 * as the ViewModel does. When the ViewModel is cleared, onCleared fetches the retained-lifecycle
 * entry point from component, reads its lifecycleProvider and has that RetainedLifecycleImpl
 * dispatch its clear.
 */
package xa;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import androidx.lifecycle.ViewModel;

import app.ui2.ActivityRetainedComponentImpl;

public final class ActivityRetainedComponentViewModel extends ViewModel {
    /**
     * Must be an ActivityRetainedComponentImpl that EntryPoints.get can resolve, since onCleared
     * casts the lookup back to that type.
     */
    public final ActivityRetainedComponentImpl component;
    /**
     * Not read within this class.
     */
    public final SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedComponentViewModel(ActivityRetainedComponentImpl component, SavedStateHandleHolder savedStateHandleHolder) {
        this.component = component;
        this.savedStateHandleHolder = savedStateHandleHolder;
    }

    /**
     * Resolves the factory through component only when clearing, not at construction.
     */
    @Override
    public final void onCleared() {
        ((RetainedLifecycleImpl) ((ActivityRetainedComponentImpl) EntryPoints.get(this.component, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint.class)).lifecycleProvider.get()).dispatchOnCleared();
    }
}
