package com.garvovo.androidcommons.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Helpers for running work on the main (UI) thread.
 */
public final class ThreadUtils {

    private static volatile Handler sMainHandler;

    private ThreadUtils() {
    }

    /** Runs the task now when called on the main thread, else posts it to the main thread. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler().post(task);
        }
    }

    /** Always posts the task to the main thread's queue. */
    public static void postOnUiThread(Runnable task) {
        mainHandler().post(task);
    }

    public static void postOnUiThreadDelayed(Runnable task, long delayMillis) {
        mainHandler().postDelayed(task, delayMillis);
    }

    private static Handler mainHandler() {
        Handler handler = sMainHandler;
        if (handler == null) {
            synchronized (ThreadUtils.class) {
                handler = sMainHandler;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    sMainHandler = handler;
                }
            }
        }
        return handler;
    }
}
