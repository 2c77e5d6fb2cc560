/*
 * Hands tasks to one process-wide, fixed-size thread pool reached through shared(). execute() only
 * forwards to the wrapped ThreadPoolExecutor, whose unbounded queue holds tasks while every worker
 * is busy.
 */
package com.garvovo.androidcommons.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A shared pool of background worker threads that runs tasks in parallel.
 */
public final class ParallelWorkerThreadExecutor implements Executor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The pool size is clamped to 2..5 threads: one CPU gives max(2, min(2, 5)) = 2, four give 5,
     * and eight give min(9, 5) = 5.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT + 1, 5));
    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static final ParallelWorkerThreadExecutor sShared = new ParallelWorkerThreadExecutor();

    private final ThreadPoolExecutor mExecutor;

    private ParallelWorkerThreadExecutor() {
        final AtomicInteger count = new AtomicInteger(1);
        // Workers are daemon threads, so they do not keep the JVM alive. They are numbered from 1
        // by the counter this factory captures.
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "ParallelWorker #" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
        mExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        // Lets even core threads end after 30 idle seconds, so an idle pool holds no threads and
        // new ones start on the next task.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static ParallelWorkerThreadExecutor shared() {
        return sShared;
    }

    @Override
    public void execute(Runnable command) {
        mExecutor.execute(command);
    }
}
