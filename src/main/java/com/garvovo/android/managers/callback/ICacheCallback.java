package com.garvovo.android.managers.callback;

/**
 * Adds a cache delivery path to ICallback; implementers decide how cached and network responses
 * may interleave.
 */
public interface ICacheCallback<T> extends ICallback<T> {

    /**
     * Indicates that a cached response is ready.
     * Acts similarly to {@link #handleResponse(Object)}, but can be delivered separately.
     * Implementer should take care of this situation. If cached response is received after network response
     * is delivered, cache response can be ignored.
     * @param response target response
     */
    void handleCache(T response);

    /**
     * Indicates that data is the same
     */
    void handleSame();
}
