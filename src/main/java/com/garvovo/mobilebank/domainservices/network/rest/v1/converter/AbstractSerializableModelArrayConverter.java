/*
 * Turns a raw byte response body into a typed array of validatable models by parsing it as JSON
 * through DataMapper, and keeps the rest of the response entity by copying it with the new body.
 * Subclasses only choose the accepted media types through supportedMediaTypes. An empty body gives
 * an entity with a null body, while malformed JSON becomes a ConversionException.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.converter;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.ArrayUtils;
import com.garvovo.networkingapi.network.rest.converter.AbstractCallResultConverter;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * T[] is the conversion target; subclasses must supply supportedMediaTypes.
 */
public abstract class AbstractSerializableModelArrayConverter<T extends ValidatableModel> extends AbstractCallResultConverter<T[]> {

    // ===========================================================
    // Constants
    // ===========================================================
    public static final String TAG = AbstractSerializableModelArrayConverter.class.getSimpleName();

    // ===========================================================
    // Fields
    // ===========================================================
    private final Class<T[]> mClassOfType;

    // ===========================================================
    // Methods
    // ===========================================================
    protected AbstractSerializableModelArrayConverter(Class<T[]> classOfType) {
        // Expects an array class such as Model[].class, so the whole JSON array is parsed into T[]
        // in a single call.
        mClassOfType = classOfType;
    }

    // ===========================================================
    // @Override

    @Override
    public ResponseEntity<T[]> convert(ResponseEntity<byte[]> source) throws ConversionException {
        // Stays null when ArrayUtils.isEmpty reports the body empty, so an empty body gives a null
        // array, not an empty array or an error.
        T[] value = null;

        try {
            byte[] bytes = source.body();
            if (!ArrayUtils.isEmpty(bytes)) {
                ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                // InputStreamReader without a charset argument decodes with the platform default
                // charset.
                Reader reader = new InputStreamReader(bis);
                value = DataMapper.fromJson(reader, mClassOfType);
            }
        } catch (JsonSyntaxException | JsonIOException e) {
            Logger.e(TAG, e);
            // Only Gson syntax and IO failures are mapped here; any other runtime exception passes
            // up unchanged. The source entity goes into the exception so the caller can still
            // inspect the raw response.
            throw new ConversionException(source, e);
        }

        // Create typed response entity
        ResponseEntity<T[]> target = ResponseEntityUtils.copyWith(source, value);

        // Return converted response entity
        return target;
    }

    // ===========================================================
    // Implementation

    // ===========================================================
    // Hidden
}
