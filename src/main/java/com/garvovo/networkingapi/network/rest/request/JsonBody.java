package com.garvovo.networkingapi.network.rest.request;

import com.google.gson.JsonObject;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.HttpBody;

import java.nio.charset.StandardCharsets;

/**
 * A JSON object sent as application/json in UTF-8.
 */
public class JsonBody implements HttpBody {

    private static final MediaType MEDIA_TYPE = MediaType.valueOf("application/json; charset=UTF-8");

    private final JsonObject mJson;

    public JsonBody(JsonObject json) {
        if (json == null) {
            throw new IllegalArgumentException("json == null");
        }
        mJson = json;
    }

    @Override
    public MediaType mediaType() {
        return MEDIA_TYPE;
    }

    /**
     * The JSON text as it is at the time of the call.
     */
    @Override
    public byte[] body() {
        return mJson.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
