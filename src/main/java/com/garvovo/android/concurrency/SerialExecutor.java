/*
 * Runs submitted tasks one at a time, in submission order, on a wrapped Executor. Each task is
 * wrapped so that, when it finishes or throws, scheduleNext hands the next queued task to the
 * executor. A null mActive marks the chain as idle, so execute can restart it.
 */
package com.garvovo.android.concurrency;

import com.garvovo.androidcommons.logging.Logger;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {

    // Fields
    private final Queue<Runnable> mTasks = new ArrayDeque<>();

    private final Executor mExecutor;
    private Runnable mActive;

    private String mTag;


    // Constructor
    public SerialExecutor(String tag, Executor executor) {
        // The tag must be non-null. For a plain SerialExecutor, the tag "net" yields
        // "SerialExecutor[NET]".
        mTag = getClass().getSimpleName() + "[" + tag.toUpperCase() + "]";
        mExecutor = executor;
    }


    // Interface implementation
    @Override
    public synchronized void execute(final Runnable r) {
        mTasks.offer(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        // Placed in finally so that a throwing task still advances the queue.
                        scheduleNext();
                    }
                }
            }
        );

        Logger.v(mTag, Integer.toString(mTasks.size()));

        if (mActive == null) {
            scheduleNext();
        }
    }


    // Protected methods
    protected synchronized void scheduleNext() {
        // poll returns null on an empty queue, which leaves mActive null so the next execute
        // restarts the chain.
        if ((mActive = mTasks.poll()) != null) {
            mExecutor.execute(mActive);
        }
    }

}
