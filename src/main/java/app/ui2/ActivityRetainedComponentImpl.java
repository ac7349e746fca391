/*
 * Builds the component that sits between the singleton graph and each activity component: it hands
 * out builders for ActivityComponentImpl objects linked to both components, and it serves one
 * retained lifecycle per instance.
 */
package app.ui2;

import android.app.Activity;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ActivityRetainedComponentImpl implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
		HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
	public final SingletonComponentImpl singletonComponent;
	/**
	 * Lets the anonymous builder below pass this component, since a plain this inside that builder
	 * refers to the builder itself.
	 */
	public final ActivityRetainedComponentImpl self = this;
	public final Provider lifecycleProvider;
			
	public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
		this.singletonComponent = singletonComponent;
		// The lifecycle provider is wrapped once here, so the wrapper is shared by every caller of
		// lifecycleProvider.
		this.lifecycleProvider = DoubleCheck.provider(new RetainedLifecycleProvider());
	}

	@Override
	public ActivityComponentBuilder activityComponentBuilder() {
		return new ActivityComponentBuilder() {
			@Override
			public ActivityComponentBuilder activity(Activity activity) {
				// The activity argument is not stored; build() needs only the two components, and
				// each build() call makes a new ActivityComponentImpl.
				return this;
			}

			@Override
			public ActivityComponentImpl build() {
				return new ActivityComponentImpl(singletonComponent, self);
			}
		};
	}

	@Override
	public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
		// DoubleCheck keeps the first value it gets, so although RetainedLifecycleProvider makes a
		// new RetainedLifecycleImpl on each get(), every call here on one component returns that
		// same instance.
		return (ActivityRetainedLifecycle) lifecycleProvider.get();
	}
}
