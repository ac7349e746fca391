/*
 * Contract for running a session against a SessionScope within a suspending continuation.
 */
package session;

import continuations.SuspendLambda;

public interface SessionRunner {
   Object run(SessionScope scope, SuspendLambda continuation);
}
