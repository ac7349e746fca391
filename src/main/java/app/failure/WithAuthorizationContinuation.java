/*
 * Keeps the block and credentials of a suspended DeviceRegistrar.withAuthorization call across
 * resumptions; invokeSuspend stores the resumed value and re-enters withAuthorization with itself
 * and null.
 */
package app.failure;

import app.zennoza.vpn.data.identity.DeviceCredentials;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class WithAuthorizationContinuation extends ContinuationImpl {
    public final DeviceRegistrar owner;
    public Function2 block;
    public Object result;
    public DeviceCredentials credentials;
    public int state;

    public WithAuthorizationContinuation(DeviceRegistrar owner, ContinuationImpl $completion) {
        super($completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // 0x80000000 is the same top bit as the Integer.MIN_VALUE set by the sibling
        // continuations.
        this.state |= 0x80000000;
        return owner.withAuthorization(null, this);
    }
}
