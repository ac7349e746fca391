/*
 * Runs a session through a scoped InputController and renders it through a stored composable
 * lambda once a closer is available. run wraps the scope in a new SessionCloser and a SessionTask,
 * then hands them to ScopeFactory.runScoped with the default input source and the host's queue.
 * renderSession reads the pending state. While that state holds no closer, it renders nothing and
 * only arranges to be called again.
 */
package session;

import continuations.SuspendLambda;

import core.Unit;

import coroutines.ScopeFactory;

import functions.Clock;

import interaction.InputSource;
import interaction.PermissionDeniedState;

import intrinsics.CoroutineSingletons;

import lambdas.ComposableLambda;

import runtime.Composer;
import runtime.ComposerImpl;
import runtime.FrameClock;
import runtime.MutableState;
import runtime.RecomposeScope;

import scopes.InputController;

import tasks.SessionTask;

public final class SessionHost implements SessionRunner {
   public final ComposableLambda store;
   public final MutableState pending;
   public final PermissionDeniedState queue;

   public SessionHost(ComposableLambda store) {
      this.store = store;
      this.queue = new PermissionDeniedState();
      this.pending = FrameClock.stateOf(null);
   }

   public Object run(SessionScope scope, SuspendLambda continuation) {
      SessionCloser closer = new SessionCloser(scope);
      SessionTask task = new SessionTask(this, closer, null, 2);
      InputSource priority = InputSource.Default;
      PermissionDeniedState mutex = this.queue;
      mutex.getClass();
      Object result = ScopeFactory.runScoped(new InputController(priority, mutex, task, null), continuation);
      // A suspended marker is passed straight back so the caller suspends, and any other result
      // becomes Unit.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
   }

   public final void renderSession(Clock content, Composer composer, int changed) {
      ComposerImpl composerImpl = (ComposerImpl)composer;
      composerImpl.startRestartGroup(723898654);
      // The body is skipped only when flags&19 equals 18. For example, with changed 2 and this
      // unchanged, 16|2 gives 18 and it skips; with this changed, 32|2 masks to 2 and it runs.
      byte changedBit;
      if(composerImpl.changed(this)) {
         changedBit = 32;
      } else {
         changedBit = 16;
      }

      int flags = changedBit | changed;
      if(composerImpl.shouldExecute(flags & 1, (flags & 19) != 18)) {
         SessionCloser closer = (SessionCloser)this.pending.getValue();
         if(closer == null) {
            // This path ends the restart group itself and returns, so each path closes the group
            // exactly once.
            RecomposeScope earlyScope = composerImpl.endRestartGroup();
            if(earlyScope != null) {
               earlyScope.block = new SessionStepLambda(this, content, changed, 0);
            }

            return;
         }

         SessionScope sessionScope = closer.state;
         ComposableLambda lambda = this.store;
         Integer lambdaChanged = Integer.valueOf(384);
         lambda.render(closer, sessionScope, content, composerImpl, lambdaChanged);
      } else {
         composerImpl.skipToGroupEnd();
      }

      RecomposeScope restartScope = composerImpl.endRestartGroup();
      if(restartScope != null) {
         restartScope.block = new SessionStepLambda(this, content, changed, 1);
      }

   }
}
