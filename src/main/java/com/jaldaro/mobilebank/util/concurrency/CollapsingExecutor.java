package com.jaldaro.mobilebank.util.concurrency;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds each task for at least the delay before running it. A new task that is the inverse of a
 * pending one drops both of them, and pending tasks it suppresses are discarded. Tasks run on the
 * timer thread while mLock is held.
 */
public class CollapsingExecutor {

  //region IRelatedRunnable

  public interface IRelatedRunnable extends Runnable {
    boolean isInverseOf(IRelatedRunnable related);
    boolean isSuppressedBy(IRelatedRunnable related);
  }

  //endregion


  private class TimestampWrapper {

    //region Properties

    public IRelatedRunnable getTask() {
      return mTask;
    }
    private IRelatedRunnable mTask;

    public long getTimestamp() {
      return mTimestamp;
    }
    private long mTimestamp;

    //endregion


    //region Creation

    private TimestampWrapper(final IRelatedRunnable task, final long timestamp) {
      mTask = task;
      mTimestamp = timestamp;
    }

    //endregion
  }


  //region Constructors

  public CollapsingExecutor(final long delayInMs) {
    mDelayInMs = delayInMs;
    mCumulativeExecutor = new CumulativeExecutor(delayInMs);
  }

  //endregion


  //region Executor

  public void execute(final IRelatedRunnable task) {
    synchronized (mLock) {
      boolean isTaskSkipped = false;

      final Iterator<TimestampWrapper> iterator = mTasks.iterator();
      while (iterator.hasNext()) {
        final IRelatedRunnable existingTask = iterator.next().getTask();

        // Reject new task if there is already an existing task that negates it
        if (existingTask.isInverseOf(task)) {
          // The pending task goes too, so the pair cancels out. The scan still continues, so
          // suppressed or inverse tasks found later are removed as well.
          iterator.remove();
          isTaskSkipped = true;
        }
        // Remove old task if it is considered redundant given the newly scheduled task
        else if (existingTask.isSuppressedBy(task)) {
          iterator.remove();
        }
      }

      if (!isTaskSkipped) {
        // The timestamp is taken at submission. Example: with a 500 ms delay, a task added at
        // t=1000 runs on the first check at or after t=1500.
        mTasks.add(new TimestampWrapper(task, System.currentTimeMillis()));
        // This is ignored while a check is already pending in the cumulative executor.
        mCumulativeExecutor.execute(mExecutorTask);
      }
    }
  }

  //endregion


  //region Internal state

  private final long mDelayInMs;

  private final Object mLock = new Object();

  private List<TimestampWrapper> mTasks = new ArrayList<>();

  private final CumulativeExecutor mCumulativeExecutor;

  private final Runnable mExecutorTask = new Runnable() {
    @Override public void run() {
      synchronized (mLock) {
        final Iterator<TimestampWrapper> iterator = mTasks.iterator();
        while (iterator.hasNext()) {
          final TimestampWrapper existingTaskWrapper = iterator.next();
          final long now = System.currentTimeMillis();
          if (existingTaskWrapper.getTimestamp() + mDelayInMs <= now) {
            // A task must not call execute on this executor from run(). The list is being
            // iterated, and the add would break the iterator.
            existingTaskWrapper.getTask().run();
            iterator.remove();
          }
        }

        // Reschedule itself to check the remaining tasks again
        mCumulativeExecutor.execute(this);
      }
    }
  };

  //endregion
}
