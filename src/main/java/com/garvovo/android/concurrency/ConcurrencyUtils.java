package com.garvovo.android.concurrency;

import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;

/**
 * Runs work while holding a lock, releasing it however the work ends.
 */
public final class ConcurrencyUtils {

    private ConcurrencyUtils() {
    }

    public static void runLocked(Runnable task, Lock lock) {
        lock.lock();
        try {
            task.run();
        } finally {
            lock.unlock();
        }
    }

    /** Returns the task's result; an exception it throws is rethrown (checked ones wrapped). */
    public static <T> T callLocked(Callable<T> task, Lock lock) {
        lock.lock();
        try {
            return task.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            lock.unlock();
        }
    }
}
