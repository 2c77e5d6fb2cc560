package com.garvovo.networkingapi.network.rest.response.error;

import com.garvovo.networkingapi.network.rest.response.RestApiError;

/**
 * A response came, but it is an HTTP error (the cause is a
 * {@link com.garvovo.networkingapi.network.rest.response.error.nested.ResponseException}) or its body
 * could not be read (an UnexpectedMediaTypeException or a ConversionException).
 */
public class ApplicationLayerError extends RestApiError {

    public ApplicationLayerError(Throwable cause) {
        super(cause);
    }

    @Override
    public RestApiErrorType getType() {
        return RestApiErrorType.APPLICATION_LAYER;
    }
}
