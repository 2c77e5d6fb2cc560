package com.garvovo.networkingapi.network.rest.response.error.nested;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

/**
 * An error that keeps the raw response it came from.
 */
public interface ResponseEntityHolder {

    ResponseEntity<byte[]> getResponseEntity();

    /**
     * The response body as text, in the charset of its media type (UTF-8 when none is named), or
     * null when there is no body.
     */
    String getResponseBodyAsString();
}
