/*
 * Describes a response whose media type the converter does not read. It keeps the raw byte-array
 * response, so the caller can still decode the body as text with the charset of that media type,
 * or UTF-8 when none is named.
 */
package com.garvovo.networkingapi.network.rest.response.error.nested;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

/**
 * The response came in a media type the converter does not read.
 */
public class UnexpectedMediaTypeException extends Exception implements ResponseEntityHolder {

    private static final long serialVersionUID = 1L;

    /**
     * Transient: not written when the exception is serialized, and null after it is read back.
     */
    private final transient ResponseEntity<byte[]> mResponseEntity;

    public UnexpectedMediaTypeException(ResponseEntity<byte[]> responseEntity) {
        // The message shows mediaType() and uri(), so a null responseEntity throws
        // NullPointerException.
        super("Unexpected media type " + responseEntity.mediaType() + " from " + responseEntity.uri());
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
