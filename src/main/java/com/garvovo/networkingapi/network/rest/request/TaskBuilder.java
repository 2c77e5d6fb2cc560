package com.garvovo.networkingapi.network.rest.request;

import com.garvovo.networkingapi.network.rest.Task;

/**
 * Collects what a task is made from and builds it.
 *
 * @param <Ti> the request body type.
 * @param <To> the response body type.
 */
public interface TaskBuilder<Ti, To> {

    /**
     * The tag the task will be known by, or null.
     */
    String tag();

    /**
     * The request entity the task will send from.
     */
    RequestEntity<Ti> requestEntity();

    /**
     * Checks the collected state and builds the task.
     */
    Task<Ti, To> build();
}
