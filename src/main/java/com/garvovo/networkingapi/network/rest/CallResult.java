package com.garvovo.networkingapi.network.rest;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

/**
 * The outcome of a call: a response on success, an error otherwise.
 *
 * @param <T> the body type of the response.
 */
public final class CallResult<T> {

    // region Fields

    private final ResponseEntity<T> mValue;
    private final RestApiError mError;

    // endregion


    // region Constructors

    private CallResult(ResponseEntity<T> value, RestApiError error) {
        mValue = value;
        mError = error;
    }

    // endregion


    // region Factory methods

    public static <T> CallResult<T> success(ResponseEntity<T> value) {
        if (value == null) {
            throw new IllegalArgumentException("value == null");
        }
        return new CallResult<>(value, null);
    }

    public static <T> CallResult<T> failure(RestApiError error) {
        if (error == null) {
            throw new IllegalArgumentException("error == null");
        }
        return new CallResult<>(null, error);
    }

    // endregion


    // region Methods

    public boolean isSuccess() {
        return mError == null;
    }

    /**
     * The response of a successful call, null for a failed one.
     */
    public ResponseEntity<T> value() {
        return mValue;
    }

    /**
     * The error of a failed call, null for a successful one.
     */
    public RestApiError error() {
        return mError;
    }

    @Override
    public String toString() {
        return isSuccess() ? "CallResult{success=" + mValue + "}" : "CallResult{failure=" + mError + "}";
    }

    // endregion
}
