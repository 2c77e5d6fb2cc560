package com.garvovo.networkingapi.network.rest.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

/**
 * Decodes an image/* body into a Bitmap.
 */
public class ImageConverter extends AbstractCallResultConverter<Bitmap> {

    /**
     * Because of this single entry, a non-image response is rejected with an
     * UnexpectedMediaTypeException before decoding is tried.
     */
    private static final MediaType[] SUPPORTED_MEDIA_TYPES = new MediaType[]{
        MediaType.IMAGE_ALL
    };

    public ImageConverter() {
    }

    @Override
    public ResponseEntity<Bitmap> convert(ResponseEntity<byte[]> source) throws ConversionException {
        byte[] bytes = source.body();
        // BitmapFactory.decodeByteArray returns null for data it cannot decode, and an empty body
        // never reaches the decoder, so both cases end up null.
        Bitmap bitmap = (bytes != null && bytes.length > 0) ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        if (bitmap == null) {
            // Unlike the JSON converters, an empty body is an error here, wrapped so the base
            // class reports it as an ApplicationLayerError.
            throw new ConversionException(source, new IllegalArgumentException("The body is not an image"));
        }
        return ResponseEntityUtils.copyWith(source, bitmap);
    }

    @Override
    protected MediaType[] supportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }
}
