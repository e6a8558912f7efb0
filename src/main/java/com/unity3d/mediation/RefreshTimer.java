/*
 * Runs one task after a delay on a scheduler, keeping at most one pending run: each schedule call
 * replaces the previous one.
 */
package com.unity3d.mediation;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RefreshTimer {
  public final ScheduledExecutorService scheduler;
  public final Runnable task;
  private ScheduledFuture<?> pending;

  public RefreshTimer(ScheduledExecutorService scheduler, Runnable task) {
    this.scheduler = scheduler;
    this.task = task;
  }

  /**
   * Synchronized so two concurrent calls cannot both leave a live future behind.
   */
  public synchronized void schedule(long millis) {
    if (pending != null) {
      // cancel(false) drops a run that has not started but does not interrupt one already
      // executing.
      pending.cancel(false);
    }
    pending = scheduler.schedule(task, millis, TimeUnit.MILLISECONDS);
  }
}
