/*
 * Keeps the locals of a suspended DeviceRegistrar.ensureRegistered call (credentials, token and
 * loop counters) across resumptions; invokeSuspend stores the resumed value, sets the top bit of
 * state and calls ensureRegistered again with itself.
 */
package app.failure;

import app.zennoza.vpn.data.identity.DeviceCredentials;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnsureRegisteredContinuation extends ContinuationImpl {
	public final DeviceRegistrar owner;
	public Object value;
	public Object result;
	public DeviceCredentials credentials;
	public DeviceCredentials previous;
	public String token;
	public int state;
	public int index;
	public int count;

	public EnsureRegisteredContinuation(DeviceRegistrar owner, ContinuationImpl $completion) {
		super($completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object o) {
		value = o;
		state |= Integer.MIN_VALUE;
		return owner.ensureRegistered(this);
	}
}
