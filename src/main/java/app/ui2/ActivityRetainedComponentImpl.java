package app.ui2;

import ab.c_2;

public final class ActivityRetainedComponentImpl implements xa.a_2, xa.e_2, za.a_2 {
	public final SingletonComponentImpl singletonComponent;
	/**
	 * Self reference kept alongside the fields for code that needs this component as a value.
	 */
	public final ActivityRetainedComponentImpl self = this;
	public final c_2 factoryProvider;
			
	public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
		this.singletonComponent = singletonComponent;
		// The builder provider is wrapped once here, so the wrapper is shared by every caller of
		// factoryProvider.
		this.factoryProvider = ab.a_2.a(new ViewModelComponentBuilderProvider());
	}
}
