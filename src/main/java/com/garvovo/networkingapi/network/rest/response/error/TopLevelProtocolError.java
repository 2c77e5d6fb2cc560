package com.garvovo.networkingapi.network.rest.response.error;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

/**
 * A well-formed response whose content reports an error; the response is kept.
 *
 * @param <T> the body type of the response.
 */
public class TopLevelProtocolError<T> extends RestApiError {

    private final ResponseEntity<T> mResponseEntity;

    public TopLevelProtocolError(ResponseEntity<T> responseEntity) {
        super(null);
        mResponseEntity = responseEntity;
    }

    public ResponseEntity<T> getResponseEntity() {
        return mResponseEntity;
    }

    @Override
    public RestApiErrorType getType() {
        return RestApiErrorType.TOP_LEVEL_PROTOCOL;
    }
}
