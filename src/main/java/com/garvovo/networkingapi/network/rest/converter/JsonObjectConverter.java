/*
 * Parses an application/json body into a Gson JsonObject. The text comes from
 * ResponseEntityUtils.bodyAsString, and a blank body gives a null body. Malformed JSON, or JSON
 * whose top level is not an object, becomes a ConversionException.
 */
package com.garvovo.networkingapi.network.rest.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConversionException;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

/**
 * Reads an application/json body into a JsonObject. An empty body gives a null body; JSON that is
 * not an object fails the conversion.
 */
public class JsonObjectConverter extends AbstractCallResultConverter<JsonObject> {

    private static final MediaType[] SUPPORTED_MEDIA_TYPES = new MediaType[]{
        MediaType.APPLICATION_JSON
    };

    public JsonObjectConverter() {
    }

    @Override
    public ResponseEntity<JsonObject> convert(ResponseEntity<byte[]> source) throws ConversionException {
        JsonObject value = null;
        // Decoding is left to ResponseEntityUtils rather than fixed to UTF-8 as in
        // AbstractValidatableModelConverter.
        String text = ResponseEntityUtils.bodyAsString(source);
        // Whitespace-only text such as "  \n" counts as empty, so it gives a success with a null
        // body instead of a parse error.
        if (text != null && !text.trim().isEmpty()) {
            try {
                // Malformed text throws a JsonParseException subclass, which the catch below
                // handles.
                JsonElement json = JsonParser.parseString(text);
                if (!json.isJsonObject()) {
                    // For example, "[1,2]" parses to a JsonArray and is rejected here. It is
                    // thrown inside the try so that the same catch wraps it.
                    throw new JsonParseException("Not a JSON object: " + json);
                }
                value = json.getAsJsonObject();
            } catch (JsonParseException e) {
                // The source entity goes into the exception so that the failure carries the
                // response it came from.
                throw new ConversionException(source, e);
            }
        }
        return ResponseEntityUtils.copyWith(source, value);
    }

    @Override
    protected MediaType[] supportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }
}
