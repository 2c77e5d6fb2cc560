package com.garvovo.networkingapi.network.rest.request;

import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpHeaders;

import java.net.URI;

/**
 * What a request is made of: the URI, headers, cookies and body.
 *
 * @param <T> the body type.
 */
public interface RequestEntity<T> {

    URI uri();

    /**
     * The headers, or null when there are none.
     */
    HttpHeaders headers();

    /**
     * The cookies sent with the request, or null when there are none.
     */
    CookieStore cookieStore();

    /**
     * The body, or null when there is none.
     */
    T body();
}
