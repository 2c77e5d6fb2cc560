/*
 * Runs submitted tasks one at a time, in submission order, on a backing executor. Each task is
 * wrapped so that finishing it, normally or by throwing, hands the next queued task to that
 * executor. mActive marks a chain in progress, and execute starts a chain only when none is.
 */
package com.jaldaro.mobilebank.util.concurrency;

import com.garvovo.androidcommons.logging.Logger;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {

  //region Constructors

  public SerialExecutor(final String name, final Executor executor) {
    // Uses the runtime class, so subclasses log under their own name; name must be non-null.
    mTag = getClass().getSimpleName() + "[" + name.toUpperCase() + "]";
    mExecutor = executor;
  }

  //endregion


  //region Executor

  @Override
  public synchronized void execute(Runnable runnable) {
    final Runnable r = () -> {
      try {
        runnable.run();
      } finally {
        scheduleNext();
      }
    };

    mTasks.offer(r);

    Logger.v(mTag, Integer.toString(mTasks.size()));

    if (mActive == null) {
      scheduleNext();
    }
  }

  //endregion


  //region Methods

  protected synchronized void scheduleNext() {
    // Sets mActive to null when the queue is empty, which lets the next execute restart the chain.
    if ((mActive = mTasks.poll()) != null) {
      mExecutor.execute(mActive);
    }
  }

  //endregion


  //region Internal state

  private String mTag;

  private final Executor mExecutor;

  private final Queue<Runnable> mTasks = new ArrayDeque<>();

  private Runnable mActive;

  //endregion
}
