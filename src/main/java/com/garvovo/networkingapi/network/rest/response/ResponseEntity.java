package com.garvovo.networkingapi.network.rest.response;

import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.http.MediaType;

import java.net.URI;

/**
 * What came back for a request: the URI that answered (after any redirects), the status, headers,
 * cookies, the media type and the body.
 *
 * @param <T> the body type.
 */
public interface ResponseEntity<T> {

    /**
     * The URI of the request that produced this response.
     */
    URI uri();

    HttpHeaders headers();

    /**
     * The request's cookies updated with the ones the response set, or null.
     */
    CookieStore cookieStore();

    /**
     * The body, or null when there is none.
     */
    T body();

    HttpStatus status();

    /**
     * The Content-Type of the body (application/octet-stream when the response named none).
     */
    MediaType mediaType();
}
