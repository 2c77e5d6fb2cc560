package com.garvovo.networkingapi.network.rest.converter;

import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

/**
 * For calls whose reply body is not used: any successful response gives a null body.
 */
public class VoidConverter extends AbstractCallResultConverter<Void> {

    public VoidConverter() {
    }

    @Override
    public ResponseEntity<Void> convert(ResponseEntity<byte[]> source) {
        return ResponseEntityUtils.copyWith(source, (Void) null);
    }

    @Override
    protected MediaType[] supportedMediaTypes() {
        return new MediaType[0];
    }
}
