/*
 * Keeps the API client, registered device and credentials of a suspended DeviceRegistrar.register
 * call across resumptions; invokeSuspend stores the resumed value, sets the top bit of state and
 * re-enters register with itself.
 */
package app.failure;

import app.zennoza.vpn.data.api.RegisteredDevice;
import app.zennoza.vpn.data.identity.DeviceCredentials;
import app.zennoza.vpn.data.api.ApiClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegisterDeviceContinuation extends ContinuationImpl {
	public final DeviceRegistrar owner;
	public ApiClient api;
	public RegisteredDevice device;
	public DeviceCredentials credentials;
	public Object result;
	public int state;

	public RegisterDeviceContinuation(DeviceRegistrar owner, ContinuationImpl $completion) {
		super($completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object o) {
		this.result = o;
		this.state |= Integer.MIN_VALUE;
		return owner.register(this);
	}
}
