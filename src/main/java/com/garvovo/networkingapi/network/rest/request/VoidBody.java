package com.garvovo.networkingapi.network.rest.request;

import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.HttpBody;

/**
 * The body type of requests that send no body. Requests of this type carry a null body.
 */
public final class VoidBody implements HttpBody {

    private VoidBody() {
    }

    @Override
    public MediaType mediaType() {
        return null;
    }

    @Override
    public byte[] body() {
        return new byte[0];
    }
}
