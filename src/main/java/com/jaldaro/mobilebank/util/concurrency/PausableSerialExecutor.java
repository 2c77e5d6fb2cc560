/*
 * Adds pause and resume to the serial queue. Pausing lets a running task finish but keeps the next
 * one from starting, and submitted tasks keep queueing until resume.
 */
package com.jaldaro.mobilebank.util.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class PausableSerialExecutor extends SerialExecutor {

  //region Constructors

  public PausableSerialExecutor(final String name, final Executor executor) {
    super(name, executor);
  }

  //endregion


  //region PausableSerialExecutor

  public void resume() {
    // Locks this, the same monitor as the synchronized scheduleNext, so the flag change and the
    // replay cannot interleave with it.
    synchronized (this) {
      mRunning.set(true);
      // A scheduleNext skipped while paused is replayed once to restart the chain; if none was
      // skipped, the queue was idle or a running task will call scheduleNext itself.
      if (mSkippedWhilePaused) {
        mSkippedWhilePaused = false;
        scheduleNext();
      }
    }
  }

  public void pause() {
    mRunning.set(false);
  }

  //endregion


  //region SerialExecutor

  @Override
  protected synchronized void scheduleNext() {
    if (mRunning.get()) {
      super.scheduleNext();
    } else {
      mSkippedWhilePaused = true;
    }
  }

  //endregion


  //region Internal state

  private AtomicBoolean mRunning = new AtomicBoolean(true);

  private boolean mSkippedWhilePaused;

  //endregion
}
