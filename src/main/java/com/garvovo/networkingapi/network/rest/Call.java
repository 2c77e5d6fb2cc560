package com.garvovo.networkingapi.network.rest;

import com.garvovo.networkingapi.network.rest.request.RequestEntity;

/**
 * A request as its callbacks see it.
 *
 * @param <Ti> the request body type.
 */
public interface Call<Ti> {

    /**
     * The request entity the call was made with.
     */
    RequestEntity<Ti> requestEntity();

    /**
     * The tag the call is known by in the {@link TaskQueue}, or null.
     */
    String tag();
}
