package com.garvovo.networkingapi.network.rest;

/**
 * A request that can be run once, on the calling thread ({@link #execute}) or on the
 * {@link TaskQueue} ({@link #enqueue}).
 *
 * @param <Ti> the request body type.
 * @param <To> the response body type.
 */
public interface Task<Ti, To> extends Call<Ti> {

    /**
     * Runs the request on the calling thread and reports to the callback on it.
     */
    void execute(Callback<Ti, To> callback);

    /**
     * Runs the request on the task queue.
     *
     * @param callbackOnMainThread true to report on the main thread, false to report on the
     *                             worker thread that ran the request.
     */
    void enqueue(Callback<Ti, To> callback, boolean callbackOnMainThread);

    /**
     * Sends the request and returns its converted outcome, with no callback.
     */
    CallResult<To> call();

    /**
     * Stops the request; its callback gets onCancel.
     */
    void cancel();

    boolean isCancelled();
}
