/*
 * Immutable pair of a payload and the time it was produced; it serializes only if the payload type
 * T does.
 */
package com.jaldaro.mobilebank.app.manager.base;

import java.io.Serializable;

public class Response<T> implements Serializable {

    protected Response(T data, long timestamp) {
        mData = data;
        mTimestamp = timestamp;
    }

    //
    // PUBLIC METHODS
    //

    public T getData() {
        return mData;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    //
    // FIELDS
    //

    private final T mData;
    private final long mTimestamp;
}
