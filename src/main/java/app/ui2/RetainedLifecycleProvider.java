package app.ui2;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.Provider;

/**
 * Each get() returns a new retained lifecycle.
 */
public final class RetainedLifecycleProvider implements Provider<RetainedLifecycleImpl> {
	@Override
	public RetainedLifecycleImpl get() {
		// Nothing is cached. Callers that need one lifecycle must keep the instance they got.
		return new RetainedLifecycleImpl();
	}
}
