package com.garvovo.android.concurrency;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * While paused, submitted tasks pile up in the queue. resume() starts draining them.
 */
public class PausableSerialExecutor extends SerialExecutor {

    // Fields
    private AtomicBoolean mRunning = new AtomicBoolean(true);
    private boolean mScheduleSkipped = false;


    // Constructor
    public PausableSerialExecutor(String tag, Executor executor) {
        super(tag, executor);
    }


    // Public methods
    public void resume() {
        synchronized (this) {
            mRunning.set(true);
            // Tasks queued while paused have nothing to start them, so resume() kicks the chain
            // when a start was held back while paused.
            if (mScheduleSkipped) {
                mScheduleSkipped = false;
                scheduleNext();
            }
        }
    }

    public void pause() {
        mRunning.set(false);
    }


    // Protected methods
    @Override
    protected synchronized void scheduleNext() {
        // While paused, mActive is left unchanged, so no task is started until resume().
        if (mRunning.get()) {
            super.scheduleNext();
        } else {
            mScheduleSkipped = true;
        }
    }

}
