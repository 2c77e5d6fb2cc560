package com.garvovo.networkingapi.network.rest.converter;

import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

/**
 * Reads a body of any media type as text, in the charset the media type names (UTF-8 when none).
 */
public class StringConverter extends AbstractCallResultConverter<String> {

    public StringConverter() {
    }

    @Override
    public ResponseEntity<String> convert(ResponseEntity<byte[]> source) {
        return ResponseEntityUtils.copyWith(source, ResponseEntityUtils.bodyAsString(source));
    }

    @Override
    protected MediaType[] supportedMediaTypes() {
        return new MediaType[0];
    }
}
