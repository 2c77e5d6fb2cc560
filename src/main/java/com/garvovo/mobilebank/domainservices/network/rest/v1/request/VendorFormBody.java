/*
 * Builds an HTTP body that carries form fields as a JSON array of name/value objects, sent as
 * UTF-8 JSON. Fields collect in the Builder, itself a HashMap, so a repeated name keeps only its
 * last value. The constructor converts them to a JsonArray once, and body() serializes that array
 * to bytes through DataMapper on each call.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request;

import com.annimon.stream.Stream;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.Constants;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.HttpBody;

import java.util.HashMap;

/**
 * Form request body sent as a JSON array of name/value objects.
 */
public class VendorFormBody implements HttpBody {

    // region Constants

    private static final MediaType MEDIA_TYPE_JSON = MediaType.valueOf(
            "application/json; charset=" + Constants.Charsets.UTF_8.name()
    );

    private interface JsonKeys {
        String JSON_NAME = "name";
        String JSON_VALUE = "value";
    }

    // endregion


    // region Fields

    private JsonArray mBody;

    // endregion


    // region Constructors

    private VendorFormBody(VendorFormBody.Builder builder) {
        // The array is built here, so fields added to the builder after build() do not reach this
        // body.
        mBody = builder.toJsonArray();
    }

    // endregion


    // region Methods

    @Override
    public MediaType mediaType() {
        return MEDIA_TYPE_JSON;
    }

    @Override
    public byte[] body() {
        return DataMapper.toByteArray(mBody);
    }

    // endregion


    // region Inner Classes

    public static final class Builder extends HashMap<String, String> {

        /**
         * Both parts are trimmed before storing; a null name or value throws NullPointerException
         * from trim(), and entries placed through the inherited put skip trimming.
         */
        public Builder add(String name, String value) {
            put(name.trim(), value.trim());
            return this;
        }

        public VendorFormBody build() {
            return new VendorFormBody(this);
        }

        private JsonArray toJsonArray() {
            final JsonArray jsonArray = new JsonArray();

            // Entries with an empty name are dropped, so add("  ", "x") adds no element; element
            // order follows HashMap iteration, not the order of add calls.
            Stream.of(entrySet())
                    .filter(entry -> !StringUtils.isEmpty(entry.getKey()))
                    .forEach(entry -> jsonArray.add(toJsonObject(entry.getKey(), entry.getValue())));

            return jsonArray;
        }

        private JsonObject toJsonObject(String key, String value) {
            final JsonObject jsonObject = new JsonObject();
            // Example: add(" pin ", " 1234 ") yields the element {"name":"pin","value":"1234"}.
            jsonObject.addProperty(JsonKeys.JSON_NAME, key);
            jsonObject.addProperty(JsonKeys.JSON_VALUE, value);

            return jsonObject;
        }
    }

    // endregion
}
