package com.garvovo.networkingapi.network.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on worker threads and reports their outcome to their callbacks. Tasks are known by
 * their tags, so that {@link #cancel(String)} stops every queued or running task of one tag.
 */
public final class TaskQueue {

    // region Fields

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new WorkerThreadFactory());

    /**
     * The tasks not yet finished, by tag. Tasks without a tag are not kept.
     */
    private static final Map<String, List<Task<?, ?>>> TASKS = new HashMap<>();

    private static volatile Handler sMainHandler;

    // endregion


    // region Constructors

    private TaskQueue() {
    }

    // endregion


    // region Methods

    /**
     * Runs the task on a worker thread and reports to the callback on the main thread.
     */
    public static <Ti, To> void enqueue(Task<Ti, To> task, Callback<Ti, To> callback) {
        enqueue(task, callback, true);
    }

    /**
     * Asks the callback's onShouldExecute on the calling thread; when it answers true, runs the task
     * on a worker thread and reports its outcome (or its cancellation) to the callback.
     *
     * @param callbackOnMainThread true to report on the main thread, false to report on the
     *                             worker thread.
     */
    public static <Ti, To> void enqueue(final Task<Ti, To> task, final Callback<Ti, To> callback,
                                        final boolean callbackOnMainThread) {
        if (task == null || callback == null) {
            throw new IllegalArgumentException("task and callback are required");
        }
        if (!callback.onShouldExecute(task)) {
            return;
        }

        register(task);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CallResult<To> result = null;
                RuntimeException crash = null;
                try {
                    if (!task.isCancelled()) {
                        result = task.call();
                    }
                } catch (RuntimeException e) {
                    crash = e;
                }

                Runnable delivery = newDelivery(task, callback, result, crash);
                if (callbackOnMainThread) {
                    mainHandler().post(delivery);
                } else {
                    delivery.run();
                }
            }
        });
    }

    /**
     * Cancels every queued or running task with the tag; a null tag does nothing.
     */
    public static void cancel(String tag) {
        if (tag == null) {
            return;
        }
        List<Task<?, ?>> tasks;
        synchronized (TASKS) {
            List<Task<?, ?>> tagged = TASKS.get(tag);
            tasks = (tagged != null) ? new ArrayList<>(tagged) : new ArrayList<Task<?, ?>>();
        }
        for (Task<?, ?> task : tasks) {
            task.cancel();
        }
    }

    // endregion


    // region Private methods

    /**
     * Reports a finished call: onCancel when the task was cancelled by then, otherwise onSuccess
     * or onFailure.
     */
    private static <Ti, To> void deliver(Task<Ti, To> task, Callback<Ti, To> callback, CallResult<To> result) {
        if (task.isCancelled() || result == null) {
            callback.onCancel(task);
        } else if (result.isSuccess()) {
            callback.onSuccess(task, result.value());
        } else {
            callback.onFailure(task, result.error());
        }
    }

    /**
     * The task stays cancellable by its tag until its outcome is reported. An exception the task
     * threw is rethrown on the reporting thread.
     */
    private static <Ti, To> Runnable newDelivery(final Task<Ti, To> task, final Callback<Ti, To> callback,
                                                 final CallResult<To> result, final RuntimeException crash) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    if (crash != null) {
                        throw crash;
                    }
                    deliver(task, callback, result);
                } finally {
                    unregister(task);
                }
            }
        };
    }

    private static void register(Task<?, ?> task) {
        String tag = task.tag();
        if (tag == null) {
            return;
        }
        synchronized (TASKS) {
            List<Task<?, ?>> tasks = TASKS.get(tag);
            if (tasks == null) {
                tasks = new ArrayList<>();
                TASKS.put(tag, tasks);
            }
            tasks.add(task);
        }
    }

    private static void unregister(Task<?, ?> task) {
        String tag = task.tag();
        if (tag == null) {
            return;
        }
        synchronized (TASKS) {
            List<Task<?, ?>> tasks = TASKS.get(tag);
            if (tasks != null) {
                tasks.remove(task);
                if (tasks.isEmpty()) {
                    TASKS.remove(tag);
                }
            }
        }
    }

    private static Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    // endregion


    // region Inner classes

    private static final class WorkerThreadFactory implements ThreadFactory {

        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskQueue-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    // endregion
}
