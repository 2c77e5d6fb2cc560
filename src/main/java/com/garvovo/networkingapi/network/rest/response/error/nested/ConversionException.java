/*
 * Describes a response whose raw bytes arrived but could not be converted into the expected type.
 * It keeps that byte-array response so the caller can still read its URI, headers and body as
 * text, and it chains the conversion failure as its cause.
 */
package com.garvovo.networkingapi.network.rest.response.error.nested;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

/**
 * The response body could not be turned into the expected type.
 */
public class ConversionException extends Exception implements ResponseEntityHolder {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so the entity is not serialized; an instance read back from a stream has null
     * here.
     */
    private final transient ResponseEntity<byte[]> mResponseEntity;

    public ConversionException(ResponseEntity<byte[]> responseEntity, Throwable cause) {
        // The message names the response URI, so a null responseEntity throws NullPointerException
        // before anything is stored.
        super("Cannot convert the response from " + responseEntity.uri(), cause);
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
