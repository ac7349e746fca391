/*
 * Keeps the Mutex and loop counters of a suspended DeviceRegistrar.registerLocked call, so the
 * lock in use survives suspension; invokeSuspend stores the resumed value, sets the top bit of
 * state and re-enters registerLocked.
 */
package app.failure;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class RegisterLockedContinuation extends ContinuationImpl {
	public final DeviceRegistrar owner;
	public Mutex mutex;
	public Object result;
	public int state;
	public int count;
	public int index;

	public RegisterLockedContinuation(DeviceRegistrar owner, ContinuationImpl $completion) {
		super($completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object o) {
		result = o;
		state |= Integer.MIN_VALUE;
		return owner.registerLocked(this);
	}
}
