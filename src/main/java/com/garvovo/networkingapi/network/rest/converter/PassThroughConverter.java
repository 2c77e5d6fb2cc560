package com.garvovo.networkingapi.network.rest.converter;

import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

/**
 * Keeps the raw bytes of a response of any media type.
 */
public class PassThroughConverter extends AbstractCallResultConverter<byte[]> {

    public PassThroughConverter() {
    }

    @Override
    public ResponseEntity<byte[]> convert(ResponseEntity<byte[]> source) {
        return source;
    }

    @Override
    protected MediaType[] supportedMediaTypes() {
        return new MediaType[0];
    }
}
