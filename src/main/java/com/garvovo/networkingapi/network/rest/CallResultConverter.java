package com.garvovo.networkingapi.network.rest;

import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;

/**
 * Turns a response of one body type into a response of another.
 *
 * @param <S> the source body type.
 * @param <T> the target body type.
 */
public interface CallResultConverter<S, T> {

    /**
     * Converts a successful result; a failed one is passed through. A response that cannot be
     * converted gives a failed result.
     */
    CallResult<T> convert(CallResult<S> source);

    /**
     * Converts one response.
     *
     * @throws ConversionException when the body cannot be read as T.
     */
    ResponseEntity<T> convert(ResponseEntity<S> source) throws ConversionException;
}
