/*
 * Holds one fixed result: the data, a long timestamp and the request parameters that produced it,
 * all set in the constructor and read back through getters.
 */
package com.garvovo.android.managers.callback;

import com.garvovo.android.managers.base.BaseRequestManager;

import java.io.Serializable;

/**
 * Java serialization also writes mData and mParameters, so both must be serializable at runtime.
 */
public class Response<T, P extends BaseRequestManager.RequestParameters> implements Serializable {

    // Constants

    private final T mData;
    private final long mTimestamp;
    private final P mParameters;

    // Accessors

    public T getData() {
        return mData;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public P getParameters() {
        return mParameters;
    }

    // Lifecycle

    public Response(T data, long timestamp, P requestParams) {
        mData = data;
        mTimestamp = timestamp;
        mParameters = requestParams;
    }
}
