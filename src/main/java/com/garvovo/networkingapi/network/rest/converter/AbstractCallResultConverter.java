package com.garvovo.networkingapi.network.rest.converter;

import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.ApplicationLayerError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.network.rest.response.error.nested.UnexpectedMediaTypeException;

/**
 * Converts raw responses. A response whose media type is not among
 * {@link #supportedMediaTypes()} fails with an {@link ApplicationLayerError} caused by an
 * {@link UnexpectedMediaTypeException}; a body that cannot be converted fails with one caused by
 * the {@link ConversionException}.
 *
 * @param <T> the target body type.
 */
public abstract class AbstractCallResultConverter<T> implements CallResultConverter<byte[], T> {

    @Override
    public CallResult<T> convert(CallResult<byte[]> source) {
        if (!source.isSuccess()) {
            return CallResult.failure(source.error());
        }

        ResponseEntity<byte[]> responseEntity = source.value();
        if (!isSupported(responseEntity.mediaType())) {
            return CallResult.failure(new ApplicationLayerError(new UnexpectedMediaTypeException(responseEntity)));
        }

        try {
            return CallResult.success(convert(responseEntity));
        } catch (ConversionException e) {
            return CallResult.failure(new ApplicationLayerError(e));
        }
    }

    /**
     * The media types this converter reads; an empty array means any.
     */
    protected abstract MediaType[] supportedMediaTypes();

    private boolean isSupported(MediaType mediaType) {
        MediaType[] supported = supportedMediaTypes();
        if (supported == null || supported.length == 0) {
            return true;
        }
        for (MediaType supportedType : supported) {
            if (supportedType.isCompatibleWith(mediaType)) {
                return true;
            }
        }
        return false;
    }
}
