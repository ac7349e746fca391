/*
 * Keeps the Mutex, key, token, credentials and loop counters of a suspended
 * DeviceRegistrar.reregisterDevice call; invokeSuspend stores the resumed value, sets the top bit
 * of state and re-enters reregisterDevice with itself and null.
 */
package app.failure;

import app.zennoza.vpn.data.identity.DeviceCredentials;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ReregisterDeviceContinuation extends ContinuationImpl {
	public final DeviceRegistrar owner;
	public Object result;
	public Mutex mutex;
	public String key;
	public String token;
	public DeviceCredentials credentials;
	public int state;
	public int index;
	public int count;

	public ReregisterDeviceContinuation(DeviceRegistrar owner, ContinuationImpl $completion) {
		super($completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object o) {
		this.result = o;
		this.state |= Integer.MIN_VALUE;
		return owner.reregisterDevice(null, this);
	}
}
