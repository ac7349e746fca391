/*
 * When invoked, re-enters SessionHost.renderSession with the stored content and fixed flags and
 * returns Unit; SessionHost registers it as the restart block after a render pass.
 */
package session;

import core.Unit;

import functions.Clock;
import functions.Function2;

import runtime.Composer;
import runtime.FrameClock;

public final class SessionStepLambda implements Function2 {
   public final int mode;
   public final SessionHost owner;
   public final Clock scope;

   /**
    * The changed argument is not stored, so restarts never reuse the original flags.
    */
   public SessionStepLambda(SessionHost owner, Clock scope, int changed, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.scope = scope;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      int value = this.mode;
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).getClass();
      // Both branches do the same thing, and the incoming changed value is ignored.
      switch(value) {
      default:
         value = FrameClock.changedFlags(7);
         this.owner.renderSession(this.scope, composer, value);
         break;
      case 0:
         value = FrameClock.changedFlags(7);
         this.owner.renderSession(this.scope, composer, value);
      }

      return Unit.INSTANCE;
   }
}
