/*
 * Turns a raw byte body into a typed model by parsing it as UTF-8 JSON with DataMapper and then
 * calling the model's validate(). The inherited convert(CallResult) first checks the media type
 * against the subclass's supportedMediaTypes(). It then calls this convert(ResponseEntity), and
 * turns a thrown ConversionException into an ApplicationLayerError failure.
 */
package com.garvovo.networkingapi.network.rest.converter;

import com.google.gson.JsonParseException;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.androidcommons.diagnostics.CheckException;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON body into a model and validates it. An empty body gives a null body.
 *
 * @param <T> the model type.
 */
public abstract class AbstractValidatableModelConverter<T extends ValidatableModel> extends AbstractCallResultConverter<T> {

    /**
     * The class token is the target type that DataMapper.fromJson parses into.
     */
    private final Class<T> mClassOfType;

    protected AbstractValidatableModelConverter(Class<T> classOfType) {
        mClassOfType = classOfType;
    }

    @Override
    public ResponseEntity<T> convert(ResponseEntity<byte[]> source) throws ConversionException {
        T value = null;
        byte[] bytes = source.body();
        // A null or zero-length body skips parsing, so value stays null and the result is a
        // success with a null body.
        if (bytes != null && bytes.length > 0) {
            try {
                value = DataMapper.fromJson(
                    new InputStreamReader(new ByteArrayInputStream(bytes), StandardCharsets.UTF_8), mClassOfType);
                // A null parse result is not validated and passes through as a null body.
                if (value != null) {
                    value.validate();
                }
            } catch (JsonParseException | CheckException e) {
                // A parse error and a failed validation are both wrapped, so the caller sees a
                // single kind of conversion failure.
                throw new ConversionException(source, e);
            }
        }
        return ResponseEntityUtils.copyWith(source, value);
    }
}
