package com.garvovo.networkingapi.network.rest;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

/**
 * The raw outcome of one HTTP exchange: the response with its body as bytes, or the error that
 * stopped it (a transport error, or an application error for an HTTP error status).
 */
public final class HttpResult {

    private final CallResult<byte[]> mResult;

    private HttpResult(CallResult<byte[]> result) {
        mResult = result;
    }

    static HttpResult success(ResponseEntity<byte[]> responseEntity) {
        return new HttpResult(CallResult.success(responseEntity));
    }

    static HttpResult failure(RestApiError error) {
        return new HttpResult(CallResult.<byte[]>failure(error));
    }

    /**
     * The outcome as a call result.
     */
    public CallResult<byte[]> toCallResult() {
        return mResult;
    }

    @Override
    public String toString() {
        return mResult.toString();
    }
}
