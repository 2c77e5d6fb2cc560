/*
 * Coalesces bursts of commands. The first execute schedules its command on a Timer after the fixed
 * delay, and any command submitted before that timer task runs is dropped rather than queued.
 */
package com.garvovo.android.concurrency;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class CumulativeExecutor implements Executor {

    // Fields
    private final long mDelayInMs;
    private final AtomicBoolean mTaskScheduled = new AtomicBoolean(false);
    private final Timer mUpdateTimer = new Timer();


    // Constructor
    public CumulativeExecutor(long delayInMs) {
        mDelayInMs = delayInMs;
    }


    // Interface implementation
    @Override
    public void execute(Runnable command) {
        // Only the call that flips the flag from false to true schedules a task. The flag is
        // cleared before the command runs, so a submission made during the run starts a new delay.
        if (mTaskScheduled.compareAndSet(false, true)) {
            mUpdateTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        mTaskScheduled.set(false);
                        command.run();
                    }
                },
                mDelayInMs
            );
        }
    }
}
