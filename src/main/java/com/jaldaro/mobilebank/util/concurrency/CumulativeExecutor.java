/*
 * Runs at most one command at a time on a single Timer thread, each after a fixed delay of
 * delayInMs. Commands submitted while one is still waiting are dropped rather than queued, so a
 * burst of calls collapses into one delayed run.
 */
package com.jaldaro.mobilebank.util.concurrency;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class CumulativeExecutor implements Executor {

  //region Constructors

  public CumulativeExecutor(final long delayInMs) {
    mDelayInMs = delayInMs;
  }

  //endregion


  //region Executor

  @Override public void execute(final Runnable command) {
    // The flag is cleared before the command runs, so a command can schedule its own next run from
    // inside run.
    if (mTaskScheduled.compareAndSet(false, true)) {
      mUpdateTimer.schedule(new TimerTask() {
        @Override public void run() {
          mTaskScheduled.set(false);
          command.run();
        }
      }, mDelayInMs);
    }
  }

  //endregion


  //region Internal state

  private final long mDelayInMs;

  private final AtomicBoolean mTaskScheduled = new AtomicBoolean(false);

  private final Timer mUpdateTimer = new Timer();

  //endregion
}
