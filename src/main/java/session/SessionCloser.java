/*
 * Holds a session scope for its owner and signals closing by offering Unit to a channel; close
 * only calls trySend and ignores the outcome.
 */
package session;

import channels.Channel;

import core.Unit;

import input.SessionHandle;

import app.vpn.util.AppUtils;

public final class SessionCloser implements SessionHandle {
   public final SessionScope state;
   public final Channel job;

   public SessionCloser(SessionScope state) {
      this.state = state;
      this.job = AppUtils.createChannel(0, 7, (Object)null);
   }

   public void close() {
      this.job.trySend(Unit.INSTANCE);
   }
}
