package com.garvovo.networkingapi.network.rest.response.error;

import com.garvovo.networkingapi.network.rest.response.RestApiError;

/**
 * The request did not get a response: the connection failed (the cause is a
 * {@link com.garvovo.networkingapi.network.rest.response.error.nested.ConnectionException}) or the
 * exchange was stopped by an interceptor (the cause is what it threw).
 */
public class TransportLayerError extends RestApiError {

    public TransportLayerError(Throwable cause) {
        super(cause);
    }

    @Override
    public RestApiErrorType getType() {
        return RestApiErrorType.TRANSPORT_LAYER;
    }
}
