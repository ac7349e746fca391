package app.ui2;

/**
 * Holds the singleton and activity-retained components so that scoped lookups can reach both
 * graphs.
 */
public final class ViewModelComponentImpl implements ActivityComponent, wa.a_2, za.a_2 {
	public final SingletonComponentImpl singletonComponent;
	public final ActivityRetainedComponentImpl activityRetainedComponent;

	public ViewModelComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
		this.singletonComponent = singletonComponent;
		this.activityRetainedComponent = activityRetainedComponent;
	}
}
