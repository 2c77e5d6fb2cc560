/*
 * Describes a response that the server answered with an error status. It keeps the raw byte-array
 * response so its status, headers and body stay readable, and its message names the status and the
 * URI.
 */
package com.garvovo.networkingapi.network.rest.response.error.nested;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

/**
 * The server answered with an HTTP error status (4xx or 5xx).
 */
public class ResponseException extends Exception implements ResponseEntityHolder {

    private static final long serialVersionUID = 1L;

    /**
     * Transient: the response is not serialized, so this field is null after deserialization.
     */
    private final transient ResponseEntity<byte[]> mResponseEntity;

    public ResponseException(ResponseEntity<byte[]> responseEntity) {
        // The message is built from status() and uri(), so a null responseEntity throws
        // NullPointerException here.
        super("HTTP " + responseEntity.status() + " from " + responseEntity.uri());
        mResponseEntity = responseEntity;
    }

    @Override
    public ResponseEntity<byte[]> getResponseEntity() {
        return mResponseEntity;
    }

    @Override
    public String getResponseBodyAsString() {
        return ResponseEntityUtils.bodyAsString(mResponseEntity);
    }
}
