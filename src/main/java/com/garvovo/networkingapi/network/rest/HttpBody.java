package com.garvovo.networkingapi.network.rest;

import com.garvovo.networkingapi.network.http.MediaType;

/**
 * The body of a request: its bytes and their media type.
 */
public interface HttpBody {

    /**
     * The Content-Type of the body.
     */
    MediaType mediaType();

    /**
     * The bytes sent.
     */
    byte[] body();
}
